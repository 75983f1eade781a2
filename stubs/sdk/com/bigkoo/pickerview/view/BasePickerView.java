// Stand-in for Android-PickerView's BasePickerView: an overlay with cancel/confirm and wheel columns.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * 选择器的浮层：顶上“取消”“确定”，下面一排滚轮列。确定时先回调再关闭。
 */
public abstract class BasePickerView {

    public final PickerOptions options;

    /** 盖住整个容器的半透明浮层 */
    public FrameLayout mRootView;
    public LinearLayout mColumnsView;
    public TextView mCancelButton;
    public TextView mConfirmButton;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        mRootView = new FrameLayout(context);
        mRootView.setBackgroundColor(0x60000000);
        mRootView.setOnClickListener(v -> {
            if (options.outSideCancelable) {
                dismiss();
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        mCancelButton = newButton(context, "取消", options.textColorOut);
        mCancelButton.setOnClickListener(v -> dismiss());
        mConfirmButton = newButton(context, "确定", options.textColorCenter);
        mConfirmButton.setOnClickListener(v -> {
            onConfirm(v);
            dismiss();
        });
        bar.addView(mCancelButton);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(mConfirmButton);
        panel.addView(bar);

        mColumnsView = new LinearLayout(context);
        mColumnsView.setGravity(Gravity.CENTER);
        int padding = (int) (8 * options.lineSpacingMultiplier * context.getResources().getDisplayMetrics().density);
        mColumnsView.setPadding(0, padding, 0, padding);
        panel.addView(mColumnsView);

        mRootView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, options.isDialog ? Gravity.CENTER : Gravity.BOTTOM));
    }

    private static TextView newButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setPadding(40, 24, 40, 24);
        return button;
    }

    /** 加一列滚轮；label 为单位，可为空 */
    protected NumberPicker addColumn(String label) {
        Context context = options.context;
        NumberPicker column = new NumberPicker(context);
        column.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        column.setTextColor(options.textColorCenter);
        mColumnsView.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (label != null) {
            if (options.isCenterLabel) {
                TextView labelView = new TextView(context);
                labelView.setText(label);
                labelView.setTextColor(options.textColorOut);
                mColumnsView.addView(labelView);
            } else {
                column.setFormatter(value -> value + label);
            }
        }
        return column;
    }

    /** 重设一列的取值范围；displayed 为各值的文字，可为空 */
    protected void setRange(NumberPicker column, int min, int max, String[] displayed) {
        column.setDisplayedValues(null);
        column.setMinValue(min);
        column.setMaxValue(max);
        column.setDisplayedValues(displayed);
        column.setWrapSelectorWheel(options.cyclic);
    }

    /** 显示在 decorView 上，没有则在 Activity 的内容区上 */
    public void show() {
        if (isShowing()) {
            return;
        }
        ViewGroup container = options.decorView != null ? options.decorView
                : ((Activity) options.context).findViewById(android.R.id.content);
        container.addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
    }

    public boolean isShowing() {
        return mRootView.getParent() != null;
    }

    /** 确定时把选中的值交给监听器 */
    protected abstract void onConfirm(View v);
}
