/*
 * A ViewPager whose swipe paging can be switched off. When it is off, both touch handlers return
 * false without calling ViewPager, so drags neither turn pages nor are taken from child views.
 * Page changes made from code do not depend on this flag.
 */
package de.belsara.common_libs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSwipeViewPager extends ViewPager {

    private boolean swipePageChangeEnabled = true;

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while disabled ViewPager never sees the event at all.
        return swipePageChangeEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipePageChangeEnabled && super.onInterceptTouchEvent(ev);
    }

    public void setSwipePagingEnabled(boolean enabled) {
        swipePageChangeEnabled = enabled;
    }
}
