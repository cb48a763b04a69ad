/*
 * Watches the notice title input. After each change, it enables the publish button only when the
 * text is non-empty, masks blacklisted words with asterisks and cuts the text to 50 bytes. After
 * each rewrite, it moves the cursor to the end.
 */
package com.yy.wewatch.activity;

import com.yy.wewatch.R;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.yy.wewatch.data.BlackListWordCenter;
import com.yy.wewatch.login.StringUtils;

final class AdvanceNoticeTextWatcher
  implements TextWatcher
{
  final AdvanceNoticeActivity activity;

  AdvanceNoticeTextWatcher(AdvanceNoticeActivity paramAdvanceNoticeActivity)
  {
    this.activity = paramAdvanceNoticeActivity;
  }
  
  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    String str1 = paramEditable.toString();
    // The button state comes from the raw text, before masking or cutting.
    if (TextUtils.isEmpty(str1))
    {
      this.activity.publishButton.setImageResource(R.drawable.advance_notice_edittext_disable);
      this.activity.publishButton.setEnabled(false);
    }
    else
    {
      this.activity.publishButton.setImageResource(R.drawable.advance_notice_edittext_enable);
      this.activity.publishButton.setEnabled(true);
    }
    String str2 = BlackListWordCenter.getInstance().replaceWords(str1, "*");
    if (!TextUtils.equals(str2, str1))
    {
      // setText runs this watcher again from inside this call, this time with the masked text.
      this.activity.titleEdit.setText(str2);
      this.activity.titleEdit.setSelection(this.activity.titleEdit.getText().toString().length());
    }
    // The byte limit is checked on the masked text, so a 60-byte result is replaced by what
    // truncateByByteLength returns for 50 bytes.
    if (StringUtils.getByteLength(str2) > 50)
    {
      this.activity.titleEdit.setText(StringUtils.truncateByByteLength(str2, 50));
      this.activity.titleEdit.setSelection(this.activity.titleEdit.getText().toString().length());
    }
  }
  
  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
