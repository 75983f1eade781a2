// Stand-in for Android-PickerView's OptionsPickerView: one to three linked columns of choices.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * 条件选择器。第二列随第一列的选中项变，第三列随前两列变；没有选项的列隐藏，回调里为 0。
 */
public class OptionsPickerView<T> extends BasePickerView {

    public List<T> options1Items;
    public List<List<T>> options2Items;
    public List<List<List<T>>> options3Items;

    public NumberPicker mColumn1;
    public NumberPicker mColumn2;
    public NumberPicker mColumn3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        mColumn1 = addColumn(null);
        mColumn2 = addColumn(null);
        mColumn3 = addColumn(null);
        mColumn1.setOnValueChangedListener((picker, oldValue, newValue) -> updateColumn2());
        mColumn2.setOnValueChangedListener((picker, oldValue, newValue) -> updateColumn3());
    }

    public void setPicker(List<T> items) {
        setPicker(items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        setItems(mColumn1, options1Items);
        updateColumn2();
    }

    private void updateColumn2() {
        setItems(mColumn2, itemAt(options2Items, mColumn1.getValue()));
        updateColumn3();
    }

    private void updateColumn3() {
        setItems(mColumn3, itemAt(itemAt(options3Items, mColumn1.getValue()), mColumn2.getValue()));
    }

    private static <E> E itemAt(List<E> list, int index) {
        return list == null || index >= list.size() ? null : list.get(index);
    }

    private void setItems(NumberPicker column, List<T> items) {
        if (items == null || items.isEmpty()) {
            setRange(column, 0, 0, null);
            column.setVisibility(View.GONE);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        setRange(column, 0, texts.length - 1, texts);
        column.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onConfirm(View v) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(mColumn1.getValue(), mColumn2.getValue(), mColumn3.getValue(), v);
        }
    }
}
