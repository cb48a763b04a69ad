/*
 * A bundle of one image request that never changes once built. Each of the two public constructors
 * sets to zero the fields the other mode uses.
 */
package com.yy.wewatch.login;

import android.widget.ImageView;

/**
 * One image request of ImageLoader: the view, its URL and cache key, and either the placeholder
 * shown meanwhile or the thumbnail size (0 for the full image).
 */
public final class ImageLoadTask
{
  final ImageLoader loader;
  final ImageView view;
  final String url;
  final String key;
  /**
   * 0 when the task was built with a size.
   */
  final int loadingResource;
  /**
   * width and height are both 0 in the placeholder form, so such a task asks for the full image.
   */
  final int width;
  final int height;

  public ImageLoadTask(ImageLoader loader, ImageView view, String url, String key, int loadingResource)
  {
    // Placeholder form, with no size.
    this(loader, view, url, key, loadingResource, 0, 0);
  }

  public ImageLoadTask(ImageLoader loader, ImageView view, String url, String key, int width, int height)
  {
    // Size form; loadingResource is 0, so there is no placeholder.
    this(loader, view, url, key, 0, width, height);
  }

  private ImageLoadTask(ImageLoader loader, ImageView view, String url, String key, int loadingResource,
      int width, int height)
  {
    this.loader = loader;
    this.view = view;
    this.url = url;
    this.key = key;
    this.loadingResource = loadingResource;
    this.width = width;
    this.height = height;
  }
}
