/*
 * Shows an agreement dialog. Its text, taken from the inflated layout, gets two clickable link
 * phrases, and each opens a web page through CommonUtils.openWebPage. onCreate wires the cancel
 * and confirm buttons to the listener field, so the listener must be set before the dialog is
 * first created. Tapping outside the dialog does not close it.
 */
package com.evtenia.withme.framework.widgets;

import androidx.core.content.ContextCompat;

import app.common.CommonUtils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.evtenia.withme.R;

/**
 * 协议弹窗
 */
public class AgreementDialog extends Dialog {
    public Context context;
    public TextView cancelButton;
    public TextView confirmButton;
    public TextView agreementText;
    public OnClickListener listener;

    public interface OnClickListener {
        void onClickCancel();

        void onClickConfirm();
    }

    public AgreementDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_agreement, null);
        setContentView(view);

        agreementText = view.findViewById(R.id.app_withme_dialog_agreement_text);
        cancelButton = view.findViewById(R.id.app_withme_dialog_agreement_cancel_btn);
        confirmButton = view.findViewById(R.id.app_withme_dialog_agreement_confirm_btn);

        // Each button dismisses the dialog first and then calls the listener; without a listener,
        // the buttons get no click handlers at all.
        if (listener != null) {
            cancelButton.setOnClickListener(v -> {
                dismiss();
                listener.onClickCancel();
            });
            confirmButton.setOnClickListener(v -> {
                dismiss();
                listener.onClickConfirm();
            });
        }

        setCanceledOnTouchOutside(false);

        String agreement = agreementText.getText().toString();
        // The spans below assume both phrases occur in the layout text; when a phrase repeats,
        // only its last occurrence becomes a link.
        int firstIndex = agreement.lastIndexOf("服务协议");
        int secondIndex = agreement.lastIndexOf("隐私政策");

        SpannableString spanableInfo = new SpannableString(agreement);
        //设置部分文字点击事件
        ClickableSpan clickableSpanFirst = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "http://h5.appsite.example/help/user_agreement_v1.html";
                String title = "服务协议";
                CommonUtils.openWebPage(context, url, title);
            }

            // Replaces the default link styling with the app's link color and an underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(context, R.color.color_agreement_link));
                ds.setUnderlineText(true);
            }
        };
        // Each phrase is four characters long, so the span runs from its start index to start + 4.
        // Exclusive flags keep text inserted at either edge out of the span.
        spanableInfo.setSpan(clickableSpanFirst, firstIndex, firstIndex + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpanSecond = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "http://h5.appsite.example/help/privacy_policy_v1.html";
                String title = "隐私政策";
                CommonUtils.openWebPage(context, url, title);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(context, R.color.color_agreement_link));
                ds.setUnderlineText(true);
            }
        };
        spanableInfo.setSpan(clickableSpanSecond, secondIndex, secondIndex + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spanableInfo);
        // LinkMovementMethod is what makes the TextView deliver taps to the clickable spans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
