package com.renrato.gosell.ui.general.viewholder.order_history;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BaseOrderHistoryModel;

/** A row of the order lists; the context is the screen that shows it. */
public class BaseOrderHistoryViewHolder extends RecyclerView.ViewHolder {
    protected Context mContext;

    public BaseOrderHistoryViewHolder(Context context, View view) {
        super(view);
        mContext = context;
    }

    /** A row without data is not shown. */
    public void fillData(BaseOrderHistoryModel data) {
        itemView.setVisibility(data == null ? View.GONE : View.VISIBLE);
    }
}
