package com.renrato.gosell.ui.general.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;

import butterknife.ButterKnife;

/** Every fragment: inflates {@link #getContentViewId()}, binds it, sets the shop colour, then {@link #initView(View)}. */
public abstract class BaseFragment extends Fragment {
    protected BaseActivity mActivity;
    /** The shop's primary colour (or the app default until the config is loaded). */
    protected int colorPrimaryConfig;

    protected abstract int getContentViewId();

    protected abstract void initView(View rootView);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        ButterKnife.bind(this, view);
        GSMobileThemeConfigModel config = GoSellApplication.getInstance().getMobileThemeConfigs();
        colorPrimaryConfig = config != null ? config.getColorPrimaryInt() : ContextCompat.getColor(inflater.getContext(), R.color.foundation_default_primary);
        initView(view);
        return view;
    }

    public void showLoadingDialog() {
        if (mActivity != null) {
            mActivity.showLoadingDialog();
        }
    }

    public void hideLoadingDialog() {
        if (mActivity != null) {
            mActivity.hideLoadingDialog();
        }
    }

    /** The host's own back action. */
    public void selfBackPress() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /** True when the fragment consumed the back press; by default it leaves it to the host. */
    public boolean onFragmentBackPress() {
        return false;
    }
}
