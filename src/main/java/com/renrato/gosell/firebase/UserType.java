package com.renrato.gosell.firebase;

/**
 * Kind of a chat party; name() is what the chat room receives.
 */
public enum UserType {
    USER,
    STORE
}
