package com.renrato.gosell.ui.modules.tabs.home.model;

import java.util.List;

/**
 * A section of items on a screen: its kind (14 = similar items), title and items.
 */
public class BaseMarketModel {

    private int type;
    private int titleRes;
    private List<GSProductModel> dataList;

    public int getTitleRes() {
        return titleRes;
    }

    public List<GSProductModel> getDataList() {
        return dataList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setDataList(List<GSProductModel> dataList) {
        this.dataList = dataList;
    }
}
