/*
 * Builds the tabs' bar from its own layout in the constructor and lets the hosting screen adjust
 * it afterwards: which activity the profile button reaches, the logo, the title, hidden buttons,
 * the theme color and status-bar padding. The profile tap does something only once setActivity has
 * given it a MainActivity; on any other activity, or before the call, the tap is ignored.
 */
package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;

/** The tabs' action bar: shop logo, title, search and profile buttons (the profile one opens the Me tab). */
public class HomeActionBar extends LinearLayout {
    private final ImageView ivLogo;
    private final TextView tvTitle;
    private final View ivSearch;
    private final View ivProfile;
    /**
     * Read when the profile button is tapped, so setting it after construction is enough.
     */
    private BaseActivity activity;

    public HomeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this as root adds the layout's views as children, so the findViewById
        // calls below can find them.
        inflate(context, R.layout.view_home_action_bar, this);
        ivLogo = findViewById(R.id.view_home_action_bar_iv_logo);
        tvTitle = findViewById(R.id.view_home_action_bar_tv_title);
        ivSearch = findViewById(R.id.view_home_action_bar_iv_search);
        ivProfile = findViewById(R.id.view_home_action_bar_iv_profile);
        ivProfile.setOnClickListener(v -> {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).selectTab(MainActivity.TAB_ME);
            }
        });
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /** Shows the logo: the app's own icon (the shop's) until updateShopLogo loads another. */
    public void showLogo() {
        ivLogo.setVisibility(VISIBLE);
        // Only fills an empty logo, so an image already set there is not replaced.
        if (ivLogo.getDrawable() == null) {
            ivLogo.setImageResource(getContext().getApplicationInfo().icon);
        }
    }

    public void updateShopLogo(String shopLogoUrl) {
        // Glide loads asynchronously and puts the image into the logo view when it arrives.
        Glide.with(getContext()).load(shopLogoUrl).into(ivLogo);
    }

    public void disableProfileButton() {
        ivProfile.setVisibility(GONE);
    }

    public void hideButtonSearch() {
        ivSearch.setVisibility(GONE);
    }

    public void showCenterTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(VISIBLE);
    }

    public void applyShopThemeMobileConfigs() {
        GSMobileThemeConfigModel config = GoSellApplication.getInstance().getMobileThemeConfigs();
        // Without theme configs the background stays as the layout set it.
        if (config != null) {
            setBackgroundColor(config.getColorPrimaryInt());
        }
    }

    /** Pads the bar by the status bar's height, for screens drawn under the status bar. */
    public void setupHeightWithStatusBar() {
        // Looks up the platform's status_bar_height dimension by name; a 0 id means it was not
        // found, and then nothing is added.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // Adds to the current top padding, so each call pads again; for example 8 px of padding
        // with a 24 px status bar becomes 32 px.
        setPadding(getPaddingLeft(), getPaddingTop() + statusBarHeight, getPaddingRight(), getPaddingBottom());
    }
}
