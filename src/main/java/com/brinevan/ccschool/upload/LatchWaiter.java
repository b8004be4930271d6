/*
 * Blocks a pool thread until the latch reaches zero, then calls onSuccess; if the wait is
 * interrupted, it calls onFailure instead.
 */
package com.brinevan.ccschool.upload;

import java.util.concurrent.CountDownLatch;

public class LatchWaiter implements Runnable {

  private CountDownLatch latch;
  private LatchCallback callback;

  public LatchWaiter(CountDownLatch latch, LatchCallback callback) {
    this.latch = latch;
    this.callback = callback;
  }

  @Override
  public void run() {
    try {
      latch.await();
      callback.onSuccess();
    } catch (InterruptedException e) {
      callback.onFailure();
    }
  }
}
