/*
 * Robolectric tests that drive the lock flow end to end. A boot broadcast starts
 * LockScreenService, and a created service disables the keyguard. A screen-off broadcast then
 * opens StartActivity, and phone call states pause or resume that. The tests also check that the
 * boot setting is honoured and that a destroyed service stops locking. Each broadcast is followed
 * by idling the main looper, so that receivers have run before any assertion.
 */
package renrirel.masjid_an_nabawi.zipper.lock.screen.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

	/**
	 * This is captured at construction and put back after every test, so a default handler set by
	 * code under test cannot leak into later tests.
	 */
	private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);

	@After
	public void restoreHandler() {
		Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Sent broadcasts are delivered through the main looper, so nothing reaches a receiver
		// until the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextLockScreen() {
		// This pops the oldest recorded start, or gives null when none is left, so each call
		// consumes one start and a second call sees the next one.
		Intent opened = shadowApp.getNextStartedActivity();
		if (opened != null)
			assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
		return opened;
	}

	private ServiceController<LockScreenService> createService() {
		ServiceController<LockScreenService> controller = Robolectric.buildService(LockScreenService.class).create();
		// Anything started during create() is dropped, so later nextLockScreen calls see only
		// starts caused by the test's own broadcasts.
		shadowApp.clearNextStartedActivities();
		return controller;
	}

	/** The README's start: boot, the lock service, screen-off and the lock screen's clock. */
	@Test
	public void bootStartsServiceThatLocksOnScreenOff() {
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		Intent started = shadowApp.getNextStartedService();
		assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());

		LockScreenService service = createService().get();
		// The service must answer START_STICKY, which asks Android to restart it after the process
		// is killed.
		assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(keyguard.newKeyguardLock("test"));
		// The check expects a lock obtained from the keyguard service to be disabled once the
		// service has handled its start command.
		assertFalse(lock.isEnabled());

		broadcast(Intent.ACTION_SCREEN_OFF);
		Intent opened = nextLockScreen();
		// This flag is required when an activity is started from a non-activity context such as a
		// service or receiver.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// the idle state that listen() reports must not register the screen receiver twice
		assertNull(nextLockScreen());

		// setup() runs create, start and resume, so the overlay and its clock labels exist before
		// they are read.
		StartActivity activity = Robolectric.buildActivity(StartActivity.class, opened).setup().get();
		TextView time = activity.wrapperView.findViewById(R.id.tv_time);
		TextView date = activity.wrapperView.findViewById(R.id.tv_date);
		System.out.println("Lock screen shows " + time.getText() + ", " + date.getText());
		// The time must be two-digit hours and minutes, for example 07:05.
		assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
	}

	@Test
	public void bootHonoursTheSetting() {
		SharedPreferences settings = app.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
		// With the preference "checkboxPref" in "SettingPreference" set to false, boot must start
		// no service.
		settings.edit().putBoolean("checkboxPref", false).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowApp.getNextStartedService());

		// a setting that cannot be read as a boolean ends in the toast
		settings.edit().putString("checkboxPref", "on").commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowApp.getNextStartedService());
		// This also proves the failure path was taken rather than a silent skip.
		assertEquals("Sorry! Activate lock again", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ringingPausesTheLockAndOtherStatesResumeIt() {
		createService();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

		// Setting the call state notifies the service's phone listener. Since nothing was
		// broadcast before, the "com.lock.call" broadcast is the first one recorded.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals("com.lock.call", shadowApp.getBroadcastIntents().get(0).getAction());
		broadcast(Intent.ACTION_SCREEN_OFF);
		// While the phone rings, turning the screen off must not open the lock screen.
		assertNull(nextLockScreen());

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// A return to the idle state reopens the lock screen at once, with no screen-off needed.
		assertNotNull(nextLockScreen());
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertNotNull(nextLockScreen());
	}

	@Test
	public void destroyedServiceNoLongerLocks() {
		// Destroying the service must unregister its screen-off receiver.
		createService().destroy();
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertNull(nextLockScreen());
	}
}
