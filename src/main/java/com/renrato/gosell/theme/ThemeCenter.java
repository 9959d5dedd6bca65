/*
 * Parses the home screen layout JSON into theme components and keeps the result, with a separate
 * header component, in one shared instance. parseHomeThemes first reads each array element into a
 * ThemeItemModel. It then turns each item into a ThemeComponent through ThemeSchema.parse and
 * ThemeComponent.parseHomeTheme, splits booking grids, and finally pulls header components out of
 * the list. The getters return the same list and header that the last parse left behind.
 */
package com.renrato.gosell.theme;

import com.renrato.gosell.theme.schema.ThemeSchemaCollection1;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeCenter {

    private ArrayList<ThemeComponent> homeThemeComponents = new ArrayList<>();
    private ThemeComponent homeHeaderComponent;

    public static final String TAG = ThemeCenter.class.getSimpleName();
    private static ThemeCenter instance;

    public static ThemeCenter getInstance() {
        if (instance == null) {
            instance = new ThemeCenter();
        }
        return instance;
    }

    /**
     * Malformed JSON is caught and printed, and any elements read before the error are kept. When
     * nothing is read, the previous components and header are left as they were. Missing keys read
     * as empty strings through optString, and nested schema or data values arrive as their JSON
     * text. The returned list is the shared field itself, not a copy.
     */
    public ArrayList<ThemeComponent> parseHomeThemes(String strJsonHomeThemes) {
        ArrayList<ThemeItemModel> homeThemeItems = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(strJsonHomeThemes);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ThemeItemModel themeItem = new ThemeItemModel();
                themeItem.setComponentId(jsonObject.optString("component_id"));
                themeItem.setComponentName(jsonObject.optString("component_name"));
                themeItem.setComponentTitle(jsonObject.optString("component_title"));

                themeItem.setSchema(jsonObject.optString("schema"));
                themeItem.setData(jsonObject.optString("data"));

                homeThemeItems.add(themeItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (homeThemeItems.size() > 0) {
            homeThemeComponents.clear();
            homeHeaderComponent = null;

            for (ThemeItemModel themeItem : homeThemeItems) {
                //parse theme schema object
                ThemeSchema[] themeSchema = ThemeSchema.parse(themeItem.getSchema(), themeItem.getData());
                ThemeComponent homeTheme = ThemeComponent.parseHomeTheme(
                        themeItem.getComponentId(),
                        themeItem.getComponentName(),
                        themeItem.getComponentTitle(),
                        themeSchema);
                // Components that parseHomeTheme returns as null are dropped.
                if (homeTheme != null) {
                    // a booking grid is split into one component per collection
                    if ("comp_booking_grid1".equals(homeTheme.getComponentId())) {
                        ArrayList<Object> theme1List = new ArrayList<>();
                        theme1List.addAll(Arrays.asList(homeTheme.getData()));
                        // Each data element must be a ThemeSchemaCollection1 for the cast. A grid
                        // holding three collections becomes three components, each named and
                        // titled after its own collection.
                        for (int j = 0; j < theme1List.size(); j++) {
                            ThemeSchemaCollection1 theme1 = (ThemeSchemaCollection1) theme1List.get(j);
                            ThemeComponent themeComponent = ThemeComponent.parseHomeTheme(
                                    "comp_booking_grid1",
                                    theme1.getTitle(),
                                    theme1.getTitle(),
                                    new ThemeSchemaCollection1[]{theme1}
                            );

                            homeThemeComponents.add(themeComponent);
                        }
                    } else {
                        homeThemeComponents.add(homeTheme);
                    }
                }
            }
        }
        if (homeThemeComponents != null && homeThemeComponents.size() > 0) {
            // Walks backwards so that removing index i does not shift entries not yet visited.
            // Every id containing "_header" is removed from the list. If several match, the one
            // nearest the front ends up as the header because it is visited last.
            for (int i = homeThemeComponents.size() - 1; i >= 0; i--) {
                if (homeThemeComponents.get(i).getComponentId().contains("_header")) {
                    homeHeaderComponent = homeThemeComponents.get(i);
                    homeThemeComponents.remove(i);
                }
            }
        }

        return homeThemeComponents;
    }

    public ArrayList<ThemeComponent> getHomeThemeComponents() {
        return homeThemeComponents;
    }

    /**
     * True once a parse has left at least one non-header component.
     */
    public boolean isApplyCustomTheme() {
        return homeThemeComponents.size() > 0;
    }

    public ThemeComponent getHomeHeaderComponent() {
        return homeHeaderComponent;
    }
}
