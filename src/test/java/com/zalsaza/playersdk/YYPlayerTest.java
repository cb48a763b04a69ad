/*
 * Tests YYPlayer on Robolectric's ShadowMediaPlayer and records each listener message as {type,
 * param1, param2}. play() registers a media length for a URL before playUrl, and run() moves the
 * paused main looper's clock forward so that the shadow player's events and the player's timed
 * messages fire. The assertions check the order of the recorded message types and the position and
 * length they carry.
 */
package com.zalsaza.playersdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class YYPlayerTest {
	/**
	 * Never fetched: the shadow player plays any data source that has media info or an exception
	 * registered for it.
	 */
	private static final String URL = "http://127.0.0.1/replay/1.mp4";
	private final List<long[]> messages = new ArrayList<long[]>();
	private YYPlayer player;

	@Before
	public void setUp() {
		player = new YYPlayer(RuntimeEnvironment.getApplication(), null);
		player.setOnMessageListener(new BasePlayer.OnMessageListener() {
			@Override
			public void handleMsg(BasePlayer.MsgParams params) {
				messages.add(new long[] {params.type, params.param1, params.param2});
			}
		});
	}

	@After
	public void tearDown() {
		player.releasePlayer();
	}

	private void play(String url, int lengthMs) {
		// MediaInfo(duration, preparationDelay) with a delay of 0 makes preparation finish on the
		// next looper run.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(lengthMs, 0));
		player.playUrl(url);
	}

	private void run(long ms) {
		// idleFor runs every message that falls due within ms of simulated time, in time order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private long[] types() {
		long[] types = new long[messages.size()];
		for (int i = 0; i < types.length; i++) types[i] = messages.get(i)[0];
		return types;
	}

	@Test
	public void playingUrlReachesPlayingThenProgressWithTheLength() {
		play(URL, 60000);
		run(2500);
		// Within 2500 ms there is a type 1 and then three type 3 messages; the third of these
		// reports 2000 ms of 60000, which fits one progress message per second from 0.
		assertArrayEquals(new long[] {1, 3, 3, 3}, types());
		assertArrayEquals(new long[] {3, 2000, 60000}, messages.get(3));
		assertEquals(60000, player.getLength());
	}

	@Test
	public void pauseSeekAndStopGiveTheirMessagesInOrder() {
		play(URL, 60000);
		run(100);
		// Drops the startup messages so that only those from pause, seek and stop are counted.
		messages.clear();
		player.pausePlay();
		player.setTime(30000);
		run(100);
		player.stopPlay();
		run(100);
		assertArrayEquals(new long[] {4, 3, 2}, types());
		// The seek's progress carries the position that was set, 30000, as param1.
		assertEquals(30000, messages.get(1)[1]);
	}

	@Test
	public void playEndsWithProgressAtTheLengthThenEndOrOnABrokenUrlWithError() {
		play(URL, 1500);
		run(2000);
		// With a length of 1500 and 2000 ms run, the final progress is clamped at the length, and
		// a type 6 follows it.
		assertArrayEquals(new long[] {3, 1500, 1500}, messages.get(messages.size() - 2));
		assertEquals(6, messages.get(messages.size() - 1)[0]);

		messages.clear();
		String broken = "http://127.0.0.1/replay/missing.mp4";
		// addException makes the shadow player throw this IOException when the source is set, and
		// the test expects that to reach the listener only as type 7.
		ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("404"));
		player.playUrl(broken);
		run(100);
		assertArrayEquals(new long[] {7}, types());
	}
}
