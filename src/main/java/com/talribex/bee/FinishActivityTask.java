package com.talribex.bee;

import java.util.Timer;
import java.util.TimerTask;

// Referenced classes of package com.talribex.bee:
//            SendEmailActivity

 final class FinishActivityTask extends TimerTask
{

    final SendEmailActivity activity;
    private final Timer timer;

    FinishActivityTask(SendEmailActivity sendemailactivity, Timer timer)
    {
        super();
        activity = sendemailactivity;
        this.timer = timer;
    }

    /**
     * Finishes the activity and cancels both this task and its timer, so it runs at most once.
     */
    @Override
    public final void run()
    {
        activity.finish();
        cancel();
        timer.cancel();
    }
}
