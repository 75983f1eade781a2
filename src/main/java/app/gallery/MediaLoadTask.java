/*
 * Loads every image in the external media store on a background thread, newest first by
 * modification date, and groups them into folders by bucket id. The background step fills the
 * folders map and the flat photos list. On the main thread the map goes to the callback. Then a
 * list led by a synthetic all-photos folder is pushed to the view of the presenter behind the
 * callback. Results live in fields of the task, so one instance serves one load.
 */
package app.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import app.contract.FolderView;
import app.presenter.ContactPresenter;

import com.evtenia.withme.entrance.bean.FolderInfo;
import com.evtenia.withme.entrance.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MediaLoadTask extends AsyncTask {

    /**
     * Only _ID, DATA, SIZE, DISPLAY_NAME, DATE_MODIFIED, BUCKET_DISPLAY_NAME and BUCKET_ID are
     * read below, and DATE_MODIFIED also orders the query.
     */
    public String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.PICASA_ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_MODIFIED
    };

    /**
     * Keyed by bucket id. Each entry's cover is the first photo of that bucket met in the
     * newest-first cursor, which is its newest image.
     */
    public HashMap<String, FolderInfo> folders = new HashMap<>();
    public List<PhotoInfo> photos = new ArrayList<>();
    public MediaLoadCallback callback;

    public MediaLoadTask(MediaLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        // The first parameter must be a ContentResolver. A null one yields the empty map. The raw
        // execute call passes an Object[], so the element is cast, not the array.
        ContentResolver cr = (ContentResolver) objects[0];
        if (cr == null)
            return folders;

        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // An empty or failed query returns the empty map, so onPostExecute builds an empty folder
        // list.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return folders;
        }

        do {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
            String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
            String date = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
            String folderName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            String folderId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));

            // The same PhotoInfo object goes into its folder's list and into photos, so both lists
            // share it.
            PhotoInfo photoInfo = new PhotoInfo(id, path, name, date, size);

            FolderInfo folderInfo = folders.get(folderId);
            if (folderInfo == null) {
                folderInfo = new FolderInfo(folderId, folderName, photoInfo);
                folderInfo.getPhotoList().add(photoInfo);
                folders.put(folderId, folderInfo);
            } else {
                folderInfo.getPhotoList().add(photoInfo);
            }
            photos.add(photoInfo);
        } while (cursor.moveToNext());

        cursor.close();

        return folders;
    }

    @Override
    public void onPostExecute(Object o) {
        HashMap<String, FolderInfo> folders = (HashMap<String, FolderInfo>) o;
        super.onPostExecute(folders);
        if (callback == null)
            return;
        callback.onMediaLoadCompleted(folders);

        Iterator iterator = folders.entrySet().iterator();

        List allFolders = new ArrayList();

        // HashMap iteration order is arbitrary, so folders are not in date order. The all-photos
        // folder takes its cover from whichever entry comes first, not necessarily the newest
        // image. With no folders the loop never runs and the list stays empty, without the
        // all-photos entry.
        for (int i = 0; iterator.hasNext(); ++i) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (i == 0) {
                FolderInfo folderInfo = new FolderInfo("folerall", "全部", ((FolderInfo) entry.getValue()).getCoverPhoto());
                // Its list is the photos field itself, not a copy.
                folderInfo.setPhotoList(photos);

                allFolders.add(folderInfo);
            }

            allFolders.add(entry.getValue());
        }

        // callback must be a ContactPresenter.GalleryHost or this cast throws. The combined folder
        // list and the newest-first photos replace what the callback set.
        FolderView view = ((ContactPresenter.GalleryHost) callback).presenter.view;
        view.setFolders(allFolders);
        view.setPhotos(photos);
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        super.onProgressUpdate((Integer[]) values);
    }

    public interface MediaLoadCallback {
        void onMediaLoadCompleted(Map<String, FolderInfo> resultMap);
    }
}
