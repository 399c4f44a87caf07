package com.tuya.smart.statapi;

import com.tuya.smart.android.common.utils.L;

import java.util.Map;

/**
 * The app's statistics service: each event (an opaque id and its values) goes to the log "StatService".
 */
public class StatService {

    public void event(String eventId, Map<String, String> params) {
        // Params are printed via Map.toString; a null map prints as "null".
        L.i("StatService", eventId + " " + params);
    }
}
