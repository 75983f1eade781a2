/*
 * Starts the gallery screen in camera, gallery, dialog or crop mode and holds the callbacks that
 * get its results. Each launch stores the caller's callback on this object and sends an Intent to
 * GalleryManagerActivity. The Intent carries the mode and, apart from camera mode, the theme
 * colour, plus the limit and already selected paths for selection. Results come back through
 * PhotoManager, because the constructor registers an observer whose launcher field lets
 * PhotoManager call selectCallback or cropCallback. Cropping chains two screens: a one-photo
 * dialog whose callback then opens the crop screen.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.activity.GalleryManagerActivity;
import com.evtenia.withme.framework.manager.GalleryEnums;

import java.util.ArrayList;
import java.util.List;

public class GalleryLauncher {

    public interface SelectCallback {

        void onSelected(List<String> paths, boolean isCached);

        void onError(int errorCode, String errorMsg);
    }

    public interface CropCallback {

        void onCropped(String path);
    }

    public static GalleryLauncher instance;

    /**
     * Each instance registers its own new observer, so every GalleryLauncher ever built, not only
     * the shared one, receives PhotoManager notifications.
     */
    public GalleryLauncher() {
        PhotoManager.getInstance().addObserver(new GalleryObserver());
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static GalleryLauncher getInstance() {
        if (instance == null) {
            instance = new GalleryLauncher();
        }

        return instance;
    }

    // =================== others ======================

    // color resource id for the title background
    public int themeColor = R.color.color_gallery_theme;

    // =================== gallery =======================
    public SelectCallback selectCallback;
    /**
     * Paths already chosen. launch sends them to the gallery screen, and PhotoManager appends them
     * to cached results. launchGallery and launchCrop empty it first.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();

    // =================== crop ======================
    public CropCallback cropCallback;

    public class GalleryObserver implements PhotoManager.PhotoObserver {

        // the launcher this observer reports to
        public final GalleryLauncher launcher = GalleryLauncher.this;

        public GalleryObserver() {
        }
    }

    /**
     * Replaces selectCallback but keeps selectedPaths, and sends only the mode, with no limit or
     * theme colour.
     */
    public void launchCamera(Context context, SelectCallback callback) {
        this.selectCallback = callback;
        Intent intent = new Intent();
        intent.setClass(context, GalleryManagerActivity.class);
        intent.putExtra(GalleryEnums.IntentParamKeys.MODE.value, GalleryEnums.GalleryMode.CAMERA.value);
        context.startActivity(intent);
    }

    public void launchGallery(Context context, int totalCount, SelectCallback callback) {
        selectedPaths.clear();
        launch(context, totalCount, GalleryEnums.GalleryMode.GALLERY.value, callback);
    }

    public void launchCrop(Context context, CropCallback callback) {
        // Turns the crop request into a selection. The first selected path, if any, goes to the
        // square crop screen; errors and empty selections end the flow without calling the crop
        // callback.
        SelectCallback selectCallback = new SelectCallback() {

            @Override
            public void onSelected(List<String> paths, boolean isCached) {
                if (paths.size() > 0) {
                    cropPhoto(context, callback, paths.get(0), GalleryEnums.CropMode.SQUARE);
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        };

        selectedPaths.clear();
        launch(context, 1, GalleryEnums.GalleryMode.DIALOG.value, selectCallback);
    }

    private void cropPhoto(Context context, CropCallback callback, String path, GalleryEnums.CropMode cropMode) {
        // Stored before the screen starts. PhotoManager.notifyCropped reads it through
        // getCropCallback.
        cropCallback = callback;

        Intent intent = new Intent();
        intent.setClass(context, GalleryManagerActivity.class);
        intent.putExtra(GalleryEnums.IntentParamKeys.TITLE_BACKGROUD.value, themeColor);
        intent.putExtra(GalleryEnums.IntentParamKeys.MODE.value, GalleryEnums.GalleryMode.CROP.value);
        intent.putExtra(GalleryEnums.IntentCropParams.IMAGE_PATH.getValue(), path);
        // Sent as a boolean that is true only for the CropMode constant at ordinal 1, not as the
        // mode itself.
        intent.putExtra(GalleryEnums.IntentParamKeys.CROP_MODE.value, cropMode.ordinal() == 1);
        context.startActivity(intent);
    }

    public final void launch(Context context, int totalCount, int mode, SelectCallback callback) {
        // The callback is replaced even when the limit check fails, so a previous caller no longer
        // gets results.
        this.selectCallback = callback;
        // Fails with code 100 only when more paths are held than totalCount: with totalCount 3,
        // four held paths fail and three pass. After the clears in launchGallery and launchCrop
        // the list is empty, so there only a negative totalCount fails.
        if (selectedPaths.size() > totalCount) {
            if (callback != null) {
                callback.onError(100, "已选照片数达到上限，无法使用当前功能！");
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(context, GalleryManagerActivity.class);
            intent.putExtra(GalleryEnums.IntentParamKeys.TITLE_BACKGROUD.value, themeColor);
            intent.putExtra(GalleryEnums.IntentParamKeys.IMAGE_TOTAL.value, totalCount);
            intent.putExtra(GalleryEnums.IntentParamKeys.IMAGE_CHECKED.value, selectedPaths);
            intent.putExtra(GalleryEnums.IntentParamKeys.MODE.value, mode);
            context.startActivity(intent);
        }
    }

    public static CropCallback getCropCallback(GalleryLauncher launcher) {
        return launcher.cropCallback;
    }
}
