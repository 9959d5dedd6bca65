// Stand-in for hashtag-view's ItemData (com.greenfrvr:hashtag-view is not served): one tag, public as the app needs it.
package com.greenfrvr.hashtagview;

import android.widget.TextView;

public class ItemData {
    final Object data;
    final boolean error;
    boolean selected;
    TextView view;

    ItemData(Object data, boolean selected, boolean error) {
        this.data = data;
        this.selected = selected;
        this.error = error;
    }

    public Object getData() {
        return data;
    }

    public TextView getView() {
        return view;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
