/*
 * Wraps one UploadInfo in upload_info, and the getter returns null until the setter has been
 * called.
 */
package com.dorlavan.entity.response;

import com.dorlavan.entity.UploadInfo;

public class UploadData {
    private UploadInfo upload_info;

    public UploadInfo getUpload_info() {
        return upload_info;
    }

    public void setUpload_info(UploadInfo upload_info) {
        this.upload_info = upload_info;
    }
}
