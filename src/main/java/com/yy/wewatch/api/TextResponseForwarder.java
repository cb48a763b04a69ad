/*
 * Passes byte-level responses on to a text ResponseCallback, turning each success or error body
 * into a String with the default charset and keeping the code and throwable unchanged.
 */
package com.yy.wewatch.api;

import com.yy.wwbase.net.RawResponseCallback;
import com.yy.wwbase.http.ResponseCallback;

final class TextResponseForwarder
  implements RawResponseCallback
{
  final ResponseCallback callback;

  TextResponseForwarder(ResponseCallback callback)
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
