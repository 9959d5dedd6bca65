package com.renrato.gosell.ui.general.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;
import com.renrato.gosell.utils.AppUtils;

import butterknife.ButterKnife;

/**
 * Every screen: sets {@link #getContentViewId()}, binds its views, applies the shop's colours, then
 * calls {@link #initView()} and {@link #loadMainData()}.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Dialog loadingDialog;

    protected abstract int getContentViewId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        applyShopThemeMobileConfigs();
        initView();
        loadMainData();
    }

    /** Shows the screen's no-internet view (if it has one) while offline; subclasses then load. */
    public void loadMainData() {
        View noInternet = getLayoutNoInternetConnection() == 0 ? null : findViewById(getLayoutNoInternetConnection());
        if (noInternet != null) {
            noInternet.setVisibility(AppUtils.isNetworkAvailable(this) ? View.GONE : View.VISIBLE);
        }
    }

    /** The id of the screen's no-internet view, 0 when it has none. */
    public int getLayoutNoInternetConnection() {
        return 0;
    }

    /** Colours the status bar with the shop's primary colour once the config is loaded. */
    protected void applyShopThemeMobileConfigs() {
        GSMobileThemeConfigModel config = GoSellApplication.getInstance().getMobileThemeConfigs();
        if (config != null) {
            getWindow().setStatusBarColor(config.getColorPrimaryInt());
        }
    }

    public void openOtherActivityWithAnimation(Intent intent) {
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void openOtherActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** Starts {@code cls} with {@code extras} as its intent extras. */
    public void startActivity(Context from, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(from, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        openOtherActivityWithAnimation(intent);
    }

    public void finishActivityWithAnimation() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** A modal spinner; showing it twice shows one. */
    public void showLoadingDialog() {
        if (isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        super.onDestroy();
    }
}
