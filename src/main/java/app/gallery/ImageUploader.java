/*
 * Uploads local images to Qiniu storage through one shared UploadManager, either as they are or
 * after a downscaled, upright PNG copy is written. Both paths check the callback and token the
 * same way. They put the file at the token's fileurl under its fileName key with its filetoken. On
 * success they hand the uploaded path to CommonUtils.handleUploadedFile, then pass the response
 * text to onSuccess. Failures reach onError with a null ResponseInfo and a string resource
 * message.
 */
package app.gallery;

import app.common.CommonUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import app.config.AppConfig;
import app.util.DeviceUtils;

import com.evtenia.withme.R;
import com.evtenia.withme.entrance.bean.TokenBean;
import com.evtenia.withme.framework.manager.CameraLoader;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class ImageUploader {
    public interface UploadCallback {
        public void onSuccess(String url);

        public void onError(ResponseInfo info, String error);
    }

    /**
     * The JVM initialises this once, when the nested class is first used.
     */
    public static class UploadHolder {
        public static ImageUploader instance = new ImageUploader();
    }

    public UploadManager uploadManager;

    private ImageUploader() {
        // 设置了上传地址时上传到该地址，否则用七牛 SDK 的默认区域
        this.uploadManager = TextUtils.isEmpty(AppConfig.qiniuUploadHost) ? new UploadManager()
                : new UploadManager(new Configuration.Builder().useHttps(false)
                .zone(new FixedZone(new String[]{AppConfig.qiniuUploadHost})).build());
    }

    /**
     * Does nothing when callback is null. A missing token field gives the parameter error without
     * any network call.
     */
    public void upload(TokenBean token, final UploadCallback callback) {
        if (callback == null) {
            return;
        }

        if (token == null || TextUtils.isEmpty(token.getFileName()) || TextUtils.isEmpty(token.getFiletoken())
                || TextUtils.isEmpty(token.getFileurl())) {
            callback.onError(null, CommonUtils.getString(R.string.upload_parameter_error));
            return;
        }

        uploadManager.put(token.getFileurl(), token.getFileName(), token.getFiletoken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info == null || !info.isOK()) {
                    callback.onError(null, CommonUtils.getString(R.string.upload_image_failed));
                    return;
                }
                CommonUtils.handleUploadedFile(token.getFileurl());
                // info.response is the parsed JSON body, and its text is what onSuccess receives.
                callback.onSuccess(info.response.toString());
            }
        }, null);
    }

    /**
     * Same checks and completion as upload, but the file sent is a copy in pictureDir. The token's
     * fileurl is overwritten with the copy's path, so the caller's token points at the copy
     * afterwards.
     */
    public void uploadCompressed(TokenBean token, final UploadCallback callback) {
        if (callback == null) {
            return;
        }

        if (token == null || TextUtils.isEmpty(token.getFileName()) || TextUtils.isEmpty(token.getFiletoken())
                || TextUtils.isEmpty(token.getFileurl())) {
            callback.onError(null, CommonUtils.getString(R.string.upload_parameter_error));
            return;
        }

        String src = token.getFileurl();
        String dst = null;
        if (!TextUtils.isEmpty(src)) {
            File destFileDirFile = new File(DeviceUtils.appContext.getExternalFilesDir(""), CameraLoader.pictureDir);
            if (!destFileDirFile.exists()) {
                destFileDirFile.mkdirs();
            }

            File destFile = new File(src);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src, options);
            int rawWidth = options.outWidth;
            int rawHeight = options.outHeight;
            // Factor by which each side must shrink so the pixel count comes to about 640×480 or
            // less. For 4000×3000, 12,000,000 / 307,200 is about 39.06, whose root 6.25 rounds up
            // to 7. An unreadable file leaves both bounds at -1, whose product 1 gives a factor of
            // 1.
            double multiple = Math.ceil(Math.sqrt((double) rawWidth * rawHeight / (640 * 480)));

            int width = 0;
            int height = 0;
            // Up to 8 the factor is raised to the next power of two: 7 becomes 8 after doubling
            // through 2 and 4, and 1 stays 1. Above 8 it is rounded up to a multiple of 8, so 10
            // becomes 16. With 8, the 4000×3000 photo decodes at 500×375.
            if (multiple <= 8) {
                width = height = 1;
                while (height < multiple) {
                    width *= 2;
                    height = width;
                }
            } else {
                width = height = ((int) (multiple + 7)) / 8 * 8;
            }

            options.inSampleSize = width;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(src, options);

            ExifInterface exifInterface;
            int degree = 0;
            try {
                exifInterface = new ExifInterface(src);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Only the three pure rotations are mapped. Flipped or transposed orientations,
                // and a failed EXIF read, leave the bitmap unrotated.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (degree != 0 && bitmap != null) {
                Matrix matrix = new Matrix();
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                matrix.setRotate(degree);
                // Turns the bitmap by the EXIF angle so the saved copy is upright. A 90 or 270
                // degree turn swaps its width and height.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            }

            FileOutputStream fileOutputStream = null;

            try {
                // The copy keeps the source file name inside pictureDir, replacing any file of
                // that name. It is written as PNG whatever the name says, and PNG ignores the
                // quality of 100.
                destFile = new File(destFileDirFile, destFile.getName());
                if (destFile.exists()) {
                    destFile.delete();
                }

                fileOutputStream = new FileOutputStream(destFile);
                // If decoding failed, bitmap is null and this throws. The catch below takes it,
                // dst stays null and the caller gets the parameter error.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                bitmap.recycle();

                fileOutputStream.flush();
                dst = destFile.getPath();
            } catch (Exception e) {
                Log.d("BitMapUtils", "compress: " + e.toString());
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // dst is set only after the PNG is written and flushed, so any failure while writing ends
        // here with no upload.
        if (TextUtils.isEmpty(dst)) {
            callback.onError(null, CommonUtils.getString(R.string.upload_parameter_error));
            return;
        }

        final String compressedPath = dst;
        token.setFileurl(dst);
        uploadManager.put(token.getFileurl(), token.getFileName(), token.getFiletoken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info == null || !info.isOK()) {
                    callback.onError(null, CommonUtils.getString(R.string.upload_image_failed));
                    return;
                }

                CommonUtils.handleUploadedFile(compressedPath);
                callback.onSuccess(info.response.toString());
            }
        }, null);
    }
}
