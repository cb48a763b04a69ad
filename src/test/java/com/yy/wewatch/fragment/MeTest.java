/*
 * Robolectric tests that drive the "me" tab of MainActivity end to end and check both the screens
 * and the account data that StandIns.call reads back. Each test seeds accounts and relations
 * through StandIns, builds MainActivity, reaches the tab through meTab, then acts on the
 * fragments' fields directly. Sub-screens are found by tag with StandIns.shown and left with
 * onBackPressed, each time awaiting the previous screen's visibility before the next step. The
 * helper own turns any failed lookup into "", so the await conditions simply stay false until the
 * server data changes.
 */
package com.yy.wewatch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.yy.wewatch.R;
import com.yy.wewatch.AppTest;
import com.yy.wewatch.StandIns;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.activity.AboutActivity;
import com.yy.wewatch.activity.ClipHeadShotActivity;
import com.yy.wewatch.activity.LoginActivity;
import com.yy.wewatch.activity.MainActivity;
import com.yy.wewatch.custom.view.ClipImageLayout;
import com.yy.wewatch.custom.view.ClipZoomImageView;
import com.yy.wewatch.login.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MeTest extends AppTest {
    /** The main screen of the account stored, on its "me" tab. */
    private static MeFragment meTab(MainActivity main) throws Exception {
        // The tab can only be reached once the app reports a login, so the await comes before any
        // click.
        StandIns.await(() -> WeWatchApplication.getInstance().getLogin());
        main.findViewById(R.id.rank_tab).performClick();
        // The MeFragment is picked out by type from all attached fragments; get() throws
        // NoSuchElementException if none is attached.
        MeFragment me = (MeFragment) main.getFragmentManager().getFragments().stream().filter(f -> f instanceof MeFragment).findFirst().get();
        // Callers touch the fragment's view fields right away, so the tab must be visible first.
        StandIns.await(me::isVisible);
        return me;
    }

    /** What the API stand-in holds of the ticket's account, under one key. */
    private static String own(String ticket, String path, String object, String key) {
        // Any failure gives "" rather than throwing: a failed call, a missing object or a missing
        // key. Polling conditions built on equals or contains therefore keep waiting instead of
        // aborting.
        try {
            return StandIns.call(path, "ticket", ticket).getJSONObject(object).getString(key);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void profileHeadshotListsAndHistory() throws Exception {
        // Bob and dan only exist on the server side; ann, logged in last, is the account whose
        // data the me tab edits and the checks read.
        String bob = StandIns.register("13800000201", "bob", "secret1");
        String dan = StandIns.register("13800000203", "dan", "secret1");
        String sid = StandIns.call("/live/session/create", "ticket", bob, "title", "bob live").getJSONObject("session").getString("sid");
        String ann = StandIns.login("13800000202", "ann", "secret1");
        String annId = own(ann, "/user/info", "user", "uid");
        // Ann follows bob, bob follows ann, and ann blacklists dan. This makes the focus, fans and
        // blacklist lists show bob, bob and dan, as checked further down.
        StandIns.call("/user/follow", "ticket", ann, "uid", own(bob, "/user/info", "user", "uid"));
        StandIns.call("/user/follow", "ticket", bob, "uid", annId);
        StandIns.call("/user/blacklist/add", "ticket", ann, "uid", own(dan, "/user/info", "user", "uid"));
        // Ann joins bob's session and bob then exits it, which leaves one entry in ann's live
        // history for the delete step to remove.
        StandIns.call("/live/session/join", "ticket", ann, "sid", sid);
        StandIns.call("/live/session/exit", "ticket", bob, "sid", sid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MeFragment me = meTab(main);

        me.mNickNameEditText.setText("Annie");
        me.mProfileInfoEditText.setText("hello all");
        // The done action on the nickname field saves both fields. The wait is on the signature,
        // and the nickname is asserted after it.
        me.mNickNameEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        StandIns.await(() -> own(ann, "/user/info", "user", "signature").equals("hello all"));
        assertEquals("Annie", own(ann, "/user/info", "user", "nickname"));

        me.mHeadshot.performClick();
        // In the headshot dialog, textView2 starts a pick intent. The test does not answer it and
        // instead opens the clip screen itself with a 200×200 PNG.
        ShadowDialog.getLatestDialog().findViewById(R.id.textView2).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
        File png = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent toClip = new Intent(main, ClipHeadShotActivity.class).putExtra("photo_path", png.getPath());
        Activity clip = Robolectric.buildActivity(ClipHeadShotActivity.class, toClip).setup().get();
        ClipImageLayout layout = clip.findViewById(R.id.clipImageLayout);
        ClipZoomImageView zoom = (ClipZoomImageView) layout.getChildAt(0);
        float start = zoom.getScale();
        // The start scale fits the image to the layout's shorter side: a 480×800 layout gives 480
        // / 200 = 2.4.
        assertEquals(Math.min(layout.getWidth(), layout.getHeight()) / 200F, start, 0.001F);
        long t = SystemClock.uptimeMillis();
        // Two taps 60 ms apart at the centre, each lasting 10 ms from down to up, form a double
        // tap.
        for (long down : new long[] {t, t + 60}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, layout.getWidth() / 2F, layout.getHeight() / 2F, 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, layout.getWidth() / 2F, layout.getHeight() / 2F, 0));
        }
        // Each poll advances the main looper by 16 ms so the animated zoom steps forward until the
        // scale has doubled.
        StandIns.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return Math.abs(zoom.getScale() - 2 * start) < 0.001F;
        });
        assertEquals(2 * start, zoom.getScale(), 0.001F);
        clip.findViewById(R.id.clip_confirm).performClick();
        StandIns.await(clip::isFinishing);
        // The clip activity was not started by the fragment, so its result is handed to
        // onActivityResult by hand under request code 13.
        me.onActivityResult(13, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        StandIns.await(() -> own(ann, "/user/info", "user", "avatar").contains("/files/avatar/") && !me.mProgressDialog.isShowing());
        assertTrue(own(ann, "/user/info", "user", "avatar").contains("/files/avatar/"));
        assertFalse(me.mProgressDialog.isShowing());

        String[] shownNames = new String[3];
        View[] items = {me.mFocusItem, me.mFansItem, me.mBlackListItem};
        // Each item opens a ThreeListFragment. The first member's nickname is kept, and back
        // returns to the me tab before the next item is clicked.
        for (int i = 0; i < 3; i++) {
            items[i].performClick();
            ThreeListFragment list = StandIns.shown(main, "ThreeListFragment");
            StandIns.await(() -> !list.mMemberList.isEmpty());
            shownNames[i] = list.mMemberList.get(0).nickname;
            main.onBackPressed();
            StandIns.await(me::isVisible);
        }
        assertEquals("bob bob dan", String.join(" ", shownNames));

        // The history screen loads twice (on attach and with its view): both replies land before the delete.
        java.util.Set<Object> inFlight = java.util.Collections.synchronizedSet(new java.util.HashSet<>());
        // Requests stay in the set from queued until finished. The set is synchronized because the
        // listener and the polling may run on different threads.
        WeWatchApplication.getInstance().gRequestQueue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.add(request);
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.remove(request);
        });
        me.mLiveHistoryItem.performClick();
        HistoryFragment history = StandIns.shown(main, "historyFragment");
        StandIns.await(() -> !history.mSessionList.isEmpty());
        String balance = own(ann, "/user/info", "user", "balance");
        // The position equals the header count, so the long click hits the first data row.
        history.mXListView.getOnItemLongClickListener().onItemLongClick(history.mXListView, null, history.mXListView.getHeaderViewsCount(), 0);
        // Choosing relativeLayout1 in the row menu raises ann's balance by exactly one, as the
        // next assert shows.
        history.mMenuDialog.findViewById(R.id.relativeLayout1).performClick();
        StandIns.await(() -> !own(ann, "/user/info", "user", "balance").equals(balance));
        assertEquals(Integer.parseInt(balance) + 1, Integer.parseInt(own(ann, "/user/info", "user", "balance")));
        // If a load was still in flight, its reply could refill mSessionList after the delete
        // empties it.
        StandIns.await(inFlight::isEmpty);
        // The list is sized and laid out before the second long click, as in the paging test.
        history.mXListView.measure(0, 0);
        history.mXListView.layout(0, 0, 480, 800);
        history.mXListView.getOnItemLongClickListener().onItemLongClick(history.mXListView, null, history.mXListView.getHeaderViewsCount(), 0);
        history.mMenuDialog.findViewById(R.id.textView1).performClick();
        // Deleting takes two clicks: textView1 in the menu, then okTextView in the confirmation
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.okTextView).performClick();
        StandIns.await(history.mSessionList::isEmpty);
        // The server's history must be empty too, not just the on-screen list.
        assertEquals(0, StandIns.call("/live/session/history", "ticket", ann).getJSONArray("sessions").length());
    }

    @Test
    public void fansNextPageKeepsTheListWhereTheUserScrolled() throws Exception {
        String eve = StandIns.login("13800000205", "eve", "secret1");
        String eveId = own(eve, "/user/info", "user", "uid");
        // The 201 followers get numbers 13900000300 to 13900000500. One page holds 200 of them, so
        // exactly one is left for the next page.
        for (int i = 0; i < 201; i++) {
            StandIns.api.addAccount("13900000" + (300 + i), "fan" + i, "secret1");
            String fan = StandIns.call("/user/login", "account", "fan" + i, "password", "secret1").getString("ticket");
            StandIns.call("/user/follow", "ticket", fan, "uid", eveId);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        meTab(main).mFansItem.performClick();
        ThreeListFragment list = StandIns.shown(main, "ThreeListFragment");
        StandIns.await(() -> list.mMemberList.size() == 200);
        // Rerun after each change so that getFirstVisiblePosition reflects the current selection
        // and data.
        Runnable layout = () -> {
            list.mXListView.measure(0, 0);
            list.mXListView.layout(0, 0, 480, 800);
        };
        layout.run();
        list.mXListView.setSelection(190);
        layout.run();
        int shown = list.mXListView.getFirstVisiblePosition();
        // A first visible row past 100 proves the list really scrolled, so keeping that position
        // on the next load means something.
        assertTrue(shown > 100);

        // what the pull at the list's end asks for
        list.loadMembers(ThreeListFragment.REFRESH_OFFSET);
        // The second page adds the single remaining fan.
        StandIns.await(() -> list.mMemberList.size() == 201);
        layout.run();
        assertEquals(shown, list.mXListView.getFirstVisiblePosition());
    }

    @Test
    public void settingsNotificationsFeedbackCacheAboutAndLogout() throws Exception {
        String cid = StandIns.login("13800000204", "cid", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        meTab(main).mSettingImg.performClick();
        SettingFragment setting = StandIns.shown(main, "settingFragment");

        setting.mNotificationCenter.performClick();
        NotificationFragment notes = StandIns.shown(main, "notificationFragment");
        // Ticking the checkbox must store do_not_disturb as "1" in the server's config.
        notes.mCbNoDisturb.performClick();
        StandIns.await(() -> own(cid, "/user/config/info", "config", "do_not_disturb").equals("1"));
        main.onBackPressed();
        StandIns.await(setting::isVisible);

        setting.mFeedback.performClick();
        FeedbackFragment feedback = StandIns.shown(main, "feedbackFragment");
        // The feedback text shows up in the printed output followed by "): nice app", which is
        // what the await looks for.
        StringBuffer printed = StandIns.printed();
        feedback.mFeedbackEditText.setText("nice app");
        feedback.mSubmitButton.performClick();
        StandIns.await(() -> printed.indexOf("): nice app") >= 0);
        main.onBackPressed();
        StandIns.await(setting::isVisible);

        // The cache is only looked for when external storage is reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(ImageLoader.externalImageDir(), "a.png");
        cached.getParentFile().mkdirs();
        // createNewFile must return true, so the file is new and its removal can only come from
        // the clean-cache action.
        assertTrue(cached.createNewFile());
        setting.mCleanCache.performClick();
        StandIns.await(() -> !cached.exists());
        assertFalse(cached.exists());

        setting.mAbout.performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        // The intent that the About item started is used to build AboutActivity. Its fragment is
        // then read from mainFrame.
        AboutFragment aboutPage = (AboutFragment) Robolectric.buildActivity(AboutActivity.class, about).setup().get().getFragmentManager().findFragmentById(R.id.mainFrame);
        aboutPage.getView().findViewById(R.id.about_check_update).performClick();
        // The check-update action ends with this toast once the app is found to be up to date.
        StandIns.await(() -> "恭喜！已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("恭喜！已经是最新版本", ShadowToast.getTextOfLatestToast());
        aboutPage.getView().findViewById(R.id.about_protocol).performClick();
        StandIns.await(aboutPage.mUserProtocolFragment::isVisible);
        // A text of more than 100 characters in title_bar_text shows that the protocol text was
        // loaded.
        assertTrue(((TextView) aboutPage.mUserProtocolFragment.getView().findViewById(R.id.title_bar_text)).getText().length() > 100);

        setting.mLogoutBtn.performClick();
        // Logging out waits for the positive button. After it, the login flag clears and
        // LoginActivity is started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> !WeWatchApplication.getInstance().getLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
