/*
 * Mutable record of one gallery image. The constructor fills id, path, name, date and size;
 * checked starts false and changes only through setChecked. Date and size are kept as strings, not
 * parsed values.
 */
package com.evtenia.withme.entrance.bean;

/**
 * 相册图片实体类
 */
public class PhotoInfo {

    public int id;
    public String path;//图片路径
    public String name;
    public String date;
    public String size;
    public boolean checked;//是否选中

    public PhotoInfo(int id, String path, String name, String date, String size) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.date = date;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
