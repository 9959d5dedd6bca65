package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * The shop's chat pages on Facebook and Zalo; a page is live unless deleted.
 */
public class ChatPageModel {

    private ChatPage facebookChatPage;
    private ChatPage zaloChatPage;

    public ChatPage getFacebookChatPage() {
        return facebookChatPage;
    }

    public ChatPage getZaloChatPage() {
        return zaloChatPage;
    }

    public static class ChatPage {

        private boolean deleted;

        public boolean isDeleted() {
            return deleted;
        }
    }
}
