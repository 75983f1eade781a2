/*
 * Wraps one EventType in a public, mutable field so it can be passed around as an object.
 */
package app.ui.pager;

import com.evtenia.withme.framework.others.EventType;

/**
 * 事件类型的包装类
 */
public class EventHolder {
    public EventType event;

    public EventHolder(EventType event) {
        this.event = event;
    }
}
