package com.iflytek.inputmethod.setting.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.pad.PhoneContacts;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 21 and 22: the speech settings screen and the speech traffic screen, used as a user would
 * (tapping list rows).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechSettingsScreensTest {
    private BusinessServer server;

    @After
    public void tearDown() {
        AppHost.stop(null, server);
    }

    /** Taps the row of the preference with the given key. */
    private static void tap(PreferenceActivity activity, String key) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    @Test
    public void punctuationAndLanguageAreStoredInSettings() {
        // The decoder service (needed only for uploads) is not bound here.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, ImeDecoderService.class));
        SpeechSettingsActivity activity = Robolectric.buildActivity(SpeechSettingsActivity.class).setup().get();
        boolean before = Settings2.isIgnorePeriodSetting();

        tap(activity, activity.getString(R.string.setting_punctuation_key));
        assertNotEquals(before, Settings2.isIgnorePeriodSetting());

        // Choosing "English" (value 2) in the language list's dialog.
        ListPreference language = (ListPreference) activity.findPreference(activity.getString(R.string.setting_speech_language_key));
        if (language.getOnPreferenceChangeListener().onPreferenceChange(language, "2")) {
            language.setValue("2");
        }
        assertEquals(2, Settings2.getSpeechLanguage());
        assertEquals(activity.getString(R.string.setting_english_speech_language_title), language.getSummary());
    }

    @Test
    public void trafficScreenShowsCountersAndClearsThem() {
        // A session that sent 1536 bytes and received 2048.
        Settings2.hasTrafficStatistics();
        Settings2.setIntValuePair(1536, 2048);
        Settings2.setLastUseTime(3725);

        TrafficStatisticsActivity activity = Robolectric.buildActivity(TrafficStatisticsActivity.class).setup().get();
        Preference upTotal = activity.findPreference(activity.getString(R.string.setting_traffic_use_up_total_key));
        Preference lastDown = activity.findPreference(activity.getString(R.string.setting_traffic_last_use_down_key));
        Preference lastTime = activity.findPreference(activity.getString(R.string.setting_traffic_last_use_time_key));
        assertEquals("1.536KB", upTotal.getSummary().toString());
        assertEquals("2.048KB", lastDown.getSummary().toString());
        assertEquals("1 h 2 min 5 s", lastTime.getSummary().toString());

        tap(activity, activity.getString(R.string.setting_traffic_statistics_clear_key));
        assertEquals("0.0KB", upTotal.getSummary().toString());
        assertEquals("0 h 0 min 0 s", lastTime.getSummary().toString());
    }

    @Test
    public void contactsAreUploadedFromTheSpeechSettings() throws Exception {
        PhoneContacts.install().add(1, "何明", null);
        AppHost host = new AppHost();
        server = AppHost.startServer();
        // the run configuration allows the upload to the speech service (030001)
        ImeEnvironment.getInstance().getEnvironmentListener().checkGetConfig(false);
        AppHost.await(() -> BlcConfig.hasPermission("030001"));
        SpeechSettingsActivity activity = (SpeechSettingsActivity) host.open(host.activityIntent(SpeechSettingsActivity.class.getName()));

        tap(activity, activity.getString(R.string.setting_personalize_voice_upload_key));
        AppHost.await(() -> !AppHost.dialogs().isEmpty() && AppHost.findText(
                AppHost.dialogs().get(0).getWindow().getDecorView(), activity.getString(R.string.voice_setting_update_success_tip_head)) != null);
    }
}
