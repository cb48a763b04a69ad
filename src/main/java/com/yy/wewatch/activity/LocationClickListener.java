/*
 * Handles the location picker's cancel and confirm buttons and returns the choice to the caller
 * through the activity result. Confirm reads the selected flags that row clicks set on the
 * activity's items and builds a result bundle with "shareLocation" and "address".
 */
package com.yy.wewatch.activity;

import android.app.Activity;
import com.yy.wewatch.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class LocationClickListener
  implements View.OnClickListener
{
  final LocationActivity activity;

  LocationClickListener(LocationActivity paramLocationActivity)
  {
    this.activity = paramLocationActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView == activity.cancelButton)
    {
      activity.setResult(Activity.RESULT_CANCELED);
      activity.finish();
    }
    else if (paramView == activity.confirmButton)
    {
      // the last selected item wins
      LocationItem localLocationItem = null;
      for (LocationItem localLocationItem2 : activity.items)
      {
        if (localLocationItem2.selected)
          localLocationItem = localLocationItem2;
      }
      // If no row is selected, confirm behaves like cancel and returns RESULT_CANCELED.
      if (localLocationItem == null)
      {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        return;
      }
      Intent localIntent = new Intent();
      Bundle localBundle = new Bundle();
      // The no-location row sends index 0 and a fixed string resource instead of its address.
      if (localLocationItem.shareType == LocationActivity.ITEM_TYPE_NO_LOCATION)
      {
        localBundle.putInt("shareLocation", 0);
        localBundle.putString("address", activity.getString(R.string.location_secret));
      }
      else
      {
        // For any other row it sends the index recorded by the last row click, together with that
        // row's address.
        localBundle.putInt("shareLocation", activity.shareLocationIndex);
        localBundle.putString("address", localLocationItem.address);
      }
      localIntent.putExtras(localBundle);
      activity.setResult(Activity.RESULT_OK, localIntent);
      try
      {
        // The result is set first and the main thread then pauses 70 ms before finishing; an
        // interrupt is only logged and finish still runs.
        Thread.sleep(70L);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
      activity.finish();
    }
  }
}
