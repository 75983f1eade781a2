/*
 * Pairs an integer type code and a name with a checked flag. checked is the only field with a
 * setter, so it is the only one changed through an accessor.
 */
package com.evtenia.withme.home.bean;

/**
 * 举报类型，checked 为本地选中状态
 */
public class ReportTypeBean {

    public int code;//类型码
    public String name;//类型名称
    public boolean checked;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
