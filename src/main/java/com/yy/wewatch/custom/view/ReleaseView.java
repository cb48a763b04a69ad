/*
 * A form for scheduling a notice: three NumberPickers choose a day within the next week, an hour
 * and a minute, and an ImageView previews an attached picture. onFinishInflate sets up the pickers
 * and seeds a recommended time. buildDateLabels fills the parallel year/month/day arrays that
 * getTime, setTime and isTimeReasonable read by date-picker index, so it must run before those
 * methods. The picture comes either from a local path, decoded, downsampled and rotated by EXIF in
 * setPicPath, or from a URL loaded through ImageLoader in showPic. The gallery pick goes through
 * the host Activity and a callback, and reports an analytics click event.
 */
package com.yy.wewatch.custom.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.activity.AdvanceNoticeActivity;
import com.yy.wewatch.login.ImageFileResolver;
import com.yy.wewatch.login.ImageLoadTask;
import com.yy.wewatch.login.ImageLoader;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wwbase.util.Logger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReleaseView extends RelativeLayout{

    /**
     * Created lazily by showReleaseDialog and reused on later calls.
     */
    Dialog mDialog = null;

    /**
     * Lead time in minutes: the earliest acceptable time is now plus this value.
     */
    private static final int ADV_NOTICE_TIME_IN_MINUTE = 3;

    private NumberPicker mDatePicker = null;
    private NumberPicker mHourPicker = null;
    private NumberPicker mMinutePicker = null;

    ImageView mPreviewImg = null;
    private ImageView mAddPicImg = null;

    public static final int REQUEST_IMG = 1010;
    public static final int REQUEST_TAKE_PHOTO = 1011;

    private String mPicPath = "";

    private Bitmap mBitmap = null;

    Activity mActivity = null;

    /**
     * Parallel arrays indexed by the date picker value (0..6), filled by buildDateLabels; index i
     * holds the calendar date i days ahead.
     */
    private int[] mYearValues = new int[7];
    private int[] mMonthValues = new int[7];
    private int[] mDayValues = new int[7];

    /**
     * -1 selects the "default" analytics labels in pickImageFromGallery; any other value selects
     * the "edit" labels.
     */
    int mPosition = -1;

    public void setmPosition(int position){
        mPosition = position;
    }

    private OnClickListener mOnClickListener = new ReleasePreviewClickListener(
            this);

    private NumberPicker.Formatter mFormatter = new TwoDigitFormatter(this);

    public ReleaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReleaseView(Context context) {
        super(context);
    }

    public ReleaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private NumberPicker.OnScrollListener mScrollerListener = new ReleaseTimeScrollListener(this);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The hour and minute pickers use values that are the real hour and minute; the date
        // picker value is only an index into the date arrays.
        mDatePicker = (NumberPicker) findViewById(R.id.release_date_picker);
        mHourPicker = (NumberPicker) findViewById(R.id.release_hour_picker);
        mMinutePicker = (NumberPicker) findViewById(R.id.release_minute_picker);

        hideSelectionDivider(mDatePicker);
        hideSelectionDivider(mHourPicker);
        hideSelectionDivider(mMinutePicker);

        mDatePicker.setOnScrollListener(mScrollerListener);
        mDatePicker.setMinValue(0);
        mDatePicker.setMaxValue(6);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change only by scrolling.
        mDatePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        mHourPicker.setOnScrollListener(mScrollerListener);
        mHourPicker.setMinValue(0);
        mHourPicker.setMaxValue(23);
        mHourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mHourPicker.setFormatter(mFormatter);

        mMinutePicker.setOnScrollListener(mScrollerListener);
        mMinutePicker.setMinValue(0);
        mMinutePicker.setMaxValue(59);
        mMinutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mMinutePicker.setFormatter(mFormatter);

        mPreviewImg = (ImageView) findViewById(R.id.release_preview_img);
        mPreviewImg.setOnClickListener(mOnClickListener);

        mAddPicImg = (ImageView) findViewById(R.id.release_add_img);

        // Must run last, because it reads and writes all three pickers and the date arrays.
        resetRecommendTimeInit();

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility == View.VISIBLE){
            // Each time the view becomes visible, a selection that is now in the past is replaced
            // by a fresh recommendation.
            resetRecommendTimeIfUnreasonable(true);
        }
    }

    /**
     * Each pass moves the calendar forward i days and by the lead-time minutes, records year,
     * month and day, then moves back only the i days. Month is zero-based in Calendar, so it is
     * shown plus one: for example, March 5 becomes "03/05".
     */
    String[] buildDateLabels(){
        Calendar cal = Calendar.getInstance();
        String[] labels = new String[7];
        for(int i = 0; i < 7; i++){
            cal.add(Calendar.DATE, i);
            cal.add(Calendar.MINUTE, ADV_NOTICE_TIME_IN_MINUTE);
            mYearValues[i] = cal.get(Calendar.YEAR);
            mMonthValues[i] = cal.get(Calendar.MONTH);
            mDayValues[i] = cal.get(Calendar.DAY_OF_MONTH);
            cal.add(Calendar.DATE, -1*i);
            labels[i] = String.format("%02d", mMonthValues[i] + 1) + "/" + String.format("%02d", mDayValues[i]);
        }
        return labels;
    }

    public void setActivity(Activity activity){
        mActivity = activity;
    }

    public String getPicPath(){
        return mPicPath;
    }

    /**
     * Recycles any previous bitmap first. An empty path clears the preview and hides the add icon.
     */
    public void setPicPath(String path){
        mPicPath = path;
        if(mBitmap != null && mBitmap.isRecycled() == false){
            mBitmap.recycle();
            mBitmap = null;
        }
        if(TextUtils.isEmpty(mPicPath)){
            mPreviewImg.setImageBitmap(null);
            mAddPicImg.setVisibility(View.GONE);
        }else{
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mPicPath, options);

            // The sample size is the integer ratio of image height to view height. For example, a
            // 3000-pixel-high image in a 400-pixel view gives 3000/400 = 7; ratios below 2 keep
            // scale 1.
            int width = mPreviewImg.getWidth();
            int height = mPreviewImg.getHeight();
            int scale = 1;
            if(options.outHeight/height > scale){
                scale = options.outHeight/height;
            }
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            mBitmap = BitmapFactory.decodeFile(mPicPath, options);
            int degree = getExifRotation(mPicPath);
            if(mBitmap != null){
                mBitmap = rotateBitmapByDegree(mBitmap, degree);
            }
            mPreviewImg.setImageBitmap(mBitmap);
            mAddPicImg.setVisibility(View.VISIBLE);
        }
    }

    // Returns the selected time in seconds since the epoch
    public int getTime(){
        int dateIndex = mDatePicker.getValue();
        int hour = mHourPicker.getValue();
        int minute = mMinutePicker.getValue();
        Calendar cal = Calendar.getInstance();
        cal.set(mYearValues[dateIndex], mMonthValues[dateIndex], mDayValues[dateIndex],
                hour, minute);
        String time = "" + cal.getTime().getTime();
        time = time.substring(0, 10);
        return Integer.parseInt(time);
    }

    /**
     * Repeats the decode, downsample and rotate steps of setPicPath for the current mPicPath,
     * without changing the path.
     */
    private void refreshPicPreview(){

        if(mBitmap != null && mBitmap.isRecycled() == false){
            mBitmap.recycle();
            mBitmap = null;
        }
        if(TextUtils.isEmpty(mPicPath)){
            mPreviewImg.setImageBitmap(null);
            mAddPicImg.setVisibility(View.GONE);
        }else{
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mPicPath, options);

            int width = mPreviewImg.getWidth();
            int height = mPreviewImg.getHeight();
            int scale = 1;
            if(options.outHeight/height > scale){
                scale = options.outHeight/height;
            }
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            mBitmap = BitmapFactory.decodeFile(mPicPath, options);
            int degree = getExifRotation(mPicPath);
            mBitmap = rotateBitmapByDegree(mBitmap, degree);
            mPreviewImg.setImageBitmap(mBitmap);
            mAddPicImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The drawable placeholder is shown at once. A memory-cache hit, keyed by URL plus view width
     * and height, replaces it immediately; otherwise an ImageLoadTask is queued for the view. An
     * empty or null URL leaves only the placeholder. The add icon is made visible in every case.
     */
    public void showPic(String imgUrl) {
        int w = mPreviewImg.getWidth();
        int h = mPreviewImg.getHeight();

        ImageLoader avatarLoader = ImageLoader.getInstance();
        ImageView mTitleImg = mPreviewImg;
        if (mTitleImg != null) {
            mTitleImg.setImageResource(R.drawable.selector_upload_pic);
            if ((imgUrl == null) || (imgUrl.equals(""))) {
            } else {
                mTitleImg.setTag(imgUrl);
                Bitmap bitmap = avatarLoader.memoryCache.get(imgUrl + w + h);
                if (bitmap != null) {
                    mTitleImg.setImageBitmap(bitmap);
                } else {
                    String localFilePath = ImageFileResolver.toCacheKey(imgUrl);
                    if (localFilePath != null) {
                        avatarLoader
                                .enqueue(new ImageLoadTask(avatarLoader, mTitleImg, imgUrl,
                                        localFilePath, w, h));
                    }
                }
            }
        }
        mAddPicImg.setVisibility(View.VISIBLE);
    }

    void pickImageFromGallery(){
        try{

            // The callback is registered before the picker is launched, so the host can hand the
            // chosen path back when the result arrives under REQUEST_IMG.
            if(mActivity instanceof AdvanceNoticeActivity){
                ((AdvanceNoticeActivity) mActivity).setPictureListener(new ReleasePicPathCallback(this));
            }
            Intent cameraIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            mActivity.startActivityForResult(cameraIntent, REQUEST_IMG);
            
            // The analytics label depends on the notice type, on whether this is a new notice
            // (mPosition -1) or an edit, and, for type 0, whether the list has no items yet.
            if (((AdvanceNoticeActivity) mActivity).getNoticeType() == 0) {
                if (mPosition == -1) {
                    HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_ImageCtrl_Click, 
                            ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_PUBLIC_DEFAULT);
                } else {
                    HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_ImageCtrl_Click, 
                            ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_PUBLIC_EDIT);
                }

            } else {
                if (mPosition == -1) {
                    if (((AdvanceNoticeActivity) mActivity).getNoticeManager().state.items
                            .size() == 0) {
                        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_ImageCtrl_Click,
                                ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_MY_NONE);
                    } else {
                        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_ImageCtrl_Click,
                                ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_MY_DEFAULT);
                    }
                } else {
                    HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_ImageCtrl_Click,
                            ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_MY_EDIT);
                }

            }

        }catch(ActivityNotFoundException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Calls NumberPicker's non-public changeValueByOne by reflection to step the value up or down
     * by one. Any reflection failure is printed and ignored.
     */
    private static void invokeChangeValueByOne(NumberPicker mPicker,
                                               boolean increment) {
        try {
            Method method = mPicker.getClass().getDeclaredMethod(
                    "changeValueByOne", boolean.class);
            method.setAccessible(true);
            method.invoke(mPicker, increment);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    // Makes the picker's selection divider transparent via reflection
    private static void hideSelectionDivider(NumberPicker mPicker) {
        // Fields are searched by name. If no field matches, the picker is left unchanged.
        Field[] fields = NumberPicker.class.getDeclaredFields();
        for (Field f : fields) {
            if (f.getName().equals("mSelectionDivider")) {
                f.setAccessible(true);
                try {
                    f.set(mPicker, new ColorDrawable(Color.TRANSPARENT));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * isInit chooses the half-hour-rounded recommendation over the exact now-plus-lead-time one.
     */
    private void resetRecommendTimeIfUnreasonable(boolean isInit){
        if(isTimeReasonable() == false){
            if(isInit){
                resetRecommendTimeInit();
            }else{
                resetRecommendTime();
            }
        }
    }

    /**
     * Compares year, then month, day, hour and minute of the selection with now plus three
     * minutes. An equal minute counts as reasonable. For example, at 10:58 the threshold is 11:01,
     * so 11:01 today passes and 11:00 does not.
     */
    public boolean isTimeReasonable() {
        int month, day, hour, minute, curMonth, curDay, curHour, curMinute;
        month = mMonthValues[mDatePicker.getValue()];
        day = mDayValues[mDatePicker.getValue()];
        hour = mHourPicker.getValue();
        minute = mMinutePicker.getValue();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, ADV_NOTICE_TIME_IN_MINUTE);
        curMonth = cal.get(Calendar.MONTH);
        curDay = cal.get(Calendar.DATE);
        curHour = cal.get(Calendar.HOUR_OF_DAY);
        curMinute = cal.get(Calendar.MINUTE);
        // Compares year, month, day, hour and minute in order against now plus the lead time.
        int year = mYearValues[mDatePicker.getValue()];
        int curYear = cal.get(Calendar.YEAR);
        return year != curYear ? year > curYear
                : month != curMonth ? month > curMonth
                : day != curDay ? day > curDay
                : hour != curHour ? hour > curHour
                : minute >= curMinute;
    }

    /**
     * Rounds to the next half-hour slot after the lead time. At minute 20, 23 < 30 gives :30 this
     * hour. At minute 40, 43 gives :00 next hour. At minute 58, 61 > 60 gives :30 next hour. An
     * hour that wraps to 0 moves the date to index 1.
     */
    public void resetRecommendTimeInit(){
        mDatePicker.setValue(0);
        // Resetting to index 0 and rebuilding the labels refreshes the date arrays so that index 0
        // is today.
        mDatePicker.setDisplayedValues(buildDateLabels());
        int hour, minute;
        Calendar cal = Calendar.getInstance();
        minute = cal.get(Calendar.MINUTE);
        if(minute + ADV_NOTICE_TIME_IN_MINUTE < 30){
            mHourPicker.setValue(cal.get(Calendar.HOUR_OF_DAY));
            mMinutePicker.setValue(30);
        }else{
            minute += ADV_NOTICE_TIME_IN_MINUTE;
            if(minute > 60){
                mMinutePicker.setValue(30);
                hour = (cal.get(Calendar.HOUR_OF_DAY) + 1) % 24;
                mHourPicker.setValue(hour);
                if(hour == 0){
                    mDatePicker.setValue(1);
                }
            }else{
                mMinutePicker.setValue(0);
                hour = (cal.get(Calendar.HOUR_OF_DAY) + 1) % 24;
                mHourPicker.setValue(hour);
                if(hour == 0){
                    mDatePicker.setValue(1);
                }
            }
        }
    }

    /**
     * Sets exactly now plus the lead time. For example, minute 50 gives :53 this hour, and minute
     * 58 gives :01 next hour. Hour 23 wraps to 0 and the date moves to tomorrow.
     */
    public void resetRecommendTime(){
        mDatePicker.setValue(0);
        mDatePicker.setDisplayedValues(buildDateLabels());
        int hour, minute;
        Calendar cal = Calendar.getInstance();
        minute = cal.get(Calendar.MINUTE);
        if(minute + ADV_NOTICE_TIME_IN_MINUTE < 60){
            mHourPicker.setValue(cal.get(Calendar.HOUR_OF_DAY));
            mMinutePicker.setValue(minute + ADV_NOTICE_TIME_IN_MINUTE);
        }else{
            Logger.debug("WW", "marlo test resetRecommendTime time " + (minute + ADV_NOTICE_TIME_IN_MINUTE) % 60);
            mMinutePicker.setValue((minute + ADV_NOTICE_TIME_IN_MINUTE) % 60);
            Logger.debug("WW", "marlo test resetRecommendTime min " + mMinutePicker.getValue());
            hour = (cal.get(Calendar.HOUR_OF_DAY) + 1) % 24;
            mHourPicker.setValue(hour);
            if(hour == 0){
                mDatePicker.setValue(1);
            }
        }
    }

    /**
     * time is in seconds. The "MM/dd" label is matched against the freshly built week of labels;
     * if it matches none, the date picker keeps its current value. Hour and minute come from
     * formatting in the default time zone.
     */
    public void setTime(int time){
        SimpleDateFormat sdf0 = new SimpleDateFormat("MM/dd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH");
        SimpleDateFormat sdf2 = new SimpleDateFormat("mm");
        Date date = new Date( ((long)time) * 1000 );
        String label = sdf0.format(date);
        String[] labels = buildDateLabels();
        mDatePicker.setDisplayedValues(labels);
        for(int i = 0; i < labels.length; i++){
            if(labels[i].equals(label)){
                mDatePicker.setValue(i);
            }
        }
        mHourPicker.setValue(Integer.parseInt(sdf1.format(date)));
        mMinutePicker.setValue(Integer.parseInt(sdf2.format(date)));
    }

    /**
     * Creates the dialog once. The camera, delete and define entries all share
     * mDialogClickListener.
     */
    void showReleaseDialog(){
        if(mDialog == null){
            mDialog = new Dialog(getContext(), R.style.popupDialog);
            mDialog.setContentView(R.layout.dialog_release);
            TextView cameraTv = (TextView) mDialog.findViewById(R.id.dialog_release_camera);
            cameraTv.setOnClickListener(mDialogClickListener);
            TextView galleryTv = (TextView) mDialog.findViewById(R.id.dialog_release_delete);
            galleryTv.setOnClickListener(mDialogClickListener);
            TextView defineTv = (TextView) mDialog.findViewById(R.id.dialog_release_define);
            defineTv.setOnClickListener(mDialogClickListener);

        }
        mDialog.show();
    }

    OnClickListener mDialogClickListener = new ReleaseClickListener(this);

    /**
     * Maps EXIF orientation to clockwise degrees. Missing tags, other orientations and read errors
     * all give 0.
     */
    private static int getExifRotation(String filepath){
        String pictureUriString = filepath;

        int rotate = 0;

        try {
            ExifInterface exif = new ExifInterface(pictureUriString);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Returns a rotated copy and recycles the source. If createBitmap runs out of memory, or hands
     * back the same object, the original is returned and kept.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap returnBm = null;

        try {
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

}
