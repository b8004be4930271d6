package com.brinevan.ccschool.upload;

/**
 * Latch计数回调
 *
 */
public interface LatchCallback {

  /**
   * 所有任务均已计数完成
   */
  public void onSuccess();

  /**
   * when InterruptedException
   */
  public void onFailure();

}
