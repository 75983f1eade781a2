/*
 * Asks the system media scanner to index one file and closes an activity when the scan ends.
 * Construction connects at once. On connection the file's absolute path is scanned with a null
 * MIME type. On completion the connection is dropped and the callback, which must be a
 * GalleryManagerActivity.ActivityFinisher, has its activity finished.
 */
package app.gallery;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.evtenia.withme.entrance.activity.GalleryManagerActivity;

import java.io.File;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    public interface ScanCallback {

    }

    public MediaScannerConnection scanner;
    public File file;
    public ScanCallback callback;

    public MediaScanner(Context context, File file, ScanCallback callback) {
        this.callback = callback;
        this.file = file;
        this.scanner = new MediaScannerConnection(context, this);
        this.scanner.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        scanner.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scanner.disconnect();

        ((GalleryManagerActivity.ActivityFinisher) callback).activity.finish();
    }

}
