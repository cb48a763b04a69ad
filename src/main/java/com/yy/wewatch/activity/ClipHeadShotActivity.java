/*
 * Lets the user crop a photo whose file path arrives in the "photo_path" intent extra. onCreate
 * reads the path, decodes the file scaled with a 600 by 600 request, turns it upright using its
 * EXIF orientation and gives it to the ClipImageLayout. If no path arrives, the activity shows a
 * toast, returns RESULT_CANCELED and finishes without binding views. The activity owns the bitmap
 * and recycles it in onDestroy. Both buttons share one HeadShotClickListener built with this
 * activity.
 */
package com.yy.wewatch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.custom.view.ClipImageLayout;
import com.yy.wewatch.login.CurrentActivityTracker;
import com.yy.wewatch.login.FileUtil;
import com.yy.wewatch.report.HiidoReporter;

import java.io.IOException;

public class ClipHeadShotActivity extends BaseActivity {

	ClipImageLayout      clipImageLayout;

	
	TextView             cancelButton       = null;
	TextView             confirmButton      = null;
	
	/**
	 * Starts empty, and getStringExtra may replace it with null; TextUtils.isEmpty treats both as
	 * a missing path.
	 */
	private String       photoPath          = "";  
	private Bitmap       bitmap             = null;
	
	
	private View.OnClickListener clickListener = new HeadShotClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clipheadshot);

		loadPhotoPath();
		if (TextUtils.isEmpty(photoPath)) {
			Toast.makeText(this, "无法获取图片路径", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
		} else {
			bindViews();

			// A failed decode leaves bitmap null; rotation is then skipped and the layout receives
			// null.
			bitmap = FileUtil.decodeScaled(photoPath, 600, 600);
			int degree = getExifRotation(photoPath);
			if (bitmap != null) {
				bitmap = rotateBitmap(bitmap, degree);
			}
			clipImageLayout.setBitmap(bitmap);
		}
	}
	

	/**
	 * Converts the EXIF orientation tag into clockwise degrees: ROTATE_90 gives 90, ROTATE_180
	 * gives 180 and ROTATE_270 gives 270. A missing tag defaults to NORMAL, and any other value
	 * (including the flip and transpose codes) or an unreadable file gives 0.
	 */
	private static int getExifRotation(String filepath) {
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		}

		return degree;
	}
	
	/**
	 * Returns a rotated copy made through a filtered matrix transform, or the input itself when
	 * memory runs out. When a new bitmap is produced, the input is recycled, so callers must keep
	 * only the return value, as onCreate does by reassigning the field. The identity check keeps
	 * the input alive if createBitmap hands back the same object, as it can for a 0-degree
	 * rotation.
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
		Bitmap result = null;
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		try {
		    result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError ex) {
		    // we have no memory to rotate. Return the original bitmap.
		}
		if (result == null) {
		    result = bitmap;
		}
		if (bitmap != result) {
		    bitmap.recycle();
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The isRecycled check prevents a second recycle of the same bitmap.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        HiidoReporter.onPageResume(this);
        CurrentActivityTracker.currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        HiidoReporter.onPagePause(this);
        CurrentActivityTracker.currentActivity = null;
    }

	private void loadPhotoPath() {
		Intent intent = getIntent();
		if (intent != null) {
			photoPath = intent.getStringExtra("photo_path");
		}
	}
	
	private void bindViews() {
		clipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
		
		cancelButton = (TextView) findViewById(R.id.clip_cancel);
		cancelButton.setOnClickListener(clickListener);
		
		confirmButton = (TextView) findViewById(R.id.clip_confirm);
		confirmButton.setOnClickListener(clickListener);
	}
}
