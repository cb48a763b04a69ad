/*
 * Ties player UI callbacks to the fragment's prediction checker. Becoming visible or loading
 * restarts the checker after a full refresh, any other state leaves it stopped, and close does
 * nothing.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.listener.PlayerUiCallback;
import com.yy.wwbase.config.AppConfig;

final class PredictionListener
  implements PlayerUiCallback
{
  final DiscoveryFragement fragment;

  PredictionListener(DiscoveryFragement paramDiscoveryFragement)
  {
    this.fragment = paramDiscoveryFragement;
  }

  @Override
  public final void onClose()
  {
  }

  @Override
  public final void setControlsVisible(boolean paramBoolean)
  {
    // Stopping first means every call ends with the checker either stopped or freshly started on
    // the fragment's mHandler.
    this.fragment.mPredictionCheckUtils.stop();
    // When AppConfig.useYCSdk is set, the restart also needs a YC SDK login; setLoading has no
    // such check.
    if ((paramBoolean) && (!AppConfig.useYCSdk || WeWatchApplication.getInstance().getLoginYCSdk()))
    {
      this.fragment.refreshAll();
      this.fragment.mPredictionCheckUtils.start(this.fragment.mHandler);
    }
  }

  @Override
  public final void setLoading(boolean paramBoolean)
  {
    this.fragment.mPredictionCheckUtils.stop();
    if (paramBoolean)
    {
      this.fragment.refreshAll();
      this.fragment.mPredictionCheckUtils.start(this.fragment.mHandler);
    }
  }
}
