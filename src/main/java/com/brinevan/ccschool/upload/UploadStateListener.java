/*
 * Events UploadTask raises for one upload, which UploadManager forwards as handler messages.
 */
package com.brinevan.ccschool.upload;

public interface UploadStateListener {
  public void onUploadSuccess(String videoId, int videoTypeId);

  public void onProgress(int progress, String videoId);


  public void onUploadFailed(String videoId, int videoTypeId);

  public void onError();
}
