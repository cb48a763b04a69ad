/*
 * Declares one callback that receives a result as a single string.
 */
package com.yy.wewatch.activity;

public abstract interface JsonResultCallback
{
  public abstract void onResult(String paramString);
}
