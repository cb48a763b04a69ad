/*
 * Bridges a byte-level response callback to a text ResponseCallback, decoding success and error
 * bodies with the platform default charset before passing them on, along with the error code and
 * throwable.
 */
package com.yy.wewatch.api;

import com.yy.wwbase.net.RawResponseCallback;
import com.yy.wwbase.http.ResponseCallback;

final class TextResponseAdapter
  implements RawResponseCallback
{
  final ResponseCallback callback;

  TextResponseAdapter(ResponseCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void onData(byte[] data)
  {
    this.callback.onSuccess(new String(data));
  }

  @Override
  public final void onError(int code, byte[] data, Throwable error)
  {
    this.callback.onFailure(code, new String(data), error);
  }
}
