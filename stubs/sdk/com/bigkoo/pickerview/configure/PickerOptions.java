// Stand-in for Android-PickerView's PickerOptions: the settings of an options or time picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * 选择器配置
 */
public class PickerOptions {

    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    /** TYPE_PICKER_OPTIONS 或 TYPE_PICKER_TIME */
    public final int pickerType;

    /** 显示选择器的 Activity */
    public Context context;

    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    /** 打开时选中的时间 */
    public Calendar date;
    /** 可选的最早和最晚时间，为空则不限 */
    public Calendar startDate;
    public Calendar endDate;
    /** 显示哪些列：年、月、日、时、分、秒 */
    public boolean[] type = {true, true, true, false, false, false};

    /** 点选择器外的地方是否关闭 */
    public boolean outSideCancelable = true;
    /** true 居中显示，false 从底部显示 */
    public boolean isDialog;
    /** true 时单位（年、月…）只写在列旁，false 时写在每个值后 */
    public boolean isCenterLabel = true;
    /** 滚轮是否循环 */
    public boolean cyclic;

    /** 取消按钮和单位的颜色 */
    public int textColorOut = 0xFFA8A8A8;
    /** 选项和确定按钮的颜色 */
    public int textColorCenter = 0xFF2A2A2A;
    /** 行距倍数 */
    public float lineSpacingMultiplier = 1.6f;

    /** 选择器加在这个 ViewGroup 上；为空则加在 Activity 的内容区 */
    public ViewGroup decorView;

    /**
     * This stub only stores the type; the library's constructor also picks the options or time
     * layout from it.
     */
    public PickerOptions(int pickerType) {
        this.pickerType = pickerType;
    }
}
