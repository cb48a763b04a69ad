package com.yy.wewatch.custom.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.yy.wewatch.data.BlackListWordCenter;
import com.yy.wewatch.login.StringUtils;

/**
 * After each edit of the broadcast title, shows its byte length against 140 in mTextNumber and
 * replaces blacklisted words with "*". It then cuts the text to 140 bytes, moving the cursor to
 * the end whenever it rewrites the field.
 */
final class BroadcastTitleWatcher
  implements TextWatcher
{
  final BroadcastBeginView view;
  
  BroadcastTitleWatcher(BroadcastBeginView paramBroadcastBeginView)
  {
    view = paramBroadcastBeginView;
  }
  
  public final void afterTextChanged(Editable paramEditable)
  {
    int i = StringUtils.getByteLength(paramEditable.toString());
    view.mTextNumber.setText(i + "/" + 140);
    String title = view.mTitleEditText.getText().toString();
    String str = BlackListWordCenter.getInstance().replaceWords(title, "*");
    if (!TextUtils.equals(str, title))
    {
      // setText calls afterTextChanged again with the new text, and that nested pass refreshes the
      // counter for the filtered title.
      view.mTitleEditText.setText(str);
      view.mTitleEditText.setSelection(view.mTitleEditText.getText().toString().length());
    }
    if (StringUtils.getByteLength(str) > 140)
    {
      // Truncation counts bytes as measured by StringUtils, not characters.
      view.mTitleEditText.setText(StringUtils.truncateByByteLength(str, 140));
      view.mTitleEditText.setSelection(view.mTitleEditText.getText().toString().length());
    }
  }
  
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
