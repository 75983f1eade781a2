// Stand-in for Android-PickerView's TimePickerView: year-to-second columns kept within a date range.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * 时间选择器。options.type 决定显示哪几列；选中的时间总在 startDate 与 endDate 之间。
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    /** 当前选中的时间 */
    public final Calendar selected = Calendar.getInstance();

    /** 各列，下标同 FIELDS；不显示的为空 */
    public final NumberPicker[] mColumns = new NumberPicker[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
        if (options.date != null) {
            selected.setTimeInMillis(options.date.getTimeInMillis());
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type == null || (i < options.type.length && options.type[i])) {
                final int field = FIELDS[i];
                mColumns[i] = addColumn(LABELS[i]);
                // Months show 1-12 while Calendar counts them 0-11.
                mColumns[i].setOnValueChangedListener((picker, oldValue, newValue) ->
                        select(field, field == Calendar.MONTH ? newValue - 1 : newValue));
            }
        }
        updateColumns();
    }

    /** 改一个字段；日子超出新月份的天数时取该月最后一天 */
    private void select(int field, int value) {
        int day = selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(field, value);
        if (field != Calendar.DAY_OF_MONTH) {
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        updateColumns();
    }

    /** 把选中的时间限制在范围内，再按它重设各列的范围和值 */
    private void updateColumns() {
        Calendar start = options.startDate;
        Calendar end = options.endDate;
        if (start != null && selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        // A field is limited by start (or end) only while every larger field equals start's (end's).
        boolean atStart = start != null;
        boolean atEnd = end != null;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min;
            int max;
            if (field == Calendar.YEAR) {
                min = start != null ? start.get(field) : DEFAULT_START_YEAR;
                max = end != null ? end.get(field) : DEFAULT_END_YEAR;
            } else {
                min = atStart ? start.get(field) : selected.getActualMinimum(field);
                max = atEnd ? end.get(field) : selected.getActualMaximum(field);
            }
            atStart = atStart && selected.get(field) == start.get(field);
            atEnd = atEnd && selected.get(field) == end.get(field);
            if (mColumns[i] != null) {
                int offset = field == Calendar.MONTH ? 1 : 0;
                setRange(mColumns[i], min + offset, max + offset, null);
                mColumns[i].setValue(selected.get(field) + offset);
            }
        }
    }

    @Override
    protected void onConfirm(View v) {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(selected.getTime(), v);
        }
    }
}
