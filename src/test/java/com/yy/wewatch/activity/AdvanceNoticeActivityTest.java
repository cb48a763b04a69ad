/*
 * Walks the prediction screens end to end against the API server. A second account publishes a
 * prediction and the logged-in watcher's home popup notices it. The notice list is then used to
 * follow, to publish with a picked poster, to edit and to delete, and each step is checked on
 * screen and through /prediction/list. MediaRows plays the media store and answers any query with
 * one row holding the path of a poster written to the cache. The second test checks that a blank
 * title never reaches the server.
 */
package com.yy.wewatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.yy.wewatch.R;
import com.yy.wewatch.AppTest;
import com.yy.wewatch.StandIns;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.data.DataManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AdvanceNoticeActivityTest extends AppTest {
    /** The media store's part: the file path of a picked image. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static because Robolectric builds the provider itself. It is set before the provider is
         * registered and before the picked result arrives.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uses the caller's projection as column names and returns one row whatever the uri or
            // selection. With more than one projected column, addRow throws, since the row holds a
            // single value.
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[] {path});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void predictionsListedPublishedEditedDeletedFollowed() throws Exception {
        // teller only registers, and its ticket is kept for API calls. The watcher's ticket is the
        // one stored in the app.
        String teller = StandIns.register("13800000802", "teller", "secret1");
        StandIns.login("13800000801", "watcher", "secret1");
        MainActivity main = (MainActivity) StandIns.launch();
        StandIns.await(() -> WeWatchApplication.getInstance().getLogin());
        // start_time is one day ahead: now in seconds plus 86400.
        StandIns.call("/prediction/publish", "ticket", teller, "title", "tomorrow's show", "start_time", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        // the home page looks for new predictions every 30 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Idling 31 s of looper time fires the 30 s check once. The wait then lets the check's
        // reply arrive.
        StandIns.await(() -> main.getPopupWindow().getHasNewPrection());
        assertTrue(main.getPopupWindow().getHasNewPrection());

        main.getPopupWindow().getContentView().findViewById(R.id.prediction_layout).performClick();
        // The popup click started AdvanceNoticeActivity from the main screen. That intent is built
        // into a screen and kept for closeScreens.
        AdvanceNoticeActivity notices = StandIns.open(Robolectric.buildActivity(AdvanceNoticeActivity.class, shadowOf(main).getNextStartedActivity())).get();
        ListView list = notices.findViewById(R.id.notice_list_view);
        StandIns.await(() -> notices.adapter != null && notices.adapter.getCount() == 1);
        // populateItems lays out the list's rows so findViewById reaches the first item's views.
        shadowOf(list).populateItems();
        list.findViewById(R.id.advance_notice_item_follow_layout).performClick();
        // The follow shows first as the item's followed flag turning non-zero, then as a
        // follow_count of 1 on the server.
        StandIns.await(() -> notices.noticeManager.state.items.get(0).followed != 0);
        assertEquals(1, StandIns.call("/prediction/list", "ticket", teller).getJSONArray("predictions").getJSONObject(0).getInt("follow_count"));

        // the gallery's part: the picked image's row in the media store
        File poster = new File(notices.getCacheDir(), "poster.png");
        try (FileOutputStream out = new FileOutputStream(poster)) {
            // A real 8 by 8 PNG, so the poster that gets uploaded is a decodable image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaRows.path = poster.getPath();
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        notices.showReleaseView();
        // One second of looper time lets the release view settle before its preview is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        notices.releaseView.findViewById(R.id.release_preview_img).performClick();
        // Clicking this dialog button starts the gallery pick that the next line takes off the
        // queue.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_release_delete).performClick();
        Intent gallery = shadowOf(notices).getNextStartedActivity();
        // The returned uri is looked up through MediaRows, which gives the poster's path.
        shadowOf(notices).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        notices.titleEdit.setText("my show");
        // The click on camera_button sends the new prediction; the wait expects the list to grow
        // to two.
        notices.findViewById(R.id.camera_button).performClick();
        StandIns.await(() -> notices.adapter.getCount() == 2);
        JSONObject mine = StandIns.call("/prediction/list", "ticket", teller).getJSONArray("predictions").getJSONObject(0);
        assertEquals("my show", mine.getString("title"));
        assertTrue(mine.getString("poster").endsWith(".png"));

        shadowOf(list).populateItems();
        // The first row is edited. The wait checks the manager's first item, and the assertion
        // checks the server's first prediction.
        list.findViewById(R.id.advance_notice_item_edit).performClick();
        ((EditText) list.findViewById(R.id.advance_notice_item_edit_name)).setText("my late show");
        list.findViewById(R.id.advance_notice_item_edit_submit).performClick();
        StandIns.await(() -> "my late show".equals(notices.noticeManager.state.items.get(0).title));
        assertEquals("my late show", StandIns.call("/prediction/list", "ticket", teller).getJSONArray("predictions").getJSONObject(0).getString("title"));

        shadowOf(list).populateItems();
        list.findViewById(R.id.advance_notice_item_delete).performClick();
        // Delete asks first, and only the confirm button sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_confirm_confirm).performClick();
        StandIns.await(() -> notices.adapter.getCount() == 1);
        assertEquals(1, StandIns.call("/prediction/list", "ticket", teller).getJSONArray("predictions").length());

        // two days on at the hour of now plus the lead time, a minute earlier, is still later
        Calendar soon = Calendar.getInstance();
        // Example: if now is 10:20, soon is 10:23 and the pickers get day 2, hour 10 and minute
        // (23 + 59) % 60 = 22. When soon's minute is 0, the minute becomes 59.
        soon.add(Calendar.MINUTE, 3);
        ((NumberPicker) notices.releaseView.findViewById(R.id.release_date_picker)).setValue(2);
        ((NumberPicker) notices.releaseView.findViewById(R.id.release_hour_picker)).setValue(soon.get(Calendar.HOUR_OF_DAY));
        ((NumberPicker) notices.releaseView.findViewById(R.id.release_minute_picker)).setValue((soon.get(Calendar.MINUTE) + 59) % 60);
        assertTrue(notices.releaseView.isTimeReasonable());
    }

    @Test
    public void aBlankTitleIsNotPublished() throws Exception {
        StandIns.login("13800000803", "quiet", "secret1");
        StandIns.launch();
        StandIns.await(() -> WeWatchApplication.getInstance().getLogin());
        // Opened directly with no intent, not from the popup.
        AdvanceNoticeActivity notices = StandIns.open(Robolectric.buildActivity(AdvanceNoticeActivity.class)).get();
        notices.titleEdit.setText("  ");
        notices.findViewById(R.id.camera_button).performClick();
        // The refusal shows only in tipText; the wait ends once it has any text.
        StandIns.await(() -> notices.tipText.getText().length() > 0);

        assertEquals("预告标题不能为空", notices.tipText.getText().toString());
        // Zero predictions for the watcher's own ticket and uid show that nothing was sent.
        assertEquals(0, StandIns.call("/prediction/list", "ticket", DataManager.getInstance().getCachedAccount(),
                "uid", String.valueOf(DataManager.getInstance().getUserId())).getJSONArray("predictions").length());
    }
}
