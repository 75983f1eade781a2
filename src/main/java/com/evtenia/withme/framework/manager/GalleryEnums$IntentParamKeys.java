package com.evtenia.withme.framework.manager;

/**
 * <p>描述：相册返回参数</p>
 */
public enum GalleryEnums$IntentParamKeys {
    /**
     * 相册Title背景色
     **/
    TITLE_BACKGROUD("gallery_title_backgroud"),

    /**
     * 相册支持最大图片数量
     **/
    IMAGE_TOTAL("gallery_image_total"),

    /**
     * 相册已经选中图片数量
     **/
    IMAGE_CHECKED("gallery_image_checked"),

    /**
     * 相册模式
     **/
    MODE("gallery_mode"),

    /**
     * 裁剪模式
     **/
    CROP_MODE("gallery_crop_mode");


    /**
     * Intent extra key. Each constant needs a distinct string, or extras overwrite each other.
     */
    public String value;

    GalleryEnums$IntentParamKeys(String value) {
        this.value = value;
    }
}
