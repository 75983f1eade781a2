package com.evtenia.withme.framework.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * <p>描述：自定义ListView</p>
 */
public class BottomSheetListView extends ListView {
    public BottomSheetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 判断listview 是否未滚动到顶部
     *
     * @param view the AbsListView
     * @return true if view is not scrolled to its top
     */
    public boolean isAtEdge(AbsListView view) {

        boolean isNotAtTop = false; // Indicates whether listview is not at top
        boolean isLastAtChildCount = false; // Indicates whether the last visible position equals the child count

        if (null != view && view.getChildCount() > 0) {
            // Check whether listview is not at top
            isNotAtTop = !(view.getFirstVisiblePosition() == 0 && view.getChildAt(0)
                    .getTop() == 0);
            // Check the last visible position against the child count
            isLastAtChildCount = isNotAtTop
                    && view.getLastVisiblePosition() == (view.getChildCount());
        }

        // If listview is not at top, the parent must not intercept the motion event
        return isNotAtTop || isLastAtChildCount;
    }

    /*
    * 始终拦截触摸事件,交由onTouchEvent处理
    * */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every touch sends all events to this list's onTouchEvent, so row views never get
        // them through normal dispatch.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While scrolled down, the parent is told not to intercept, so the list scrolls before the
        // sheet moves. At the top the parent may take the gesture.
        if (isAtEdge(this)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onTouchEvent(ev);
    }
}
