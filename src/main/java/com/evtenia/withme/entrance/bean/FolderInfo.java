/*
 * Holds one photo album folder: its id, display name, cover photo and the photos it contains. It
 * also carries a selection flag that callers toggle with setChecked.
 */
package com.evtenia.withme.entrance.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹实体类
 *
 */
public class FolderInfo {

    public String folderId;
    public String folderName;
    public PhotoInfo coverPhoto;
    /**
     * Starts as an empty list, so getPhotoList does not return null unless setPhotoList is given
     * null. Both constructors keep this empty list.
     */
    public List<PhotoInfo> photoList = new ArrayList<PhotoInfo>();

    public boolean isChecked = false;

    public PhotoInfo getCoverPhoto() {
        return coverPhoto;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<PhotoInfo> getPhotoList() {
        return photoList;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setCoverPhoto(PhotoInfo coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setPhotoList(List<PhotoInfo> photoList) {
        this.photoList = photoList;
    }

    /**
     * Fills only the id, name and cover; photoList stays empty and isChecked stays false.
     */
    public FolderInfo(String folderId, String folderName, PhotoInfo coverPhoto) {
        super();
        this.folderId = folderId;
        this.folderName = folderName;
        this.coverPhoto = coverPhoto;
    }

    public FolderInfo() {
        super();
    }

}
