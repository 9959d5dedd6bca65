package com.renrato.gosell.theme.schema;

import com.renrato.gosell.theme.ThemeSchema;

import org.json.JSONObject;

/**
 * A collection shown on the home screen: {"collectionId": 801, "title": "Hair"}.
 */
public class ThemeSchemaCollection1 extends ThemeSchema {

    public static final String TYPE = "collection1";

    public ThemeSchemaCollection1(JSONObject data) {
        super(data);
    }

    public String getTitle() {
        return data.optString("title");
    }

    public long getCollectionId() {
        return data.optLong("collectionId");
    }
}
