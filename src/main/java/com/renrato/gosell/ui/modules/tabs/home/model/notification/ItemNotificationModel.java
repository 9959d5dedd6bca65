package com.renrato.gosell.ui.modules.tabs.home.model.notification;

import com.renrato.gosell.ui.modules.live.model.LiveStreamInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ServiceBookingModel;

/**
 * A message of the user's notification list. Its type says what it is about: an order (orderId),
 * a booking (serviceBooking), a marketing message (gsMarketing) or a live stream (liveStreamInfo).
 */
public class ItemNotificationModel {

    private String id;
    private String type;
    private Long orderId;
    private ServiceBookingModel serviceBooking;
    private GsMarketing gsMarketing;
    private LiveStreamInfoModel liveStreamInfo;
    private boolean seen;
    private String time;
    // Set by the list while it is in remove mode; not part of the message.
    private transient boolean showRemoveButton;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getOrderId() {
        return orderId;
    }

    public ServiceBookingModel getServiceBooking() {
        return serviceBooking;
    }

    public GsMarketing getGsMarketing() {
        return gsMarketing;
    }

    public LiveStreamInfoModel getLiveStreamInfo() {
        return liveStreamInfo;
    }

    public boolean isSeen() {
        return seen;
    }

    public String getTime() {
        return time;
    }

    public boolean isShowRemoveButton() {
        return showRemoveButton;
    }

    /**
     * A marketing message of the shop.
     */
    public static class GsMarketing {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
