package com.renrato.gosell.ui.general.viewholder.notification;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.ui.general.base.BaseActivity;

import butterknife.ButterKnife;

/** A notification row: binds the subclass's views and keeps the item last bound, which its taps act on. */
public class BaseNotificationViewHolder extends RecyclerView.ViewHolder {
    protected final BaseActivity mContext;
    protected Object mData;

    public BaseNotificationViewHolder(BaseActivity context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);
    }

    public void bindView(Object data) {
        mData = data;
    }

    public Context getContext() {
        return mContext;
    }
}
