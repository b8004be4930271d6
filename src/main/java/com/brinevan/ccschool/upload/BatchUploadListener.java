/*
 * Batch upload events that UploadManager delivers on the main thread, with per-item events keyed
 * by the item's index in the submitted list.
 */
package com.brinevan.ccschool.upload;

public interface BatchUploadListener {
  public void onAllSuccess(int position);
  
  public void onItemProgress(int position, int progress, String videoId);
  
  
  public void onItemError(int position);

  /**
   * 等待上传结束时被中断
   * 
   */
  public void onInterrupted();

  public void onVideoIdReady(int position, String videoId, int videoTypeId);

  public void onItemFailed(int position, String videoId, int videoTypeId);


}
