package com.renrato.gosell.ui.general.enums;

/**
 * State of a running REST call as view models post it. Compared by reference (== LOADING) and by
 * its status (RUNNING while a call is under way).
 */
public enum NetworkState {
    LOADING(Status.RUNNING),
    LOADED(Status.SUCCESS),
    FAILED(Status.FAILED);

    public enum Status {
        RUNNING,
        SUCCESS,
        FAILED
    }

    private final Status status;

    NetworkState(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
