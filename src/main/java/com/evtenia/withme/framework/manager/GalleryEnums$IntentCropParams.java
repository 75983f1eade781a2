package com.evtenia.withme.framework.manager;

/**
 * <p>描述：裁剪后图片Intent参数Key</p>
 */
public enum GalleryEnums$IntentCropParams {

    /**
     * Intent extra key under which the cropped image path is returned.
     */
    IMAGE_PATH("crop_image_path");

    public String value;

    GalleryEnums$IntentCropParams(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
