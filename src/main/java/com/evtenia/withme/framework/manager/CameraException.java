/*
 * Checked exception CameraLoader raises when the camera or storage is unusable.
 */
package com.evtenia.withme.framework.manager;

/**
 * <p>描述：自定义Exception</p>
 */
public class CameraException extends Exception {

    public CameraException(String detailMessage) {
        super(detailMessage);
    }

}
