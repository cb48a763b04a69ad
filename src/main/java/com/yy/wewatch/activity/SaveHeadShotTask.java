/*
 * Runs on a background thread. It clips the image from the activity's clip layout and writes it to
 * a head-shot folder on external storage under a name made from the current time in milliseconds.
 * It then returns that path as "photo_path" in the activity result and finishes the activity.
 */
package com.yy.wewatch.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class SaveHeadShotTask
  implements Runnable
{
  final HeadShotClickListener clickListener;

  SaveHeadShotTask(HeadShotClickListener paramHeadShotClickListener)
  {
    this.clickListener = paramHeadShotClickListener;
  }

  @Override
  public final void run()
  {
    try
    {
      Bitmap localBitmap = clickListener.activity.clipImageLayout.clip();
      String str1 = Environment.getExternalStorageDirectory().getPath() + "/WeWatch/headshot/";
      String str2 = System.currentTimeMillis() + ".png";
      // A null bitmap skips writing, but the result with the path and the finish call still
      // follow.
      if (localBitmap != null)
      {
        File localFile1 = new File(str1);
        // mkdirs also creates any missing parent folders.
        if (!localFile1.exists())
          localFile1.mkdirs();
        File localFile2 = new File(str1, str2);
        localFile2.createNewFile();
        FileOutputStream localFileOutputStream = new FileOutputStream(localFile2);
        localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localFileOutputStream);
        localFileOutputStream.flush();
        localFileOutputStream.close();
      }
      Intent localIntent = new Intent();
      localIntent.putExtra("photo_path", str1 + str2);
      clickListener.activity.setResult(Activity.RESULT_OK, localIntent);
      // The bitmap is recycled only after it has been written, and it is not used again.
      if (localBitmap != null)
        localBitmap.recycle();
      clickListener.activity.finish();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }
}
