package com.evtenia.withme.framework.manager;

/**
 * <p>描述：裁剪模式，矩形、圆形</p>
 */
public enum GalleryEnums$CropMode {
    /**
     * Crop shape: SQUARE for a rectangular crop, CIRCLE for a round one.
     */
    SQUARE, CIRCLE
}
