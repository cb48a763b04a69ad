/*
 * Ends the white-list picker. Confirm returns RESULT_OK with the selected uids as a long array
 * under uidArray, cancel returns RESULT_CANCELED with no data, and other views are ignored.
 */
package com.yy.wewatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class WhiteListButtonClickListener
  implements View.OnClickListener
{
  final WhiteListActivity activity;

  WhiteListButtonClickListener(WhiteListActivity paramWhiteListActivity)
  {
    this.activity = paramWhiteListActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (paramView == this.activity.confirmButton)
    {
      Intent localIntent = new Intent();
      Bundle localBundle = new Bundle();
      // The result is set before finish() so that it reaches the calling activity.
      localBundle.putLongArray("uidArray", this.activity.getSelectedUids());
      localIntent.putExtras(localBundle);
      this.activity.setResult(Activity.RESULT_OK, localIntent);
      this.activity.finish();
    }
    else if (paramView == this.activity.cancelButton)
    {
      this.activity.setResult(Activity.RESULT_CANCELED);
      this.activity.finish();
    }
  }
}
