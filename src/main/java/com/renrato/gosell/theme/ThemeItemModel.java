package com.renrato.gosell.theme;

/**
 * One entry of the theme JSON as read: its schema and data stay JSON text until ThemeSchema parses them.
 */
public class ThemeItemModel {

    private String componentId;
    private String componentName;
    private String componentTitle;
    private String schema;
    private String data;

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getComponentTitle() {
        return componentTitle;
    }

    public void setComponentTitle(String componentTitle) {
        this.componentTitle = componentTitle;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
