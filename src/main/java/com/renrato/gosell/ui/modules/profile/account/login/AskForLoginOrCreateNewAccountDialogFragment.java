/*
 * A dialog titled with the given message that offers login, account creation and, when allowed,
 * going on without an account, and reports the choice to the listener. newInstance keeps the
 * message and listener in plain fields; setAllowCheckoutWithoutAccount and setBuyNow must be
 * called before the dialog is created to change the choices or the reported flag.
 */
package com.renrato.gosell.ui.modules.profile.account.login;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.renrato.gosell.R;

/** Asks a guest to log in, create an account or (when the shop allows it) go on without one. */
public class AskForLoginOrCreateNewAccountDialogFragment extends DialogFragment {

    private String message;
    private AskForLoginOrCreateNewAccountDialogListener listener;
    private boolean allowCheckoutWithoutAccount;
    private boolean buyNow;

    public static AskForLoginOrCreateNewAccountDialogFragment newInstance(String message, AskForLoginOrCreateNewAccountDialogListener listener) {
        AskForLoginOrCreateNewAccountDialogFragment fragment = new AskForLoginOrCreateNewAccountDialogFragment();
        fragment.message = message;
        fragment.listener = listener;
        return fragment;
    }

    public void setAllowCheckoutWithoutAccount(boolean allow) {
        allowCheckoutWithoutAccount = allow;
    }

    public void setBuyNow(boolean buyNow) {
        this.buyNow = buyNow;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "AskForLoginOrCreateNewAccount");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] choices = {getString(R.string.item_details_login), getString(R.string.item_details_create_account),
                getString(R.string.item_details_continue_without_account)};
        // The three-item list is used only when going on without an account is allowed; otherwise
        // only the first two appear.
        return new AlertDialog.Builder(requireContext())
                .setTitle(message)
                .setItems(allowCheckoutWithoutAccount ? choices : new String[]{choices[0], choices[1]}, (dialog, which) -> {
                    // Index 0 is login, 1 is create account, and any other index is going on
                    // without an account, which only the three-item list can produce.
                    if (which == 0) listener.onAskForLoginOrCreateNewAccountDialogBtnLoginClicked();
                    else if (which == 1) listener.onAskForLoginOrCreateNewAccountDialogBtnCreateNewAccountClicked();
                    else listener.onAskForLoginOrCreateNewAccountDialogBtnContinueWithoutAccount(buyNow);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onAskForLoginOrCreateNewAccountDialogBtnCancelClicked())
                .create();
    }

    public interface AskForLoginOrCreateNewAccountDialogListener {
        /**
         * Receives the value given to setBuyNow.
         */
        void onAskForLoginOrCreateNewAccountDialogBtnContinueWithoutAccount(boolean shouldCreateAccount);

        void onAskForLoginOrCreateNewAccountDialogBtnLoginClicked();

        void onAskForLoginOrCreateNewAccountDialogBtnCreateNewAccountClicked();

        void onAskForLoginOrCreateNewAccountDialogBtnCancelClicked();
    }
}
