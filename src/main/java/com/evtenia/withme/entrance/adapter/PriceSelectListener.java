/*
 * Stores a price picked in an options picker on one invitation way of a SkillSettingAdapter, found
 * by group and child position, then redraws the list. Only the first wheel's index is used, and
 * every element of prices is cast to Float when chosen.
 */
package com.evtenia.withme.entrance.adapter;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class PriceSelectListener implements OnOptionsSelectListener {

    private final SkillSettingAdapter adapter;
    private final int groupPosition;
    private final int childPosition;
    private final List prices;

    public PriceSelectListener(SkillSettingAdapter adapter, int groupPosition, int childPosition, List prices) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.prices = prices;
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3, View v) {
        adapter.skills.get(groupPosition).getTypes().get(childPosition).setPrice(((Float) prices.get(options1)).floatValue());
        adapter.notifyDataSetChanged();
    }
}
