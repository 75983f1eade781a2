/*
 * A configurable message dialog. Setters only store values, and onCreate reads them all to fill
 * the inflated layout, so they must be set before the dialog is first shown. Depending on which
 * button texts are set, onCreate hides the button row or one button. It then shows one content
 * form: the image with the message over it, the message alone, the image alone, or the custom
 * view. Public fields without setters, such as colors, images, customView, animate and the two
 * animations, are assigned directly. When animate is true, onStart and dismiss play the show and
 * hide animations on the window's content view.
 */
package com.evtenia.withme.framework.widgets;

import app.common.CommonUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;

/**
 *
 * 提示弹出框
 */

public class ColorDialog extends Dialog implements View.OnClickListener {

    public interface OnNegativeListener {
        void onClick(ColorDialog dialog);
    }

    public interface OnPositiveListener {
        void onClick(ColorDialog dialog);
    }

    /**
     * Compact mode hides the title and gives the message 15 sp text with vertical padding.
     */
    public boolean compact;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public CharSequence negativeText;

    /**
     * Color fields use 0 to mean unset; onCreate applies each one only when it is non-zero, so a
     * fully transparent color of 0 cannot be set through them.
     */
    public int backgroundColor;
    public int titleColor;
    public int messageColor;
    public int positiveColor;
    public int negativeColor;
    public Drawable backgroundDrawable;
    /**
     * bitmap is the image's content, while backgroundDrawable and backgroundRes set the image
     * view's background; any of the three counts as having an image.
     */
    public Bitmap bitmap;
    public int backgroundRes;
    public View customView;
    /**
     * Read only in compact mode, where it chooses messageColor over the resource color.
     */
    public boolean hasMessageColor;

    public FrameLayout customContainer;
    public TextView titleView, messageView;
    public TextView positiveButton, negativeButton;
    public View buttonContainer;
    public ImageView imageView;
    public View backgroundView;
    public View divider;

    /**
     * Content frame of the dialog window, found in onCreate; both animations run on it.
     */
    public View decorView;
    public boolean animate;
    public OnPositiveListener positiveListener;
    public OnNegativeListener negativeListener;
    public AnimationSet showAnimation;
    public AnimationSet hideAnimation;

    public ColorDialog(Context context) {
        super(context, R.style.ColorDialogTheme);
    }

    public void setCompact() {
        this.compact = true;
    }

    /**
     * Stores the title for onCreate rather than passing it to Dialog, so it must be set before the
     * dialog is created.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public ColorDialog setPositiveTextColor(int color) {
        this.positiveColor = color;
        return this;
    }

    public ColorDialog setNegativeTextColor(int color) {
        this.negativeColor = color;
        return this;
    }

    @Override
    public void setTitle(int id) {
        setTitle(getContext().getText(id));
    }

    /**
     * The listener may be null; the button still dismisses the dialog.
     */
    public ColorDialog setPositiveButton(CharSequence text, OnPositiveListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorDialog setPositiveButton(int textId, OnPositiveListener listener) {
        return setPositiveButton(getContext().getText(textId), listener);
    }

    public ColorDialog setNegativeButton(CharSequence text, OnNegativeListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public ColorDialog setNegativeButton(int textId, OnNegativeListener listener) {
        return setNegativeButton(getContext().getText(textId), listener);
    }

    public ColorDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * With animate set, this starts hideAnimation and closes the dialog once it has played.
     * decorView exists only after onCreate.
     */
    @Override
    public void dismiss() {
        if (animate) {
            decorView.startAnimation(hideAnimation);
            decorView.postDelayed(super::dismiss, hideAnimation.computeDurationHint());
        } else {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener runs before dismiss, so it sees the dialog still open. With animate set,
        // dismiss only starts the hide animation.
        if (R.id.positiveButton == id) {
            if (positiveListener != null)
                positiveListener.onClick(this);
            dismiss();
        } else if (R.id.negativeButton == id) {
            if (negativeListener != null)
                negativeListener.onClick(this);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_color, null);
        setContentView(view);
        // Looked up after setContentView, which installs the window's decor.
        decorView = getWindow().getDecorView().findViewById(android.R.id.content);

        backgroundView = view.findViewById(R.id.dialog_bg);
        customContainer = view.findViewById(R.id.customContainer);
        titleView = view.findViewById(R.id.titleView);
        messageView = view.findViewById(R.id.messageView);
        imageView = view.findViewById(R.id.imageView);
        positiveButton = view.findViewById(R.id.positiveButton);
        negativeButton = view.findViewById(R.id.negativeButton);
        divider = view.findViewById(R.id.divider);
        buttonContainer = view.findViewById(R.id.buttonContainer);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        // Compact mode picks the message color here, but a non-zero messageColor is applied again
        // further down in either mode.
        if (compact) {
            if (hasMessageColor) {
                messageView.setTextSize(15.0f);
                messageView.setTextColor(messageColor);
            } else {
                messageView.setTextSize(15.0f);
                messageView.setTextColor(CommonUtils.getColor(R.color.color_dialog_message));
            }
            titleView.setVisibility(View.GONE);
            // These padding values are raw pixels, not dp.
            messageView.setPadding(0, 100, 0, 100);
        }
        // Texts are set even when null; the visibility rules below decide what is shown.
        titleView.setText(title);
        messageView.setText(message);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);

        // button区域的显示控制
        if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
            buttonContainer.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(positiveText) && !TextUtils.isEmpty(negativeText)) {
            positiveButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            negativeButton.setBackgroundDrawable(getContext().getResources().getDrawable(
                R.drawable.bg_dialog_single_button));
        } else if (!TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            positiveButton.setBackgroundDrawable(getContext().getResources().getDrawable(
                R.drawable.bg_dialog_single_button));
        }

        // These are applied in order, so backgroundRes replaces backgroundDrawable as the image
        // background. The bitmap is the image itself and shows on top of either.
        if (backgroundDrawable != null) {
            imageView.setBackgroundDrawable(backgroundDrawable);
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        if (backgroundRes != 0) {
            imageView.setBackgroundResource(backgroundRes);
        }
        // 如果有标题颜色，使用标题颜色
        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }
        if (messageColor != 0) {
            messageView.setTextColor(messageColor);
        }
        if (positiveColor != 0) {
            positiveButton.setTextColor(positiveColor);
        }
        if (negativeColor != 0) {
            negativeButton.setTextColor(negativeColor);
        }
        // Only the top corners are rounded; the radius pairs run top-left, top-right,
        // bottom-right, bottom-left. For example, 6 dp at density 3.0 gives 18.5, truncated to 18
        // px.
        if (backgroundColor != 0) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            int r = 6;// dp
            int radius = (int) (r * metrics.density + 0.5f);
            float[] outerRadii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
            RoundRectShape rr = new RoundRectShape(outerRadii, null, null);
            ShapeDrawable drawable = new ShapeDrawable(rr);
            drawable.getPaint().setColor(backgroundColor);
            drawable.getPaint().setStyle(Paint.Style.FILL);
            backgroundView.setBackgroundDrawable(drawable);
        }

        // Checked in this order, so a custom view is shown only when there is neither an image nor
        // a message. If none of the four exists, visibility stays as inflated.
        boolean hasImage = (backgroundDrawable != null || bitmap != null || backgroundRes != 0);
        boolean hasMessage = !TextUtils.isEmpty(message);
        boolean hasCustomView = customView != null;

        // The message sits at the bottom of the image on a black background with alpha 40 out of
        // 255.
        if (hasImage && hasMessage) {
            // 文字显示在图片底部
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) messageView.getLayoutParams();
            lp.gravity = Gravity.BOTTOM;
            messageView.setLayoutParams(lp);
            messageView.setBackgroundColor(Color.BLACK);
            messageView.getBackground().setAlpha(40);
            messageView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        } else if (hasMessage) {
            // 显示文字
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) messageView.getLayoutParams();
            // NO_GRAVITY resets the message's layout gravity for the text-only form.
            lp.gravity = Gravity.NO_GRAVITY;
            messageView.setLayoutParams(lp);
            imageView.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        } else if (hasImage) {
            // 显示图片
            messageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

        } else if (hasCustomView) {
            // 显示自定义view
            messageView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            // When the container holds more than two children, customView is removed first; it is
            // then appended as the last child.
            if (customContainer.getChildCount() > 2) {
                customContainer.removeView(customView);
            }
            customContainer.addView(customView);
        }
    }

    /**
     * Runs each time the dialog starts; on the first show, onCreate has already set decorView.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (animate) {
            decorView.startAnimation(showAnimation);
        }
    }
}
