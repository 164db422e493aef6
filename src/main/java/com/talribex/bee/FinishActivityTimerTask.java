/*
 * When the timer fires, it finishes ShareActivity, then cancels both this task and the whole
 * Timer, so the task runs only once.
 */
package com.talribex.bee;

import java.util.Timer;
import java.util.TimerTask;

final class FinishActivityTimerTask extends TimerTask {
  final ShareActivity activity;
  private final Timer timer;

  FinishActivityTimerTask(ShareActivity activity, Timer timer) {
    this.activity = activity;
    this.timer = timer;
  }

  @Override
  public void run() {
    activity.finish();
    this.cancel();
    timer.cancel();
  }
}
