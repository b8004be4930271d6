/*
 * Reports transfer progress as bytes received so far against the total content length.
 */
package com.brinevan.ccschool.ui.comment;

public interface ProgressListener {
    void onProgress(long currentBytes, long contentLength);

}
