/*
 * Fetches the product-cart and booking-cart summaries for one shop together and reports both
 * counts in one callback once both answers are in. The returned Disposable lets the caller cancel
 * the pair.
 */
package com.renrato.gosell.ui.modules.tabs.cart.main_tab_cart;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.rest.services.GoSellService;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartInfoModel;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;

/** Counts the items of the user's product cart and service-booking cart at one shop. */
public class MainTabCartInteractorImp {

    public interface OnGetShoppingCartItemCountListener {
        void onSuccess(int productCount, int serviceCount);

        void onError(RestError error);
    }

    public Disposable getShoppingCartItemCount(long shopId, OnGetShoppingCartItemCountListener listener) {
        GoSellService service = GoSellApi.getGoSellService();
        // zip waits for both calls. If either call errors, the pair fails as a whole and reaches
        // the error branch with code 0.
        return Single.zip(service.getMyProductShoppingCartInfo(shopId), service.getMyBookingShoppingCartInfo(shopId),
                (product, booking) -> new Response<?>[]{product, booking})
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(responses -> {
                    // The product response is checked first, so when both fail only its error is
                    // reported. Any one bad response stops onSuccess.
                    for (Response<?> response : responses) {
                        if (!response.isSuccessful() || response.body() == null) {
                            listener.onError(RestError.from(response));
                            return;
                        }
                    }
                    // Both bodies are read as ShoppingCartInfoModel. Index 0 is the product cart
                    // and index 1 the booking cart, matching the zip order.
                    listener.onSuccess(((ShoppingCartInfoModel) responses[0].body()).getTotalItem(),
                            ((ShoppingCartInfoModel) responses[1].body()).getTotalItem());
                }, error -> listener.onError(new RestError(0, error.getMessage())));
    }
}
