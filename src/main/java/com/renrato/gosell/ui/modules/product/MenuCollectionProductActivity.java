/*
 * Lists the items of a collection chosen from a menu and opens an item's detail on tap. initView
 * reads the menu from the intent and wires the sort toggle; loadMainData and each toggle call
 * loadItems, which fetches the collection in the current sort order and replaces the shared items
 * list that the inner adapter reads. initView must run before loadItems, which uses the menu's
 * collection id.
 */
package com.renrato.gosell.ui.modules.product;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.theme.GoSellActionRedirectCenter;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.CollapsibleMenuItem;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import io.reactivex.observers.DisposableSingleObserver;
import retrofit2.Response;

/**
 * The items of the collection in "SELECTED_MENU", titled with the menu's name; "HideFilterMenu" hides the sort
 * choice. A tap opens the item.
 */
public class MenuCollectionProductActivity extends BaseActivity {

    /**
     * Each sort value is a "field,direction" string passed to the request as it stands.
     */
    private static final String SORT_NEWEST = "id,desc";
    private static final String SORT_PRICE = "newPrice,asc";

    @BindView(R.id.activity_menu_collection_product_action_bar)
    ActionBarBasic actionBar;

    @BindView(R.id.activity_menu_collection_product_tv_sort)
    TextView tvSort;

    @BindView(R.id.activity_menu_collection_product_rv_items)
    RecyclerView rvItems;

    private CollapsibleMenuItem menu;
    /**
     * Loads start in the newest order.
     */
    private String sort = SORT_NEWEST;
    private final List<GSProductModel> items = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_menu_collection_product;
    }

    @Override
    protected void initView() {
        // The menu set here supplies the title and the collection id of every load.
        menu = getIntent().getParcelableExtra("SELECTED_MENU");
        actionBar.setTitle(menu.getName());
        actionBar.setBackBtnClicked(v -> finishActivityWithAnimation());
        tvSort.setVisibility(getIntent().getBooleanExtra("HideFilterMenu", false) ? View.GONE : View.VISIBLE);
        tvSort.setOnClickListener(v -> {
            // Flips between the two orders, updates the label to match, and reloads.
            sort = SORT_NEWEST.equals(sort) ? SORT_PRICE : SORT_NEWEST;
            tvSort.setText(SORT_NEWEST.equals(sort) ? R.string.collection_sort_newest : R.string.collection_sort_price);
            loadItems();
        });
        rvItems.setLayoutManager(new LinearLayoutManager(this));
        rvItems.setAdapter(new ItemAdapter());
    }

    @Override
    public void loadMainData() {
        super.loadMainData();
        loadItems();
    }

    private void loadItems() {
        showLoadingDialog();
        long shopId = GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();
        // The fixed 0 and 50 arguments give every load the same range, in either sort order.
        GoSellApi.getGoSellService().getItemsInsideCollection(shopId, menu.getCollectionId(), sort, 0, 50)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<List<GSProductModel>>>() {
                    @Override
                    public void onSuccess(Response<List<GSProductModel>> response) {
                        hideLoadingDialog();
                        // The list is replaced only on a successful, non-null body; a refused
                        // response keeps the rows already shown.
                        if (response.isSuccessful() && response.body() != null) {
                            items.clear();
                            items.addAll(response.body());
                            rvItems.getAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is logged only; the user sees the rows already shown.
                        hideLoadingDialog();
                        LogUtils.e(e.toString());
                    }
                });
    }

    /**
     * Reads the outer items list, so notifyDataSetChanged after a replacement is enough to redraw.
     */
    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_collection_product, parent, false);
            // An anonymous holder is enough because bind looks up the row's views by id.
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GSProductModel item = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.item_menu_collection_product_tv_name)).setText(item.getName());
            ((TextView) holder.itemView.findViewById(R.id.item_menu_collection_product_tv_price)).setText(item.getTotalDueString());
            // The redirect center opens the product or service detail for the tapped item.
            holder.itemView.setOnClickListener(v ->
                    GoSellActionRedirectCenter.getInstance(MenuCollectionProductActivity.this).openProductOrServiceDetail(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
