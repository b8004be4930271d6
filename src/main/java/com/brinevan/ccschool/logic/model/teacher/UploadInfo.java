/*
 * Mutable progress record for one upload. It is Serializable, so it can be stored whole in a
 * Bundle. The setters store any value, so progress is not kept within 0 to 100 here, and succeed
 * starts false.
 */
package com.brinevan.ccschool.logic.model.teacher;

import java.io.Serializable;

/**
 * A photo being uploaded to an album: its local path, progress in percent and whether it arrived.
 */
public class UploadInfo implements Serializable {

    private String path;
    private int progress;
    private boolean succeed;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }
}
