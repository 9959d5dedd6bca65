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
        private String pageId;

        /** The page's id on its network: m.me/<id> or zalo.me/<id>. */
        public String getPageId() {
            return pageId;
        }

        public boolean isDeleted() {
            return deleted;
        }
    }
}
