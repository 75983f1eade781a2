/*
 * Keeps one shared list of observers and sends gallery results to the launchers behind them. Each
 * notify method holds this object's monitor while it walks the list. It casts each observer to
 * GalleryLauncher.GalleryObserver and calls that launcher's select or crop callback, logging and
 * moving on where the callback is missing. Callbacks therefore run under the lock, so addObserver
 * from another thread waits until dispatch ends.
 */
package app.gallery;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PhotoManager {

    public interface PhotoObserver {

    }

    public static PhotoManager instance;

    public List<PhotoObserver> observers;

    public PhotoManager() {
        this.observers = new ArrayList<>();
    }

    public static PhotoManager getInstance() {
        if (instance == null) {
            instance = new PhotoManager();
        }

        return instance;
    }

    /**
     * Every observer must be a GalleryLauncher.GalleryObserver. paths is left as it is: with
     * isCached, each launcher gets a copy of it with that launcher's own selectedPaths appended.
     */
    public void notifySelected(List<String> paths, boolean isCached) {
        synchronized (this) {
            for (int i = 0; i < observers.size(); ++i) {
                GalleryLauncher launcher = ((GalleryLauncher.GalleryObserver) observers.get(i)).launcher;
                if (launcher.selectCallback == null) {
                    Log.e("PhotoManager", "ISelectedPhotosCallBack  not found");
                } else {
                    List<String> selected = paths;
                    if (isCached) {
                        selected = new ArrayList<>(paths);
                        selected.addAll(launcher.selectedPaths);
                    }
                    launcher.selectCallback.onSelected(selected, isCached);
                }
            }
        }
    }

    public void notifyError(String error) {
        synchronized (this) {
            for (int i = 0; i < observers.size(); ++i) {
                GalleryLauncher launcher = ((GalleryLauncher.GalleryObserver) observers.get(i)).launcher;
                GalleryLauncher.SelectCallback selectCallback = launcher.selectCallback;
                if (selectCallback == null) {
                    Log.e("PhotoManager", "ISelectedPhotosCallBack  not found");
                } else {
                    // Errors always carry code 100, the same code launch uses for the over-limit
                    // case.
                    selectCallback.onError(100, error);
                }
            }
        }
    }

    public void notifyCropped(String croppedPath) {
        synchronized (this) {
            for (int i = 0; i < observers.size(); ++i) {
                GalleryLauncher launcher = ((GalleryLauncher.GalleryObserver) observers.get(i)).launcher;
                // Only a crop launch sets this and nothing clears it, so after one crop every
                // later notifyCropped reaches that callback again.
                GalleryLauncher.CropCallback cropCallback = GalleryLauncher.getCropCallback(launcher);
                if (cropCallback == null) {
                    Log.e("PhotoManager", "ICropPhotoCallBack  not found");
                } else {
                    cropCallback.onCropped(croppedPath);
                }
            }
        }
    }

    /**
     * Null is refused with NullPointerException. Duplicates are found with equals, which
     * GalleryObserver does not override, so each new observer instance is added.
     */
    public void addObserver(PhotoObserver observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        } else {
            synchronized (this) {
                if (!observers.contains(observer)) {
                    observers.add(observer);
                }
            }
        }
    }
}
