package com.renrato.gosell.ui.modules.booking.service_booking.payment;

/**
 * A LiveData value meant to be handled once: after getContentIfNotHandled has handed it out, an
 * observer that gets it again (e.g. after rotation) sees it as handled.
 */
public class Event<T> {

    private final T content;
    private boolean hasBeenHandled;

    public Event(T content) {
        this.content = content;
    }

    public boolean isHasBeenHandled() {
        return hasBeenHandled;
    }

    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }
}
