package com.renrato.gosell.theme;

import com.renrato.gosell.theme.schema.ThemeSchemaCollection1;
import com.renrato.gosell.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One data entry of a home component. The component's schema {"type": ...} names the kind of its entries:
 * "collection1" gives ThemeSchemaCollection1, any other type this plain entry.
 */
public class ThemeSchema {

    protected final JSONObject data;

    protected ThemeSchema(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * data is one entry (an object) or an array of them. Null when the schema or data is not such JSON.
     */
    public static ThemeSchema[] parse(String schema, String data) {
        try {
            String type = new JSONObject(schema).optString("type");
            Object value = new JSONTokener(data).nextValue();
            JSONArray entries = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
            ThemeSchema[] result = new ThemeSchema[entries.length()];
            for (int i = 0; i < result.length; i++) {
                JSONObject entry = entries.getJSONObject(i);
                result[i] = ThemeSchemaCollection1.TYPE.equals(type) ? new ThemeSchemaCollection1(entry) : new ThemeSchema(entry);
            }
            return result;
        } catch (JSONException e) {
            LogUtils.e("ThemeSchema --> " + e);
            return null;
        }
    }
}
