/*
 * Declares the item screen's server calls, each paired with its own callback interface of
 * onSuccess and onError. Product detail adds onProductNotFound to keep a missing product apart
 * from other failures. Callers pass shop, customer and product ids on each call, while the product
 * detail load takes none and relies on the item the implementation was built for.
 */
package com.renrato.gosell.ui.general.item_details;

import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.BannerFlatModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ChatPageModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSWholeSale;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ProductReviewModel;

import java.util.List;

/** The item screen's REST calls; every listener is called on the main thread. */
public interface ItemDetailInteractor {

    /**
     * Both order calls share OnCreateOrderListener, so the callback alone does not tell which of
     * them answered.
     */
    void createOrderImp(int orderId, OnCreateOrderListener listener);

    void createProductOrderImp(int productId, OnCreateOrderListener listener);

    void loadProductDetail(OnLoadProductDetail listener);

    void getShoppingCartInfo(long shopId, OnShoppingCartInfoListener listener);

    void loadSameStoreItems(String sortBy, long shopId, long productId, OnLoadSameStoreItemsListener listener);

    void loadSimilarItems(long shopId, long productId, OnLoadSimilarItemsListener listener);

    /**
     * The three strings are handed to the service unchanged by the implementation.
     */
    void loadBannerInDetail(String sectionPosition, String platform, String currency, OnLoadBannerInDetailListener listener);

    void getProductWholesale(long shopId, long customerId, long productId, OnLoadProductWholeSaleListener listener);

    void getReviewList(long productId, OnLoadReviewListListener listener);

    void getChatPage(long shopId, OnLoadFacebookChatPageListener listener);

    interface OnCreateOrderListener {
        void onSuccess(OrderModel orderModel);

        void onError();
    }

    interface OnLoadProductDetail {
        void onSuccess(GSProductModel productModel);

        void onError();

        void onProductNotFound();
    }

    interface OnShoppingCartInfoListener {
        void onSuccess(ShoppingCartInfoModel shoppingCartInfoModel);

        void onError();
    }

    interface OnLoadSameStoreItemsListener {
        void onSuccess(List<GSProductModel> sameStoreItems);

        void onError();
    }

    interface OnLoadSimilarItemsListener {
        void onSuccess(List<GSProductModel> similarItems);

        void onError();
    }

    interface OnLoadBannerInDetailListener {
        void onSuccess(BannerFlatModel bannerFlatModel);

        void onError();
    }

    interface OnLoadProductWholeSaleListener {
        void onSuccess(List<GSWholeSale> gsWholeSales);

        void onError();
    }

    interface OnLoadReviewListListener {
        void onSuccess(List<ProductReviewModel> reviewModels);

        void onError();
    }

    interface OnLoadFacebookChatPageListener {
        void onSuccess(ChatPageModel chatPageModel);

        void onError();
    }
}
