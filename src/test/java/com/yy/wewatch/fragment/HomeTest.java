/*
 * Tests MainActivity's home feed, rank list, user detail, search screens and the advertising
 * banner against server data that mainOf seeds on its first call: one live session, one ended
 * session and one session inside a published prediction. Each test logs in with its own phone
 * number, so follows, fans and blacklist entries from one test do not alter another's. Requests
 * are asynchronous, so each action is followed by a StandIns.await on the state it should change,
 * and lists are laid out by hand so their rows exist as views. The last test checks that a
 * destroyed main screen no longer reacts to the application's login notifications.
 */
package com.yy.wewatch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.android.volley.RequestQueue;
import com.yy.wewatch.R;
import com.yy.wewatch.AppTest;
import com.yy.wewatch.StandIns;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.activity.MainActivity;
import com.yy.wewatch.activity.NewLiveActivity;
import com.yy.wewatch.activity.VodActivity;
import com.yy.wewatch.activity.WebViewActivity;
import com.yy.wewatch.adapter.FeedAdapter;
import com.yy.wewatch.adapter.RankListAdapter;
import com.yy.wewatch.custom.view.BaseAdvBar;
import com.yy.wewatch.custom.view.XListView;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {
    /**
     * Set before seeding, so only the first mainOf call creates the sessions; later calls only log
     * in.
     */
    private static boolean seeded;

    /** Bob is live, carol's session has ended, dave is live in his activity. */
    private static MainActivity mainOf(String phone, String name) throws Exception {
        if (!seeded) {
            seeded = true;
            String bob = StandIns.register("13800000101", "bob", "secret1");
            StandIns.call("/live/session/create", "ticket", bob, "title", "bob live");
            String carol = StandIns.register("13800000102", "carol", "secret1");
            String sid = StandIns.call("/live/session/create", "ticket", carol, "title", "carol show").getJSONObject("session").getString("sid");
            StandIns.call("/live/session/exit", "ticket", carol, "sid", sid);
            String dave = StandIns.register("13800000103", "dave", "secret1");
            // The last session is created inside this prediction; the search test later finds it
            // under activities by its title.
            String pid = StandIns.call("/prediction/publish", "ticket", dave, "title", "dave night", "start_time", "1").getJSONObject("prediction").getString("pid");
            StandIns.call("/live/session/create_in_prediction", "ticket", dave, "pid", pid, "title", "dave in act");
        }
        StandIns.login(phone, name, "secret1");
        // setup runs create, start and resume, so the feed begins loading at once.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the first row with the given view type, or -1 if there is none; the callers' "> 0"
     * checks thus also exclude row 0.
     */
    private static int rowOf(ListAdapter a, int type) {
        for (int i = 0; i < a.getCount(); i++) if (a.getItemViewType(i) == type) return i;
        return -1;
    }

    @Test
    public void feedShowsRowsRefreshesAndOpensSessions() throws Exception {
        MainActivity main = mainOf("13800000104", "alice");
        XListView list = main.findViewById(R.id.activity_xlistview);
        StandIns.await(() -> rowOf(list.getAdapter(), FeedAdapter.TYPE_REPLAY) > 0);
        ListAdapter a = list.getAdapter();
        assertTrue(rowOf(a, FeedAdapter.TYPE_AD) > 0 && rowOf(a, FeedAdapter.TYPE_CHANNEL) > 0 && rowOf(a, FeedAdapter.TYPE_LIVE) > 0);
        int rows = a.getCount();

        String erin = StandIns.register("13800000105", "erin", "secret1");
        StandIns.call("/live/session/create", "ticket", erin, "title", "erin live");
        // The gesture is a down at y 100 (action 0), moves (action 2) to 400, 800 and 1200, then
        // an up (action 1) at 1200: a 1100 px pull-down that triggers a refresh.
        long t = SystemClock.uptimeMillis();
        for (float y : new float[] {100, 400, 800, 1200}) list.onTouchEvent(MotionEvent.obtain(t, t, y == 100 ? 0 : 2, 10, y, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, 1, 10, 1200, 0));
        StandIns.await(() -> a.getCount() > rows);
        // The one session created since the first load adds exactly one row.
        assertEquals(rows + 1, a.getCount());

        // Without a layout the banner has no size, so findViewById could find it but touches would
        // not land.
        layout(list);
        View banner = list.findViewById(R.id.adv_pager);
        // A down and up at the same point with no time between them count as a tap, which opens
        // the banner's web page.
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // performItemClick is given no view; the feed must choose the screen from the position
        // alone.
        list.performItemClick(null, rowOf(a, FeedAdapter.TYPE_LIVE), 0);
        assertEquals(NewLiveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, rowOf(a, FeedAdapter.TYPE_REPLAY), 0);
        assertEquals(VodActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Threads present now but absent from the earlier snapshot are the ones started since.
     */
    private static Stream<Thread> startedSince(Set<Thread> before) {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t));
    }

    @Test
    public void bannerSetUpAgainSwitchesPagesWithOneThread() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        BaseAdvBar bar = (BaseAdvBar) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_adv_bar, null);
        // Two set-ups with a one-hour interval (3,600,000 ms): no page switch falls within the
        // test, and the second set-up must leave only one loop thread running.
        bar.initBaseAdvBar(3600000);
        bar.initBaseAdvBar(3600000);
        // each switch thread has reached its wait for the next page
        StandIns.await(() -> startedSince(before).noneMatch(t -> t.getState() == Thread.State.RUNNABLE));
        // Loop threads are recognised by BaseAdvBarLoopRunnable appearing in their stack.
        assertEquals(1, startedSince(before).filter(t -> Arrays.toString(t.getStackTrace()).contains("BaseAdvBarLoopRunnable")).count());
        // Destroying the bar stops its thread, so it does not outlive the test.
        bar.destroyBaseAdvBar();
    }

    /**
     * Reads, from the server, the relation of the ticket's user to the given uid.
     */
    private static int relation(String ticket, long uid) throws Exception {
        return StandIns.call("/user/info", "ticket", ticket, "uid", "" + uid).getJSONObject("user").getInt("relation");
    }

    /**
     * An unspecified measure followed by a 480 by 2000 layout gives the list enough height to
     * create views for its first rows.
     */
    private static void layout(View list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
    }

    @Test
    public void rankListFollowsAndUserDetailActs() throws Exception {
        MainActivity main = mainOf("13800000106", "fred");
        // The cached account is passed as a ticket to query relations as this user.
        String fred = DataManager.getInstance().getCachedAccount();
        main.findViewById(R.id.find_tab_button).performClick();
        RecyclerView list = main.findViewById(R.id.recycler_rank_list);
        StandIns.await(() -> list.isShown() && list.getAdapter().getItemCount() > 3);
        assertTrue(list.isShown());
        layout(list);
        UserInfo carol = ((RankListAdapter) list.getAdapter()).userList.get(2);
        // The badge toggles following: the first click must give relation 1 both in the adapter
        // and on the server, the second click 0.
        list.getChildAt(2).findViewById(R.id.relativeLayout_badge).performClick();
        StandIns.await(() -> ((RankListAdapter) list.getAdapter()).userList.get(2).relation == 1);
        assertEquals(1, relation(fred, carol.uid));
        // Rows are laid out again before each click because the adapter's update rebinds them.
        layout(list);
        list.getChildAt(2).findViewById(R.id.relativeLayout_badge).performClick();
        StandIns.await(() -> ((RankListAdapter) list.getAdapter()).userList.get(2).relation == 0);
        assertEquals(0, relation(fred, carol.uid));

        layout(list);
        list.getChildAt(2).performClick();
        UserDetailFragment detail = StandIns.shown(main, "UserDetailFragment");
        layout(detail.mXListView);
        detail.mXListView.findViewById(R.id.iv_follow_btn).performClick();
        StandIns.await(() -> detail.mUserInfo.relation == 1);
        assertEquals(1, relation(fred, carol.uid));
        detail.mTabViews[0].performClick();
        detail.mTabViews[2].performClick();
        // The fans list must hold exactly one user, the one this test followed with, whose
        // nickname is checked next.
        StandIns.await(() -> detail.mSessionList.size() == 1 && detail.mFansList.size() == 1);
        assertEquals("fred", detail.mFansList.get(0).nickname);
        detail.mBlackListBtn.performClick();
        // After the blacklist button, both the screen and the server must report relation 4.
        StandIns.await(() -> detail.mUserInfo.relation == 4);
        assertEquals(4, relation(fred, carol.uid));
        layout(detail.mXListView);
        detail.mXListView.findViewById(R.id.iv_report).performClick();
        // The printed buffer is taken before confirming so the report's output is captured; the
        // check needs "screenshot" after the report line's start.
        StringBuffer printed = StandIns.printed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm_right_btn).performClick();
        StandIns.await(() -> printed.indexOf("report of user " + carol.uid + " by") >= 0);
        assertTrue(printed.indexOf("screenshot") > 0);
    }

    @Test
    public void searchShowsStarsHotActivitiesAndFindsUsersTwice() throws Exception {
        MainActivity main = mainOf("13800000107", "gina");
        main.findViewById(R.id.title_btn_search).performClick();
        HotWordsFragment hot = StandIns.shown(main, "HotWordsFragment");
        StandIns.await(() -> hot.mHotLiveLayout.getChildCount() > 0 && hot.mAdapter.getItemCount() > 0);
        // Only one hot activity is seeded, so exactly one child is expected.
        assertEquals(1, hot.mHotLiveLayout.getChildCount());
        assertTrue(hot.mStarUserList.size() >= 3);

        hot.mHotLiveLayout.getChildAt(0).performClick();
        ActivitiesFragment acts = StandIns.shown(main, "ActivitiesFragment");
        StandIns.await(() -> !acts.mSessionList.isEmpty());
        assertEquals("dave in act", acts.mSessionList.get(0).title);
        main.onBackPressed();
        // Going back pops the activities list and shows the hot words again.
        StandIns.await(hot::isVisible);

        hot.mEditText.performClick();
        SearchFragment search = StandIns.shown(main, "SearchFragment");
        search.mEditText.setText("car");
        StandIns.await(() -> !search.mMemberList.isEmpty());
        assertEquals("carol", search.mMemberList.get(0).nickname);
        layout(search.mXListView);
        // A second query replaces the first; the first member must then be the user the new text
        // matches.
        search.mEditText.setText("dav");
        // The user touches the screen again before the reply, and the list lays out its rows.
        search.mXListView.onTouchModeChanged(true);
        StandIns.await(() -> !search.mMemberList.isEmpty());
        assertEquals("dave", search.mMemberList.get(0).nickname);
    }

    @Test
    public void aClosedMainScreenSendsNothingOnTheNextLogin() throws Exception {
        StandIns.login("13800000108", "hank", "secret1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        StandIns.await(() -> WeWatchApplication.getInstance().getLogin());
        // Destroying the screen must unregister anything it gave the application to call on login
        // changes.
        main.pause().stop().destroy();
        List<String> sent = new ArrayList<String>();
        // Records the URL of each request queued from here on, so anything a login notification
        // sends shows up in the list.
        WeWatchApplication.getInstance().gRequestQueue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(request.getUrl());
        });
        // as the login screen does when the user logs in again
        WeWatchApplication.getInstance().setLogin(true);
        // setLogin calls only the listeners still registered; an empty list means the destroyed
        // screen's code sent nothing.
        assertEquals("[]", sent.toString());
    }
}
