/*
 * Holds the constants shared by the picker, camera and crop flow: crop shapes, picker modes with
 * numeric codes, intent extra keys, and the codes for activity results and permission requests.
 * Each code-carrying enum stores its code in a public field set by its constructor, so callers
 * read value (or getValue for IntentCropParams) instead of the ordinal. The result codes (100,
 * 101) and permission codes (102, 103) form one run with no overlap.
 */
package com.evtenia.withme.framework.manager;

/**
 * <p>描述：相册、相机与裁剪用到的枚举</p>
 */
public class GalleryEnums {

    /**
     * <p>描述：裁剪模式，矩形、圆形</p>
     */
    public enum CropMode {
        /**
         * Crop shape: SQUARE for a rectangular crop, CIRCLE for a round one.
         */
        SQUARE, CIRCLE
    }

    /**
     * <p>描述：图片来源类型</p>
     */
    public enum GalleryMode {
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

        /**
         * Stores the code given in each declaration. Nothing here maps a code back to a constant,
         * so turning an int into a mode means comparing it with each constant's value.
         */
        GalleryMode(int value) {
            this.value = value;
        }

    }

    /**
     * <p>描述：裁剪后图片Intent参数Key</p>
     */
    public enum IntentCropParams {

        /**
         * Intent extra key under which the cropped image path is returned.
         */
        IMAGE_PATH("crop_image_path");

        /**
         * The extra key string. getValue returns this same field.
         */
        public String value;

        IntentCropParams(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * <p>描述：相册返回参数</p>
     */
    public enum IntentParamKeys {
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

        /**
         * Stores the key from each declaration. Every key here starts with gallery_, which keeps
         * them apart from crop_image_path in IntentCropParams.
         */
        IntentParamKeys(String value) {
            this.value = value;
        }
    }

    /**
     * <p>描述：相机/相册返回标识</p>
     */
    public enum IntentRequestCode {
        /**
         * Request codes for camera and gallery results. Keep them apart from permission codes 102 and
         * 103.
         */
        REQUEST_CODE_CAMERA(100),
        REQUEST_CODE_GALLERY(101);


        /**
         * Read by callers instead of ordinal(), which would give 0 and 1 here rather than 100 and
         * 101.
         */
        public int value;

        IntentRequestCode(int value) {
            this.value = value;
        }
    }

    /**
     * <p>描述：权限</p>
     */
    public enum Permission {
        /**
         * Permission request codes. Keep them apart from request codes 100 and 101.
         */
        CAMERA_PERMISSION(102),
        READ_STORAGE_PERMISSION(103);

        /**
         * The code to pass with a permission request. ordinal() would give 0 and 1 instead.
         */
        public int value;

        Permission(int value) {
            this.value = value;
        }
    }
}
