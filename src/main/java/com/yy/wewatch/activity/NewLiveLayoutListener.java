/*
 * On each global layout, compares the visible window frame with the root view's height to judge
 * whether the soft keyboard is open. It keeps the activity's keyboardShown flag in step with that
 * judgement.
 */
package com.yy.wewatch.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.yy.wewatch.login.SoftInputHelper;

final class NewLiveLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final NewLiveActivity activity;

   NewLiveLayoutListener(NewLiveActivity var1) {
      this.activity = var1;
   }

   @Override
   public final void onGlobalLayout() {
      Rect var1 = new Rect();
      this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(var1);
      int var4 = this.activity.rootLayout.getRootView().getHeight();
      // The hidden height is the root height minus the visible frame height. For example, a root
      // of 1920 and a frame spanning 0..1100 gives 820, which is above 1920/3 = 640, so the
      // keyboard counts as shown.
      int var2 = var4 - (var1.bottom - var1.top);
      if(var2 > var4 / 3) {
         if(!this.activity.keyboardShown) {
            // The height is saved only on the closed-to-open transition, not on every layout pass.
            SoftInputHelper.saveSoftInputHeight(this.activity, var2);
            this.activity.keyboardShown = true;
         }
      } else if(this.activity.keyboardShown) {
         // On the open-to-closed transition, the input view is reset to the wrapper layout's
         // bottom, passing false.
         int var3 = this.activity.liveView.getWrapperLayoutBottom();
         this.activity.liveView.resetInputView(var3, false);
         this.activity.keyboardShown = false;
      }

   }
}
