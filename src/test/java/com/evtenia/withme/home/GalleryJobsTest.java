package com.evtenia.withme.home;

import static com.evtenia.withme.home.ProfileJobsTest.sheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;

import app.gallery.GalleryLauncher;

import com.evtenia.withme.R;
import com.evtenia.withme.TestHost;
import com.evtenia.withme.entrance.activity.GalleryManagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The photo gallery: pictures picked from a folder of the device's images, and a photo taken and
 * cropped.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The screen the gallery is opened from. */
    private Activity host;

    @Before
    public void setUp() {
        TestHost.backend();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A picture of the given size written to the file. */
    private static File picture(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The gallery screen that the launcher asked for. */
    private GalleryManagerActivity gallery() {
        Intent asked = shadowOf(host).getNextStartedActivity();
        assertEquals(GalleryManagerActivity.class.getName(), asked.getComponent().getClassName());
        return Robolectric.buildActivity(GalleryManagerActivity.class, asked).setup().get();
    }

    @Test
    public void twoPicturesPickedFromAFolderAreReturned() throws Exception {
        File root = app.getExternalFilesDir(null);
        File[] files = {picture(new File(root, "DCIM/Camera/a.jpg"), 8, 8), picture(new File(root, "DCIM/Camera/b.jpg"), 8, 8),
                picture(new File(root, "Pictures/Screenshots/c.jpg"), 8, 8)};
        RoboCursor images = new RoboCursor();
        images.setColumnNames(List.of(MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED));
        images.setResults(new Object[][]{
                {1, "11", "Camera", files[0].getPath(), "a.jpg", "100", "3"},
                {2, "11", "Camera", files[1].getPath(), "b.jpg", "100", "2"},
                {3, "22", "Screenshots", files[2].getPath(), "c.jpg", "100", "1"}});
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images);

        AtomicReference<List<String>> picked = new AtomicReference<>();
        GalleryLauncher.getInstance().launchGallery(host, 2, new GalleryLauncher.SelectCallback() {
            @Override
            public void onSelected(List<String> paths, boolean isCached) {
                picked.set(new ArrayList<>(paths));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
        GalleryManagerActivity g = gallery();
        for (int i = 0; i < 30; i++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(100); }
        System.out.println("DBG " + g.gridAdapter + " " + (g.gridAdapter == null ? 0 : g.gridAdapter.getCount()) + " " + (g.folderAdapter == null ? -1 : g.folderAdapter.getCount()) + " " + g.isFinishing());
        TestHost.waitFor(() -> g.gridAdapter.getCount() == 3 && g.folderAdapter.getCount() == 3);
        g.folderButton.performClick();
        assertTrue(g.folderPopup.isShowing());
        int camera = g.folderAdapter.folders.get(1).getFolderName().equals("Camera") ? 1 : 2;
        g.folderPopup.listView.performItemClick(null, camera, camera);
        assertEquals("Camera", g.folderButton.getText().toString());
        TestHost.waitFor(() -> g.gridView.getChildCount() == 2);
        g.gridView.getChildAt(0).findViewById(R.id.item_grid_gallery_image).performClick();
        g.gridView.getChildAt(1).findViewById(R.id.item_grid_gallery_image).performClick();
        g.titleFragment.confirmButton.performClick();

        assertEquals(List.of(files[0].getPath(), files[1].getPath()), picked.get());
        assertTrue(g.isFinishing());
    }

    @Test
    public void aPhotoTakenForACropComesBackCroppedToASquare() throws Exception {
        AtomicReference<String> cropped = new AtomicReference<>();
        GalleryLauncher.getInstance().launchCrop(host, cropped::set);
        GalleryManagerActivity choose = gallery();
        sheet().container.findViewWithTag(0).performClick();

        // The camera's part: it writes the photo where the capture intent asked.
        Intent capture = shadowOf(choose).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        picture(choose.cameraFile, 30, 20);
        shadowOf(choose).receiveResult(capture, Activity.RESULT_OK, null);

        GalleryManagerActivity crop = gallery();
        assertTrue(crop.isFinishing());
        assertNotNull(cropped.get());
        Bitmap square = BitmapFactory.decodeFile(cropped.get());
        assertEquals(20, square.getWidth());
        assertEquals(20, square.getHeight());
    }
}
