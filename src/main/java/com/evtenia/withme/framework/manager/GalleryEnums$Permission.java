package com.evtenia.withme.framework.manager;

/**
 * <p>描述：权限</p>
 */
public enum GalleryEnums$Permission {
    /**
     * Permission request codes. Keep them apart from request codes 100 and 101.
     */
    CAMERA_PERMISSION(102),
    READ_STORAGE_PERMISSION(103);

    public int value;

    GalleryEnums$Permission(int value) {
        this.value = value;
    }
}
