/*
 * Edits a live room's title and its shared location inside a parent container that exitView hides.
 * initViews runs after inflation and attaches one title text watcher. It also attaches one click
 * listener shared by the location text, the location image, the confirm button and the close
 * image. The chosen location is tracked as an index: onSelectLocation records the index with its
 * label. setCurrentLocation later turns that index back into text, taken from a resource string,
 * the controller's current location or its nearby places list.
 */
package com.yy.wewatch.custom.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.custom.live.PublishController;
import com.yy.wewatch.login.SoftInputHelper;

public class LiveRoomInfoEditView extends RelativeLayout {
    ImageView mCloseImg = null;
    EditText mTitleEditText = null;
    TextView mTextNumber = null;
    ImageView mLocationImg = null;
    TextView mLocationText = null;
    Button mConfirmBtn = null;
    PublishController mPublishController = null;
    /**
     * 0 selects the live_explore_location_mars string, 1 selects the current location, and 2 and
     * above select a nearby place at the index minus 2.
     */
    int mShareLocationIndex = 0;
    private boolean mLocationReady = false;

    /**
     * Must be set through setActivity before exitView, which passes it to the keyboard helper.
     */
    Activity mActivity = null;

    private OnClickListener mOnClickListener = new InfoEditClickListener(this);
    private TextWatcher mTextWatcher = new TitleTextWatcher(this);

    public LiveRoomInfoEditView(Context context) {
        super(context);
    }

    public LiveRoomInfoEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomInfoEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setPublishController(PublishController controller) {
        mPublishController = controller;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        mTitleEditText = (EditText) findViewById(R.id.editText1);
        mTitleEditText.addTextChangedListener(mTextWatcher);
        mTextNumber = (TextView) findViewById(R.id.live_room_edit_info_txt_number);
        mLocationImg = (ImageView) findViewById(R.id.live_room_edit_info_location_img);
        mLocationText = (TextView) findViewById(R.id.live_room_edit_info_location_text);
        mConfirmBtn = (Button) findViewById(R.id.button1);
        mCloseImg = (ImageView) findViewById(R.id.live_room_edit_info_close_img);
        mLocationText.setOnClickListener(mOnClickListener);
        mLocationImg.setOnClickListener(mOnClickListener);
        mConfirmBtn.setOnClickListener(mOnClickListener);
        mCloseImg.setOnClickListener(mOnClickListener);
    }

    public void updateTitle(String text) {
        // Strips leading whitespace only. For "  ab\ncd " the trimmed text starts at index 2, so
        // the title becomes "ab cd ": the newline turns into a space and the trailing space stays.
        int startIndex = text.indexOf(text.trim());
        String tmpText = text.substring(startIndex, text.length()).replace('\n', ' ');
        mTitleEditText.setText(tmpText);
        mTitleEditText.setSelection(tmpText.length());
    }

    public void updateLocation(String cityLocation) {
        // One fixed city value is swapped for the live_explore_location_mars resource string; any
        // other value is shown exactly as given.
        if (TextUtils.equals(cityLocation, "\u706b\u661f")) {
            mLocationText.setText(R.string.live_explore_location_mars);
        } else {
            mLocationText.setText(cityLocation);
        }
    }

    public void onSelectLocation(String location, int index) {
        mShareLocationIndex = index;
        mLocationText.setText(location);
    }

    public void setCurrentLocation() {
        // Branches 1 and 2+ need a controller set through setPublishController. A negative index
        // matches no branch and leaves the text unchanged.
        if (mShareLocationIndex == 1) {
            mLocationText.setText(mPublishController.getLiveState().current.location.desc);
        } else if (mShareLocationIndex >= 2) {
            // Index 2 maps to nearbyPlaces.get(0). The index must be in range and a controller must be
            // set, or this throws.
            String places = mPublishController.getLiveState().nearbyPlaces.get(mShareLocationIndex - 2);
            mLocationText.setText(places);
        } else if (mShareLocationIndex == 0) {
            mLocationText.setText(getResources().getString(R.string.live_explore_location_mars));
        }
    }

    public void exitView() {
        SoftInputHelper.hideKeyboard(mActivity);
        if (getParent() != null)
            ((View) getParent()).setVisibility(View.GONE);
    }
}
