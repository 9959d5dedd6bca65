/*
 * A vertical menu with Facebook, Zalo and close rows that hands the chosen chat to an external app
 * through an ACTION_VIEW link. The host must call setListener and setChatPage before any tap,
 * because the click handlers use both without checks. The view must sit in an Activity, since its
 * context is cast to one to start the link. Each chat row closes the popup through the listener
 * first, then builds its link from the page id.
 */
package com.renrato.gosell.ui.general.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.model.ChatPageModel;

/** Lets the user choose between the shop's Facebook and Zalo chat pages. */
public class ChatPopup extends LinearLayout {

    private final TextView btnFacebook, btnZalo;
    private ChatPageModel chatPage;
    private OnCloseListener listener;

    public ChatPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        btnFacebook = addButton(R.string.item_details_facebook);
        btnZalo = addButton(R.string.item_details_zalo);
        addButton(R.string.item_details_close).setOnClickListener(v -> listener.onClose());
        // Closing before the link starts lets the host dismiss the popup while the external app
        // opens.
        btnFacebook.setOnClickListener(v -> { listener.onClose(); openFacebookChat(chatPage.getFacebookChatPage(), (Activity) getContext()); });
        btnZalo.setOnClickListener(v -> { listener.onClose(); openZaloChat(chatPage.getZaloChatPage(), (Activity) getContext()); });
    }

    private TextView addButton(int text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setPadding(48, 36, 48, 36);
        addView(button);
        return button;
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public void setChatPage(ChatPageModel chatPage) {
        this.chatPage = chatPage;
    }

    public void openFacebookChat(ChatPageModel.ChatPage page, Activity activity) {
        // The page id is appended as the path of the messenger link; Zalo below follows the same
        // pattern.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.me/" + page.getPageId())));
    }

    public void openZaloChat(ChatPageModel.ChatPage page, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://zalo.me/" + page.getPageId())));
    }

    public interface OnCloseListener {
        void onClose();
    }
}
