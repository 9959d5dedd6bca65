/*
 * Shows the receipt handed over by the payment flow. It reads the parcelled
 * ServiceBookingCompleteResponseModel from the intent and fills the contact, total, method and
 * status texts. It lists the booked orders through ServiceBookingCompleteItemAdapter and shows the
 * bank account block only for a bank transfer. initView needs the bound view fields to be set
 * before it runs. Continuing goes back to the main tabs, clears the screens above them and closes
 * this one.
 */
package com.renrato.gosell.ui.modules.booking.service_booking.booking_complete;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingCompleteResponseModel;
import com.renrato.gosell.ui.modules.booking.service_booking.booking_complete.adapter.ServiceBookingCompleteItemAdapter;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.utils.BCNumberFormat;

/**
 * The receipt of a paid or confirmed booking: contact, total, method and status, the booked
 * services, and the shop's bank account for a bank transfer. Views come from the committed
 * ServiceBookingCompleteActivity_ViewBinding.
 */
public class ServiceBookingCompleteActivity extends BaseActivity {

    ActionBarBasic actionBar;
    LinearLayout llBankInfoContainer;
    TextView tvFullName;
    TextView tvEmail;
    TextView tvPhoneNumber;
    TextView tvNote;
    TextView tvTotalPrice;
    TextView tvPaymentMethod;
    TextView tvPaymentStatus;
    RecyclerView rlvServices;
    TextView tvContinueBooking;
    TextView tvBankAccountName;
    TextView tvBackAccountNumber;
    TextView tvBankName;
    TextView tvBankBranchName;
    TextView tvBankNote;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_service_booking_complete;
    }

    @Override
    protected void initView() {
        // The starting screen must put the receipt under "SERVICE_CHECKOUT_RESPONSE"; without it,
        // every following use of receipt would dereference null.
        ServiceBookingCompleteResponseModel receipt = getIntent().getParcelableExtra("SERVICE_CHECKOUT_RESPONSE");
        actionBar.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        actionBar.setTitle(getString(R.string.booking_complete_title));
        actionBar.setBackBtnClicked(view -> finish());

        tvFullName.setText(receipt.getContactName());
        tvEmail.setText(receipt.getEmail());
        tvPhoneNumber.setText(receipt.getPhoneNumber());
        tvNote.setText(receipt.getNote());
        // The formatted amount and the currency are joined with no separator, then placed into the
        // total template.
        tvTotalPrice.setText(getString(R.string.booking_complete_total, BCNumberFormat.formatPrice(receipt.getTotalPrice()) + receipt.getCurrency()));
        String method = receipt.getPaymentMethod();
        // Only "CASH", "BANK_TRANSFER" and "ATM" get their own labels; any other value, "VISA" or
        // null included, is shown as credit card.
        int methodName = "CASH".equals(method) ? R.string.payment_method_cash : "BANK_TRANSFER".equals(method) ? R.string.payment_method_bank_transfer
                : "ATM".equals(method) ? R.string.payment_method_atm : R.string.payment_method_credit_card;
        tvPaymentMethod.setText(getString(R.string.booking_complete_method, getString(methodName)));
        // The status is shown as the server's raw string, without translation.
        tvPaymentStatus.setText(getString(R.string.booking_complete_status, receipt.getPaymentStatus()));

        ServiceBookingCompleteItemAdapter adapter = new ServiceBookingCompleteItemAdapter();
        adapter.setServiceOrders(receipt.getOrders());
        rlvServices.setLayoutManager(new LinearLayoutManager(this));
        rlvServices.setAdapter(adapter);

        // The bank texts are filled for every method but are visible only for "BANK_TRANSFER", so
        // empty values for other methods never appear.
        llBankInfoContainer.setVisibility("BANK_TRANSFER".equals(method) ? View.VISIBLE : View.GONE);
        tvBankAccountName.setText(receipt.getBankAccountName());
        tvBackAccountNumber.setText(receipt.getBankAccountNumber());
        tvBankName.setText(receipt.getBankName());
        tvBankBranchName.setText(receipt.getBankBranchName());
        tvBankNote.setText(receipt.getBankNote());
    }

    /** Back to the main tabs for the next booking. */
    void onContinueBookingClick() {
        MainActivity.backToHome = true;
        // CLEAR_TOP with SINGLE_TOP removes the screens above an existing MainActivity and hands
        // that instance this intent instead of creating a new one; finish then closes this receipt
        // as well. backToHome is set first, so it is already in place when MainActivity receives
        // the intent.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
