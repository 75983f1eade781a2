/*
 * onCreate reads the mode, the selection limit, the already checked paths and the crop flag from
 * the launching Intent, then branches. The dialog mode shows an action sheet whose choice leads to
 * openCamera or openGallery, the camera mode calls openCamera at once, the crop mode runs crop on
 * the given path, and any other value opens the gallery. Either open method may stop to ask for a
 * permission; onRequestPermissionsResult resumes it or reports an error and finishes. Results
 * leave only through PhotoManager, never through setResult, and each exit ends in finish.
 */
package com.evtenia.withme.entrance.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.adapter.FolderAdapter;
import app.contract.FolderView;
import app.gallery.FolderPopupWindow;
import app.gallery.MediaScanner;
import app.gallery.PhotoManager;
import app.presenter.ContactPresenter;
import app.util.DialogUtils;

import com.evtenia.withme.entrance.adapter.GridGalleryAdapter;
import com.evtenia.withme.entrance.bean.FolderInfo;
import com.evtenia.withme.entrance.bean.PhotoInfo;
import com.evtenia.withme.entrance.fragment.TitleFragment;
import com.evtenia.withme.framework.manager.CameraException;
import com.evtenia.withme.framework.manager.CameraLoader;
import com.evtenia.withme.framework.manager.GalleryEnums;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册管理页面，由 GalleryLauncher 按模式启动：1 弹框选择拍照或相册，2 拍照，3 相册多选，4 裁剪。
 * 结果通过 PhotoManager 的 notifySelected / notifyError / notifyCropped 返回。
 */
public class GalleryManagerActivity extends GalleryActivity implements FolderView, GridGalleryAdapter.CheckListener {

    /**
     * 拍照图片扫描进媒体库后关闭页面
     */
    public static class ActivityFinisher implements MediaScanner.ScanCallback {
        /**
         * The page passed from onActivityResult, held until the scan callback runs.
         */
        public final Activity activity;

        public ActivityFinisher(Activity activity) {
            this.activity = activity;
        }
    }

    /**
     * Holds a GalleryEnums.GalleryMode value; a missing extra falls back to the gallery mode, and
     * an unmatched value also ends in openGallery.
     */
    public int mode;
    /**
     * Upper bound on selected photos, counting those already checked; it defaults to 1 when the
     * extra is absent.
     */
    public int total;
    /**
     * Paths the caller had already selected; never null after onCreate, because a missing extra
     * becomes an empty list.
     */
    public ArrayList<String> checkedPaths;
    /**
     * When true, crop produces a circular PNG instead of a square JPEG.
     */
    public boolean circleCrop;
    /**
     * 弹框模式下是否已选择拍照或相册
     */
    public boolean sourceChosen;
    /**
     * 正在拍摄的图片文件
     */
    public File cameraFile;

    public TitleFragment titleFragment;
    public GridView gridView;
    public TextView folderButton;
    /**
     * Created in showGallery; setPhotos and the folder popup replace its photos list directly, so
     * those callbacks run only after showGallery.
     */
    public GridGalleryAdapter gridAdapter;
    public FolderAdapter folderAdapter;
    public FolderPopupWindow folderPopup;
    /**
     * Created only in showGallery, so the camera and crop modes never load media folders.
     */
    public ContactPresenter presenter;
    /**
     * Replaced whole by notifyChecked; it starts empty so that onFinishForResult does nothing
     * until the adapter reports a selection.
     */
    public List<PhotoInfo> selectedPhotos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mode = intent.getIntExtra(GalleryEnums.IntentParamKeys.MODE.value, GalleryEnums.GalleryMode.GALLERY.value);
        total = intent.getIntExtra(GalleryEnums.IntentParamKeys.IMAGE_TOTAL.value, 1);
        checkedPaths = intent.getStringArrayListExtra(GalleryEnums.IntentParamKeys.IMAGE_CHECKED.value);
        if (checkedPaths == null) {
            checkedPaths = new ArrayList<>();
        }
        circleCrop = intent.getBooleanExtra(GalleryEnums.IntentParamKeys.CROP_MODE.value, false);

        if (mode == GalleryEnums.GalleryMode.DIALOG.value) {
            DialogUtils.showActionSheet(this, new String[]{"拍照", "从相册选择"}, true, (actionSheet, index) -> {
                // Set before opening a source so that GalleryDismissListener, which reads this
                // flag when the sheet closes, leaves the page open. Index 0 is the first label;
                // any other index opens the gallery.
                sourceChosen = true;
                if (index == 0) {
                    openCamera();
                } else {
                    openGallery();
                }
            }, "取消", new GalleryCancelListener(this), new GalleryDismissListener(this), true);
        } else if (mode == GalleryEnums.GalleryMode.CAMERA.value) {
            openCamera();
        } else if (mode == GalleryEnums.GalleryMode.CROP.value) {
            // The crop mode does no permission check and finishes inside crop whatever the
            // outcome.
            crop(intent.getStringExtra(GalleryEnums.IntentCropParams.IMAGE_PATH.getValue()));
        } else {
            openGallery();
        }
    }

    /**
     * 申请相机权限后拍照，照片存到 CameraLoader 的图片目录
     */
    public void openCamera() {
        // Without the permission this returns early; after a grant, onRequestPermissionsResult
        // calls openCamera again, which then passes this check.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    GalleryEnums.Permission.CAMERA_PERMISSION.value);
            return;
        }
        try {
            // The file is kept in cameraFile because the camera app writes through the Uri, and
            // onActivityResult later checks that this same file exists.
            cameraFile = CameraLoader.getInstance().createMediaFile(CameraLoader.FileType.IMAGE);
            // The authority is the package name plus .FileProvider and must match the provider
            // declared for this app; a mismatch makes getUriForFile throw
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", cameraFile);
            CameraLoader.getInstance().startCamera(this, uri, GalleryEnums.IntentRequestCode.REQUEST_CODE_CAMERA.value);
        } catch (CameraException e) {
            // A failure to create the file or to start the camera is reported once, and the page
            // closes.
            PhotoManager.getInstance().notifyError(e.getMessage());
            finish();
        }
    }

    /**
     * 申请读取相册权限后显示图片网格
     */
    public void openGallery() {
        // On TIRAMISU and later, images are read under READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE, so the permission requested depends on the running SDK.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission},
                    GalleryEnums.Permission.READ_STORAGE_PERMISSION.value);
            return;
        }
        showGallery();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, counts as denied; only the
        // first entry is read because each request asks for one permission.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Request codes other than these two are ignored, and the page stays as it is.
        if (requestCode == GalleryEnums.Permission.CAMERA_PERMISSION.value) {
            if (granted) {
                openCamera();
                return;
            }
            PhotoManager.getInstance().notifyError("没有相机权限");
            finish();
        } else if (requestCode == GalleryEnums.Permission.READ_STORAGE_PERMISSION.value) {
            if (granted) {
                showGallery();
                return;
            }
            PhotoManager.getInstance().notifyError("没有读取相册权限");
            finish();
        }
    }

    /**
     * 标题栏、图片网格和底部文件夹按钮，图片按文件夹由 ContactPresenter 读取
     */
    public void showGallery() {
        // 14 dp converted to pixels for the folder button padding; at density 3.0 this gives 42
        // px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout titleContainer = new FrameLayout(this);
        // The container needs an id so the transaction below can add TitleFragment into it;
        // generateViewId avoids clashing with resource ids.
        titleContainer.setId(View.generateViewId());
        root.addView(titleContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The adapter's limit is how many more photos may be picked. With total 9 and 3 already
        // checked it gets 6; with 10 checked it gets 0 rather than a negative count.
        gridAdapter = new GridGalleryAdapter(this, Math.max(0, total - checkedPaths.size()), checkedPaths, this);
        gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setAdapter(gridAdapter);
        // A height of 0 with weight 1 makes the grid fill whatever space the title and the folder
        // button leave.
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        folderButton = new TextView(this);
        folderButton.setText("全部");
        folderButton.setGravity(Gravity.CENTER_VERTICAL);
        folderButton.setPadding(padding, padding, padding, padding);
        folderButton.setBackgroundColor(0xFF222222);
        folderButton.setTextColor(0xFFFFFFFF);
        root.addView(folderButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        titleFragment = new TitleFragment();
        // commit is asynchronous, so the fragment's views may not exist yet when showGallery
        // returns.
        getSupportFragmentManager().beginTransaction().add(titleContainer.getId(), titleFragment).commit();

        folderAdapter = new FolderAdapter(this);
        folderPopup = new FolderPopupWindow(this, folderAdapter, (parent, view, position, id) -> {
            // Picking a folder swaps the grid's photo list for that folder's list and relabels the
            // button with the folder name.
            FolderInfo folder = folderAdapter.folders.get(position);
            folderButton.setText(folder.getFolderName());
            gridAdapter.photos = folder.getPhotoList();
            gridAdapter.notifyDataSetChanged();
            folderPopup.dismiss();
        });
        // Anchored at the bottom and offset by the button's height, so the popup opens just above
        // the folder button.
        folderButton.setOnClickListener(v -> folderPopup.showAtLocation(folderButton, Gravity.BOTTOM, 0, folderButton.getHeight()));

        presenter = new ContactPresenter(this);
        // Loading starts last so that gridAdapter and folderAdapter already exist when setPhotos
        // or setFolders is called back.
        presenter.loadMediaFolders(getContentResolver());
    }

    @Override
    public void setPhotos(List<PhotoInfo> photoInfos) {
        // A null list becomes an empty one, so the adapter never holds null.
        gridAdapter.photos = photoInfos == null ? new ArrayList<>() : photoInfos;
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void setFolders(List<FolderInfo> folderInfos) {
        // Stored as given, null included.
        folderAdapter.folders = folderInfos;
        folderAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyChecked(List<PhotoInfo> photos) {
        // Stored by reference; no copy is made here.
        selectedPhotos = photos;
    }

    @Override
    public void onFinishForResult() {
        // With nothing selected, the confirm action does nothing and the page stays open.
        if (selectedPhotos.isEmpty()) {
            return;
        }
        List<String> paths = new ArrayList<>();
        for (PhotoInfo photo : selectedPhotos) {
            paths.add(photo.getPath());
        }
        // Only the photos picked on this page are reported; the paths in checkedPaths are not
        // added to the list.
        PhotoManager.getInstance().notifySelected(paths, false);
        finish();
    }

    @Override
    public void onFinishForNocheck() {
        finish();
    }

    /**
     * 拍照成功后返回图片路径，并在图片扫描进媒体库后关闭；取消拍照直接关闭
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        if (requestCode != GalleryEnums.IntentRequestCode.REQUEST_CODE_CAMERA.value) {
            return;
        }
        // A cancelled capture, an unset cameraFile, or a file the camera never wrote all close the
        // page without notifying PhotoManager.
        if (resultCode != RESULT_OK || cameraFile == null || !cameraFile.exists()) {
            finish();
            return;
        }
        List<String> paths = new ArrayList<>();
        paths.add(cameraFile.getAbsolutePath());
        // The path is reported before scanning starts, so the caller receives it even if the scan
        // cannot start.
        PhotoManager.getInstance().notifySelected(paths, false);
        try {
            new MediaScanner(this, cameraFile, new ActivityFinisher(this));
        } catch (RuntimeException e) {
            // No media provider to scan into: the photo is already reported.
            finish();
        }
    }

    /**
     * 从图片中间裁出最大的正方形（圆形模式下圆外透明），存到 CameraLoader 的裁剪目录后返回路径
     */
    public void crop(String path) {
        // Stays null on every failure path, and all of them end in the single notifyError below.
        String croppedPath = null;
        if (!TextUtils.isEmpty(path)) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // This first pass decodes only the dimensions into options, without allocating
                // pixels.
                BitmapFactory.decodeFile(path, options);
                int side = Math.min(options.outWidth, options.outHeight);
                options.inJustDecodeBounds = false;
                // For example, a 4000x3000 photo gives side 3000. The loop raises inSampleSize to
                // 2 (1500) and then 4 (750), and stops because 3000/8 is 375, so the image decodes
                // at about 1000x750. A 1000-pixel side stays at 1.
                options.inSampleSize = 1;
                // Halves while the square stays at least 640 pixels wide.
                while (side / (options.inSampleSize * 2) >= 640) {
                    options.inSampleSize *= 2;
                }
                // Returns null when the file is not a decodable image, which leads to the error
                // report.
                Bitmap source = BitmapFactory.decodeFile(path, options);
                if (source != null) {
                    int size = Math.min(source.getWidth(), source.getHeight());
                    // The offsets centre the square: a 1000x750 bitmap gives size 750, an x offset
                    // of 125 and a y offset of 0.
                    Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                            (source.getHeight() - size) / 2, size, size);
                    Bitmap result = square;
                    if (circleCrop) {
                        // A fresh ARGB_8888 bitmap starts fully transparent, which the area
                        // outside the circle needs.
                        result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(result);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        // The opaque circle is drawn first; SRC_IN then keeps the square's pixels
                        // only where that circle lies, leaving the corners transparent.
                        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        canvas.drawBitmap(square, 0, 0, paint);
                    }
                    File file = new File(CameraLoader.getInstance().getCropDirectory(),
                            "CROP_" + System.currentTimeMillis() + (circleCrop ? ".png" : ".jpg"));
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG keeps the transparent corners of a circular crop and ignores the quality
                    // value; JPEG has no alpha, and 90 sets its quality.
                    result.compress(circleCrop ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    croppedPath = file.getAbsolutePath();
                }
            } catch (Exception e) {
                // Any exception, including an IOException while writing, ends as a crop failure.
                croppedPath = null;
            }
        }
        if (croppedPath != null) {
            PhotoManager.getInstance().notifyCropped(croppedPath);
        } else {
            PhotoManager.getInstance().notifyError("图片裁剪失败");
        }
        // The page closes in every case, so the crop mode never shows a screen of its own.
        finish();
    }
}
