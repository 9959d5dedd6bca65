package com.renrato.gosell.ui.general.event;

import java.util.Map;

/**
 * Posted for every push message received, on EventBus and on the app subject, with its payload.
 */
public class FCMCommandEvent {

    private final String name;
    private final Map<String, String> data;

    public FCMCommandEvent(String name, Map<String, String> data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getData() {
        return data;
    }
}
