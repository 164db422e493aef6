package com.talribex.bee;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talribex.bee.common.AppConfig;
import com.talribex.bee.common.EventTracker;
import com.talribex.bee.common.PrefsUtil;

final class ContinueClickListener implements OnClickListener {

  private final SerchGroupAvtivity activity;

  ContinueClickListener(SerchGroupAvtivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    EventTracker.getInstance().trackEvent(1);
    // Stores "NO" under "checkfirst", sets closeAfterLoad and marks resume as handled before
    // opening the splash screen with a right-to-left slide.
    PrefsUtil.putString(activity, "checkfirst", "NO");
    AppConfig.closeAfterLoad = true;
    activity.resumeHandled = true;
    Intent intent = new Intent(activity, SplashActivity.class);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

}
