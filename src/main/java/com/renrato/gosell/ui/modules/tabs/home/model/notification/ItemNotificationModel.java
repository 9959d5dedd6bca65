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

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public String getTime() {
        return time;
    }

    public boolean isShowRemoveButton() {
        return showRemoveButton;
    }

    public void setShowRemoveButton(boolean showRemoveButton) {
        this.showRemoveButton = showRemoveButton;
    }

    /**
     * A marketing message of the shop; a tap opens its destination (a GoSellActionRedirectCenter
     * DESTINATION_* with its page, URL or id in destinationData), when it has one.
     */
    public static class GsMarketing {

        private String title;
        private String content;
        private String destination;
        private String destinationData;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getDestination() {
            return destination;
        }

        public String getDestinationData() {
            return destinationData;
        }
    }
}
