package com.renrato.gosell.ui.modules.old_mvp;

/** What every old-MVP screen shows for its presenter. */
public interface ModulesBaseMVPView {

    void loadMainData();

    void onShowLoadingProgress();

    void onHideLoadingProgress();

    void onShowDisconnection();

    void onHideDisconnection();

    void onLoadMainContentResponse(Object response);

    void onLoadMainContentError();
}
