package com.renrato.gosell.ui.modules.messenger.model;

/**
 * The signed-in user as the sign-in and token-refresh calls answer it and the cache keeps it.
 */
public class GoSellUser {

    private long id;
    private String accessToken;
    private String refreshToken;
    private String displayName;
    private String email;
    private String avatar;
    private String phoneNumber;
    private Mobile mobile;

    /**
     * A user counts as signed in while it holds an access token.
     */
    public boolean isLogged() {
        return accessToken != null && !accessToken.isEmpty();
    }

    public long getId() {
        return id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Mobile getMobile() {
        return mobile;
    }

    /**
     * The user's mobile number with its country code (e.g. "+84901234567").
     */
    public static class Mobile {

        private String phoneNumber;

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }
}
