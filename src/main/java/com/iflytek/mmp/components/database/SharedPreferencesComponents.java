package com.iflytek.mmp.components.database;

import com.iflytek.mmp.core.componentsManager.BaseComponents;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Key-value storage for the pages: "putString" [key, value] and "getString" [key, default] go to the
 * storage that the app sets with setExternalSharedPreferences.
 */
public class SharedPreferencesComponents extends BaseComponents {

    /** The app's storage behind this component. */
    public interface ExternalSharedPreferences {
        String getString(String key, String defValue);

        void putString(String key, String value);
    }

    private static ExternalSharedPreferences externalSharedPreferences;

    public static void setExternalSharedPreferences(ExternalSharedPreferences preferences) {
        externalSharedPreferences = preferences;
    }

    @Override
    public ComponentsResult exec(String action, String args) {
        if (externalSharedPreferences == null) {
            return new ComponentsResult("no storage", "");
        }
        try {
            JSONArray array = new JSONArray(args);
            if ("putString".equals(action)) {
                externalSharedPreferences.putString(array.getString(0), array.optString(1, null));
                return new ComponentsResult();
            }
            if ("getString".equals(action)) {
                return new ComponentsResult(ComponentsResult.OK,
                        externalSharedPreferences.getString(array.getString(0), array.optString(1, null)));
            }
        } catch (JSONException e) {
            return new ComponentsResult("JSON error", "");
        }
        return new ComponentsResult("unknown action", action);
    }
}
