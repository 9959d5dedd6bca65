/*
 * Collects contact details and a payment method for a service booking whose checkout result
 * arrives in the starting intent, then submits the payment through ServiceBookingPaymentViewModel.
 * initView reads the intent extras, enables only the payment rows the checkout offers, prefills
 * the contact fields from the cached user and observes the view model's results. Pay Now validates
 * the fields, builds one RequestServiceConfirmPayment and routes it by the chosen method. Cash and
 * bank transfer go straight to the completion screen, while VISA and ATM open a web payment page
 * whose outcome returns through onActivityResult before the booking is finished. Backing out
 * cancels the checkout session.
 */
package com.renrato.gosell.ui.modules.booking.service_booking.payment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.enums.NetworkState;
import com.renrato.gosell.ui.modules.booking.model.RequestServiceConfirmPayment;
import com.renrato.gosell.ui.modules.booking.model.RequestServiceOrder;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingCompleteResponseModel;
import com.renrato.gosell.ui.modules.booking.service_booking.booking_complete.ServiceBookingCompleteActivity;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutOrderGroup;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutOrderGroupItem;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOnlineResponse;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.vnpay.WebViewVnPayActivity;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.FontHelper;
import com.renrato.gosell.utils.StringUtils;
import com.renrato.gosell.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the selected method in paymentMethod as one of the strings VISA, ATM, CASH or
 * BANK_TRANSFER. The four row click handlers are its only writers, and onPayNowClick maps that
 * string to a view model call.
 */
public class ServiceBookingPaymentActivity extends BaseActivity {

    // region BIND VIEW

    @BindView(R.id.activity_service_booking_payment_action_bar)
    ActionBarBasic actionBarBasic;

    /**
     * Scrolled by isAllFieldsValid to the first field that fails validation.
     */
    @BindView(R.id.activity_service_booking_scroll_view)
    ScrollView scrollView;

    /**
     * Tinted with the theme's primary color in initView; tapping it runs onPayNowClick.
     */
    @BindView(R.id.activity_service_booking_payment_tv_pay_now)
    TextView tvPayNow;

    /**
     * Input Information
     */
    @BindView(R.id.activity_service_booking_payment_edt_full_name)
    EditText edtFullName;
    /**
     * Each error label is shown with a message or hidden by the matching check method, both while
     * typing and on submit.
     */
    @BindView(R.id.activity_service_booking_payment_tv_error_full_name)
    TextView tvErrorFullName;
    @BindView(R.id.activity_service_booking_payment_edt_phone_number)
    EditText edtPhoneNumber;
    @BindView(R.id.activity_service_booking_payment_tv_error_phone_number)
    TextView tvErrorPhoneNumber;
    @BindView(R.id.activity_service_booking_payment_edt_email)
    EditText edtEmail;
    @BindView(R.id.activity_service_booking_payment_tv_error_email)
    TextView tvErrorEmail;
    @BindView(R.id.activity_service_booking_payment_edt_note)
    EditText edtNote;

    /**
     * Filled once in initView from the checkout's total price and currency.
     */
    @BindView(R.id.activity_service_booking_payment_tv_total_price)
    TextView tvTotalPrice;

    /**
     * Payment methods
     */
    @BindView(R.id.activity_service_booking_payment_ll_payment_credit_card)
    LinearLayout llPaymentCreditCard;
    @BindView(R.id.activity_service_booking_payment_tv_payment_credit_card)
    TextView tvPaymentCreditCard;
    @BindView(R.id.activity_service_booking_payment_iv_credit_card_checked)
    ImageView ivIconCreditCardCheck;

    @BindView(R.id.activity_service_booking_payment_ll_payment_atm)
    LinearLayout llPaymentATM;
    @BindView(R.id.activity_service_booking_payment_tv_payment_atm)
    TextView tvPaymentATM;
    @BindView(R.id.activity_service_booking_payment_iv_atm_checked)
    ImageView ivIconATMCheck;

    @BindView(R.id.activity_service_booking_payment_ll_payment_cash)
    LinearLayout llPaymentCash;
    @BindView(R.id.activity_service_booking_payment_tv_payment_cash)
    TextView tvPaymentCash;
    @BindView(R.id.activity_service_booking_payment_iv_cash_checked)
    ImageView ivIconCashCheck;

    @BindView(R.id.activity_service_booking_payment_ll_payment_bank_transfer)
    LinearLayout llPaymentBankTransfer;
    @BindView(R.id.activity_service_booking_payment_tv_payment_bank_transfer)
    TextView tvPaymentBankTransfer;
    @BindView(R.id.activity_service_booking_payment_iv_bank_transfer_checked)
    ImageView ivIconBankTransferCheck;

    // endregion

    private ServiceBookingPaymentViewModel viewModel;

    /**
     * Passed on unchanged to the completion screen under the same extra key it arrived with.
     */
    private String actionType;
    /**
     * Supplies the total, currency, offered payment options and order groups the request is built
     * from. initView and enableOrDisablePaymentMethods tolerate null, but the back, pay and
     * activity-result paths dereference it directly.
     */
    private CheckoutResponseModel checkoutResponseModel;

    /**
     * Keeps CASH when the checkout offers no options, because then no click handler runs during
     * setup.
     */
    private String paymentMethod = "CASH";
    private boolean isPhoneNumberFocus = false;
    private boolean isNameFocus = false;
    private boolean isEmailFocus = false;
    private boolean enableSubmitData = false;

    /**
     * Enable Payment Methods
     */
    private boolean enablePaymentCreditCart = true;
    /**
     * The flags start true and are rewritten by enableOrDisablePaymentMethods one row at a time.
     * The click handlers read them to decide whether a row that is not selected gets an unchecked
     * icon or the #EDEDED text color.
     */
    private boolean enablePaymentATM = true;
    private boolean enablePaymentCash = true;
    private boolean enablePaymentBankTransfer = true;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_service_booking_payment;
    }

    @Override
    protected void initView() {

        // The view model is scoped to this activity, so the observers registered below receive its
        // results.
        viewModel = ViewModelProviders.of(this).get(ServiceBookingPaymentViewModel.class);

        // Both extras must be read before enableOrDisablePaymentMethods runs below, because that
        // method decides from checkoutResponseModel.
        actionType = getIntent().getStringExtra("SERVICE_ACTION_TYPE");
        checkoutResponseModel = getIntent().getParcelableExtra("SERVICE_CHECKOUT_RESPONSE");

        actionBarBasic.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        actionBarBasic.setTitle(getString(R.string.title_payment_method));
        actionBarBasic.setBackBtnClicked(view -> onBackPressed());

        enableOrDisablePaymentMethods();
        // The watchers are installed before the contact fields are prefilled, so each setText
        // below fires the matching check. A cached phone or email that fails validation therefore
        // shows its error at once.
        setupEditTextInputWhiteTyping();

        // SRC_ATOP tints only the drawn pixels of the background, so the button keeps its shape.
        tvPayNow.getBackground().setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);

        if (checkoutResponseModel != null) {
            // The formatted price and the currency are joined with no separator between them.
            tvTotalPrice.setText(BCNumberFormat.formatPrice(checkoutResponseModel.getTotalPrice()) + checkoutResponseModel.getCurrency());
        }

        /**
         * Set default value for Full Name, Phone, Email
         */
        GoSellUser goSellUser = AppUtils.getGoSellUserCache();
        // Only a logged-in cached user fills the fields. The phone has its country code stripped,
        // and the email is set only when non-empty.
        if (goSellUser != null && goSellUser.isLogged()) {
            edtFullName.setText(goSellUser.getDisplayName());
            if (goSellUser.getMobile() != null) {
                edtPhoneNumber.setText(StringUtils.removePhoneCountryCode(goSellUser.getMobile().getPhoneNumber()));
            }
            if (!StringUtils.isEmpty(goSellUser.getEmail()))
                edtEmail.setText(goSellUser.getEmail());
        }

        /**
         * Observers
         */
        viewModel.getNetworkState().observe(this, networkStateEvent -> {
            // Each network state event is consumed once. LOADING shows the loading dialog, and any
            // other state hides it.
            if (!networkStateEvent.isHasBeenHandled()) {
                NetworkState networkState = networkStateEvent.getContentIfNotHandled();
                if (networkState == NetworkState.LOADING) {
                    showLoadingDialog();
                } else {
                    hideLoadingDialog();
                }
            }
        });

        viewModel.getLiveDataConfirmPaymentCashResult().observe(this, MutableLiveResult -> {
            // This event just be handled one time
            if (!MutableLiveResult.isHasBeenHandled()) {
                ServiceBookingCompleteResponseModel model = MutableLiveResult.getContentIfNotHandled();
                // A non-null result forwards actionType and the completion model to the completion
                // screen, then finishes this activity. Because this path finishes without
                // onBackPressed, no cancel is sent for the session. A null model only shows the
                // error toast and leaves the screen open.
                if (model != null) {
                    Intent intent = new Intent(this, ServiceBookingCompleteActivity.class);
                    intent.putExtra("SERVICE_ACTION_TYPE", actionType);
                    intent.putExtra("SERVICE_CHECKOUT_RESPONSE", model);
                    startActivity(intent);
                    finish();
                } else {
                    GoSellToast.shortMessage(getString(R.string.error_toast_something_went_wrong));
                }
            }
        });

        viewModel.getLiveDataConfirmPaymentBankTransferResult().observe(this, MutableLiveResult -> {
            // This event just be handled one time
            if (!MutableLiveResult.isHasBeenHandled()) {
                ServiceBookingCompleteResponseModel model = MutableLiveResult.getContentIfNotHandled();
                // Bank transfer success follows the same path as the cash result.
                if (model != null) {
                    Intent intent = new Intent(this, ServiceBookingCompleteActivity.class);
                    intent.putExtra("SERVICE_ACTION_TYPE", actionType);
                    intent.putExtra("SERVICE_CHECKOUT_RESPONSE", model);
                    startActivity(intent);
                    finish();
                } else {
                    GoSellToast.shortMessage(getString(R.string.error_toast_something_went_wrong));
                }
            }
        });

        viewModel.getLiveDataConfirmPaymentOnlineResult().observe(this, MutableLiveResult -> {
            // This event just be handled one time
            if (!MutableLiveResult.isHasBeenHandled()) {
                ConfirmOnlineResponse model = MutableLiveResult.getContentIfNotHandled();
                // A result with no URL is treated as a failure. Otherwise the payment page opens
                // under request code 1032, which onActivityResult matches.
                if (model != null && !StringUtils.isEmpty(model.getUrl())) {
                    Intent intent = new Intent(this, WebViewVnPayActivity.class);
                    intent.putExtra("WebviewUrl", model.getUrl());
                    openOtherActivityForResult(intent, 1032);
                } else {
                    GoSellToast.shortMessage(getString(R.string.error_toast_something_went_wrong));
                }
            }
        });

        viewModel.getLiveDataFinishConfirmPaymentOnlineResult().observe(this, MutableLiveResult -> {
            // This event just be handled one time
            if (!MutableLiveResult.isHasBeenHandled()) {
                ServiceBookingCompleteResponseModel model = MutableLiveResult.getContentIfNotHandled();
                // This result arrives after finishServiceBookingConfirmOnline is called from
                // onActivityResult, and it is handled like the cash result.
                if (model != null) {
                    Intent intent = new Intent(this, ServiceBookingCompleteActivity.class);
                    intent.putExtra("SERVICE_ACTION_TYPE", actionType);
                    intent.putExtra("SERVICE_CHECKOUT_RESPONSE", model);
                    startActivity(intent);
                    finish();
                } else {
                    GoSellToast.shortMessage(getString(R.string.error_toast_something_went_wrong));
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The cancel request is made before the default back handling closes the screen.
        cancelCheckoutSession();
        super.onBackPressed();
    }

    private void cancelCheckoutSession() {
        // Only the first order group's id is sent, and a null or empty group list sends nothing.
        // checkoutResponseModel must be non-null here.
        if (checkoutResponseModel.getOrderGroups() != null && checkoutResponseModel.getOrderGroups().size() > 0) {
            viewModel.cancelCheckoutSession(checkoutResponseModel.getOrderGroups().get(0).getBcOrderGroupId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1032 with RESULT_OK is handled; any other result code does nothing. On
        // OK, data is read without a null check, so it must carry an intent. A missing
        // is_VNPay_Success extra counts as failure and shows the error toast.
        if (requestCode == 1032) {
            if (resultCode == RESULT_OK) {
                boolean success = data.getBooleanExtra("is_VNPay_Success", false);
                // Nếu thanh toán thành công
                if (success) {
                    if (checkoutResponseModel.getOrderGroups() != null && checkoutResponseModel.getOrderGroups().size() > 0) {
                        // Finishing uses the first order group's id. Its result comes back through
                        // getLiveDataFinishConfirmPaymentOnlineResult.
                        viewModel.finishServiceBookingConfirmOnline(checkoutResponseModel.getOrderGroups().get(0).getBcOrderGroupId());
                    }
                } else {
                    GoSellToast.shortMessage(getString(R.string.error_toast_something_went_wrong));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.activity_service_booking_payment_tv_pay_now)
    void onPayNowClick() {
        // Nothing is sent unless every field passes. isAllFieldsValid also shows the error labels
        // and scrolls to the first bad field.
        if (isAllFieldsValid()) {
            RequestServiceConfirmPayment requestModel = new RequestServiceConfirmPayment();
            requestModel.setContactName(edtFullName.getText().toString());
            // Email is optional, so an empty field leaves it unset on the request rather than
            // sending an empty string.
            if (!StringUtils.isEmpty(edtEmail.getText().toString()))
                requestModel.setEmail(edtEmail.getText().toString());
            requestModel.setNote(edtNote.getText().toString());
            requestModel.setPhoneNumber(edtPhoneNumber.getText().toString());
            requestModel.setClientType("MOBILE");

            List<RequestServiceOrder> requestOrderList = new ArrayList<>();
            // setBcOrderGroupId is overwritten on each pass, so the request keeps the last group's
            // id. Each group that has items adds only its first item's order id, and a group with
            // no items adds nothing. For example, groups G1 with items [a, b] and G2 with [c] give
            // group id G2 and orders [a, c]. getOrderGroups() is iterated without a null check.
            for (CheckoutOrderGroup checkoutOrderGroup : checkoutResponseModel.getOrderGroups()) {
                requestModel.setBcOrderGroupId(checkoutOrderGroup.getBcOrderGroupId());

                if (checkoutOrderGroup.getCheckoutOrderGroupItems() != null && checkoutOrderGroup.getCheckoutOrderGroupItems().size() > 0) {
                    CheckoutOrderGroupItem checkoutOrderGroupItem = checkoutOrderGroup.getCheckoutOrderGroupItems().get(0);
                    RequestServiceOrder requestOrder = new RequestServiceOrder();
                    requestOrder.setBcOrderId(checkoutOrderGroupItem.getBcOrderId());
                    requestOrderList.add(requestOrder);
                }
            }

            requestModel.setServiceOrders(requestOrderList);

            // VISA and ATM share the online path and differ only in the method string. A value
            // matching none of the four branches sends nothing.
            if ("VISA".equals(paymentMethod)) {
                requestModel.setPaymentMethod("VISA");
                viewModel.confirmPaymentOnline(requestModel);
            } else if ("ATM".equals(paymentMethod)) {
                requestModel.setPaymentMethod("ATM");
                viewModel.confirmPaymentOnline(requestModel);
            } else if ("CASH".equals(paymentMethod)) {
                requestModel.setPaymentMethod("CASH");
                viewModel.confirmPaymentByCash(requestModel);
            } else if ("BANK_TRANSFER".equals(paymentMethod)) {
                requestModel.setPaymentMethod("BANK_TRANSFER");
                viewModel.confirmPaymentByBankTransfer(requestModel);
            }
        }
    }

    class TypingResult {
        public boolean isTyping;
        public boolean isDataValid;
    }

    /**
     * Each watcher reruns its field's check on every text change, so errors appear and clear while
     * the user types. The before and after callbacks do nothing.
     */
    private void setupEditTextInputWhiteTyping() {
        edtFullName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkNameError();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkPhoneError();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkEmailError();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The name is required. An empty name shows the error and returns false; anything else hides
     * the label and returns true.
     */
    private boolean checkNameError() {
        String name = edtFullName.getText().toString();
        if (StringUtils.isEmpty(name)) {
            tvErrorFullName.setVisibility(View.VISIBLE);
            tvErrorFullName.setText(AppUtils.getString(R.string.market_text_error_contact_name));

            return false;
        } else {
            tvErrorFullName.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * The phone is required and must pass ValidationUtils.isValidPhone. Empty input is tested
     * first and shows its own message, and non-empty invalid input shows the invalid-phone
     * message.
     */
    private boolean checkPhoneError() {
        String phone = edtPhoneNumber.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            tvErrorPhoneNumber.setVisibility(View.VISIBLE);
            tvErrorPhoneNumber.setText(AppUtils.getString(R.string.market_text_error_phone));
            return false;
        } else if (!StringUtils.isEmpty(phone) && !ValidationUtils.isValidPhone(phone)) {

            tvErrorPhoneNumber.setVisibility(View.VISIBLE);
            tvErrorPhoneNumber.setText(AppUtils.getString(R.string.social_phone_invalid));
            return false;
        } else {
            tvErrorPhoneNumber.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * The email is optional: an empty value passes and hides the label. Only a non-empty value
     * that fails isValidEmail returns false.
     */
    private boolean checkEmailError() {
        String email = edtEmail.getText().toString();
        if (!StringUtils.isEmpty(email) && !ValidationUtils.isValidEmail(email)) {
            tvErrorEmail.setVisibility(View.VISIBLE);
            tvErrorEmail.setText(getString(R.string.social_invalid_email));
            return false;
        } else {
            tvErrorEmail.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Runs all three checks without stopping at the first failure, so every error label is
     * refreshed. It scrolls only to the first failing field, in the order name, phone, email. For
     * example, a valid name with an invalid phone and email returns false and scrolls to the phone
     * field.
     */
    private boolean isAllFieldsValid() {

        boolean isAllValid = true;
        // isHasScrolled makes sure a later failing field does not override the scroll target
        // chosen by an earlier one.
        boolean isHasScrolled = false;

        if (!checkNameError()) {
            isAllValid = false;
            isHasScrolled = true;

            // scrollToDescendant exists only from API 29 (Q). Older devices scroll to the bottom
            // of the form instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                scrollView.scrollToDescendant(edtFullName);
            } else {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }

        if (!checkPhoneError()) {

            isAllValid = false;

            if (!isHasScrolled) {
                isHasScrolled = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    scrollView.scrollToDescendant(edtPhoneNumber);
                } else {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }
        }

        if (!checkEmailError()) {
            isAllValid = false;

            if (!isHasScrolled) {
                isHasScrolled = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    scrollView.scrollToDescendant(edtEmail);
                } else {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }
        }

        return isAllValid;
    }

    /**
     * All four rows are disabled first. With a null checkout or a missing or empty option list,
     * every row stays disabled and paymentMethod keeps CASH. Offered rows are enabled and then
     * selected through their click handler in the order VISA, ATM, CASH, BANK_TRANSFER, so the
     * last offered row ends selected. For example, options [VISA, CASH] end on CASH. A disabled
     * row does not deliver clicks, so its handler cannot be reached by a tap.
     */
    private void enableOrDisablePaymentMethods() {
        // First disable all
        llPaymentCreditCard.setEnabled(false);
        llPaymentATM.setEnabled(false);
        llPaymentCash.setEnabled(false);
        llPaymentBankTransfer.setEnabled(false);

        if (checkoutResponseModel != null
                && checkoutResponseModel.getPaymentOptions() != null
                && checkoutResponseModel.getPaymentOptions().size() > 0) {

            // When a handler runs here, the flags of rows not yet processed still hold their
            // earlier value. The styling of those rows is therefore settled only by later branches
            // and handlers.
            if (checkoutResponseModel.getPaymentOptions().contains("VISA")) {
                enablePaymentCreditCart = true;
                llPaymentCreditCard.setEnabled(true);
                onPaymentCreditCardClick();
            } else {
                enablePaymentCreditCart = false;
                llPaymentCreditCard.setEnabled(false);
                // An unoffered row gets only the unchecked icon here; its text color comes from
                // the click handlers.
                ivIconCreditCardCheck.setImageResource(R.mipmap.ic_payment_unchecked);
            }

            if (checkoutResponseModel.getPaymentOptions().contains("ATM")) {
                enablePaymentATM = true;
                llPaymentATM.setEnabled(true);
                onPaymentATMClick();
            } else {
                enablePaymentATM = false;
                llPaymentATM.setEnabled(false);
                ivIconATMCheck.setImageResource(R.mipmap.ic_payment_unchecked);
            }

            if (checkoutResponseModel.getPaymentOptions().contains("CASH")) {
                enablePaymentCash = true;
                llPaymentCash.setEnabled(true);
                onPaymentCashClick();
            } else {
                enablePaymentCash = false;
                llPaymentCash.setEnabled(false);
                ivIconCashCheck.setImageResource(R.mipmap.ic_payment_unchecked);
            }

            if (checkoutResponseModel.getPaymentOptions().contains("BANK_TRANSFER")) {
                enablePaymentBankTransfer = true;
                llPaymentBankTransfer.setEnabled(true);
                onPaymentBankTransferClick();
            } else {
                enablePaymentBankTransfer = false;
                llPaymentBankTransfer.setEnabled(false);
                ivIconBankTransferCheck.setImageResource(R.mipmap.ic_payment_unchecked);
            }
        }
    }

    /**
     * Selects VISA by making its row semibold and black with the checked icon. Each other row gets
     * regular #808080 text, then either an unchecked icon when its flag is set or #EDEDED text
     * when it is not. Besides user taps, enableOrDisablePaymentMethods also calls it during setup.
     */
    @OnClick(R.id.activity_service_booking_payment_ll_payment_credit_card)
    void onPaymentCreditCardClick() {
        paymentMethod = "VISA";

        tvPaymentCreditCard.setTypeface(FontHelper.getInstance().getTypeface("semibold"));
        tvPaymentCreditCard.setTextColor(getResources().getColor(R.color.colorBlack));
        ivIconCreditCardCheck.setImageResource(R.mipmap.ic_payment_checked);

        tvPaymentATM.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        tvPaymentATM.setTextColor(Color.parseColor("#808080"));
        if (enablePaymentATM)
            ivIconATMCheck.setImageResource(R.mipmap.ic_payment_unchecked);
        else
            tvPaymentATM.setTextColor(Color.parseColor("#EDEDED"));

        tvPaymentCash.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        tvPaymentCash.setTextColor(Color.parseColor("#808080"));
        if (enablePaymentCash)
            ivIconCashCheck.setImageResource(R.mipmap.ic_payment_unchecked);
        else
            tvPaymentCash.setTextColor(Color.parseColor("#EDEDED"));

        tvPaymentBankTransfer.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        tvPaymentBankTransfer.setTextColor(Color.parseColor("#808080"));
        if (enablePaymentBankTransfer)
            ivIconBankTransferCheck.setImageResource(R.mipmap.ic_payment_unchecked);
        else
            tvPaymentBankTransfer.setTextColor(Color.parseColor("#EDEDED"));
    }

    /**
     * Follows the same styling pattern as onPaymentCreditCardClick, with ATM as the selected row.
     * The ATM string routes the request to confirmPaymentOnline, the same as VISA.
     */
    @OnClick(R.id.activity_service_booking_payment_ll_payment_atm)
    void onPaymentATMClick() {
        paymentMethod = "ATM";

        tvPaymentCreditCard.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        tvPaymentCreditCard.setTextColor(Color.parseColor("#808080"));
        if (enablePaymentCreditCart)
            ivIconCreditCardCheck.setImageResource(R.mipmap.ic_payment_unchecked);
        else
            tvPaymentCreditCard.setTextColor(Color.parseColor("#EDEDED"));

        tvPaymentATM.setTypeface(FontHelper.getInstance().getTypeface("semibold"));
        tvPaymentATM.setTextColor(getResources().getColor(R.color.colorBlack));
        ivIconATMCheck.setImageResource(R.mipmap.ic_payment_checked);

        tvPaymentCash.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        tvPaymentCash.setTextColor(Color.parseColor("#808080"));
        if (enablePaymentCash)
            ivIconCashCheck.setImageResource(R.mipmap.ic_payment_unchecked);
        else
            tvPaymentCash.setTextColor(Color.parseColor("#EDEDED"));

        tvPaymentBankTransfer.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        tvPaymentBankTransfer.setTextColor(Color.parseColor("#808080"));
        if (enablePaymentBankTransfer)
            ivIconBankTransferCheck.setImageResource(R.mipmap.ic_payment_unchecked);
        else
            tvPaymentBankTransfer.setTextColor(Color.parseColor("#EDEDED"));
    }

    /**
     * Follows the same styling pattern, with cash as the selected row. The CASH string routes the
     * request to confirmPaymentByCash.
     */
    @OnClick(R.id.activity_service_booking_payment_ll_payment_cash)
    void onPaymentCashClick() {
        paymentMethod = "CASH";

        tvPaymentCreditCard.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        tvPaymentCreditCard.setTextColor(Color.parseColor("#808080"));
        if (enablePaymentCreditCart)
            ivIconCreditCardCheck.setImageResource(R.mipmap.ic_payment_unchecked);
        else
            tvPaymentCreditCard.setTextColor(Color.parseColor("#EDEDED"));

        tvPaymentATM.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        tvPaymentATM.setTextColor(Color.parseColor("#808080"));
        if (enablePaymentATM)
            ivIconATMCheck.setImageResource(R.mipmap.ic_payment_unchecked);
        else
            tvPaymentATM.setTextColor(Color.parseColor("#EDEDED"));

        tvPaymentCash.setTypeface(FontHelper.getInstance().getTypeface("semibold"));
        tvPaymentCash.setTextColor(getResources().getColor(R.color.colorBlack));
        ivIconCashCheck.setImageResource(R.mipmap.ic_payment_checked);

        tvPaymentBankTransfer.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        tvPaymentBankTransfer.setTextColor(Color.parseColor("#808080"));
        if (enablePaymentBankTransfer)
            ivIconBankTransferCheck.setImageResource(R.mipmap.ic_payment_unchecked);
        else
            tvPaymentBankTransfer.setTextColor(Color.parseColor("#EDEDED"));
    }

    /**
     * Follows the same styling pattern, with bank transfer as the selected row. The BANK_TRANSFER
     * string routes the request to confirmPaymentByBankTransfer. Because this row is last in setup
     * order, it ends selected whenever the checkout offers it.
     */
    @OnClick(R.id.activity_service_booking_payment_ll_payment_bank_transfer)
    void onPaymentBankTransferClick() {
        paymentMethod = "BANK_TRANSFER";

        tvPaymentCreditCard.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        tvPaymentCreditCard.setTextColor(Color.parseColor("#808080"));
        if (enablePaymentCreditCart)
            ivIconCreditCardCheck.setImageResource(R.mipmap.ic_payment_unchecked);
        else
            tvPaymentCreditCard.setTextColor(Color.parseColor("#EDEDED"));

        tvPaymentATM.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        tvPaymentATM.setTextColor(Color.parseColor("#808080"));
        if (enablePaymentATM)
            ivIconATMCheck.setImageResource(R.mipmap.ic_payment_unchecked);
        else
            tvPaymentATM.setTextColor(Color.parseColor("#EDEDED"));

        tvPaymentCash.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        tvPaymentCash.setTextColor(Color.parseColor("#808080"));
        if (enablePaymentCash)
            ivIconCashCheck.setImageResource(R.mipmap.ic_payment_unchecked);
        else
            tvPaymentCash.setTextColor(Color.parseColor("#EDEDED"));

        tvPaymentBankTransfer.setTypeface(FontHelper.getInstance().getTypeface("semibold"));
        tvPaymentBankTransfer.setTextColor(getResources().getColor(R.color.colorBlack));
        ivIconBankTransferCheck.setImageResource(R.mipmap.ic_payment_checked);
    }

}
