/*
 * Builds a full-width login chooser that slides up from the bottom of an Activity and dims that
 * Activity's window while it is shown. Each option logs a named analytics event. The WeChat and
 * phone options then open their login screens when a context is held, and every button closes the
 * popup. toggle shows or hides it, and the overridden dismiss and setWindowAlpha keep the host
 * window's opacity in step with the popup, so the context must be an Activity.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.shared.util.helper.ActivityNavigator;
import app.util.DeviceUtils;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.activity.PhoneLoginActivity;
import com.evtenia.withme.entrance.activity.WeixinLoginActivity;
import com.umeng.analytics.MobclickAgent;

public class LoginPopupWindow extends PopupWindow {
    public ImageView weixinButton;
    public ImageView qqButton;
    public ImageView phoneButton;
    public TextView cancelButton;

    public Context context;

    public LoginPopupWindow(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View mPopupView = inflater.inflate(R.layout.popup_login, null);
        weixinButton = mPopupView.findViewById(R.id.weixin_view);
        qqButton = mPopupView.findViewById(R.id.qq_view);
        phoneButton = mPopupView.findViewById(R.id.phone_view);
        cancelButton = mPopupView.findViewById(R.id.cancel_view);

        weixinButton.setOnClickListener(view -> {
            // Events are logged against the application context from DeviceUtils, not the popup's
            // own context.
            MobclickAgent.onEvent(DeviceUtils.appContext, "dialog_login_weixin");
            if (this.context != null) {
                ActivityNavigator.start(this.context, WeixinLoginActivity.class);
            }
            // Closing after navigation goes through the overridden dismiss, which brings the host
            // window back to full opacity.
            dismiss();
        });
        qqButton.setOnClickListener(view -> {
            MobclickAgent.onEvent(DeviceUtils.appContext, "dialog_login_qq");
            dismiss();
        });
        phoneButton.setOnClickListener(view -> {
            MobclickAgent.onEvent(DeviceUtils.appContext, "dialog_login_phone");
            if (this.context != null) {
                ActivityNavigator.start(this.context, PhoneLoginActivity.class);
            }
            dismiss();
        });

        cancelButton.setOnClickListener(view -> {
            dismiss();
        });

        this.setContentView(mPopupView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // A fully transparent background lets only the inflated layout show.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.BottomPopupAnimation);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Undoes the half-opacity dim from toggle; every button handler closes through this
        // override.
        setWindowAlpha(1.0f);

    }

    public void toggle(View parent) {
        if (this.isShowing()) {
            dismiss();
        } else {
            MobclickAgent.onEvent(DeviceUtils.appContext, "dialog_login");
            // Dims the host window to half opacity before the popup appears at its bottom edge.
            setWindowAlpha(0.5f);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public final void setWindowAlpha(float alpha) {
        // The cast requires an Activity context, and the alpha applies to the whole host window,
        // not to the popup.
        WindowManager.LayoutParams params = ((Activity) this.context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) this.context).getWindow().setAttributes(params);
    }
}
