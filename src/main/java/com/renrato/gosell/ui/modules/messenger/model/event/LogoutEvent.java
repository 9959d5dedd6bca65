package com.renrato.gosell.ui.modules.messenger.model.event;

/**
 * Posted on EventBus once the cached user has been cleared.
 */
public class LogoutEvent {
}
