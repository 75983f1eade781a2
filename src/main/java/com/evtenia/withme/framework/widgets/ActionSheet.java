/*
 * Shows a bottom sheet of buttons as a full-screen FrameLayout added straight to the
 * WindowManager, with a translucent mask behind a bottom-aligned vertical container. Construction
 * runs init, which reads styled attributes into an ActionSheetTheme and then builds the mask and
 * container. The container is filled from the ActionSheetBuilder: a title, then items or a custom
 * view, then a cancel button. show() attaches the view if needed, slides the container up and
 * fades the mask in; dismissAnimated() plays the reverse and hands the end of the fade to
 * SheetHideListener. The inverted isShowing flag makes repeated show or dismiss calls do nothing.
 */
package com.evtenia.withme.framework.widgets;

import android.app.Service;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.popup.SheetHideListener;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.activity.GalleryCancelListener;
import com.evtenia.withme.entrance.activity.GalleryDismissListener;

/**
 *
 * 操作弹出框：从底部弹出
 */
public class ActionSheet extends FrameLayout implements View.OnClickListener {
    public Context context;
    /**
     * Despite the name, true means the sheet is not showing. show() runs only while it is true and
     * sets it false. dismissAnimated() acts only while it is false and sets it true again.
     */
    public boolean isShowing = true;
    /**
     * Vertical LinearLayout pinned to the bottom of the sheet; buildContent adds every visible row
     * to it, and both show and dismiss animate it.
     */
    public LinearLayout container;
    public Button cancelButton;
    /**
     * Set only when the builder supplies a custom view and no items; onClick compares against it
     * to swallow its clicks.
     */
    public View customView;
    /**
     * Full-window translucent view behind the container; clicking it dismisses the sheet when the
     * builder is cancelable.
     */
    public View mask;
    /**
     * Title, items, custom view and cancel text are read once during construction, but listeners
     * and flags are read on each click and dismiss, so later changes to those still take effect.
     */
    public ActionSheetBuilder config;
    /**
     * Resolved appearance; it must be set before buildContent runs, because every row reads it.
     */
    public ActionSheetTheme theme;
    /**
     * Fetched in initViews and used by show() to attach this view as its own window.
     */
    public WindowManager windowManager;

    /*
     * 构造器
     */
    public ActionSheet(Context context, ActionSheetBuilder config) {
        super(context);
        this.context = context;
        this.config = config;
        // init builds the whole view tree immediately, so the builder must already hold its
        // content when the constructor is called.
        init();
    }

    /**
     * Picks a background by position: a one-element array gets the single-item drawable, index 0
     * the first, the last index the last, and anything between the middle one. For example, with 3
     * items, i = 1 gets the middle background. An empty array matches no branch and yields null.
     */
    @SuppressWarnings("deprecation")
    public final Drawable getButtonBackground(String[] items, int i) {

        Drawable drawable = null;

        // single item
        if (items.length == 1) {
            drawable = theme.singleItemBackground;
        } else if (items.length > 1) {
            // first
            if (i == 0) {
                drawable = theme.firstItemBackground;
            } else if (i == items.length - 1) {// last
                drawable = theme.lastItemBackground;
            } else {// middle
                if (theme.middleItemBackground instanceof StateListDrawable) {
                    drawable = theme.middleItemBackground;

                    // When the middle background is a StateListDrawable, a middle button receives
                    // a drawable obtained again from the actionSheetStyle attributes rather than
                    // the theme's current instance, and that new drawable is also stored back into
                    // the theme.
                    TypedArray array = theme.context.getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet,
                        R.attr.actionSheetStyle, 0);

                    drawable = array.getDrawable(R.styleable.ActionSheet_sheetMiddleItemBackground);
                    theme.middleItemBackground = drawable;

                    // The TypedArray has to be recycled once it has been read.
                    array.recycle();

                } else {
                    drawable = theme.middleItemBackground;
                }
            }
        }
        return drawable;
    }

    /**
     * Requires container and theme to exist. Rows are added in a fixed order: title, then items
     * (or the custom view, but only when items is null), then cancel. Finally the container itself
     * is styled.
     */
    public void buildContent() {
        // title (optional)
        if (config.title != null) {
            TextView title = new TextView(getContext());
            title.getPaint().setFakeBoldText(true);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.textSize);
            title.setText(config.title);
            title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // Wrapping the title in a one-element array makes getButtonBackground return the
            // single-item background.
            title.setBackgroundDrawable(getButtonBackground(new String[]{config.title}, 0));
            title.setTextColor(theme.titleColor);

            LinearLayout.LayoutParams params = createButtonParams();
            // The title gets titleMargin below it only when item spacing is zero or negative.
            if (theme.itemSpacing <= 0) {
                params.bottomMargin = theme.titleMargin;
            }

            container.addView(title, params);
        }

        // items (optional)
        if (config.items != null) {
            for (int i = 0; i < config.items.length; i++) {
                Button button = new Button(getContext());
                // The index stored as the tag is read back in onClick and passed to the item
                // listener; it counts items only, not the title or cancel.
                button.setTag(i);
                button.setOnClickListener(this);
                button.setBackgroundDrawable(getButtonBackground(config.items, i));

                button.setText(config.items[i]);
                button.setTextColor(theme.itemTextColor);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.textSize);

                // Each button after the first gets itemSpacing above it. The first uses the
                // container's default params, which for a vertical LinearLayout are full width and
                // wrap content.
                if (i > 0) {
                    LinearLayout.LayoutParams params = createButtonParams();
                    params.topMargin = theme.itemSpacing;

                    container.addView(button, params);
                } else {
                    container.addView(button);
                }
            }

            // custom view (optional)
        } else if (config.customView != null) {
            customView = config.customView;
            // Registering the listener makes the custom view clickable. Taps on it are consumed
            // here, and onClick ignores them, instead of passing through to the mask behind.
            customView.setOnClickListener(this);
            container.addView(customView);
        }

        // cancel button (optional)
        if (config.cancelText != null) {
            cancelButton = new Button(getContext());
            cancelButton.getPaint().setFakeBoldText(true);
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, theme.textSize);

            cancelButton.setBackgroundDrawable(theme.cancelBackground);
            cancelButton.setText(config.cancelText);
            cancelButton.setTextColor(theme.cancelTextColor);
            cancelButton.setOnClickListener(this);

            LinearLayout.LayoutParams params = createButtonParams();
            // cancelTopMargin separates the cancel button from whatever row comes before it.
            params.topMargin = theme.cancelTopMargin;

            container.addView(cancelButton, params);
        }
        // background
        container.setBackgroundDrawable(theme.background);
        // The same theme padding applies on all four sides, around all rows.
        container.setPadding(theme.padding, theme.padding, theme.padding, theme.padding);
    }

    /**
     * Acts only while shown. The container slides down by its own height and the mask fades out,
     * both over 200 ms. The dismiss listener is called at once, not when the animations end.
     */
    @SuppressWarnings("deprecation")
    public void dismissAnimated() {

        if (!isShowing) {
            isShowing = true;
            // Clearing stops any show animation still running before the hide animation replaces
            // it.
            container.clearAnimation();

            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            translateAnimation.setDuration(200);

            mask.clearAnimation();
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(200);
            // The fade's listener, not the slide's, handles the end of dismissal; both have the
            // same duration.
            alphaAnimation.setAnimationListener(new SheetHideListener(this));

            container.startAnimation(translateAnimation);
            mask.startAnimation(alphaAnimation);

            if (config.dismissListener != null) {
                // dismissListener must be a GalleryDismissListener; any other OnDismissListener
                // fails this cast with ClassCastException.
                GalleryDismissListener galleryDismissListener = (GalleryDismissListener) config.dismissListener;
                galleryDismissListener.onDismiss(this);
            }
        }
    }

    /**
     * Starts from the ActionSheetTheme defaults and overrides a value only when the
     * actionSheetStyle style sets it. Drawables are replaced only when non-null, and colors and
     * dimensions fall back to the current default. titleMargin is not read here and keeps its
     * default.
     */
    public ActionSheetTheme createTheme() {
        ActionSheetTheme theme = new ActionSheetTheme(getContext());

        TypedArray array = getContext().getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet,
            R.attr.actionSheetStyle, 0);

        Drawable background = array.getDrawable(R.styleable.ActionSheet_sheetBackground);
        if (background != null) {
            theme.background = background;
        }

        Drawable cancelBackground = array.getDrawable(R.styleable.ActionSheet_sheetCancelBackground);
        if (cancelBackground != null) {
            theme.cancelBackground = cancelBackground;
        }

        Drawable firstItemBackground = array.getDrawable(R.styleable.ActionSheet_sheetFirstItemBackground);
        if (firstItemBackground != null) {
            theme.firstItemBackground = firstItemBackground;
        }

        Drawable middleItemBackground = array.getDrawable(R.styleable.ActionSheet_sheetMiddleItemBackground);
        if (middleItemBackground != null) {
            theme.middleItemBackground = middleItemBackground;
        }

        Drawable lastItemBackground = array.getDrawable(R.styleable.ActionSheet_sheetLastItemBackground);
        if (lastItemBackground != null) {
            theme.lastItemBackground = lastItemBackground;
        }

        Drawable singleItemBackground = array.getDrawable(R.styleable.ActionSheet_sheetSingleItemBackground);
        if (singleItemBackground != null) {
            theme.singleItemBackground = singleItemBackground;
        }

        theme.titleColor = array.getColor(R.styleable.ActionSheet_sheetTitleColor, theme.titleColor);
        theme.cancelTextColor = array.getColor(R.styleable.ActionSheet_sheetCancelTextColor, theme.cancelTextColor);
        theme.itemTextColor = array.getColor(R.styleable.ActionSheet_sheetItemTextColor, theme.itemTextColor);

        // getDimension returns float pixels and the cast truncates, so 20.6 px becomes 20. Text
        // size instead uses getDimensionPixelSize, which gives whole pixels directly.
        theme.padding = (int) array.getDimension(R.styleable.ActionSheet_sheetPadding, theme.padding);

        theme.itemSpacing = (int) array.getDimension(R.styleable.ActionSheet_sheetItemSpacing, theme.itemSpacing);

        theme.cancelTopMargin = (int) array.getDimension(R.styleable.ActionSheet_sheetCancelTopMargin, theme.cancelTopMargin);

        theme.textSize = array.getDimensionPixelSize(R.styleable.ActionSheet_sheetTextSize, (int) theme.textSize);

        array.recycle();
        return theme;
    }

    /**
     * Must run after theme exists. The mask is added first and the container second, so the
     * container draws above the mask and receives touches before it.
     */
    public void initViews() {
        // mask
        windowManager = (WindowManager) this.getContext().getSystemService(Service.WINDOW_SERVICE);

        mask = new View(getContext());
        // Semi-transparent black covering the whole window.
        mask.setBackgroundColor(0x88000000);
        mask.setOnClickListener(this);
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mask);

        container = new LinearLayout(getContext());
        // The container spans the width and wraps its content height; BOTTOM gravity pins it to
        // the foot of the full-window frame.
        params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.VERTICAL);
        // Content is built before the container is attached, so all rows exist before the first
        // layout.
        this.buildContent();
        this.addView(container);

        // Focus lets this view receive the key events handled in onKeyDown.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    public void init() {
        this.hideKeyboard();

        // Order matters: the theme is created before initViews because buildContent reads it.
        theme = createTheme();
        initViews();
    }

    /**
     * Acts only while hidden. The view is added as a full-screen application window only when it
     * has no parent. The container then slides up from one own height below, and the mask fades
     * in, both over 200 ms.
     */
    @SuppressWarnings("deprecation")
    public void show() {

        if (isShowing) {
            isShowing = false;
            if (this.getParent() == null) {
                WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                // A transparent format lets whatever lies behind show through the parts of the
                // window that the mask and container leave undrawn.
                windowParams.format = PixelFormat.TRANSPARENT;
                windowParams.gravity = Gravity.LEFT | Gravity.TOP;
                windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                windowManager.addView(this, windowParams);
            }

            container.clearAnimation();
            mask.clearAnimation();

            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(200);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(200);

            container.startAnimation(animation);
            mask.startAnimation(alphaAnimation);
        }
    }

    /**
     * Mask clicks return early when the sheet is not cancelable, and otherwise dismiss it. Cancel
     * calls its listener before dismissing. Item buttons report their tag index.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(mask)) {
            if (!config.cancelable) {
                return;
            }
        }

        // When no custom view was set, customView is null and this comparison is false.
        if (v.equals(customView)) {
            // clicks on the custom view are ignored
        } else if (v.equals(cancelButton)) {
            if (config.cancelListener != null) {
                // cancelListener must be a GalleryCancelListener, or this cast throws
                // ClassCastException.
                GalleryCancelListener cancelListener = (GalleryCancelListener) config.cancelListener;
                cancelListener.onCancel(this);
            }
            dismissAnimated();
        } else if (!v.equals(mask)) {
            // extra listener (items button)
            if (config.itemListener != null) {
                // Only item buttons reach this branch, and each carries the Integer tag set in
                // buildContent.
                config.itemListener.onItemClick(this, (Integer) v.getTag());
            }
            // The item listener runs first, so it sees the sheet still shown.
            if (config.dismissOnItemClick) {
                dismissAnimated();
            }
        } else {
            dismissAnimated();
        }
    }

    /**
     * Back on key-down dismisses the sheet and consumes the event, even when cancelable is false.
     * Other keys go to default handling. The view needs focus, which initViews enables.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {

            this.dismissAnimated();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns a new object on each call, so a margin set for one view does not affect another.
     */
    public final LinearLayout.LayoutParams createButtonParams() {
        return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /*
     * 隐藏软件输入法面板
     */
    public void hideKeyboard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
        // Asks the keyboard to hide only when the input method manager reports it active, using
        // this view's window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Builder fields are public and set directly; the filled builder is then passed to the
     * ActionSheet constructor.
     */
    public static ActionSheetBuilder newBuilder(Context context) {
        return new ActionSheetBuilder(context);
    }

    /**
     * <h1>
     * <b>Builder Class</b><br>
     * To configure the ActionSheet
     * </h1>
     *
     */
    public static class ActionSheetBuilder {
        public Context context;

        /* controllers */
        /**
         * 点击mask是否关闭
         */
        public boolean cancelable = true;
        public boolean enabled = false;
        /**
         * When true, an item click dismisses the sheet after the item listener has run.
         */
        public boolean dismissOnItemClick = true;

        /* listeners */
        public OnDismissListener dismissListener;
        /**
         * Must be a GalleryCancelListener, because onClick casts it before calling it.
         */
        public OnCancelListener cancelListener;
        /**
         * Receives the clicked item's index; it is not called for title, cancel, mask or custom
         * view clicks.
         */
        public OnItemClickListener itemListener;

        /**
         * Title, items and cancel text are each optional, and null leaves that row out. A non-null
         * items array causes customView to be ignored.
         */
        public String title;
        public String[] items;
        public String cancelText;

        public View customView;

        public ActionSheetBuilder(Context context) {
            this.context = context;
        }
    }

    /**
     * Empty type; ActionSheet makes the cancel and dismiss calls by casting to the Gallery
     * listener types.
     */
    public static interface OnCancelListener {
    }

    public static interface OnDismissListener {
    }

    /**
     * <h1>
     * <b>ActionSheet item click interface</b><br>
     * if you are more interested about clicking action item you can implement
     * this interface
     * </h1>
     *
     */
    public static interface OnItemClickListener {

        /**
         * when item click this method will be invoked, and the ActionSheet will
         * dismiss if dismissOnItemClick is set
         *
         * @param actionSheet
         * @param index       the clicked index, caution: cancel button is not count in
         */
        public void onItemClick(ActionSheet actionSheet, int index);
    }

    /**
     * <h1>
     * <b>ActionSheet theme class</b><br>
     * use to build sheets UI
     * </h1>
     *
     */
    public static class ActionSheetTheme {
        /**
         * Used by dpToPx and to resolve the title color resource.
         */
        public Context context;
        public Drawable background;

        public Drawable cancelBackground;

        public Drawable firstItemBackground;

        public Drawable middleItemBackground;

        public Drawable lastItemBackground;

        public Drawable singleItemBackground;

        public int titleColor;

        public int cancelTextColor;

        public int itemTextColor;

        public int padding;

        public int itemSpacing;

        public int titleMargin;

        public int cancelTopMargin;

        public float textSize;

        /**
         * Defaults apply when the style sets nothing: a transparent sheet, a black cancel button
         * with white text, gray item backgrounds and black item text. Sizes are converted from dp
         * to px here.
         */
        public ActionSheetTheme(Context context) {
            super();
            this.context = context;
            background = new ColorDrawable(Color.TRANSPARENT);
            cancelBackground = new ColorDrawable(Color.BLACK);
            // All four item backgrounds start as the same ColorDrawable instance.
            firstItemBackground = middleItemBackground = lastItemBackground = singleItemBackground = new ColorDrawable(
                Color.GRAY);
            cancelTextColor = Color.WHITE;
            this.titleColor = ContextCompat.getColor(this.context, R.color.color_sheet_title);
            itemTextColor = Color.rgb(0, 0, 0);
            padding = dpToPx(20);

            itemSpacing = dpToPx(2);
            titleMargin = dpToPx(5);
            cancelTopMargin = dpToPx(10);
            // textSize is kept in pixels and applied with COMPLEX_UNIT_PX; for example, 16 dp at
            // density 2.0 is 32 px.
            textSize = dpToPx(16);
        }

        /**
         * Multiplies dp by the display density and truncates; for example, 5 dp at density 1.5
         * gives 7.5, stored as 7.
         */
        public final int dpToPx(int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics());
        }
    }

}
