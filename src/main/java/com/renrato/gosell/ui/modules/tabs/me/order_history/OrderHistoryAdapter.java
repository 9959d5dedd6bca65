/*
 * Flattens a list of orders into one row list for a RecyclerView. setOrders rebuilds the rows,
 * getItemViewType picks a view type by each row's class, and onCreateViewHolder inflates the
 * matching layout and holder. Every holder fills itself from its row through fillData, and only
 * product holders get the click listener.
 */
package com.renrato.gosell.ui.modules.tabs.me.order_history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.viewholder.order_history.BaseOrderHistoryViewHolder;
import com.renrato.gosell.ui.general.viewholder.order_history.DealOrderHistoryViewHolder;
import com.renrato.gosell.ui.general.viewholder.order_history.DescOrderHistoryViewHolder;
import com.renrato.gosell.ui.general.viewholder.order_history.ProductOrderHistoryViewHolder;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BaseOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.DescOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.ProdOrderHistoryModel;

import java.util.ArrayList;
import java.util.List;

/** Per order: its header row, then its product rows, then its deal rows. */
public class OrderHistoryAdapter extends RecyclerView.Adapter<BaseOrderHistoryViewHolder> {
    private static final int HEADER = 0, PRODUCT = 1, DEAL = 2;

    private final Context context;
    private final ProductOrderHistoryViewHolder.OnItemClickListener listener;
    /**
     * Holds rows of three kinds. An order object is itself its header row, since OrderHistoryModel
     * extends DescOrderHistoryModel.
     */
    private final List<BaseOrderHistoryModel> rows = new ArrayList<>();

    public OrderHistoryAdapter(Context context, ProductOrderHistoryViewHolder.OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces all rows. For example, two orders, the first with 2 products and 1 deal and the
     * second with 1 product and no deals, give 6 rows: header, product, product, deal, header,
     * product. A null product or deal list adds nothing.
     */
    public void setOrders(List<? extends OrderHistoryModel> orders) {
        rows.clear();
        for (OrderHistoryModel order : orders) {
            rows.add(order);
            if (order.getProducts() != null) rows.addAll(order.getProducts());
            if (order.getDeals() != null) rows.addAll(order.getDeals());
        }
        // Refreshes the whole list, because the rows are rebuilt from scratch.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        BaseOrderHistoryModel row = rows.get(position);
        // The header test comes first because order objects are DescOrderHistoryModel instances.
        // Any row that is neither a header nor a product is taken to be a deal.
        return row instanceof DescOrderHistoryModel ? HEADER : row instanceof ProdOrderHistoryModel ? PRODUCT : DEAL;
    }

    @NonNull
    @Override
    public BaseOrderHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER) {
            return new DescOrderHistoryViewHolder(context, inflater.inflate(R.layout.item_order_history_desc, parent, false));
        }
        if (viewType == PRODUCT) {
            return new ProductOrderHistoryViewHolder(context, inflater.inflate(R.layout.item_order_history_prod, parent, false), listener);
        }
        View view = inflater.inflate(R.layout.item_order_history_deal, parent, false);
        return new DealOrderHistoryViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseOrderHistoryViewHolder holder, int position) {
        holder.fillData(rows.get(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
