package com.renrato.gosell.ui.modules.messenger.model.event;

/**
 * Posted on EventBus once a user has signed in and is cached.
 */
public class LoginSuccessEvent {
}
