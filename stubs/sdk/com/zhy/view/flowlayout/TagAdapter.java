// Stand-in for flowlayout-lib's TagAdapter: makes one tag view per data item.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签适配器
 */
public abstract class TagAdapter<T> {

    public final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** 第 position 个标签的 View */
    public abstract View getView(FlowLayout parent, int position, T t);
}
