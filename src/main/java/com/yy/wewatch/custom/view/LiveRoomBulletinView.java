/*
 * Presents three editable bulletin lines, a confirm button and a close image, inside a parent
 * container that exitView hides. After inflation it finds its children and attaches three kinds of
 * listener: one touch listener shared by the fields, a separate text watcher per field, and one
 * click listener for both buttons. Each of these helper objects receives this view, so it can
 * reach the view's package-private fields. updateEditTextBulletin loads saved entries into the
 * fields. buildBulletinJson turns three strings into a JSON array padded to three entries.
 */
package com.yy.wewatch.custom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yy.wewatch.R;
import com.yy.wewatch.custom.live.PublishController;
import com.yy.wewatch.data.BulletinInfo;
import com.yy.wewatch.login.SoftInputHelper;

public class LiveRoomBulletinView extends RelativeLayout {
    ImageView mCloseImg = null;
    EditText mBulletinText1 = null;
    EditText mBulletinText2 = null;
    EditText mBulletinText3 = null;
    Button mConfirmBtn = null;
    private Drawable mCloseDrawable = null;
    /**
     * Not read anywhere inside this class; it is stored package-visible next to the child views.
     */
    PublishController mPublishController = null;

    /**
     * A single instance is shared by all three edit fields.
     */
    private OnTouchListener mOnTouchListener = new BulletinTouchListener(this);
    private OnClickListener mOnClickListener = new BulletinClickListener(this);

    public LiveRoomBulletinView(Context context) {
        super(context);
    }

    public LiveRoomBulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomBulletinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
        mBulletinText1 = (EditText) findViewById(R.id.editText1);
        mBulletinText2 = (EditText) findViewById(R.id.live_room_edit_bulletin_editbar2);
        mBulletinText3 = (EditText) findViewById(R.id.live_room_edit_bulletin_editbar3);
        mBulletinText1.setOnTouchListener(mOnTouchListener);
        mBulletinText2.setOnTouchListener(mOnTouchListener);
        mBulletinText3.setOnTouchListener(mOnTouchListener);
        mBulletinText1.addTextChangedListener(new BulletinEditWatcher(this, mBulletinText1));
        mBulletinText2.addTextChangedListener(new BulletinEditWatcher(this, mBulletinText2));
        mBulletinText3.addTextChangedListener(new BulletinEditWatcher(this, mBulletinText3));
        mConfirmBtn = (Button) findViewById(R.id.button1);
        mCloseImg = (ImageView) findViewById(R.id.live_room_edit_bulletin_close_img);
        mConfirmBtn.setOnClickListener(mOnClickListener);
        mCloseImg.setOnClickListener(mOnClickListener);

        // Loaded before the three calls below, because updateClearDrawable places this drawable on
        // fields that already hold text.
        mCloseDrawable = getResources().getDrawable(R.drawable.edittext_delete);
        updateClearDrawable(mBulletinText1);
        updateClearDrawable(mBulletinText2);
        updateClearDrawable(mBulletinText3);
    }

    /**
     * Blank or whitespace-only entries are skipped and the rest are trimmed and kept in order, so
     * contents {" a ", "  ", "b"} fill the fields with "a", "b", "".
     */
    public void updateEditTextBulletin(ArrayList<BulletinInfo> allnouncementList) {
        ArrayList<String> announcements = new ArrayList<String>();
        if (allnouncementList != null && allnouncementList.size() > 0) {
            for (int i = 0; i < allnouncementList.size(); i++) {
                if (!TextUtils.isEmpty(allnouncementList.get(i).content.trim()))
                    announcements.add(allnouncementList.get(i).content.trim());
            }
        }

        TextView[] views = new TextView[]{mBulletinText1, mBulletinText2, mBulletinText3};
        // All three fields are cleared first, so a shorter list leaves no stale text from an
        // earlier call.
        for (int i = 0; i < views.length; i++) {
            views[i].setText("");
        }
        for (int i = 0; i < announcements.size(); i++) {
            views[i].setText(announcements.get(i));
        }
    }

    /**
     * Applies the same filtering as updateEditTextBulletin without touching any views; null or
     * empty input gives an empty list.
     */
    private static ArrayList<String> extractTexts(ArrayList<BulletinInfo> allnouncementList) {
        ArrayList<String> announcements = new ArrayList<String>();
        if (allnouncementList != null && allnouncementList.size() > 0) {
            for (int i = 0; i < allnouncementList.size(); i++) {
                if (!TextUtils.isEmpty(allnouncementList.get(i).content.trim()))
                    announcements.add(allnouncementList.get(i).content.trim());
            }
        }
        return announcements;
    }

    public void exitView() {
        // The view's context must be an Activity, or this cast fails.
        SoftInputHelper.hideKeyboard((Activity) getContext());
        // Hides the parent container rather than this view, so whatever wraps the panel disappears
        // with it.
        if (getParent() != null)
            ((View) getParent()).setVisibility(View.GONE);
    }

    /**
     * Shows the delete drawable at the right edge only while the field holds text. It then moves
     * the cursor to the end, so typing continues after text that was set from code.
     */
    void updateClearDrawable(EditText et) {
        if (et.length() <= 0) {
            et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            et.setCompoundDrawablesWithIntrinsicBounds(null, null, mCloseDrawable, null);
        }
        et.setSelection(et.length());
    }

    /**
     * Builds a JSON array of three bulletin entries; missing entries get empty content.
     */
    static String buildBulletinJson(String bulletin1, String bulletin2, String bulletin3) {
        //build json
        String bulletin = "";
        JSONArray array = new JSONArray();
        try {
            if (!TextUtils.isEmpty(bulletin1)) {
                JSONObject object1 = new JSONObject();
                object1.put("content", bulletin1);
                array.put(object1);
            }
            if (!TextUtils.isEmpty(bulletin2)) {
                JSONObject object2 = new JSONObject();
                object2.put("content", bulletin2);
                array.put(object2);
            }
            if (!TextUtils.isEmpty(bulletin3)) {
                JSONObject object3 = new JSONObject();
                object3.put("content", bulletin3);
                array.put(object3);
            }
            // Non-empty inputs are packed to the front before padding, so ("", "x", "") yields
            // [{content:"x"},{content:""},{content:""}] and x does not stay in the second slot.
            if (array.length() < 3) {
                for (int i = array.length(); i < 3; i++) {
                    JSONObject object = new JSONObject();
                    object.put("content", "");
                    array.put(object);
                }
            }
            bulletin = array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the array throws, the caught exception leaves the result as the empty
        // string.
        return bulletin;
    }
}
