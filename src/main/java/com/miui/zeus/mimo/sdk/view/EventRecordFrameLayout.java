/*
 * Copies each touch event that reaches this layout into one reused ViewEventInfo before passing
 * the event on to the children, so the action, position and time of the latest touch can be read
 * back later through getViewEventInfo.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that records the last touch on it.
 */
public class EventRecordFrameLayout extends FrameLayout {

    public static class ViewEventInfo {
        public int action;
        public float x;
        public float y;
        public long eventTime;
    }

    /**
     * Each event overwrites this single instance, so a caller holding the object returned by
     * getViewEventInfo sees its values change with later touches.
     */
    private final ViewEventInfo viewEventInfo = new ViewEventInfo();

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        viewEventInfo.action = ev.getAction();
        viewEventInfo.x = ev.getX();
        viewEventInfo.y = ev.getY();
        viewEventInfo.eventTime = ev.getEventTime();
        return super.dispatchTouchEvent(ev);
    }

    public ViewEventInfo getViewEventInfo() {
        return viewEventInfo;
    }
}
