/*
 * Builds the popup's whole view tree in code: a white vertical layout with a centred grey title
 * above a ListView backed by a StringAdapter. setItems swaps the adapter's strings. show and
 * dismiss form a pair: show lowers the host activity's alpha and anchors the popup to the bottom
 * of the given parent view, and dismiss puts the alpha back. List clicks go to a
 * PopupItemClickListener built with this popup, and itemClickListener is the public hook for
 * callers.
 */
package com.evtenia.withme.framework.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common.CommonUtils;
import app.popup.PopupItemClickListener;
import app.ui.list.StringAdapter;

import com.evtenia.withme.R;

import java.util.List;

/**
 * 底部弹出的选项列表：标题加一列文字选项，点击选项后关闭并回调 itemClickListener。
 * 显示时宿主窗口变暗，context 必须是 Activity。
 */
public class CustomPopupWindow extends PopupWindow {

    /**
     * 选项点击回调，item 为选项文字，position 为其位置
     */
    public interface OnClickItemListener {
        void onClick(String item, int position);
    }

    public Context context;
    public TextView titleView;
    public ListView listView;
    public StringAdapter adapter;
    public OnClickItemListener itemClickListener;

    public CustomPopupWindow(Context context) {
        this.context = context;
        // 14dp converted for the screen density. At density 2.0 this is 28 px, applied to all four
        // sides of the title.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xFF888888);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setPadding(padding, padding, padding, padding);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        adapter = new StringAdapter(context);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        // Item clicks are handled by a PopupItemClickListener that receives this popup as its only
        // argument.
        listView.setOnItemClickListener(new PopupItemClickListener(this));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        this.setContentView(root);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a back press or a tap outside close the popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A background drawable is set because PopupWindow's outside-touch dismissal relies on one
        // on some platform versions. Making it transparent leaves the white root as the only
        // visible surface.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setAnimationStyle(R.style.BottomPopupAnimation);
    }

    public void setItems(List<String> items) {
        adapter.setItems(items);
    }

    /**
     * 未显示时使宿主变暗并显示在底部
     */
    public void show(View parent) {
        // The isShowing guard stops a second call from dimming again and re-showing a popup that
        // is already open.
        if (!isShowing()) {
            CommonUtils.setBackgroundAlpha((Activity) context, 0.5f);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void dismiss() {
        // Back presses and outside taps also end in this override, so the alpha is restored
        // however the popup closes.
        super.dismiss();
        CommonUtils.setBackgroundAlpha((Activity) context, 1.0f);
    }
}
