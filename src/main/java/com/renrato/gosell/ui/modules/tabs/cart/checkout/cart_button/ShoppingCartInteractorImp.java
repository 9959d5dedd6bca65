/*
 * Sends add-to-cart requests for products and for service slots and turns every outcome into one
 * stream. Each public method builds its request, then hands the call to the shared helper. The
 * helper maps a successful response to its body, and any refusal or failure to an AddToCartError
 * that carries the item and model ids. The class holds no state, so the one shared instance serves
 * every caller.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.cart_button;

import com.google.gson.JsonObject;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.AddToCartError;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.MyShoppingCartModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ServiceBookingRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartInfoModel;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.Response;

/** Adds items to the user's product cart, and services to the booking cart. */
public class ShoppingCartInteractorImp {

    private static final ShoppingCartInteractorImp INSTANCE = new ShoppingCartInteractorImp();

    public static ShoppingCartInteractorImp getInstance() {
        return INSTANCE;
    }

    /**
     * variationModelId -1 means the item itself. Answers the cart's new summary on the main thread;
     * every refusal or failure arrives as an AddToCartError.
     */
    public Observable<ShoppingCartInfoModel> addToCart(long itemId, long variationModelId, int quantity) {
        JsonObject body = new JsonObject();
        body.addProperty("itemId", itemId);
        // Only a positive id is sent, so -1 (or 0) adds the item without a model.
        if (variationModelId > 0) body.addProperty("modelId", variationModelId);
        body.addProperty("quantity", quantity);
        return added(GoSellApi.getGoSellService().addProductToCart(body), itemId, variationModelId);
    }

    /** The same for a service's slot (modelId, -1 for a service without slots) in the booking cart. */
    public Observable<MyShoppingCartModel> addServiceToCart(long itemId, long modelId, int quantity) {
        return added(GoSellApi.getGoSellService().addServiceToCart(new ServiceBookingRequestModel(itemId, modelId, quantity)), itemId, modelId);
    }

    private static <T> Observable<T> added(Single<Response<T>> call, long itemId, long variationModelId) {
        // Errors are mapped before the schedulers are applied. A refused response and a transport
        // error both reach the subscriber as AddToCartError. The transport error is wrapped with
        // code 0 and the throwable's message, which becomes "null" when it has none. An error that
        // already is an AddToCartError passes through unchanged.
        return call
                .map(response -> {
                    if (response.isSuccessful()) return response.body();
                    JSONObject error;
                    try {
                        // A missing or non-JSON error body lands in the catch and leaves an empty
                        // object. The message then falls back to the HTTP status text, and the
                        // type and quantity getters return their defaults.
                        error = new JSONObject(response.errorBody().string());
                    } catch (Exception notJson) {
                        error = new JSONObject();
                    }
                    // For example, a 400 with body {"message":"Not enough stock"} gives
                    // RestError(400, "Not enough stock") and keeps the whole body for the getters.
                    throw new AddToCartError(new RestError(response.code(), error.optString("message", response.message())), error, itemId, variationModelId);
                })
                .onErrorResumeNext(e -> Single.<T>error(e instanceof AddToCartError ? e
                        : new AddToCartError(new RestError(0, String.valueOf(e.getMessage())), new JSONObject(), itemId, variationModelId)))
                .compose(RxFunctions.applyIOSchedulersSingle())
                .toObservable();
    }
}
