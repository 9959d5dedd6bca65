/*
 * Implements the item screen's calls by sending each GoSellService request through the shared
 * scheduler transformer and turning the Retrofit response into one listener callback. Most methods
 * go through the generic call helper, which forwards the body on a 2xx answer and calls onError
 * for any other status or a thrown error. The product detail load is written out separately so
 * that a 404 reaches onProductNotFound, and the wholesale load converts the body before passing it
 * on. The item id is fixed at construction and read only by the product detail load.
 */
package com.renrato.gosell.ui.general.item_details;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.modules.old_mvp.ModulesBaseInteractor;
import com.renrato.gosell.ui.modules.tabs.home.model.GSWholeSale;
import com.renrato.gosell.ui.modules.tabs.home.model.GsProductWholeSale;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import retrofit2.Response;

/** Makes the item screen's calls through GoSellService; answers arrive on the main thread. */
public class ItemDetailInteractorImp implements ItemDetailInteractor, ModulesBaseInteractor {

    private final long itemId;

    public ItemDetailInteractorImp(long itemId) {
        this.itemId = itemId;
    }

    /** A non-2xx answer or a failed call both end in onError. */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private static <T> void call(Single<Response<T>> request, Consumer<T> onSuccess, Runnable onError) {
        // The scheduler transformer is applied before subscribing, and the returned Disposable is
        // not kept, hence the suppressed warning.
        request.compose(RxFunctions.<Response<T>>applyIOSchedulersSingle()).subscribe(response -> {
            // A 2xx answer with an empty body still goes to onSuccess, which then receives null.
            if (response.isSuccessful()) onSuccess.accept(response.body());
            else onError.run();
        }, throwable -> onError.run());
    }

    @Override
    public void createOrderImp(int orderId, OnCreateOrderListener listener) {
        call(GoSellApi.getGoSellService().createOrder(orderId), listener::onSuccess, listener::onError);
    }

    @Override
    public void createProductOrderImp(int productId, OnCreateOrderListener listener) {
        call(GoSellApi.getGoSellService().createProductOrder(productId), listener::onSuccess, listener::onError);
    }

    @Override
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void loadProductDetail(OnLoadProductDetail listener) {
        GoSellApi.getGoSellService().getItemDetails(itemId, true)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(response -> {
                    // Example: status 200 gives onSuccess, 404 gives onProductNotFound, and 500 or
                    // a network error gives onError.
                    if (response.isSuccessful()) listener.onSuccess(response.body());
                    else if (response.code() == 404) listener.onProductNotFound();
                    else listener.onError();
                }, throwable -> listener.onError());
    }

    @Override
    public void getShoppingCartInfo(long shopId, OnShoppingCartInfoListener listener) {
        call(GoSellApi.getGoSellService().getMyProductShoppingCartInfo(shopId), listener::onSuccess, listener::onError);
    }

    @Override
    public void loadSameStoreItems(String sortBy, long shopId, long productId, OnLoadSameStoreItemsListener listener) {
        call(GoSellApi.getGoSellService().getSameStoreItems(shopId, productId, sortBy), listener::onSuccess, listener::onError);
    }

    @Override
    public void loadSimilarItems(long shopId, long productId, OnLoadSimilarItemsListener listener) {
        call(GoSellApi.getGoSellService().getSimilarItems(shopId, productId), listener::onSuccess, listener::onError);
    }

    @Override
    public void loadBannerInDetail(String sectionPosition, String platform, String currency, OnLoadBannerInDetailListener listener) {
        call(GoSellApi.getGoSellService().getBannerInDetail(sectionPosition, platform, currency), listener::onSuccess, listener::onError);
    }

    /** The server answers per product (GsProductWholeSale); the screen takes one GSWholeSale per price step. */
    @Override
    public void getProductWholesale(long shopId, long customerId, long productId, OnLoadProductWholeSaleListener listener) {
        call(GoSellApi.getGoSellService().getProductWholesale(shopId, customerId, productId), answer -> {
            List<GSWholeSale> steps = new ArrayList<>();
            // The steps keep the server's order, and an empty answer yields an empty list passed
            // to onSuccess rather than onError.
            for (GsProductWholeSale product : answer) {
                // Only the minimum quantity and the price are carried over; for example, products
                // with (5, 90) and (10, 80) become two steps in that order.
                steps.add(new GSWholeSale(product.getMinQuantity(), product.getPrice()));
            }
            listener.onSuccess(steps);
        }, listener::onError);
    }

    @Override
    public void getReviewList(long productId, OnLoadReviewListListener listener) {
        // Sends the fixed arguments 0, 3 and the sort string "createdDate,desc" on every call, so
        // the caller controls only the product id.
        call(GoSellApi.getGoSellService().getAllReviews(productId, 0, 3, "createdDate,desc"), listener::onSuccess, listener::onError);
    }

    @Override
    public void getChatPage(long shopId, OnLoadFacebookChatPageListener listener) {
        call(GoSellApi.getGoSellService().getChatPage(shopId), listener::onSuccess, listener::onError);
    }
}
