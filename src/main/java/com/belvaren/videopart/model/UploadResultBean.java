/*
 * A read-only Gson target; a missing fileId reads as 0, and a missing result as null, which never
 * equals "0".
 */
package com.belvaren.videopart.model;

/**
 * Reply of a file upload; result "0" means accepted (Gson: field names are the JSON keys).
 */
public class UploadResultBean {
    private String result;
    private long fileId;
    private String videoUrl;

    public String getResult() {
        return result;
    }

    public long getFileId() {
        return fileId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
