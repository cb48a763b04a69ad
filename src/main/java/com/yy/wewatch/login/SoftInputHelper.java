/*
 * Keeps a ScrollView scrolled down while the soft keyboard is open and stores the keyboard's
 * measured height. Layout changes reported by SoftInputLayoutListener and touches reported by
 * ScrollTouchListener both call scrollToBottom, which posts a ScrollToBottomRunnable after a
 * delay. The static keyboard show and hide helpers work on their own.
 */
package com.yy.wewatch.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

public final class SoftInputHelper
{
  Handler handler;
  ScrollView scrollView;

  public SoftInputHelper(ScrollView paramScrollView)
  {
    // Handler() binds to the looper of the constructing thread, so the helper must be built on a
    // thread that has one, normally the main thread that owns the ScrollView.
    this.handler = new Handler();
    this.scrollView = paramScrollView;
  }

  public static void hideKeyboard(Activity paramActivity)
  {
    View localView = paramActivity.getCurrentFocus();
    // With no focused view there is no window token to hide from, so nothing happens.
    if (localView != null)
      ((InputMethodManager)paramActivity.getSystemService("input_method")).hideSoftInputFromWindow(localView.getWindowToken(), 0);
  }

  public static void showKeyboard(View paramView, Context paramContext)
  {
    if (paramView != null)
      ((InputMethodManager)paramContext.getSystemService("input_method")).showSoftInput(paramView, InputMethodManager.SHOW_FORCED);
  }

  private static int getSoftInputHeight(Context paramContext)
  {
    // Returns 0 until a height has been saved; saveSoftInputHeight uses commit(), which writes
    // synchronously.
    return paramContext.getSharedPreferences("wewatch", Context.MODE_PRIVATE).getInt("mSoftInputHeight", 0);
  }

  public static void saveSoftInputHeight(Context paramContext, int paramInt)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("wewatch", Context.MODE_PRIVATE).edit();
    localEditor.putInt("mSoftInputHeight", paramInt);
    localEditor.commit();
  }

  void scrollToBottom()
  {
    if (this.scrollView != null)
      this.handler.postDelayed(new ScrollToBottomRunnable(this), 400L);
  }

  public final void addLayoutListener(Activity paramActivity, View paramView)
  {
    paramView.getViewTreeObserver().addOnGlobalLayoutListener(new SoftInputLayoutListener(this, paramActivity, paramView));
  }

  public final void bindScrollTouch(View paramView)
  {
    paramView.setOnTouchListener(new ScrollTouchListener(this));
  }
}
