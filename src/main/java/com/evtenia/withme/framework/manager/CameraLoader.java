/*
 * Launches the system image capture screen and prepares folders, named from
 * UserInfoCache.getUid(), under the app's external files directory. startCamera probes the
 * hardware by opening and releasing it before it hands the caller's output Uri to the capture
 * intent. createMediaFile and getCropDirectory reject removed storage and create their folder on
 * demand, and each failure surfaces as a CameraException.
 */
package com.evtenia.withme.framework.manager;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import app.util.DeviceUtils;
import app.util.UserInfoCache;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>描述：启动相机</p>
 */
public class CameraLoader {

    public enum FileType {
        IMAGE, VEDIO, AUDIO
    }

    // 相机图片存储路径
    public static String pictureDir = UserInfoCache.getUid() + File.separator + "picture";

    // 裁剪图片存放路径
    public static String cropDir = UserInfoCache.getUid() + File.separator + "crop";


    // CameraLoader实例
    public volatile static CameraLoader instance = null;

    /**
     * 获取CameraLoader单例
     */
    public static CameraLoader getInstance() {
        // Double-checked locking: volatile lets the unlocked check see a fully built instance, and
        // the locked recheck keeps two racing threads from creating two instances.
        if (instance == null) {
            synchronized (CameraLoader.class) {
                if (instance == null) {
                    instance = new CameraLoader();
                }
            }
        }
        return instance;
    }

    public void startCamera(Activity activity, Uri uri, int cameraRequestCode) throws CameraException {

        //判断相机是否可用
        Camera camera = null;
        boolean canUseCamera = false;
        // Any exception from the probe is swallowed and reported below as a CameraException. The
        // finally releases the handle so the capture app can open the camera.
        try {
            camera = Camera.open();
            canUseCamera = true;
        } catch (Exception e) {
        } finally {
            if (camera != null) {
                camera.release();
            }
        }

        if (!canUseCamera) {
            throw new CameraException("相机不可用");
        }

        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // A null activity makes this call throw, and that is reported as the same
            // CameraException.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(intent, cameraRequestCode);
        } catch (NullPointerException e) {
            throw new CameraException("相机不可用");
        }
    }

    public File createMediaFile(FileType fileType) throws CameraException {

        // 判断存储卡是否存在
        if (Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState())) {

            throw new CameraException("SDCard不可用");
        }

        File cameraDir = null, mediaFile = null;
        cameraDir = new File(DeviceUtils.appContext.getExternalFilesDir(""), pictureDir);
        if (!cameraDir.exists() && !cameraDir
                .mkdirs()) {
            throw new CameraException("创建相册错误");
        }
        // Names are precise to the second: IMAGE gives IMG_yyyyMMdd_HHmmss.jpg, so two calls of
        // the same type within one second return the same path. Any type other than IMAGE or
        // VEDIO, null included, falls through to an AUDIO .mp3 name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String filePath = null;
        String path = cameraDir.getPath() + File.separator;
        if (fileType == FileType.IMAGE) {
            filePath = path + "IMG_" + timeStamp + ".jpg";
        } else if (fileType == FileType.VEDIO) {
            filePath = path + "VIDEO_" + timeStamp + ".mp4";
        } else {
            filePath = path + "AUDIO_" + timeStamp + ".mp3";
        }
        // Only the folder exists on disk at this point. The file itself is left for the capture or
        // recording app to write.
        mediaFile = new File(filePath);
        return mediaFile;
    }

    public File getCropDirectory() throws CameraException {

        // 判断存储卡是否存在
        if (Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState())) {

            throw new CameraException("SDCard不可用");
        }

        File cropDirectory = new File(DeviceUtils.appContext.getExternalFilesDir(""), cropDir);
        if (!cropDirectory.exists() && !cropDirectory.mkdirs()) {
            throw new CameraException("创建相册错误");
        }
        return cropDirectory;
    }

}
