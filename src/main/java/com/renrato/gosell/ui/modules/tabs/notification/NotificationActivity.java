/*
 * Finds the notification fragment placed in its layout under activity_notification_page and passes
 * each of its five public calls straight to that fragment's method of the same name. The activity
 * keeps no list or state of its own; the fragment loads, shows and acts.
 */
package com.renrato.gosell.ui.modules.tabs.notification;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.notification.ItemNotificationModel;

/** The notifications list as a screen of its own: it shows the tab's page, which does the work of its rows' taps. */
public class NotificationActivity extends BaseActivity {
    /**
     * Null until initView has run, so the forwarding methods rely on that order.
     */
    private MainTabNotificationFragment page;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void initView() {
        // The cast takes for granted that the fragment at this id is a
        // MainTabNotificationFragment.
        page = (MainTabNotificationFragment) getSupportFragmentManager().findFragmentById(R.id.activity_notification_page);
    }

    public void markOneAsRead(String notificationId) {
        page.markOneAsRead(notificationId);
    }

    public void handleMarketingNotification(ItemNotificationModel.GsMarketing marketing) {
        page.handleMarketingNotification(marketing);
    }

    public void navigateToLiveStreamWindow(long liveStreamId) {
        page.navigateToLiveStreamWindow(liveStreamId);
    }

    public void navigateToServiceBookingDetail(long bookingId) {
        page.navigateToServiceBookingDetail(bookingId);
    }

    public void navigateToOrderDetail(long orderId) {
        page.navigateToOrderDetail(orderId);
    }
}
