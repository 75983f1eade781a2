/*
 * Shows progress huds, action sheets and confirm dialogs only when the given context is alive, and
 * returns null otherwise, so callers must check the result. The static fields defaultStyle, theme
 * and dimAmount are read at each show, so changing them affects every later dialog. isContextAlive
 * is the shared guard: it treats any non-null context that is not a finishing Activity as usable.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.netease.nim.uikit.R;
import com.evtenia.withme.framework.widgets.ActionSheet;
import com.evtenia.withme.framework.widgets.ColorDialog;
import com.evtenia.withme.framework.widgets.progress.KProgressHUD;

import app.common.CommonUtils;

/**
 * 常用对话框工具类
 *
 */
public class DialogUtils {

    //默认spin style
    public static KProgressHUD.Style defaultStyle = KProgressHUD.Style.SPIN_INDETERMINATE;

    /**
     * ActionSheet 主题色
     */
    public static int theme = R.style.ActionSheetStyleIOS7;

    /**
     * 显示进度对话框的背景暗度
     */
    public static Float dimAmount = 0.3f;

    /**
     * 显示一个基础的进度对话框, 如果弹出进度对话框的Activity 状态不可用，则不会弹出
     *
     * @param activityContext activity的context对象，
     *                        不能传入 applicationContext, 不能传入activity中其他的子view的 context,
     *                        如果传入 applicationContext 或者 activity 中其他的子view context,则会报错:
     *                        WindowManager$BadTokenException: Unable to add window
     */
    public static KProgressHUD showProgressHud(Context activityContext, String title, String message, Float dimAmount) {
        //判断activity是否可用
        if (!isContextAlive(activityContext)) {
            // A null context or a finishing Activity gets no hud; callers that dismiss it later
            // must allow for null.
            return null;
        }
        KProgressHUD hud = new KProgressHUD(activityContext);
        hud.setStyle(defaultStyle);
        hud.setLabel(title);
        hud.setDetailsLabel(message);
        // Values outside 0 to 1 are ignored and the hud keeps its own dim; 1.5 leaves that
        // default, 0.3 is applied. dimAmount must not be null, because the comparison unboxes it.
        if (dimAmount >= 0.0f && dimAmount <= 1.0f) {
            hud.dimAmount = dimAmount;
        }
        // The dialog is not cancelable, so the back key and outside taps leave it up; the caller
        // must dismiss the returned hud.
        hud.dialog.setCancelable(false);
        // Guards against showing the same dialog twice.
        if (!hud.isShowing()) {
            hud.dialog.show();
        }
        return hud;
    }

    /**
     * 显示加载的进度对话框
     */
    public static KProgressHUD showLoadingHud(Context activityContext) {
        // Uses the loading string as the title, no details text and the shared dimAmount.
        return showProgressHud(activityContext, CommonUtils.getString(R.string.loading), null, dimAmount);
    }

    /**
     * 显示ActionSheet
     * 如果弹出进度对话框的Activity 状态不可用，则不会弹出
     *
     * @param items              对话框中的 选项文字集合
     * @param cancelable         是否可以 取消操作, 将影响 系统行为键
     * @param itemSelectListener 某一选项 被点击时的回调
     * @param cancelButtonText   取消按钮的文字, null时不显示按钮
     * @param cancelListener     点击事件
     */
    public static ActionSheet showActionSheet(Context activityContext, String[] items, boolean cancelable,
                                              ActionSheet.OnItemClickListener itemSelectListener, String cancelButtonText,
                                              ActionSheet.OnCancelListener cancelListener, ActionSheet.OnDismissListener dismissListener,
                                              boolean dismissOnItemClick) {
        //判断activity是否可用
        if (!isContextAlive(activityContext)) {
            return null;
        }
        // The builder fields are set directly, and the shared theme is applied to the builder's
        // context before the sheet is built from that context, so the sheet takes that style.
        ActionSheet.ActionSheetBuilder sheetBuilder = ActionSheet.newBuilder(activityContext);
        sheetBuilder.title = null;
        sheetBuilder.enabled = true;
        sheetBuilder.context.setTheme(theme);
        sheetBuilder.items = items;
        sheetBuilder.cancelable = cancelable;
        sheetBuilder.itemListener = itemSelectListener;
        sheetBuilder.cancelText = cancelButtonText;
        sheetBuilder.cancelListener = cancelListener;
        sheetBuilder.dismissListener = dismissListener;
        sheetBuilder.dismissOnItemClick = dismissOnItemClick;
        // 未设置过主题时使用默认主题
        if (!sheetBuilder.enabled) {
            sheetBuilder.enabled = true;
            sheetBuilder.context.setTheme(R.style.ActionSheetStyleIOS7);
        }
        // The sheet is shown at once and returned so the caller can dismiss it.
        ActionSheet actionSheet = new ActionSheet(sheetBuilder.context, sheetBuilder);
        actionSheet.show();
        return actionSheet;
    }

    /**
     * 显示ActionSheet
     * <p/>
     * 如果弹出进度对话框的Activity 状态不可用，则不会弹出
     *
     * @param items              对话框中的 选项文字集合
     * @param cancelable         是否可以 取消操作, 将影响 系统行为键
     * @param itemSelectListener 某一选项 被点击时的回调
     * @param cancelButtonText   取消按钮的文字, null时不显示按钮
     * @param cancelListener     取消事件的回调
     */
    public static ActionSheet showSimpleActionSheet(Context activityContext, String[] items, boolean cancelable,
                                                    ActionSheet.OnItemClickListener itemSelectListener, String cancelButtonText,
                                                    ActionSheet.OnCancelListener cancelListener) {

        // Passes no dismiss listener and closes the sheet when an item is clicked.
        return showActionSheet(activityContext, items, cancelable, itemSelectListener, cancelButtonText,
                cancelListener, null, true);

    }

    /**
     * 判断当前 context对象 是否可用
     * 如果传入的参数是activity context，在activity 已经销毁时，返回false
     */
    public static boolean isContextAlive(Context activityContext) {
        if (activityContext == null) {
            return false;
        }
        // Only Activity contexts are checked for finishing; an application or service context
        // passes this check even though, as noted above, the hud cannot add a window with it.
        if (activityContext instanceof Activity) {
            if (((Activity) activityContext).isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示确认对话框
     * 如果弹出进度对话框的Activity 状态不可用，则不会弹出
     */
    public static Dialog showConfirmDialog(Context activityContext, String title, ColorDialog.OnPositiveListener okListener) {
        //判断activity是否可用
        if (!isContextAlive(activityContext)) {
            return null;
        }
        // The title argument becomes the dialog message; the positive and negative texts take the
        // orange and text_black colour resources.
        ColorDialog dialog = new ColorDialog(activityContext);
        dialog.setCompact();
        dialog.setMessage(title);
        dialog.setPositiveTextColor(CommonUtils.getColor(R.color.orange));
        dialog.setNegativeTextColor(CommonUtils.getColor(R.color.text_black));
        dialog.setPositiveButton(R.string.ok, okListener);
        // The cancel button only dismisses the dialog it is handed, after a null check; show is
        // called on the chained result.
        dialog.setNegativeButton(R.string.exit_cancel, clickedDialog -> {
            if (clickedDialog != null) {
                clickedDialog.dismiss();
            }
        }).show();
        return dialog;
    }

}
