/*
 * Passes cart-count requests from a MainTabCartView to the interactor and hands back the counts or
 * the error while a view is attached. Each request's Disposable is kept, so detachView can cancel
 * the ones still running.
 */
package com.renrato.gosell.ui.modules.tabs.cart.main_tab_cart;

import com.renrato.gosell.rest.response.RestError;

import io.reactivex.disposables.CompositeDisposable;

public class MainTabCartPresenterImp {
    private final MainTabCartInteractorImp interactor;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private MainTabCartView view;

    public MainTabCartPresenterImp(MainTabCartInteractorImp interactor) {
        this.interactor = interactor;
    }

    public void attachView(MainTabCartView view) {
        this.view = view;
    }

    /** Drops the view and any count still on its way. */
    public void detachView() {
        view = null;
        // clear, unlike dispose, leaves the container usable, so the presenter can be attached and
        // asked again.
        disposables.clear();
    }

    public void getShoppingCartItemCount(long shopId) {
        disposables.add(interactor.getShoppingCartItemCount(shopId, new MainTabCartInteractorImp.OnGetShoppingCartItemCountListener() {
            @Override
            public void onSuccess(int productCount, int serviceCount) {
                // A callback that arrives with no view attached is dropped.
                if (view != null) {
                    view.onGetShoppingCartItemCountSuccess(productCount, serviceCount);
                }
            }

            @Override
            public void onError(RestError error) {
                if (view != null) {
                    view.onGetShoppingCartItemCountError(error);
                }
            }
        }));
    }
}
