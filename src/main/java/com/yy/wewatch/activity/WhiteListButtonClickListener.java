package com.yy.wewatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Confirm returns the selected uids to the caller; cancel returns nothing.
 */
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
      localBundle.putLongArray("uidArray", this.activity.getSelectedUids());
      localIntent.putExtras(localBundle);
      // -1 is RESULT_OK, and 0 below is RESULT_CANCELED.
      this.activity.setResult(-1, localIntent);
      this.activity.finish();
    }
    else if (paramView == this.activity.cancelButton)
    {
      this.activity.setResult(0);
      this.activity.finish();
    }
  }
}
