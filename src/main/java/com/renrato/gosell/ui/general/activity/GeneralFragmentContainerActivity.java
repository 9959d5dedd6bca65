/*
 * Hosts a single fragment picked from the launching intent: action code 10 shows a web page and 11
 * a shop page through WebViewFragment, both placed in the same container with the title and data
 * extras. Back presses go first to the fragment in that container, and the activity finishes only
 * when the fragment does not consume them.
 */
package com.renrato.gosell.ui.general.activity;

import androidx.fragment.app.Fragment;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.fragment.WebViewFragment;

/**
 * Hosts one fragment chosen by "action_when_open": 10 a web page ("data_pa" a URL or HTML), 11 a shop page
 * ("data_pa" its id or path), titled "data_pa_title".
 */
public class GeneralFragmentContainerActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_general_fragment_container;
    }

    @Override
    protected void initView() {
        String data = getIntent().getStringExtra("data_pa");
        String title = getIntent().getStringExtra("data_pa_title");
        int container = R.id.activity_general_fragment_container_content;
        // Any other code, including the default 0 when the extra is absent, adds no fragment and
        // leaves the container empty.
        switch (getIntent().getIntExtra("action_when_open", 0)) {
            case 10:
                WebViewFragment.showFragment(title, data, getSupportFragmentManager(), container);
                break;
            case 11:
                WebViewFragment.showPageFragment(title, data, getSupportFragmentManager(), container);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_general_fragment_container_content);
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onFragmentBackPress()) return;
        finishActivityWithAnimation();
    }
}
