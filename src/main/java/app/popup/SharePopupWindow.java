/*
 * Shows a bottom share sheet that dims its Activity's window and offers five targets for one text
 * message built from the app's label. The first two options send that text through the WeChat SDK,
 * to a chat or to moments. The other three send it with a plain ACTION_SEND intent, aimed either
 * at a given package or at the system chooser. Every share path ends with dismiss, which restores
 * the host window's opacity, and the dimming cast needs the context to be an Activity.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtenia.withme.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class SharePopupWindow extends PopupWindow {
    public TextView firstShareOption;
    public TextView secondShareOption;
    public TextView thirdShareOption;
    public TextView fourthShareOption;
    public TextView fifthShareOption;

    public Context context;

    public SharePopupWindow(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View mPopupView = inflater.inflate(R.layout.popup_share, null);

        firstShareOption = mPopupView.findViewById(R.id.firstOption);
        secondShareOption = mPopupView.findViewById(R.id.secondOption);
        thirdShareOption = mPopupView.findViewById(R.id.thirdOption);
        fourthShareOption = mPopupView.findViewById(R.id.fourthOption);
        fifthShareOption = mPopupView.findViewById(R.id.fifthOption);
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


        // Options in layout order: WeChat friends, WeChat moments, QQ, Weibo, more. Each closes
        // the popup.
        firstShareOption.setOnClickListener(v -> shareToWeChat(SendMessageToWX.Req.WXSceneSession));
        secondShareOption.setOnClickListener(v -> shareToWeChat(SendMessageToWX.Req.WXSceneTimeline));
        thirdShareOption.setOnClickListener(v -> shareByIntent("com.tencent.mobileqq"));
        fourthShareOption.setOnClickListener(v -> shareByIntent("com.sina.weibo"));
        fifthShareOption.setOnClickListener(v -> shareByIntent(null));
    }

    /**
     * 分享文字：应用名加下载页地址
     */
    public String getShareText() {
        // The label comes from the application info, so the text carries whatever name the
        // installed app shows.
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return "推荐一个找人陪玩的App「" + appName + "」：http://h5.appsite.example/";
    }

    /**
     * 通过微信 SDK 分享到会话（WXSceneSession）或朋友圈（WXSceneTimeline）
     */
    public void shareToWeChat(int scene) {
        // A new API object is created and registered on each share rather than kept between calls.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        WXTextObject textObject = new WXTextObject();
        textObject.text = getShareText();
        WXMediaMessage message = new WXMediaMessage(textObject);
        message.description = textObject.text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond suffix gives each request its own transaction string; a send at time
        // 1000 gets text1000.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
        dismiss();
    }

    /**
     * 通过系统分享发送文字；指定的应用未安装或未指定时弹出选择器
     */
    public void shareByIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getShareText());
        // With a null package the intent is left open to any app that accepts plain text.
        intent.setPackage(packageName);
        // resolveActivity returns null when nothing in the named package handles the intent, so an
        // uninstalled target falls back to the chooser.
        if (packageName == null || intent.resolveActivity(context.getPackageManager()) == null) {
            // The package is cleared first so the chooser lists every app that accepts the text,
            // not just the missing one.
            intent.setPackage(null);
            intent = Intent.createChooser(intent, "分享到");
        }
        context.startActivity(intent);
        dismiss();
    }

    public void toggle(View parent) {
        if (this.isShowing()) {
            dismiss();
        } else {
            // Dims the host window to half opacity, then anchors the popup to the bottom of
            // parent's window.
            setWindowAlpha(0.5f);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Undoes the dim from toggle after each share.
        setWindowAlpha(1.0f);
    }

    public final void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = ((Activity) this.context).getWindow().getAttributes();
        params.alpha=alpha;
        ((Activity) this.context).getWindow().setAttributes(params);
    }
}
