/*
 * Loads the signed-in user's notifications into one list, keeps the list, the empty text and the
 * Edit label in step, and carries out what a row asks for. onResume fetches only when the cached
 * user id differs from loadedUserId. It clears the list first, and each answer appends to items
 * and redraws through showList. The adapter, the remove callback and markOneAsRead all share items
 * in place. Each request goes into one CompositeDisposable, which onDestroy clears so that pending
 * answers are dropped.
 */
package com.renrato.gosell.ui.modules.tabs.notification;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.theme.GoSellActionRedirectCenter;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.viewholder.notification.ItemNotificationViewHolder;
import com.renrato.gosell.ui.modules.live.LiveStreamActivity;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.tabs.home.model.notification.ItemNotificationModel;
import com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_detail.OrderHistoryDetailActivity;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The notifications tab: the signed-in user's messages. A tap marks one read and opens what it is
 * about; "Edit" shows each row's remove button.
 */
public class MainTabNotificationFragment extends BaseFragment {
    @BindView(R.id.fragment_notification_tv_edit)
    TextView tvEdit;
    @BindView(R.id.fragment_notification_rv_list)
    RecyclerView rvList;
    @BindView(R.id.fragment_notification_tv_empty)
    TextView tvEmpty;

    /**
     * The one list the adapter shows: the remove button deletes rows from it in place, and
     * markOneAsRead flips their seen flag in place.
     */
    private final List<ItemNotificationModel> items = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Whether rows show their remove button; showList forces it back to false once items is empty,
     * so Edit starts over as "Edit" after the last row goes.
     */
    private boolean removeMode;
    /**
     * The id the list was loaded for. -1 means nothing is loaded, or the last load failed, so the
     * next onResume tries again; 0 means signed out. Starting at -1 makes the first onResume run
     * even for a signed-out user, because 0 differs from -1.
     */
    private long loadedUserId = -1;

    public static MainTabNotificationFragment newInstance() {
        return new MainTabNotificationFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_main_tab_notification;
    }

    @Override
    protected void initView(View rootView) {
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);
        tvEdit.setTextColor(colorPrimaryConfig);
    }

    /** Loads the list when the signed-in user differs from the one it was loaded for (first show, sign-in, sign-out). */
    @Override
    public void onResume() {
        super.onResume();
        GoSellUser user = AppUtils.getGoSellUserCache();
        // Signed out and not logged in both map to 0, so they compare equal to an earlier
        // signed-out state.
        long userId = user != null && user.isLogged() ? user.getId() : 0;
        // Example: the list was loaded for user 42 and the user comes back still as 42, so nothing
        // is fetched and earlier removals and seen marks stay.
        if (userId == loadedUserId) return;
        // Set before the request is sent, so another onResume while it is in flight does not start
        // a second fetch.
        loadedUserId = userId;
        // Dropping the old user's rows and redrawing shows the empty state at once, before any
        // answer comes.
        items.clear();
        showList();
        if (userId == 0) return;
        disposables.add(GoSellApi.getGoSellService().getMyNotifications()
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(response -> {
                    if (response.isSuccessful() && response.body() != null) {
                        items.addAll(response.body());
                    } else {
                        // A failed answer resets the id, so the next onResume retries; showList
                        // below still runs and shows the empty text.
                        loadedUserId = -1;
                    }
                    showList();
                }, error -> loadedUserId = -1));
    }

    private void showList() {
        // Remove mode survives only while there are rows; for example true with an empty list
        // becomes false.
        removeMode &= !items.isEmpty();
        for (ItemNotificationModel item : items) {
            // Each row model carries the flag, so its view holder can read it when bound.
            item.setShowRemoveButton(removeMode);
        }
        // A full refresh, since every row's remove button may have changed.
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        tvEdit.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        tvEdit.setText(removeMode ? R.string.notification_done : R.string.notification_edit);
    }

    /**
     * Each tap flips remove mode, and showList pushes the new flag to every row and swaps the
     * label between Edit and Done.
     */
    @OnClick(R.id.fragment_notification_tv_edit)
    void onEditClick() {
        removeMode = !removeMode;
        showList();
    }

    /**
     * Marks a notification seen only after the server accepts it. The rows are searched by id when
     * the answer comes, so removals made meanwhile do not shift it to the wrong row, and every row
     * with that id is updated.
     */
    public void markOneAsRead(String notificationId) {
        disposables.add(GoSellApi.getGoSellService().markOneAsRead(notificationId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(response -> {
                    if (!response.isSuccessful()) return;
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getId().equals(notificationId)) {
                            items.get(i).setSeen(true);
                            adapter.notifyItemChanged(i);
                        }
                    }
                }, error -> LogUtils.e(error.toString())));
    }

    public void handleMarketingNotification(ItemNotificationModel.GsMarketing marketing) {
        // Does nothing when there is no marketing data or it has no destination.
        if (marketing != null && marketing.getDestination() != null) {
            GoSellActionRedirectCenter.getInstance(mActivity)
                    .clickWithDestination(marketing.getTitle(), marketing.getDestination(), marketing.getDestinationData());
        }
    }

    public void navigateToLiveStreamWindow(long liveStreamId) {
        mActivity.openOtherActivityWithAnimation(new Intent(mActivity, LiveStreamActivity.class)
                .putExtra(LiveStreamActivity.EXTRA_LIVESTREAM_ID, liveStreamId));
    }

    public void navigateToServiceBookingDetail(long bookingId) {
        // The booking id goes as destination data in string form, with no title.
        GoSellActionRedirectCenter.getInstance(mActivity)
                .clickWithDestination(null, GoSellActionRedirectCenter.DESTINATION_BOOKING, String.valueOf(bookingId));
    }

    public void navigateToOrderDetail(long orderId) {
        mActivity.openOtherActivityWithAnimation(new Intent(mActivity, OrderHistoryDetailActivity.class)
                .putExtra(OrderHistoryDetailActivity.ORDER_ID, orderId));
    }

    @Override
    public void onDestroy() {
        // Clearing disposes every pending request, so no answer writes to the list or views after
        // the fragment is destroyed.
        disposables.clear();
        super.onDestroy();
    }

    private class Adapter extends RecyclerView.Adapter<ItemNotificationViewHolder> {
        @Override
        public ItemNotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
            // Each holder gets both the activity and this fragment to act on.
            ItemNotificationViewHolder holder = new ItemNotificationViewHolder(mActivity, MainTabNotificationFragment.this, view);
            holder.setOnRemoveButtonClickedListener(position -> {
                // NO_POSITION means the holder's row is no longer in the adapter, and
                // items.remove(-1) would throw.
                if (position == RecyclerView.NO_POSITION) return;
                items.remove(position);
                // The list shrinks before the notify call, so the item count already matches when
                // RecyclerView animates out just this row.
                notifyItemRemoved(position);
                // showList runs only when the last row goes, to show the empty text, hide Edit and
                // end remove mode.
                if (items.isEmpty()) showList();
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemNotificationViewHolder holder, int position) {
            holder.bindView(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
