/*
 * Picks capture sizes for the front or back camera. It opens the camera, snaps the requested size
 * to a known resolution, asks CameraClient for a preferred camera size and derives an output size
 * that fits inside that size. If opening or querying fails, both public methods return a
 * VideoSizes whose isOkToCapture stays false and whose sizes stay null. Both release the camera
 * before returning, and the front path finds its camera through reflection on
 * android.hardware.Camera.
 */
package com.zalsaza.live.utils;

import com.yy.wwbase.util.Logger;

import android.hardware.Camera;

import com.zalsaza.live.video.CameraClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CameraSizeUtil {

	/**
	 * Each pair is {short side, long side}; getActualSizes accepts a request in either order.
	 */
	private static final int[][] validResolutions = new int[][]{
                                                                {1080,1920},
                                                                {720,1280},
                                                                {540,960},
                                                                {480,640},
                                                                {368, 640},
                                                                {360,480},
                                                                {288,352},
                                                                {240,320},
	};


	public static class ImageSize {
		public int width;
		public int height;

		public ImageSize(int w, int h){
			this.width = w;
			this.height = h;
		}

		public ImageSize() {
		}
	}

	/**
	 * expected is the snapped request, original is the camera size with width and height swapped,
	 * and output is the part of original actually used.
	 */
	public static class VideoSizes {
		public ImageSize expected;
		public ImageSize original;
		public ImageSize output;
		public boolean isOkToCapture;
	}

	public static VideoSizes getActualSizesForFrontCamera(int width, int height) {
		VideoSizes ret = new VideoSizes();
		ret.isOkToCapture = false;
		
		// Fewer than two cameras is treated as having no front camera.
		if (!hasFrontCamera()) {
			Logger.error("CameraSizeUtil", "Open front camera failed, camera is not found!");
			return ret;
		}
		
		Camera cm = null;
		try {
			Class<?> clsCamera = Class.forName("android.hardware.Camera");
			if (null == clsCamera) {
				Logger.error("CameraSizeUtil", "Open front camera failed, camera class is not found!");
				return ret;
			}

			Class<?> clsInfo = Class.forName("android.hardware.Camera$CameraInfo");
			if (null == clsInfo) {
				Logger.error("CameraSizeUtil", "Open front camera failed, camera info class is not found!");
				return ret;
			}
			
			Method getCameraInfo = clsCamera.getMethod("getCameraInfo", int.class, clsInfo);
			if (null == getCameraInfo) {
				Logger.error("CameraSizeUtil", "Open front camera failed, getCameraInfo method is not found!");
				return ret;
			}
			
			// One CameraInfo instance is refilled for each id, and the loop keeps the first
			// front-facing id.
			Object camInfo = clsInfo.newInstance();
			Field facing = camInfo.getClass().getField("facing");
			
			int cameraCnt = getCameraCount();
			int cameraId = -1;
			for (int id = 0; id < cameraCnt; ++id) {
				getCameraInfo.invoke(null, id, camInfo);
				if (facing.getInt(camInfo) == Camera.CameraInfo.CAMERA_FACING_FRONT) { // front camera
					cameraId = id;
					break;
				}
			}
			
			if (cameraId == -1) {
				Logger.error("CameraSizeUtil", "Front camera is not found!");
				return ret;
			}
			
			Method cameraOpen = clsCamera.getMethod("open", int.class);
			if (null == cameraOpen) {
				Logger.error("CameraSizeUtil", "Open front camera failed, open method is not found!");
				return ret;
			}
			
			cm = (Camera)cameraOpen.invoke(null, cameraId);
			ret = getActualSizes(cm.getParameters(), width, height);
		} catch (Throwable e) {
			Logger.error("CameraSizeUtil", e.getMessage());
		}
		
		if (null != cm) {
		    cm.release();
		}
		
		return ret;
	}

	public static VideoSizes getActualSizesForBackCamera(int width, int height) {
        VideoSizes ret = new VideoSizes();
		ret.isOkToCapture = false;

		Camera cm = null;
		try {
			// Camera.open() with no id opens the first back-facing camera. If it returns null,
			// getParameters throws and the catch below handles it.
			cm = Camera.open();
			ret = getActualSizes(cm.getParameters(), width,
					height);
		}
		catch (Throwable e) {
			Logger.error("CameraSizeUtil", e.getMessage());
		}
		
		if (null != cm) {
		    cm.release();
		}
		
		return ret;
	}
	
	private static boolean hasFrontCamera() {
		return getCameraCount() >= 2;
	}
	
	private static int getCameraCount() {
		try {
			Class<?> clsCamera = Class.forName("android.hardware.Camera");
			Method getNumOfCameras = clsCamera.getMethod("getNumberOfCameras");
			if (null != getNumOfCameras) {
				// Returns 0 when the lookup or the call fails, which also makes hasFrontCamera
				// false.
				return (Integer) getNumOfCameras.invoke(null, (Object[]) null);
			}
		} catch (Exception e) {
			Logger.error("CameraSizeUtil", e.getMessage());
		}
		
		return 0;
	}

	private static VideoSizes getActualSizes(Camera.Parameters cm, int w,
			int h) {
		VideoSizes ret = new VideoSizes();
		//test if the resolution is one of validResolutions, otherwise fall back to 480x640
		int index = 0;
		// Example: w=640, h=480 matches {480,640} through the swapped check and is kept as is,
		// while w=1000, h=1000 matches nothing and becomes 480x640.
		for (; index < validResolutions.length; index++) {
			if(validResolutions[index][0] == w && validResolutions[index][1] == h) {
				break ;
			}
			//also check (h, w)
			else if(validResolutions[index][1] == w && validResolutions[index][0] == h){
				break ;
			}
		}

		if (index >= validResolutions.length) {
			w = 480;
			h = 640;
		}

		// Height and width are passed in swapped order, and below the result's height becomes
		// original.width and its width original.height.
		Camera.Size s = CameraClient.selectPreferredSize(cm, h, w);
		
		ret.isOkToCapture = true;
		ret.expected = new ImageSize(w, h);
		ret.original = new ImageSize(s.height,
				s.width);
		ret.output = calcInnerFit(ret.original, ret.expected);

		return ret;
	}

	private static ImageSize calcInnerFit(ImageSize original, ImageSize expected) {
		ImageSize ret;
		// When the camera size covers expected in both directions, expected itself is returned,
		// not a copy.
		if ((original.height >= expected.height)
				&& (original.width >= expected.width)) {
			ret = expected;
		} else {
			int act_h = 0;
			int act_w = 0;

			double w_ratio = (original.width * 1.0 / original.height);
			double expected_w_ratio = (expected.width * 1.0 / expected.height);
			// Otherwise original is cropped to expected's aspect ratio. Example: original 360x480
			// and expected 540x960 give 0.75 > 0.5625, so the height stays 480 and the width
			// becomes 480*540/960 = 270.
			if (w_ratio > expected_w_ratio) {
				act_h = original.height;
				act_w = original.height * expected.width / expected.height;
			} else {
				act_w = original.width;
				act_h = original.width * expected.height / expected.width;
			}

			ret = new ImageSize(act_w, act_h);
		}

		return ret;
	}

}
