/*
 * Runs the booking payment calls for the payment screen and exposes each outcome as LiveData of
 * one-shot Event wrappers. Every call except the session cancel goes through call, which posts
 * LOADING on the shared networkState, then LOADED or FAILED, and then the body (or null) on that
 * operation's own LiveData. Those subscriptions live in one CompositeDisposable, which onCleared
 * clears. The screen observes networkState for progress and one result stream per operation.
 */
package com.renrato.gosell.ui.modules.booking.service_booking.payment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.enums.NetworkState;
import com.renrato.gosell.ui.modules.booking.model.RequestServiceConfirmPayment;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingCompleteResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOnlineResponse;
import com.renrato.gosell.utils.LogUtils;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Response;

/**
 * The payment screen's calls. Each result is posted once as an Event; a failed call posts an Event
 * with null content.
 */
public class ServiceBookingPaymentViewModel extends ViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * All four calls share this one stream, so two overlapping calls interleave their states on
     * it.
     */
    private final MutableLiveData<Event<NetworkState>> networkState = new MutableLiveData<>();
    private final MutableLiveData<Event<ServiceBookingCompleteResponseModel>> cashResult = new MutableLiveData<>();
    private final MutableLiveData<Event<ServiceBookingCompleteResponseModel>> bankTransferResult = new MutableLiveData<>();
    /**
     * Online confirmation answers with a ConfirmOnlineResponse, not a receipt; the receipt type
     * comes from finishServiceBookingConfirmOnline, on finishOnlineResult.
     */
    private final MutableLiveData<Event<ConfirmOnlineResponse>> onlineResult = new MutableLiveData<>();
    private final MutableLiveData<Event<ServiceBookingCompleteResponseModel>> finishOnlineResult = new MutableLiveData<>();

    public LiveData<Event<NetworkState>> getNetworkState() {
        return networkState;
    }

    public LiveData<Event<ServiceBookingCompleteResponseModel>> getLiveDataConfirmPaymentCashResult() {
        return cashResult;
    }

    public LiveData<Event<ServiceBookingCompleteResponseModel>> getLiveDataConfirmPaymentBankTransferResult() {
        return bankTransferResult;
    }

    public LiveData<Event<ConfirmOnlineResponse>> getLiveDataConfirmPaymentOnlineResult() {
        return onlineResult;
    }

    public LiveData<Event<ServiceBookingCompleteResponseModel>> getLiveDataFinishConfirmPaymentOnlineResult() {
        return finishOnlineResult;
    }

    public void confirmPaymentOnline(RequestServiceConfirmPayment request) {
        call(GoSellApi.getGoSellService().serviceBookingConfirmOnline(request), onlineResult);
    }

    public void confirmPaymentByCash(RequestServiceConfirmPayment request) {
        call(GoSellApi.getGoSellService().serviceBookingConfirmPaymentCash(request), cashResult);
    }

    public void confirmPaymentByBankTransfer(RequestServiceConfirmPayment request) {
        call(GoSellApi.getGoSellService().serviceBookingConfirmPaymentBankTransfer(request), bankTransferResult);
    }

    public void finishServiceBookingConfirmOnline(long bcOrderGroupId) {
        call(GoSellApi.getGoSellService().finishServiceBookingConfirmOnline(bcOrderGroupId), finishOnlineResult);
    }

    /** The screen closes right after, so the call is kept out of the disposables it clears, and its answer is only logged. */
    public void cancelCheckoutSession(long bcOrderGroupId) {
        GoSellApi.getGoSellService().cancelCheckoutSession(bcOrderGroupId).compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(response -> LogUtils.d("cancelCheckoutSession " + bcOrderGroupId + ": " + response.code()),
                        error -> LogUtils.e("cancelCheckoutSession " + bcOrderGroupId + ": " + error));
    }

    private <T> void call(Single<Response<T>> single, MutableLiveData<Event<T>> result) {
        // setValue posts at once, so call must run on the main thread, and the result callbacks
        // below rely on the schedulers delivering there too.
        networkState.setValue(new Event<>(NetworkState.LOADING));
        disposables.add(single.compose(RxFunctions.applyIOSchedulersSingle()).subscribe(response -> {
            // The state is posted before the result, so a result observer already sees LOADED or
            // FAILED. A non-2xx answer, such as a 500 on a cash confirmation, gives FAILED and
            // then an Event holding null on cashResult.
            networkState.setValue(new Event<>(response.isSuccessful() ? NetworkState.LOADED : NetworkState.FAILED));
            result.setValue(new Event<>(response.isSuccessful() ? response.body() : null));
        }, error -> {
            // A network or parsing error takes the same path as a failed response: FAILED, then an
            // Event holding null.
            networkState.setValue(new Event<>(NetworkState.FAILED));
            result.setValue(new Event<>(null));
        }));
    }

    @Override
    protected void onCleared() {
        // Clearing disposes every pending call, so no result reaches the LiveData after the screen
        // is gone. cancelCheckoutSession is outside this set and still completes.
        disposables.clear();
    }
}
