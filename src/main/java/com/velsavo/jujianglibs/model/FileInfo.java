package com.velsavo.jujianglibs.model;

import java.io.Serializable;

/**
 * A file kept by the server (an attachment or an uploaded picture): its address on the server,
 * name, size as shown, extension, and the local file it came from when uploaded here.
 */
public class FileInfo implements Serializable {

    private String url;
    private String name;
    private String size;
    private String ext;
    private String localPath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getExt() {
        return ext;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
