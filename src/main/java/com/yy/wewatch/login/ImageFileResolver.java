/*
 * The same URL always gives the same key, so both caches find an image by its URL alone.
 */
package com.yy.wewatch.login;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Turns an image URL into the key that the memory and disk caches file it under.
 */
public final class ImageFileResolver
{
  private ImageFileResolver()
  {
  }

  /** The MD5 of the URL in hex, which is also a safe file name; null when it can't be made. */
  public static String toCacheKey(String url)
  {
    try
    {
      byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
      // %032x pads with leading zeros, so a digest whose top bytes are zero still gives 32 hex
      // digits. Signum 1 keeps the number non-negative.
      return String.format("%032x", new BigInteger(1, digest));
    }
    catch (Exception e)
    {
      // A null url also ends here, because the NullPointerException is caught.
      return null;
    }
  }
}
