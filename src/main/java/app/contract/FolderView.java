/*
 * Receives gallery scan results: every photo across all folders, and the folders themselves.
 */
package app.contract;

import com.evtenia.withme.entrance.bean.FolderInfo;
import com.evtenia.withme.entrance.bean.PhotoInfo;

import java.util.List;

public interface FolderView {

    void setPhotos(List<PhotoInfo> photoInfos);

    void setFolders(List<FolderInfo> folderInfos);
}
