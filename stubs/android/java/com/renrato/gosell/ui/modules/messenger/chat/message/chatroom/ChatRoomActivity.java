// Stand-in for the messenger's chat room: shows who the chat is between; no messages are sent.
package com.renrato.gosell.ui.modules.messenger.chat.message.chatroom;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatRoomActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        TextView text = new TextView(this);
        text.setText(extras == null ? "" : extras.getString("friend_name") + " (" + extras.getString("friend_user_type")
                + " " + extras.getString("friend_user_id") + ")\n" + extras.getString("me_user_type") + " " + extras.getString("me_user_id"));
        setContentView(text);
    }
}
