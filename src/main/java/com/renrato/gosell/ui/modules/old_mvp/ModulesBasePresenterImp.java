package com.renrato.gosell.ui.modules.old_mvp;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;
import com.renrato.gosell.utils.AppUtils;

/** Holds the interactor and the attached view; getMvpView() is null once the view is detached. */
public class ModulesBasePresenterImp<V extends ModulesBaseMVPView> implements ModulesBasePresenter {
    protected ModulesBaseInteractor mInteractor;
    private V mvpView;

    public ModulesBasePresenterImp(ModulesBaseInteractor interactor) {
        mInteractor = interactor;
    }

    public void attachView(V view) {
        mvpView = view;
    }

    @Override
    public void detachView() {
        mvpView = null;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public V getMvpView() {
        return mvpView;
    }

    public boolean isUserLogged() {
        GoSellUser user = AppUtils.getGoSellUserCache();
        return user != null && user.isLogged();
    }

    /** The shop's id from the loaded config, 0 before it is loaded. */
    public long getStoreId() {
        GSMobileThemeConfigModel config = GoSellApplication.getInstance().getMobileThemeConfigs();
        return config == null || config.getShopId() == null ? 0 : config.getShopId();
    }

    /** Asks the attached view to load its content again. */
    @Override
    public void loadMainData() {
        if (isViewAttached()) {
            mvpView.loadMainData();
        }
    }
}
