/*
 * Plain holder pairing a file token with the file's URL and name. It has no logic, and its fields
 * are public, so the getters and setters are only one way to reach them.
 */
package com.evtenia.withme.entrance.bean;

/**
 * Token bean
 */

public class TokenBean {
    public String filetoken;
    public String fileurl;
    public String fileName;


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName=fileName;
    }
    public String getFiletoken() {
        return filetoken;
    }

    public void setFiletoken(String filetoken) {
        this.filetoken = filetoken;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }
}
