/*
 * Builds every API URL by putting the configured base in front of a path. The single instance
 * holds no state, so all the work is in the static methods.
 */
package com.yy.wewatch.api;

/**
 * The base address of the app's HTTP API. It is a setting: the system property
 * "wewatch.api.base" (default http://127.0.0.1:8910, no path prefix), read for each URL.
 */
public final class ApiConfig
{
  public static final String BASE_PROPERTY = "wewatch.api.base";
  private static final ApiConfig instance = new ApiConfig();

  private ApiConfig()
  {
  }

  public static ApiConfig getInstance()
  {
    return instance;
  }

  public static void init()
  {
  }

  public static void load()
  {
  }

  public static String getUrl(String path)
  {
    return System.getProperty(BASE_PROPERTY, "http://127.0.0.1:8910") + path;
  }

  public static String buildUrl(String path)
  {
    // Gives the same result as getUrl.
    return getUrl(path);
  }
}
