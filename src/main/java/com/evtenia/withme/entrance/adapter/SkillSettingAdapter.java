/*
 * Drives an expandable list where each group is a skill and each child is one of its invitation
 * ways. A group row has a checkbox bound to the skill's show flag; a child row has its own show
 * checkbox, a price label and a collapsible price row that opens a picker. All state lives on the
 * beans in skills: each interaction writes a bean and calls notifyDataSetChanged, and rows are
 * rebuilt from the beans. PriceSelectListener also writes into skills to store a picked price.
 */
package com.evtenia.withme.entrance.adapter;

import app.common.CommonUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evtenia.withme.R;
import com.evtenia.withme.home.bean.InvitationWayBean;
import com.evtenia.withme.home.bean.SkillBean;

import java.util.ArrayList;
import java.util.List;

public class SkillSettingAdapter extends BaseExpandableListAdapter {
    public Context context;
    public List<SkillBean> skills;

    public SkillSettingAdapter(Context context, List<SkillBean> skills) {
        this.context = context;
        // A null list becomes empty, so the list shows no groups rather than failing on size().
        this.skills = skills == null ? new ArrayList<>() : skills;
    }

    @Override
    public int getGroupCount() {
        return skills.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<InvitationWayBean> types = skills.get(groupPosition).getTypes();
        // A skill whose types is null counts as having no children.
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return skills.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<InvitationWayBean> types = skills.get(groupPosition).getTypes();
        // For an empty or null types list this returns null instead of indexing.
        return CommonUtils.isEmpty(types) ? null : types.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across changes to skills.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_skill_parent, parent, false);
            // The holder is built once per inflated row and then reused through the tag.
            convertView.setTag(new GroupViewHolder(convertView));
        }
        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();

        SkillBean bean = skills.get(groupPosition);
        if (bean != null) {
            holder.title.setText(bean.getName());
            // The listener of the group this row showed before is dropped first, so setting this
            // group's state does not write into that group.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(bean.isShow());
            // The lambda captures this bind's bean; the next bind of the row swaps in a new one.
            holder.checkBox.setOnCheckedChangeListener((button, isChecked) -> {
                bean.setShow(isChecked);
                notifyDataSetChanged();
            });
        }

        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_skill_child, parent, false);
            convertView.setTag(new ChildViewHolder(convertView));
        }

        ChildViewHolder holder = (ChildViewHolder) convertView.getTag();

        SkillBean bean = skills.get(groupPosition);
        if (bean != null) {
            List<InvitationWayBean> types = bean.getTypes();
            if (!CommonUtils.isEmpty(types)) {
                InvitationWayBean way = types.get(childPosition);
                // Cleared for the same reason as in the group row: setChecked below must not fire
                // the previous child's listener.
                holder.checkBox.setOnCheckedChangeListener(null);
                // Example: skill off and way show true gives an unchecked box, but way.isShow
                // stays true, so turning the skill back on shows the box checked again.
                if (bean.isShow()) {
                    holder.checkBox.setChecked(way.isShow());
                } else {
                    holder.checkBox.setChecked(false);
                }
                // The float is joined as Java text, so a price of 50 shows as "50.0元".
                holder.priceText.setText(way.getPrice() + "元");
                holder.title.setText(way.getName());
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The way is looked up again by position at click time instead of using
                        // the captured way.
                        skills.get(groupPosition).getTypes().get(childPosition).setShow(isChecked);
                        notifyDataSetChanged();
                    }
                });
                // isClosed false means expanded: the price row is visible with the up icon; true
                // hides it and shows the down icon.
                if (!way.isClosed()) {
                    holder.priceLayout.setVisibility(View.VISIBLE);
                    holder.icon.setImageResource(R.mipmap.icon_up_selector);
                } else {
                    holder.priceLayout.setVisibility(View.GONE);
                    holder.icon.setImageResource(R.mipmap.icon_down_selector);
                }
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InvitationWayBean way = skills.get(groupPosition).getTypes().get(childPosition);
                        // Tapping the row only flips the flag; the redraw applies the visibility
                        // and icon above.
                        way.setClosed(!way.isClosed());
                        notifyDataSetChanged();
                    }
                });
                holder.priceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no prices, null or empty, the tap does nothing.
                        List<Float> prices = way.getPrices();
                        if (!CommonUtils.isEmpty(prices)) {
                            // 弹出价格选择器
                            PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
                            options.context = context;
                            // The listener stores the chosen price on this child and refreshes the
                            // list.
                            options.optionsSelectListener = new PriceSelectListener(SkillSettingAdapter.this, groupPosition, childPosition, prices);
                            options.outSideCancelable = true;
                            options.isDialog = false;
                            OptionsPickerView<Float> pickerView = new OptionsPickerView<>(options);
                            // A single list gives one wheel, whose index PriceSelectListener reads
                            // back from this same list.
                            pickerView.setPicker(prices);
                            pickerView.show();
                        }
                    }
                });
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; each row handles its own taps through the listeners set in
        // getChildView.
        return false;
    }


    public class GroupViewHolder {
        public TextView title;
        public CheckBox checkBox;

        public GroupViewHolder(View view) {
            title = view.findViewById(R.id.item_skill_parent_textTitle);
            checkBox = view.findViewById(R.id.item_skill_parent_checkBox);

        }
    }

    /**
     * Caches the child row's views so findViewById runs only when the row is inflated.
     */
    public class ChildViewHolder {
        public RelativeLayout layout;
        public ImageView icon;
        public TextView title;
        public CheckBox checkBox;
        public RelativeLayout priceLayout;
        public TextView priceText;

        public ChildViewHolder(View view) {
            layout = view.findViewById(R.id.item_skill_child_layout);
            icon = view.findViewById(R.id.item_skill_child_icon);
            title = view.findViewById(R.id.item_skill_child_textTitle);
            checkBox = view.findViewById(R.id.item_skill_child_checkBox);

            priceLayout = view.findViewById(R.id.item_skill_child_priceLayout);
            priceText = view.findViewById(R.id.item_skill_child_textPrice);
        }
    }


}
