// Stand-in for the VerificationCodeView widget: a row of digit boxes that reports when the code is complete.
package com.tuo.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 验证码输入框：number 个格子（布局属性 icv_et_number，默认 4），输满时回调 inputComplete。
 */
public class VerificationCodeView extends RelativeLayout {

    public static final int DEFAULT_NUMBER = 4;

    /** 位数 */
    public int number = DEFAULT_NUMBER;

    public InputCompleteListener inputCompleteListener;

    /** 盖在格子上、接收输入的透明输入框 */
    public EditText mEditText;
    public TextView[] mBoxes;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the icv_et_number attribute is read in this stub; the library's other icv_et_*
        // attributes, such as box width, text size, text colour and backgrounds, are ignored here,
        // so the boxes always get the fixed size, colour and grey border set below.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("icv_et_number".equals(attrs.getAttributeName(i))) {
                    number = attrs.getAttributeIntValue(i, DEFAULT_NUMBER);
                }
            }
        }
        float density = getResources().getDisplayMetrics().density;

        LinearLayout boxesView = new LinearLayout(context);
        mBoxes = new TextView[number];
        for (int i = 0; i < number; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setStroke((int) density, Color.GRAY);
            box.setBackground(border);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
            lp.setMargins((int) (6 * density), 0, (int) (6 * density), 0);
            boxesView.addView(box, lp);
            mBoxes[i] = box;
        }
        addView(boxesView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mEditText = new EditText(context);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(number)});
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        mEditText.setCursorVisible(false);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDigits(s.toString());
            }
        });
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showDigits(String code) {
        for (int i = 0; i < number; i++) {
            mBoxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        if (code.length() == number && inputCompleteListener != null) {
            inputCompleteListener.inputComplete();
        }
    }

    /** 已输入的验证码 */
    public String getInputContent() {
        return mEditText.getText().toString();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        inputCompleteListener = listener;
    }

    /**
     * 输入完成监听
     */
    public interface InputCompleteListener {

        /** number 位都已输入 */
        void inputComplete();
    }
}
