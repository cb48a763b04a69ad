/*
 * Free-space result; its defaults hold until StorageChecker fills both fields.
 */
package com.yy.wewatch.login;

public final class StorageInfo
{
  public long freeMegabytes = (9223372036854775807L);
  public double freeRatio = 100.0D;
}
