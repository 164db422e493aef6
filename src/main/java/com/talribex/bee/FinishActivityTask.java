/*
 * Timer task that finishes the given SendEmailActivity when it runs and then cancels both itself
 * and its timer, so it runs at most once.
 */
package com.talribex.bee;

import java.util.Timer;
import java.util.TimerTask;

 final class FinishActivityTask extends TimerTask
{

    final SendEmailActivity activity;
    private final Timer timer;

    FinishActivityTask(SendEmailActivity activity, Timer timer)
    {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public final void run()
    {
        activity.finish();
        cancel();
        timer.cancel();
    }
}
