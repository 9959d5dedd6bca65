/*
 * The base for the Me tab's screens, all built on activity_me_list. initView colours and titles
 * the bar, then subclasses fill the header, the ListView or the RecyclerView and fetch their data
 * through load. load shows a loading dialog, runs the Retrofit call on the IO schedulers from
 * RxFunctions and passes a successful non-null body to the caller's consumer; anything else shows
 * a toast. Each subscription goes into one CompositeDisposable that onDestroy clears, so no result
 * reaches a destroyed screen.
 */
package com.renrato.gosell.ui.modules.tabs.me;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.utils.AppUtils;

import java.util.List;

import butterknife.BindView;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import retrofit2.Response;

/** The screens opened from the Me tab: a titled bar (the manifest label) over a header text, a list or rows. */
public abstract class MeScreenActivity extends BaseActivity {
    @BindView(R.id.activity_me_list_action_bar)
    protected ActionBarBasic actionBar;
    @BindView(R.id.activity_me_list_tabs)
    protected TabLayout tabs;
    @BindView(R.id.activity_me_list_tv_header)
    protected TextView tvHeader;
    @BindView(R.id.activity_me_list_iv_barcode)
    protected ImageView ivBarcode;
    @BindView(R.id.activity_me_list_lv)
    protected ListView listView;
    @BindView(R.id.activity_me_list_rv)
    protected RecyclerView recyclerView;

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_me_list;
    }

    @Override
    protected void initView() {
        GSMobileThemeConfigModel config = GoSellApplication.getInstance().getMobileThemeConfigs();
        // Uses the shop theme's primary colour when the theme configuration is loaded, and the
        // default foundation colour otherwise.
        actionBar.setBackgroundColor(config != null ? config.getColorPrimaryInt() : ContextCompat.getColor(this, R.color.foundation_default_primary));
        actionBar.setTitle(getTitle().toString());
        actionBar.setBackBtnClicked(v -> onBackPressed());
    }

    /** Runs the call; its body goes to {@code show}, a failure to a toast. */
    protected <T> void load(Single<Response<T>> call, Consumer<T> show) {
        showLoadingDialog();
        disposables.add(call.compose(RxFunctions.applyIOSchedulersSingle()).subscribe(response -> {
            hideLoadingDialog();
            // An HTTP error response, or a success with an empty body, is treated like a network
            // error and only shows the toast.
            if (response.isSuccessful() && response.body() != null) {
                show.accept(response.body());
            } else {
                GoSellToast.shortMessage(R.string.me_load_failed);
            }
        }, error -> {
            hideLoadingDialog();
            GoSellToast.shortMessage(R.string.me_load_failed);
        }));
    }

    protected void showHeader(CharSequence text) {
        tvHeader.setText(text);
        // A null text hides the header entirely; an empty string would still show it.
        tvHeader.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    /** One text row per line; an empty list says so in the header. */
    protected void showLines(List<String> lines, AdapterView.OnItemClickListener onClick) {
        // Each string becomes one row in the platform's simple_list_item_1 layout. A null listener
        // leaves the rows without a click action.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        listView.setOnItemClickListener(onClick);
        listView.setVisibility(View.VISIBLE);
        // A non-empty list leaves the header alone, so any header set earlier stays.
        if (lines.isEmpty()) showHeader(getString(R.string.me_list_empty));
    }

    protected void showRows(RecyclerView.Adapter<?> adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    protected long shopId() {
        // Requires the theme configuration to be loaded. Unlike initView, this has no fallback.
        return GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();
    }

    protected long userId() {
        // Reads the cached user, so a user must be cached before a subclass calls this.
        return AppUtils.getGoSellUserCache().getId();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super, so pending loads stop before the activity is torn down.
        disposables.clear();
        super.onDestroy();
    }
}
