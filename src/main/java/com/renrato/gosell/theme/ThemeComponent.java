package com.renrato.gosell.theme;

import com.renrato.gosell.utils.StringUtils;

/**
 * One component of the home screen: its id (its kind, e.g. "comp_booking_grid1"), name, title and data entries.
 */
public class ThemeComponent {

    private final String componentId;
    private final String componentName;
    private final String componentTitle;
    private final ThemeSchema[] data;

    private ThemeComponent(String componentId, String componentName, String componentTitle, ThemeSchema[] data) {
        this.componentId = componentId;
        this.componentName = componentName;
        this.componentTitle = componentTitle;
        this.data = data;
    }

    /**
     * Null (the component is skipped) when it has no id or its data could not be read.
     */
    public static ThemeComponent parseHomeTheme(String componentId, String componentName, String componentTitle, ThemeSchema[] data) {
        if (StringUtils.isEmpty(componentId) || data == null) return null;
        return new ThemeComponent(componentId, componentName, componentTitle, data);
    }

    public String getComponentId() {
        return componentId;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getComponentTitle() {
        return componentTitle;
    }

    public ThemeSchema[] getData() {
        return data;
    }
}
