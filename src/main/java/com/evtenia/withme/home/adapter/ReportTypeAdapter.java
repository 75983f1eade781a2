/*
 * Shows report types as a single-choice list of checkboxes built from the list given at
 * construction. Each checkbox mirrors its bean's checked flag. A tap sets the flag on the tapped
 * position, clears it on every other non-null entry and redraws the list, so after a tap only that
 * entry stays checked.
 */
package com.evtenia.withme.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import app.ui.base.BaseListAdapter;

import com.evtenia.withme.R;
import com.evtenia.withme.home.bean.ReportTypeBean;

import java.util.List;

public class ReportTypeAdapter extends BaseListAdapter<ReportTypeBean> {

    public class ReportTypeViewHolder {
        public CheckBox checkBox;
    }

    public ReportTypeAdapter(Context context, List<ReportTypeBean> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReportTypeBean reportTypeBean;
        if (convertView == null) {
            // Uses the context held by the base class, and keeps the holder as the tag so recycled
            // rows skip the lookup.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_report_type, null, false);
            ReportTypeViewHolder reportTypeViewHolder = new ReportTypeViewHolder();
            reportTypeViewHolder.checkBox = convertView.findViewById(R.id.checkbox);
            convertView.setTag(reportTypeViewHolder);
        }
        ReportTypeViewHolder holder = (ReportTypeViewHolder) convertView.getTag();
        if (this.items != null) {
            reportTypeBean = this.items.get(position);
        } else {
            reportTypeBean = null;
        }
        if (reportTypeBean != null) {
            holder.checkBox.setChecked(reportTypeBean.isChecked());
            holder.checkBox.setText(reportTypeBean.getName());
            // The listener captures this bind's position, so it must be replaced on each bind for
            // a recycled row to select the right entry.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < ReportTypeAdapter.this.items.size(); i++) {
                        ReportTypeBean reportTypeBean = ReportTypeAdapter.this.items.get(i);
                        // Null entries are skipped
                        if (reportTypeBean != null) {
                            if (i == position) {
                                reportTypeBean.setChecked(true);
                            } else {
                                reportTypeBean.setChecked(false);
                            }
                        }
                    }
                    // The redraw is needed because other rows keep showing their old state until
                    // getView runs again. For example, tapping row 2 after row 0 clears row 0 on
                    // screen only after this refresh, and tapping an already checked box shows it
                    // checked again.
                    ReportTypeAdapter.this.notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }
}
