/*
 * Scans device media through MediaLoadTask and hands the result to a FolderView as two lists:
 * every photo, flattened across folders, and the folders themselves. loadMediaFolders starts the
 * task with a callback that runs when loading completes. A null result map is passed on as null
 * for both lists.
 */
package app.presenter;

import android.content.ContentResolver;

import app.contract.BaseContract;
import app.contract.FolderView;
import app.gallery.MediaLoadTask;

import com.evtenia.withme.entrance.bean.FolderInfo;
import com.evtenia.withme.entrance.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ContactPresenter implements BaseContract {
    /**
     * Used without a null check when loading completes, so it must be set by then.
     */
    public FolderView view;
    public ContactPresenter(FolderView view){
        this.view = view;
    }

    /**
     * Load callback that also tells MediaLoadTask which presenter's view receives the folders.
     */
    public static abstract class GalleryHost implements MediaLoadTask.MediaLoadCallback {
        public final ContactPresenter presenter;

        public GalleryHost(ContactPresenter presenter) {
            this.presenter = presenter;
        }
    }


    /**
     * Loads media folders through MediaLoadTask and reports photos and
     * folders.
     */
    public void loadMediaFolders(ContentResolver contentResolver) {
        MediaLoadTask mediaLoadTask = new MediaLoadTask(new GalleryHost(this) {
            @Override
            public void onMediaLoadCompleted(Map<String, FolderInfo> resultMap) {
                if (resultMap == null) {
                    view.setPhotos(null);
                    view.setFolders(null);
                    return;
                }

                // Both lists follow the map's value order, so the photos come grouped by folder in
                // the same order as the folders list.
                Collection<FolderInfo> collection = resultMap.values();
                List<FolderInfo> list = new ArrayList<FolderInfo>();
                //把结果图片都保存在这个集合中
                List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();

                for(FolderInfo dir : collection){
                    list.add(dir);
                    photoInfos.addAll(dir.getPhotoList());
                }
                view.setPhotos(photoInfos);
                view.setFolders(list);
            }
        });
        mediaLoadTask.execute(contentResolver);
    }
}
