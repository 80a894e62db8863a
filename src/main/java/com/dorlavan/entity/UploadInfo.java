/*
 * Carries two strings, upload_url and file_url. Neither is checked or derived from the other, and
 * both are null until set.
 */
package com.dorlavan.entity;

public class UploadInfo {

    private String upload_url;
    private String file_url;

    public String getUpload_url() {
        return upload_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }
}
