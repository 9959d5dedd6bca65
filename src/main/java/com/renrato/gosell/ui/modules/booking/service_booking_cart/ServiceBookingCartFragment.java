/*
 * Shows the signed-in user's service-booking cart, tracks which rows are selected and totals them,
 * and sends edits, deletes, coupon checks and checkout to the shop's service. Every network call
 * goes through call(), which runs it on IO schedulers, stops the refresh spinner, and hands a
 * success body to one handler or an error body to another; all calls sit in one
 * CompositeDisposable that onDestroyView clears. The cart reloads on each onResume, and edit and
 * delete responses also land in onCartLoaded, which selects every row and asks for wholesale
 * discounts before showCart displays them. The items list and the selected map are shared state
 * that showSelection turns into the total and the adapter's checkmarks.
 */
package com.renrato.gosell.ui.modules.booking.service_booking_cart;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rest.services.GoSellService;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.modules.booking.model.EditServiceBookingRequestModel;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingCheckoutRequestModel;
import com.renrato.gosell.ui.modules.booking.service_booking.payment.ServiceBookingPaymentActivity;
import com.renrato.gosell.ui.modules.booking.service_booking_cart.adapter.ServiceBookingCartAdapter;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CheckoutError;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponVM;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.GetProductWholeSaleRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.MyShoppingCartModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ServiceBookingRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItem;
import com.renrato.gosell.ui.modules.tabs.cart.main_tab_cart.MainTabCartFragment;
import com.renrato.gosell.ui.modules.tabs.home.model.VariationModel;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleItem;
import com.renrato.gosell.ui.widget.FontEditText;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import retrofit2.Response;

/**
 * The service-booking cart (page 1 of the cart tab): the user's bookings with wholesale discounts,
 * selection and its total, edit, delete, a promotion code, and checkout of the selected rows.
 * Views come from the committed ServiceBookingCartFragment_ViewBinding.
 */
public class ServiceBookingCartFragment extends BaseFragment implements ServiceBookingCartAdapter.OnServiceBookingCartListener {

    SwipeRefreshLayout srlRefreshData;
    RecyclerView rlvServiceBooking;
    TextView tvTotalPrice;
    TextView tvCheckout;
    LinearLayout llEmptyCartList;
    LinearLayout llPromotionContainer;
    FontEditText edtPromotionCode;
    ImageView ivClearCoupon;
    FontTextView btnApplyPromotionCode;
    LinearLayout llBookingCartContainer;
    RelativeLayout rlSelectAllContainer;
    ImageView ivSelectAll;

    private final ServiceBookingCartAdapter adapter = new ServiceBookingCartAdapter();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Replaced as a whole by onCartLoaded and showCart; select-all compares the size of the
     * selection against this list's size.
     */
    private List<ShoppingCartItem> items = new ArrayList<>();
    /** Selected cart row id -> its item id. */
    private final Map<Long, Long> selected = new HashMap<>();
    /**
     * Set only after the server accepts a code and null after the code is cleared; checkout sends
     * it with the selected rows.
     */
    private String couponCode;

    public static ServiceBookingCartFragment newInstance() {
        return new ServiceBookingCartFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_service_booking_cart;
    }

    @Override
    protected void initView(View rootView) {
        adapter.setListener(this);
        rlvServiceBooking.setLayoutManager(new LinearLayoutManager(getContext()));
        rlvServiceBooking.setAdapter(adapter);
        srlRefreshData.setOnRefreshListener(this::loadCart);
        // Toggles between all and none: with 3 rows and 2 selected, all is false, so the map is
        // cleared and then refilled with all 3; with 3 of 3 selected it stays empty. An empty cart
        // counts as all selected and stays empty.
        rlSelectAllContainer.setOnClickListener(v -> {
            boolean all = selected.size() == items.size();
            selected.clear();
            if (!all) selectAll();
            showSelection();
        });
        btnApplyPromotionCode.setOnClickListener(v -> applyCoupon(edtPromotionCode.getText().toString().trim()));
        // Clearing also sends an empty code to the server, which applyCoupon treats as taking the
        // coupon off.
        ivClearCoupon.setOnClickListener(v -> {
            edtPromotionCode.setText("");
            applyCoupon("");
        });
        tvCheckout.setOnClickListener(v -> checkout());
    }

    /** Loads on every return to the screen: after sign-in, or after a payment emptied the cart. */
    @Override
    public void onResume() {
        super.onResume();
        loadCart();
    }

    @Override
    public void onDestroyView() {
        // Disposing the pending calls keeps their callbacks from touching views after the view is
        // gone.
        disposables.clear();
        super.onDestroyView();
    }

    public void hideKeyboard() {
        // The field is null until the views are bound.
        if (edtPromotionCode != null) {
            InputMethodManager imm = (InputMethodManager) edtPromotionCode.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtPromotionCode.getWindowToken(), 0);
        }
    }

    private static GoSellService service() {
        return GoSellApi.getGoSellService();
    }

    private static long shopId() {
        return GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();
    }

    private void loadCart() {
        GoSellUser user = AppUtils.getGoSellUserCache();
        // A guest gets the empty state with no network call, and the parent tab is told 0 rows.
        if (user == null || !user.isLogged()) {
            showCart(new ArrayList<>());
            return;
        }
        srlRefreshData.setRefreshing(true);
        call(service().getServiceShoppingCart(shopId()), this::onCartLoaded, this::showError);
    }

    /** A fresh cart: every row selected, then its wholesale discounts checked. */
    private void onCartLoaded(MyShoppingCartModel cart) {
        // A null item list is treated as an empty cart.
        items = cart.getItems() == null ? new ArrayList<>() : cart.getItems();
        selected.clear();
        // The selection is reset, so every loaded row starts selected, even after an edit or a
        // delete.
        selectAll();
        // Clears the row errors left by an earlier refused checkout.
        adapter.showItemErrors(new ArrayList<>());
        if (items.isEmpty()) {
            showCart(items);
            return;
        }
        List<Long> itemIds = new ArrayList<>();
        for (ShoppingCartItem item : items) itemIds.add(item.getItemId());
        GetProductWholeSaleRequestModel request = new GetProductWholeSaleRequestModel(AppUtils.getGoSellUserCache().getId(), itemIds);
        call(service().checkServiceWholesale(shopId(), request), wholesales -> {
            for (WholesaleItem w : wholesales) {
                for (ShoppingCartItem item : items) {
                    // A discount is attached only to a row whose item id and model id both match;
                    // rows without a match are left as received.
                    if (w.getItemId() == item.getItemId() && w.getModelId() == item.getModelId()) item.setWholesaleItem(w);
                }
            }
            // A failed wholesale check still shows the cart, only without discounts.
            showCart(items);
        }, body -> showCart(items));
    }

    private void selectAll() {
        // Keyed by cart row id, so two rows of the same service with different slots are selected
        // separately.
        for (ShoppingCartItem item : items) selected.put(item.getId(), item.getItemId());
    }

    private void showCart(List<ShoppingCartItem> cartItems) {
        // Storing the list here lets the guest path in loadCart clear rows that were shown before.
        items = cartItems;
        adapter.setShoppingCartItems(items);
        llEmptyCartList.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        llBookingCartContainer.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        showSelection();
        // The parent tab receives the number of rows, not the sum of their quantities.
        if (getParentFragment() instanceof MainTabCartFragment) {
            ((MainTabCartFragment) getParentFragment()).setServiceItemCount(items.size());
        }
    }

    /** The total of the selected rows, each after its wholesale discount or else its coupon, as the rows show it. */
    private void showSelection() {
        double total = 0;
        for (ShoppingCartItem item : items) {
            if (!selected.containsKey(item.getId())) continue;
            // Example: price 100 and quantity 2 give 200; a wholesale discount of 30 leaves 170,
            // and a coupon is ignored while a wholesale discount is present; a discount of 250
            // gives 0, not -50.
            double price = item.getPrice() * item.getQuantity();
            double off = item.getWholesaleItem() != null ? item.getWholesaleItem().getDiscountAmount()
                    : item.getCoupon() != null ? item.getCoupon().getPromoAmount() : 0;
            total += Math.max(0, price - off);
        }
        // The first row's currency is appended for the whole total; an empty cart shows the number
        // alone.
        tvTotalPrice.setText(BCNumberFormat.formatPrice(total) + (items.isEmpty() ? "" : items.get(0).getCurrency()));
        // Requires a non-empty cart, so an empty cart shows the unselected icon.
        boolean all = !items.isEmpty() && selected.size() == items.size();
        ivSelectAll.setImageResource(all ? R.mipmap.ic_selected_service_cart_item : R.mipmap.ic_unselected_service_cart_item);
        if (all) ivSelectAll.setColorFilter(colorPrimaryConfig);
        else ivSelectAll.clearColorFilter();
        adapter.setSelectedServiceCartItems(selected);
        adapter.notifyDataSetChanged();
    }

    /** An empty code takes the applied code off the cart. */
    private void applyCoupon(String code) {
        hideKeyboard();
        // Only on success is the code stored and the cart reloaded so rows pick up their coupon
        // amounts; on failure the field shows the body's message or the invalid-code text, and the
        // previous couponCode is kept.
        call(service().checkServiceCouponCode(new CheckCouponVM(shopId(), code)), result -> {
            couponCode = code.isEmpty() ? null : code;
            edtPromotionCode.setError(null);
            loadCart();
        }, body -> edtPromotionCode.setError(message(body, R.string.service_cart_coupon_invalid)));
    }

    private void checkout() {
        // Checkout needs at least one selected row.
        if (selected.isEmpty()) {
            GoSellToast.shortMessage(R.string.service_cart_select_first);
            return;
        }
        // Sends the selected cart row ids (the map's keys) in the map's iteration order, not in
        // list order.
        ServiceBookingCheckoutRequestModel request = new ServiceBookingCheckoutRequestModel(shopId(), new ArrayList<>(selected.keySet()), couponCode);
        call(service().checkoutServiceBookingWithCoupon(request), response -> {
            Intent intent = new Intent(getContext(), ServiceBookingPaymentActivity.class);
            intent.putExtra("SERVICE_ACTION_TYPE", "CART_CHECKOUT");
            intent.putExtra("SERVICE_CHECKOUT_RESPONSE", response);
            startActivity(intent);
        }, body -> {
            // The adapter marks the rows named in the error body and returns them; they are
            // deselected so a second tap checks out the rest. If no row is named, a toast is shown
            // instead.
            List<ShoppingCartItem> refused = adapter.showItemErrors(CheckoutError.fromBody(body));
            if (refused.isEmpty()) showError(body);
            for (ShoppingCartItem item : refused) selected.remove(item.getId());
            showSelection();
        });
    }

    @Override
    public void onItemClick(ShoppingCartItem shoppingCartItem, int position) {
        // A tap on a row flips its selection.
        if (selected.containsKey(shoppingCartItem.getId())) onUnselectedServiceCartItem(shoppingCartItem, position);
        else onSelectServiceCartItem(shoppingCartItem, position);
    }

    @Override
    public void onSelectServiceCartItem(ShoppingCartItem shoppingCartItem, int position) {
        selected.put(shoppingCartItem.getId(), shoppingCartItem.getItemId());
        showSelection();
    }

    @Override
    public void onUnselectedServiceCartItem(ShoppingCartItem shoppingCartItem, int position) {
        selected.remove(shoppingCartItem.getId());
        showSelection();
    }

    /** Offers the service's slots and the quantity; a new slot moves the row, else only the quantity changes. */
    @Override
    public void onEditServiceCartItemClick(ShoppingCartItem item, int position) {
        // Fetches the service's details for its slot list; a failure goes to showError and no
        // dialog opens.
        call(service().getItemDetails(item.getItemId(), true), product -> {
            List<VariationModel> slots = product.getLstVariations() == null ? new ArrayList<>() : product.getLstVariations();
            String[] names = new String[slots.size()];
            // Stays -1 when the row's model is not among the slots, so no choice starts checked.
            int checked = -1;
            for (int i = 0; i < names.length; i++) {
                names[i] = slots.get(i).getName();
                if (slots.get(i).getId() == item.getModelId()) checked = i;
            }
            // A one-element array gives the click lambdas a value they can change.
            long[] modelId = {item.getModelId()};
            EditText quantity = new EditText(getContext());
            quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
            // At most 3 digits, so the quantity is 0 to 999.
            quantity.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            quantity.setText(String.valueOf(item.getQuantity()));
            new AlertDialog.Builder(requireContext()).setTitle(item.getName()).setView(quantity)
                    .setSingleChoiceItems(names, checked, (dialog, which) -> modelId[0] = slots.get(which).getId())
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // An empty field is sent as quantity 0.
                        int count = quantity.length() == 0 ? 0 : Integer.parseInt(quantity.getText().toString());
                        // A different slot edits the row by its cart row id with the new model;
                        // the same slot sends only the quantity, keyed by item and model id.
                        // Either response is handled as a fresh cart.
                        call(modelId[0] != item.getModelId()
                                        ? service().editServiceBookingCartItem(new EditServiceBookingRequestModel(item.getId(), modelId[0], count))
                                        : service().editServiceBookingCartItemWithOnlyChangeQuantity(new ServiceBookingRequestModel(item.getItemId(), item.getModelId(), count)),
                                this::onCartLoaded, this::showError);
                    }).show();
        }, this::showError);
    }

    @Override
    public void onDeleteServiceCartItemClick(ShoppingCartItem shoppingCartItem, int position) {
        // Deletes by cart row id and treats the response as the new cart.
        call(service().deleteServiceBookingCartItem(shopId(), shoppingCartItem.getId()), this::onCartLoaded, this::showError);
    }

    /** Runs the call; a refusal or failure hands its error body (null when there is none) to onError. */
    private <T> void call(Single<Response<T>> single, Consumer<T> onSuccess, Consumer<String> onError) {
        // Both paths stop the spinner. A non-2xx response passes its error body text, or null, to
        // onError; a thrown error passes null, which message() turns into the fallback text.
        disposables.add(single.compose(RxFunctions.applyIOSchedulersSingle()).subscribe(response -> {
            srlRefreshData.setRefreshing(false);
            if (response.isSuccessful()) onSuccess.accept(response.body());
            else onError.accept(response.errorBody() == null ? null : response.errorBody().string());
        }, error -> {
            srlRefreshData.setRefreshing(false);
            onError.accept(null);
        }));
    }

    /**
     * Shows the body's message, or the generic error text.
     */
    private void showError(String body) {
        GoSellToast.shortMessage(message(body, R.string.error_toast_something_went_wrong));
    }

    /** The "message" of an error body, else the given text. */
    private String message(String body, int fallback) {
        try {
            // A null body, non-JSON text or a missing "message" key all throw and fall back to the
            // given string.
            return new JSONObject(body).getString("message");
        } catch (Exception noMessage) {
            return getString(fallback);
        }
    }
}
