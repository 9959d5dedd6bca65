/*
 * Blocks swiping by returning false from both touch handlers while enableSwipe is false, so the
 * pager neither takes touches from its children nor drags. Paging from code, such as
 * setCurrentItem, is not affected.
 */
package com.renrato.gosell.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager that pages only in code (or by swipe once setEnableSwipe(true)). */
public class NonSwipeableViewPager extends ViewPager {
    /**
     * False by default, so swiping is off from the start.
     */
    private boolean enableSwipe;

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableSwipe(boolean enableSwipe) {
        this.enableSwipe = enableSwipe;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while swiping is off the pager's own drag handling never sees
        // the event.
        return enableSwipe && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableSwipe && super.onTouchEvent(ev);
    }
}
