/*
 * Robolectric tests for the StartActivity lock overlay. These cover clock labels and their
 * time-tick refresh, zipper frames under drag, the back key, call handling, ad loading and
 * teardown. Each test builds a fresh activity through setup(). Ad behaviour is checked through the
 * stub ads classes: their "Ads" log lines, and an interstitial load that completes one second
 * after it is requested.
 */
package renrirel.masjid_an_nabawi.zipper.lock.screen.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/**
	 * This is saved before setup and restored after each test, so a default handler set by the
	 * activity does not outlive its test.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private ActivityController<StartActivity> controller;
	private StartActivity activity;

	@Before
	public void setUp() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		controller = Robolectric.buildActivity(StartActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void restoreHandler() {
		Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
	}

	private TextView label(int id) {
		return activity.wrapperView.findViewById(id);
	}

	private void idleFor(int seconds) {
		// This advances the main looper clock, which runs delayed posts such as the stub
		// interstitial load due after 1000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void showsClockAndLoadsAds() {
		Calendar now = Calendar.getInstance();
		TextView time = label(R.id.tv_time);
		// The expected time uses 24-hour, zero-padded fields, so 9:05 in the evening reads 21:05.
		assertEquals(String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)),
				time.getText().toString());
		assertTrue(label(R.id.tv_date).getText().toString()
				.startsWith(now.get(Calendar.DAY_OF_MONTH) + " "));
		assertEquals(Color.WHITE, time.getCurrentTextColor());
		assertEquals(Color.WHITE, label(R.id.tv_date).getCurrentTextColor());
		assertEquals(20f, time.getTextSize(), 0);
		assertEquals(14f, label(R.id.tv_date).getTextSize(), 0);
		// Before any drag, the zipper shows the first unzip frame.
		assertEquals(StartActivity.IMAGE_UNZIP[0], frameOf(zip()));
		assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.contains("banner"));
		idleFor(1);
		// After one second the stub load has completed, so the interstitial reports loaded.
		assertTrue(StartActivity.interstitialAd.isLoaded());
	}

	@Test
	public void timeTickSetsLabelsAnew() {
		label(R.id.tv_time).setText("");
		label(R.id.tv_date).setText("");
		activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(label(R.id.tv_time).getText().toString().matches("\\d\\d:\\d\\d"));
		assertFalse(label(R.id.tv_date).getText().toString().isEmpty());
	}

	private View zip() {
		return activity.wrapperView.findViewById(R.id.zipImageView);
	}

	private static int frameOf(View view) {
		// This gives the resource id of the drawable now set as the background, which is compared
		// with the entries of IMAGE_UNZIP.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static void touch(View view, int action, float y) {
		// x = 250 is the centre of the 500 px view laid out in the drag test.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 250, y, 0));
	}

	@Test
	public void zipperDragUnlocksOnlyAtTheBottom() {
		View zip = zip();
		// With a 1000 px height, the expected frames follow the tenths of the height: y = 450
		// shows frame 4 and y = 950 shows frame 9.
		zip.layout(0, 0, 500, 1000);
		// outside the middle fifth the drag does not count
		touch(zip, MotionEvent.ACTION_MOVE, 100);
		// x = 100 lies outside the middle fifth of 500 px (200 to 300), so this move leaves frame
		// 0.
		zip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 450, 0));
		assertEquals(StartActivity.IMAGE_UNZIP[0], frameOf(zip));
		touch(zip, MotionEvent.ACTION_MOVE, 450);
		assertEquals(StartActivity.IMAGE_UNZIP[4], frameOf(zip));
		touch(zip, MotionEvent.ACTION_UP, 450);
		// Releasing above the bottom snaps back to frame 0 and leaves the activity running.
		assertEquals(StartActivity.IMAGE_UNZIP[0], frameOf(zip));
		assertFalse(activity.isFinishing());

		touch(zip, MotionEvent.ACTION_MOVE, 100);
		touch(zip, MotionEvent.ACTION_MOVE, 950);
		assertEquals(StartActivity.IMAGE_UNZIP[9], frameOf(zip));
		touch(zip, MotionEvent.ACTION_UP, 950);
		// Releasing at the bottom tenth finishes the activity, which is the unlock.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backStaysAndShowsInterstitialOnceLoaded() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Neither the back key events nor onBackPressed may finish the lock screen.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		ShadowLog.clear();
		idleFor(1);
		// The interstitial is shown only after its delayed load completes, so the log line appears
		// after idling.
		assertEquals("interstitial ad shown", ShadowLog.getLogsForTag("Ads").get(0).msg);
	}

	@Test
	public void answeredCallFinishes() {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		// An answered call (off-hook) finishes the lock screen so the call screen can be used.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void destroyRemovesOverlayAndTickReceiver() {
		// winMan is the window manager holding the overlay, and its shadow lists the views that
		// are still attached.
		ShadowWindowManagerImpl windowManager = Shadow.extract(activity.winMan);
		assertTrue(windowManager.getViews().contains(activity.wrapperView));
		controller.pause().stop().destroy();
		assertFalse(windowManager.getViews().contains(activity.wrapperView));
		assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_TIME_TICK)));
		// the call listener goes too, so a later call no longer reaches the destroyed activity
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(activity.isFinishing());
	}
}
