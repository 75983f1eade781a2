/*
 * Drives the app's gallery screen under Robolectric against the test backend. Each test calls
 * GalleryLauncher on a bare host activity, builds GalleryManagerActivity from the intent the host
 * was asked to start, and checks what reaches the launcher's callback. Device images are
 * MediaStore rows with a small JPEG written to the path each row reports, so both the gallery's
 * queries and its file reads succeed. setUp must run before every test: it grants camera and media
 * permissions, mounts external storage and empties FileProvider's static root cache. The crop
 * tests reuse the action sheet helper from ProfileJobsTest.
 */
package com.evtenia.withme.home;

import static com.evtenia.withme.home.ProfileJobsTest.sheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.gallery.GalleryLauncher;

import com.evtenia.withme.R;
import com.evtenia.withme.TestHost;
import com.evtenia.withme.entrance.activity.GalleryManagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The photo gallery: pictures picked from a folder of the device's images, and a photo taken and
 * cropped.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {
    /**
     * The Robolectric application whose content resolver holds the MediaStore rows that the image
     * helper inserts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** The screen the gallery is opened from. */
    private Activity host;

    @Before
    public void setUp() {
        TestHost.backend();
        // Both permissions are granted up front so the gallery's permission checks pass without
        // any prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // Any check of external storage state then sees it as usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A plain, fully set up Activity hosts the launcher, so every intent the gallery code
        // starts from it can be read back from its shadow.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // FileProvider keeps the storage roots of the first test that used it; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** A picture of the given size written to the file. */
    private static File picture(File file, int width, int height) throws Exception {
        // Creates missing folders, since MediaStore and camera paths may point into directories
        // that do not exist yet in the test file system.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap of the requested size, encoded as JPEG at quality 90; only its
            // dimensions matter, e.g. 30×20 for the camera photo that must crop to 20×20.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The gallery screen that the launcher asked for. */
    private GalleryManagerActivity gallery() {
        // Takes and removes the next intent queued on the host, so two calls in one test return
        // two successive launches.
        Intent asked = shadowOf(host).getNextStartedActivity();
        assertEquals(GalleryManagerActivity.class.getName(), asked.getComponent().getClassName());
        // Building from the asked intent keeps whatever extras the launcher put on it.
        return Robolectric.buildActivity(GalleryManagerActivity.class, asked).setup().get();
    }

    /** One of the device's images: a MediaStore row in the folder, and its file where the row puts it. */
    private String image(String folder, String bucketId, String name, long modified) throws Exception {
        // The row carries the name, folder, bucket and modification time; images with an equal
        // BUCKET_ID land in the same folder.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        row.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        row.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // The inserted row is read back for its DATA column, the absolute path the resolver
        // assigned, and the JPEG is written exactly there so the gallery can decode what it lists.
        try (Cursor c = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // The cursor is not checked; a missing row would make getString throw.
            c.moveToFirst();
            return picture(new File(c.getString(0)), 8, 8).getPath();
        }
    }

    @Test
    public void twoPicturesPickedFromAFolderAreReturned() throws Exception {
        // Two images share bucket 11 under DCIM and one sits alone in bucket 22. a.jpg has the
        // newer time and is expected at grid position 0.
        String a = image("DCIM/", "11", "a.jpg", 3), b = image("DCIM/", "11", "b.jpg", 2);
        image("Pictures/", "22", "c.jpg", 1);

        // The anonymous callback cannot assign a local, so it writes through this holder; the
        // paths are copied so the assertion sees them as they were at the call.
        AtomicReference<List<String>> picked = new AtomicReference<>();
        GalleryLauncher.getInstance().launchGallery(host, 2, new GalleryLauncher.SelectCallback() {
            @Override
            public void onSelected(List<String> paths, boolean isCached) {
                picked.set(new ArrayList<>(paths));
            }

            // An error leaves picked null, so the final equality check fails instead.
            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
        GalleryManagerActivity g = gallery();
        // Loading is asynchronous: 3 grid items are the three images, and 3 folder entries are the
        // two folders plus one more at index 0.
        TestHost.waitFor(() -> g.gridAdapter.getCount() == 3 && g.folderAdapter.getCount() == 3);
        g.folderButton.performClick();
        assertTrue(g.folderPopup.isShowing());
        // The two folders can follow index 0 in either order, so DCIM's position is found by name.
        int dcim = g.folderAdapter.folders.get(1).getFolderName().equals("DCIM") ? 1 : 2;
        g.folderPopup.listView.performItemClick(null, dcim, dcim);
        assertEquals("DCIM", g.folderButton.getText().toString());
        // The grid's children exist only after it lays out the chosen folder, hence the wait for
        // its two images.
        TestHost.waitFor(() -> g.gridView.getChildCount() == 2);
        // The image view inside each cell is tapped in grid order, so the result lists a before b.
        g.gridView.getChildAt(0).findViewById(R.id.item_grid_gallery_image).performClick();
        g.gridView.getChildAt(1).findViewById(R.id.item_grid_gallery_image).performClick();
        // Confirming delivers the selection to the callback and closes the screen, as the two
        // asserts check.
        g.titleFragment.confirmButton.performClick();

        assertEquals(List.of(a, b), picked.get());
        assertTrue(g.isFinishing());
    }

    @Test
    public void aTapOutsideTheSourceSheetClosesTheGallery() {
        // The crop flow shows a source sheet over the gallery screen first; the callback is empty
        // because no path is ever produced here.
        GalleryLauncher.getInstance().launchCrop(host, path -> { });
        GalleryManagerActivity choose = gallery();
        // sheet() finds the showing action sheet; a click on its mask is a tap outside its
        // choices.
        sheet().mask.performClick();
        assertTrue(choose.isFinishing());
    }

    @Test
    public void aPhotoTakenForACropComesBackCroppedToASquare() throws Exception {
        AtomicReference<String> cropped = new AtomicReference<>();
        // Records the path of the cropped file the launcher reports.
        GalleryLauncher.getInstance().launchCrop(host, cropped::set);
        GalleryManagerActivity choose = gallery();
        // The sheet child tagged 0 is the camera choice, as the capture intent checked next
        // confirms.
        sheet().container.findViewWithTag(0).performClick();

        // The camera's part: it writes the photo where the capture intent asked.
        Intent capture = shadowOf(choose).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A landscape 30×20 image; a square crop keeps the shorter side, so 20×20 is expected at
        // the end.
        picture(choose.cameraFile, 30, 20);
        // The result has no data intent, so the screen must work from cameraFile.
        shadowOf(choose).receiveResult(capture, Activity.RESULT_OK, null);

        // The camera result makes the gallery start a second GalleryManagerActivity for cropping,
        // which is already finishing once set up.
        GalleryManagerActivity crop = gallery();
        assertTrue(crop.isFinishing());
        assertNotNull(cropped.get());
        // Decoding the returned file checks that the crop reached disk: 30×20 in, 20×20 out.
        Bitmap square = BitmapFactory.decodeFile(cropped.get());
        assertEquals(20, square.getWidth());
        assertEquals(20, square.getHeight());
    }
}
