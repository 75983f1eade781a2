package app.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtenia.withme.R;
import com.evtenia.withme.framework.widgets.SharePopupWindow$1;
import com.evtenia.withme.framework.widgets.SharePopupWindow$2;
import com.evtenia.withme.framework.widgets.SharePopupWindow$3;
import com.evtenia.withme.framework.widgets.SharePopupWindow$4;
import com.evtenia.withme.framework.widgets.SharePopupWindow$5;

/**
 * Bottom sheet with five share options that dims the host window while shown. The context must be
 * an Activity because setWindowAlpha casts it.
 */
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
        View mPopupView = inflater.inflate(2131493157, null);

        firstShareOption = (TextView)mPopupView.findViewById(R.id.firstOption);
        secondShareOption = (TextView)mPopupView.findViewById(R.id.secondOption);
        thirdShareOption = (TextView)mPopupView.findViewById(R.id.thirdOption);
        fourthShareOption = (TextView)mPopupView.findViewById(R.id.fourthOption);
        fifthShareOption = (TextView)mPopupView.findViewById(R.id.fifthOption);
        this.setContentView(mPopupView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a back press or a tap outside close the sheet.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // A background must be set, even a transparent one, for outside touches to dismiss on some
        // platform levels.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(2131820754);


        // Each option's handler is built with this popup as its argument.
        firstShareOption.setOnClickListener(new SharePopupWindow$1(this));


        secondShareOption.setOnClickListener(new SharePopupWindow$2(this));


        thirdShareOption.setOnClickListener(new SharePopupWindow$3(this));

        fourthShareOption.setOnClickListener(new SharePopupWindow$4(this));

        fifthShareOption.setOnClickListener(new SharePopupWindow$5(this));
    }

    /**
     * Closes if already showing; otherwise dims the host to half opacity and shows at the bottom.
     */
    public void toggle(View parent) {
        if (this.isShowing()) {
            dismiss();
        } else {
            setWindowAlpha(0.5f);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Every way of closing passes through here, so the host window is always restored to full
     * opacity.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1.0f);
    }

    /**
     * Changes the alpha of the whole host window; a non-Activity context throws
     * ClassCastException.
     */
    public final void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = ((Activity) this.context).getWindow().getAttributes();
        params.alpha=alpha;
        ((Activity) this.context).getWindow().setAttributes(params);
    }
}
