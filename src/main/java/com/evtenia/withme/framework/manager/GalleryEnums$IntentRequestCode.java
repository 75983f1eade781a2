package com.evtenia.withme.framework.manager;

/**
 * <p>描述：相机/相册返回标识</p>
 */
public enum GalleryEnums$IntentRequestCode {
    /**
     * Request codes for camera and gallery results. Keep them apart from permission codes 102 and
     * 103.
     */
    REQUEST_CODE_CAMERA(100),
    REQUEST_CODE_GALLERY(101);


    public int value;

    GalleryEnums$IntentRequestCode(int value) {
        this.value = value;
    }
}
