/*
 * Lists the callbacks ItemDetailsPresenterImp uses to push product-detail results to the screen,
 * mostly as a success and error pair per request. They extend the hooks inherited from
 * ModulesBaseMVPView.
 */
package com.renrato.gosell.ui.general.item_details;

import com.renrato.gosell.ui.modules.old_mvp.ModulesBaseMVPView;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.BannerFlatModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ChatPageModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSWholeSale;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ProductReviewModel;

import java.util.List;

public interface ItemDetailsView extends ModulesBaseMVPView {

    void onLoadSameStoreItemsSuccess(List<GSProductModel> sameStoreItems);

    void onLoadSameStoreItemsError();

    void onLoadSimilarItemsSuccess(List<GSProductModel> similarItems);

    void onLoadSimilarItemsError();

    /**
     * The presenter picks this pair or the similar-banner pair from the section passed to
     * loadBannerInDetail.
     */
    void onLoadBannerSameShopSuccess(BannerFlatModel bannerFlatModels);

    void onLoadBannerSameShopError();

    void onLoadBannerSimilarSuccess(BannerFlatModel bannerFlatModels);

    void onLoadBannerSimilarError();

    void onLoadProductWholeSaleSuccess(List<GSWholeSale> gsWholeSale);

    /**
     * Also sent when the cached wholesale flag is off, not only when the request fails.
     */
    void onLoadProductWholeSaleError();

    void onCreateOrderSuccess(OrderModel model);

    void onCreateOrderError();

    void onShoppingCartInfoResponse(ShoppingCartInfoModel model);

    void onShoppingCartInfoError();

    /**
     * The presenter follows this with onShowDisconnection.
     */
    void onLoadProductNotFound();

    void onLoadChatPageSuccess(ChatPageModel chatPageModel);

    void onLoadFacebookChatError();

    void onLoadReviewListSuccess(List<ProductReviewModel> reviewModels);

    void onLoadReviewListError();
}
