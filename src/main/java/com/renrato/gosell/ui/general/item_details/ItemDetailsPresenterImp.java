/*
 * Drives the product detail screen: each public method asks the interactor for one piece of data
 * or one order, and the anonymous listener it passes turns the answer into calls on
 * ItemDetailsView. Most loaders follow one shape: first show progress and hide the disconnection
 * state. On success they deliver the data and hide both; on error they report it, hide progress
 * and show disconnection. Callbacks drop a response when the view is gone. loadProductDetail
 * chains into getProductWholesaleList when a cached wholesale flag is set, and loadBannerInDetail
 * routes one request to two view slots by section.
 */
package com.renrato.gosell.ui.general.item_details;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.modules.old_mvp.ModulesBasePresenter;
import com.renrato.gosell.ui.modules.old_mvp.ModulesBasePresenterImp;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.BannerFlatModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ChatPageModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSWholeSale;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ProductReviewModel;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;

import java.util.List;

/**
 * The attached view and the interactor given to the constructor are kept by the base class, and
 * every method casts that inherited interactor to ItemDetailInteractor before calling it.
 */
public class ItemDetailsPresenterImp extends ModulesBasePresenterImp<ItemDetailsView> implements ModulesBasePresenter {

    public ItemDetailsPresenterImp(ItemDetailInteractorImp mInteractor) {
        super(mInteractor);
    }

    /**
     * Both outcomes hide progress and end in onCreateOrderSuccess or onCreateOrderError, the same
     * pair createProductOrder uses, so the view cannot tell from the callback which request
     * produced the result.
     */
    public void createOrder(int orderId) {
        // getMvpView() is dereferenced here before any check, so a view must already be attached
        // when this is called; the same holds for every method that starts by showing progress.
        getMvpView().onShowLoadingProgress();

        ((ItemDetailInteractor) mInteractor).createOrderImp(orderId, new ItemDetailInteractor.OnCreateOrderListener() {
            @Override
            public void onSuccess(OrderModel orderModel) {
                // A response that arrives after the view has detached is dropped without touching
                // the view.
                if (!isViewAttached()) {
                    return;
                }

                getMvpView().onHideLoadingProgress();
                getMvpView().onCreateOrderSuccess(orderModel);
            }

            @Override
            public void onError() {
                if (!isViewAttached()) {
                    return;
                }

                getMvpView().onHideLoadingProgress();
                getMvpView().onCreateOrderError();
            }
        });
    }

    /**
     * Same flow and view callbacks as createOrder, but the order is built from a product id.
     */
    public void createProductOrder(int productId) {
        getMvpView().onShowLoadingProgress();

        ((ItemDetailInteractor) mInteractor).createProductOrderImp(productId, new ItemDetailInteractor.OnCreateOrderListener() {
            @Override
            public void onSuccess(OrderModel orderModel) {
                if (!isViewAttached()) {
                    return;
                }

                getMvpView().onHideLoadingProgress();
                getMvpView().onCreateOrderSuccess(orderModel);
            }

            @Override
            public void onError() {
                if (!isViewAttached()) {
                    return;
                }

                getMvpView().onHideLoadingProgress();
                getMvpView().onCreateOrderError();
            }
        });
    }

    public void loadProductDetail() {
        getMvpView().onShowLoadingProgress();
        getMvpView().onHideDisconnection();

        ((ItemDetailInteractor) mInteractor).loadProductDetail(new ItemDetailInteractor.OnLoadProductDetail() {
            @Override
            public void onSuccess(GSProductModel productModel) {
                // check null to prevent crash exception
                if (!isViewAttached() || getMvpView() == null) {
                    return;
                }

                getMvpView().onLoadMainContentResponse(productModel);
                getMvpView().onHideLoadingProgress();
                getMvpView().onHideDisconnection();

                // When the cached IS_WHOLE_SALE flag is true, a second request fetches wholesale
                // tiers for this product, using the shop id from the theme configs and the cached
                // user's id. The progress just hidden is shown again until that request returns.
                // Otherwise onLoadProductWholeSaleError is sent at once, so the view gets a
                // wholesale outcome on both paths.
                if(GoSellCacheHelper.getGoSellCache().getBoolean("IS_WHOLE_SALE")) {
                    getProductWholesaleList(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), AppUtils.getGoSellUserCache().getId(), productModel.getId());
                } else {
                    getMvpView().onLoadProductWholeSaleError();
                }
            }

            @Override
            public void onError() {
                // check null to prevent crash exception
                if (!isViewAttached() || getMvpView() == null) {
                    return;
                }

                getMvpView().onLoadMainContentError();
                getMvpView().onHideLoadingProgress();
                getMvpView().onShowDisconnection();
            }

            @Override
            public void onProductNotFound() {
                // check null to prevent crash exception
                if (!isViewAttached() || getMvpView() == null) {
                    return;
                }

                // A missing product also ends in onShowDisconnection, the same as a failed load.
                getMvpView().onLoadProductNotFound();
                getMvpView().onHideLoadingProgress();
                getMvpView().onShowDisconnection();
            }
        });
    }

    /**
     * Unlike the other loaders, this one neither shows progress nor changes the disconnection
     * state.
     */
    public void getShoppingCartInfo(long shopId) {
        ((ItemDetailInteractor) mInteractor).getShoppingCartInfo(shopId, new ItemDetailInteractor.OnShoppingCartInfoListener() {
            @Override
            public void onSuccess(ShoppingCartInfoModel shoppingCartInfoModel) {
                // Any exception thrown by the attachment check or by the view callback is caught
                // and logged through LogUtils.e, so it does not propagate out of the listener.
                try {
                    if (!isViewAttached()) {
                        return;
                    }

                    getMvpView().onShoppingCartInfoResponse(shoppingCartInfoModel);
                } catch (Exception ex) {
                    LogUtils.e(ex.toString());
                }
            }

            @Override
            public void onError() {
                try {
                    if (!isViewAttached()) {
                        return;
                    }

                    getMvpView().onShoppingCartInfoError();
                } catch (Exception ex) {
                    LogUtils.e(ex.toString());
                }
            }
        });
    }

    /**
     * sortBy is handed to the interactor unchanged. The loaders share one progress indicator and
     * one disconnection state, so the callback that finishes last decides what stays on screen.
     */
    public void loadSameStoreItems(String sortBy, long shopId, long productId) {
        getMvpView().onShowLoadingProgress();
        getMvpView().onHideDisconnection();

        ((ItemDetailInteractor) mInteractor).loadSameStoreItems(sortBy, shopId, productId, new ItemDetailInteractor.OnLoadSameStoreItemsListener() {
            @Override
            public void onSuccess(List<GSProductModel> sameStoreItems) {
                // check null to prevent crash exception
                if (!isViewAttached() || getMvpView() == null) {
                    return;
                }

                getMvpView().onLoadSameStoreItemsSuccess(sameStoreItems);
                getMvpView().onHideLoadingProgress();
                getMvpView().onHideDisconnection();
            }

            @Override
            public void onError() {
                // check null to prevent crash exception
                if (!isViewAttached() || getMvpView() == null) {
                    return;
                }

                getMvpView().onLoadSameStoreItemsError();
                getMvpView().onHideLoadingProgress();
                getMvpView().onShowDisconnection();
            }
        });
    }

    public void loadSimilarItems(long shopId, long productId) {
        getMvpView().onShowLoadingProgress();
        getMvpView().onHideDisconnection();

        ((ItemDetailInteractor) mInteractor).loadSimilarItems(shopId, productId, new ItemDetailInteractor.OnLoadSimilarItemsListener() {
            @Override
            public void onSuccess(List<GSProductModel> similarItems) {
                // check null to prevent crash exception
                if (!isViewAttached() || getMvpView() == null) {
                    return;
                }

                getMvpView().onLoadSimilarItemsSuccess(similarItems);
                getMvpView().onHideLoadingProgress();
                getMvpView().onHideDisconnection();
            }

            @Override
            public void onError() {
                // check null to prevent crash exception
                if (!isViewAttached() || getMvpView() == null) {
                    return;
                }

                getMvpView().onLoadSimilarItemsError();
                getMvpView().onHideLoadingProgress();
                getMvpView().onShowDisconnection();
            }
        });
    }

    /**
     * sectionPosition picks the view slot: "SAME_SHOP" goes to the same-shop callbacks, and any
     * other value, null included, goes to the similar-items callbacks. For example, a failed
     * request with "SAME_SHOP" calls onLoadBannerSameShopError, while one with "SIMILAR" calls
     * onLoadBannerSimilarError.
     */
    public void loadBannerInDetail(String sectionPosition, String platform, String currency) {
        getMvpView().onShowLoadingProgress();
        getMvpView().onHideDisconnection();

        ((ItemDetailInteractor) mInteractor).loadBannerInDetail(sectionPosition, platform, currency,
                new ItemDetailInteractor.OnLoadBannerInDetailListener() {
                    @Override
                    public void onSuccess(BannerFlatModel bannerFlatModels) {
                        // check null to prevent crash exception
                        if (!isViewAttached() || getMvpView() == null) {
                            return;
                        }
                        if ("SAME_SHOP".equals(sectionPosition)) {
                            getMvpView().onLoadBannerSameShopSuccess(bannerFlatModels);
                        } else {
                            getMvpView().onLoadBannerSimilarSuccess(bannerFlatModels);
                        }
                        getMvpView().onHideLoadingProgress();
                        getMvpView().onHideDisconnection();
                    }

                    @Override
                    public void onError() {
                        // check null to prevent crash exception
                        if (!isViewAttached() || getMvpView() == null) {
                            return;
                        }
                        if ("SAME_SHOP".equals(sectionPosition)) {
                            getMvpView().onLoadBannerSameShopError();
                        } else {
                            getMvpView().onLoadBannerSimilarError();
                        }
                        getMvpView().onHideLoadingProgress();
                        getMvpView().onShowDisconnection();
                    }
                });
    }

    /**
     * Also called from loadProductDetail once the product id is known.
     */
    public void getProductWholesaleList(long shopId,long customerId,long productId) {

        // Progress is shown again even when this is reached from loadProductDetail, which has just
        // hidden it.
        getMvpView().onShowLoadingProgress();
        getMvpView().onHideDisconnection();

        ((ItemDetailInteractor) mInteractor).getProductWholesale(shopId,customerId,productId, new ItemDetailInteractor.OnLoadProductWholeSaleListener() {
            @Override
            public void onSuccess(List<GSWholeSale> gsWholeSales) {
                // These callbacks test only that a view is present, not isViewAttached(). They
                // leave the disconnection state as the caller set it.
                if (getMvpView() == null) return;
                getMvpView().onHideLoadingProgress();
                getMvpView().onLoadProductWholeSaleSuccess(gsWholeSales);
            }

            @Override
            public void onError() {
                if (getMvpView() == null) return;
                getMvpView().onHideLoadingProgress();
                getMvpView().onLoadProductWholeSaleError();
            }
        });
    }

    /**
     * Like the wholesale load, progress is hidden before the result or error is delivered, and
     * neither outcome changes the disconnection state.
     */
    public void getReviewList(long productId) {
        getMvpView().onShowLoadingProgress();
        getMvpView().onHideDisconnection();

        ((ItemDetailInteractor) mInteractor).getReviewList(productId, new ItemDetailInteractor.OnLoadReviewListListener() {
            @Override
            public void onSuccess(List<ProductReviewModel> reviewModels) {
                if (getMvpView() != null) {
                    getMvpView().onHideLoadingProgress();
                    getMvpView().onLoadReviewListSuccess(reviewModels);
                }
            }

            @Override
            public void onError() {
                if (getMvpView() != null) {
                    getMvpView().onHideLoadingProgress();
                    getMvpView().onLoadReviewListError();
                }
            }
        });
    }

    /**
     * Same pattern as getReviewList; failures are reported through onLoadFacebookChatError.
     */
    public void getChatPage(long shopId) {
        getMvpView().onShowLoadingProgress();
        getMvpView().onHideDisconnection();

        ((ItemDetailInteractor) mInteractor).getChatPage(shopId, new ItemDetailInteractor.OnLoadFacebookChatPageListener() {
            @Override
            public void onSuccess(ChatPageModel chatPageModel) {
                if (getMvpView() != null) {
                    getMvpView().onHideLoadingProgress();
                    getMvpView().onLoadChatPageSuccess(chatPageModel);
                }
            }

            @Override
            public void onError() {
                if (getMvpView() != null) {
                    getMvpView().onHideLoadingProgress();
                    getMvpView().onLoadFacebookChatError();
                }
            }
        });
    }
}
