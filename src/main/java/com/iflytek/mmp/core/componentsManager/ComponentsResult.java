package com.iflytek.mmp.core.componentsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a component answers a page: a status ("OK" when the action was done) and a message.
 */
public class ComponentsResult {
    public static final String OK = "OK";

    private final String status;
    private final Object message;

    public ComponentsResult() {
        this(OK, "");
    }

    public ComponentsResult(String status, Object message) {
        this.status = status;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public Object getMessage() {
        return message;
    }

    /** The JSON text handed back to the page: {"status":..., "message":...}. */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("message", message == null ? JSONObject.NULL : message);
        } catch (JSONException e) {
            // both keys are plain strings
        }
        return json.toString();
    }
}
