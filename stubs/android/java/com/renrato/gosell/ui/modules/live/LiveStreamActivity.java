// Stand-in for the live-stream player: shows which live stream was opened; nothing is played.
package com.renrato.gosell.ui.modules.live;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LiveStreamActivity extends Activity {
    public static final String EXTRA_LIVESTREAM_ID = "LIVESTREAM_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Live stream " + getIntent().getLongExtra(EXTRA_LIVESTREAM_ID, 0));
        setContentView(text);
    }
}
