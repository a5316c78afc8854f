/*
 * A ViewPager that can ignore the user's drags. While the allowed direction is NONE, both touch
 * hooks return false without calling ViewPager's own handling, so drags are neither taken from
 * child views nor used to turn pages. ALL passes every event through to ViewPager unchanged.
 */
package daldavex.milan.widget.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off, so that pages change only through setCurrentItem.
 */
public class SwipeEnableableViewPager extends ViewPager {

    public enum SwipeDirection {
        ALL,
        NONE
    }

    /**
     * Starts at ALL, so a new pager swipes like a plain ViewPager.
     */
    private SwipeDirection allowedSwipeDirection = SwipeDirection.ALL;

    public SwipeEnableableViewPager(Context context) {
        super(context);
    }

    public SwipeEnableableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeDirection getAllowedSwipeDirection() {
        return allowedSwipeDirection;
    }

    /**
     * A null direction is not NONE, so it behaves like ALL.
     */
    public void setAllowedSwipeDirection(SwipeDirection allowedSwipeDirection) {
        this.allowedSwipeDirection = allowedSwipeDirection;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here leaves the events to the pages' child views, so their own taps and
        // scrolls keep working while swiping is off.
        return allowedSwipeDirection != SwipeDirection.NONE && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return allowedSwipeDirection != SwipeDirection.NONE && super.onTouchEvent(event);
    }
}
