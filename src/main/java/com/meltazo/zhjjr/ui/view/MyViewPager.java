/*
 * Makes the pager claim a touch gesture as soon as it moves more sideways than up or down, taking
 * it away from child views.
 */
package com.meltazo.zhjjr.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @Description 自定义的ViewPager类,横向滑动时拦截触摸事件
 */
public class MyViewPager extends ViewPager {
    /**
     * Raw screen coordinates of the last ACTION_DOWN, kept between calls so each move is compared
     * with the gesture start.
     */
    private int startX;
    private int startY;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int endX = (int) ev.getRawX();
                int endY = (int) ev.getRawY();
                // A down at (100, 300) followed by a move to (140, 320) gives 40 > 20, so the
                // gesture is taken; equal distances fall through to ViewPager.
                if (Math.abs(endX - startX) > Math.abs(endY - startY)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
