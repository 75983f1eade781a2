package com.evtenia.withme.framework.manager;

/**
 * <p>描述：图片来源类型</p>
 */
public enum GalleryEnums$GalleryMode {
    /**
     * 拍照或从相册读取
     **/
    DIALOG(1),

    /**
     * 只使用拍照
     **/
    CAMERA(2),

    /**
     * 只从相册读取
     **/
    GALLERY(3),

    /**
     * 相册读取之后调用裁剪页面
     **/
    CROP(4);


    /**
     * Numeric code for each mode, 1 to 4 in declaration order.
     */
    public int value;

    GalleryEnums$GalleryMode(int value) {
        this.value = value;
    }

}
