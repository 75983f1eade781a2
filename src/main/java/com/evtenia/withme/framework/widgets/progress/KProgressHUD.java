/*
 * Wraps a Dialog that is created in the constructor and never replaced, so isShowing and dismiss
 * just delegate to it. The builder-style setters only store fields. ProgressDialog.onCreate reads
 * label, detailsLabel and dimAmount from the enclosing instance when it builds the content, and
 * onCreate runs once per dialog. So these values must be set before the dialog is first shown.
 * Later changes never reach it.
 */
package com.evtenia.withme.framework.widgets.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.popup.progress.ProgressListener;

/**
 * 加载对话框：圆角深色面板中显示转圈、标题和说明文字，背景按 dimAmount 变暗
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    public Context context;
    public ProgressDialog dialog;
    public Style style = Style.SPIN_INDETERMINATE;
    public String label;
    public String detailsLabel;
    /**
     * Copied into the window's dimAmount. 0 means the dim flag set in onCreate darkens nothing,
     * and 1 makes the area behind fully black.
     */
    public float dimAmount = 0f;
    /**
     * 进度达到 maxProgress 时是否自动关闭
     */
    public boolean autoDismiss = true;
    public int maxProgress = 100;

    public KProgressHUD(Context context) {
        this.context = context;
        dialog = new ProgressDialog(context);
    }

    public KProgressHUD setStyle(Style style) {
        this.style = style;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        this.label = label;
        return this;
    }

    public KProgressHUD setDetailsLabel(String detailsLabel) {
        this.detailsLabel = detailsLabel;
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 对话框本体，内容在 onCreate 中用代码构建；progressListener 为可显示进度的视图，转圈样式下为空
     */
    public class ProgressDialog extends Dialog {
        public ProgressListener progressListener;
        public TextView labelView;
        public TextView detailsView;

        public ProgressDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Called before setContentView, because the platform requires window features to be
            // requested before content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // All sizes are dp converted to pixels: 16dp padding, a 100dp minimum width and 10dp
            // corners. At density 3.0 these are 48, 300 and 30 px.
            int padding = dp(16);
            LinearLayout panel = new LinearLayout(getContext());
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setGravity(Gravity.CENTER);
            panel.setMinimumWidth(dp(100));
            panel.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(dp(10));
            panel.setBackground(background);

            panel.addView(new ProgressBar(getContext()));
            // The text is set only here, so later changes to label or detailsLabel do not reach a
            // dialog that has already been created.
            labelView = addText(panel, label, 15);
            detailsView = addText(panel, detailsLabel, 13);
            setContentView(panel);

            Window window = getWindow();
            if (window != null) {
                // A transparent window background removes the default dialog frame, so only the
                // rounded panel shows.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = dimAmount;
                params.gravity = Gravity.CENTER;
                // FLAG_DIM_BEHIND is what makes params.dimAmount take effect. setAttributes pushes
                // the edited attributes back to the window.
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setAttributes(params);
            }
        }

        /**
         * 文字为空时不显示
         */
        public TextView addText(LinearLayout panel, String text, int sizeSp) {
            TextView view = new TextView(getContext());
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            view.setText(text);
            // TextUtils.isEmpty treats null and "" alike, so an unset label leaves the view GONE.
            // It then takes no space, its 8dp top margin included.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(8);
            panel.addView(view, params);
            return view;
        }

        public int dp(int value) {
            // The cast truncates toward zero. For example, 16dp at density 1.5 is 24 px, and 10dp
            // at 2.625 is 26 px (26.25 truncated).
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    getContext().getResources().getDisplayMetrics());
        }
    }
}
