// Stand-in for hashtag-view's HashtagView (com.greenfrvr:hashtag-view is not served): the app's modified copy's members.
package com.greenfrvr.hashtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Tags laid out in wrapping rows. Compose mode 1 is selection mode: a tap toggles a tag and tells the listeners. */
public class HashtagView extends ViewGroup {
    public interface DataTransform<T> {
        CharSequence prepare(T item);
    }

    public interface DataSelector<T> {
        boolean preselect(T item);

        /** True: the tag shows the error colour while no tag of this view is selected. */
        boolean preError(T item);
    }

    public interface TagsSelectListener {
        void onItemSelected(Object item, boolean selected);
    }

    private final List<ItemData> data = new ArrayList<>();
    private final List<TagsSelectListener> listeners = new ArrayList<>();
    private int composeMode, textColor = Color.BLACK, primaryFilter = Color.LTGRAY;
    private final int gap;
    private Typeface typeface;

    public HashtagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this fixed gap of 8 dp sets the tag padding and the space between tags and rows.
        // The library's view also reads styling attributes from attrs in XML, such as tag margins,
        // paddings and row gravity, but none of them are read here.
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setComposeMode(int composeMode) {
        this.composeMode = composeMode;
    }

    public void setColorPrimaryFilter(int color) {
        primaryFilter = color;
    }

    public <T> void setData(List<T> list, DataTransform<T> transform, DataSelector<T> selector) {
        data.clear();
        removeAllViews();
        for (T item : list) {
            ItemData tag = new ItemData(item, selector.preselect(item), selector.preError(item));
            tag.view = new TextView(getContext());
            tag.view.setText(transform.prepare(item));
            tag.view.setPadding(gap, gap / 2, gap, gap / 2);
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke(1, primaryFilter);
            tag.view.setBackground(bg);
            tag.view.setOnClickListener(v -> onTap(tag));
            data.add(tag);
            addView(tag.view);
        }
        redecorateAll();
    }

    public List<ItemData> getMyData() {
        return data;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        redecorateAll();
    }

    public void setItemTextColor(int color) {
        textColor = color;
        redecorateAll();
    }

    public void addOnTagSelectListener(TagsSelectListener listener) {
        listeners.add(listener);
    }

    /** Shows the tag's selected and error state on its view (its background is left to the caller). */
    public void redecorateItem(ItemData item) {
        boolean anySelected = false;
        for (ItemData d : data) anySelected |= d.selected;
        item.view.setSelected(item.selected);
        item.view.setTypeface(typeface, item.selected ? Typeface.BOLD : Typeface.NORMAL);
        item.view.setTextColor(item.error && !anySelected ? Color.RED : textColor);
    }

    private void redecorateAll() {
        for (ItemData d : data) redecorateItem(d);
    }

    private void onTap(ItemData tag) {
        if (composeMode != 1) return;
        tag.selected = !tag.selected;
        redecorateAll();
        for (TagsSelectListener l : new ArrayList<>(listeners)) l.onItemSelected(tag.data, tag.selected);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int max = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthSpec);
        int x = 0, y = 0, rowH = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.measure(MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            if (x > 0 && x + c.getMeasuredWidth() > max) {
                x = 0;
                y += rowH + gap;
                rowH = 0;
            }
            x += c.getMeasuredWidth() + gap;
            rowH = Math.max(rowH, c.getMeasuredHeight());
            width = Math.max(width, x);
        }
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(y + rowH, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int max = r - l, x = 0, y = 0, rowH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (x > 0 && x + c.getMeasuredWidth() > max) {
                x = 0;
                y += rowH + gap;
                rowH = 0;
            }
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            x += c.getMeasuredWidth() + gap;
            rowH = Math.max(rowH, c.getMeasuredHeight());
        }
    }
}
