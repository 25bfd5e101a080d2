/*
 * Keeps the custom lock screen running in the background. On creation it disables the system
 * keyguard, registers ScreenStateReceiver for screen on and off, and listens for call state. While
 * the phone rings, the listener drops that receiver so the lock screen stays off the call. Any
 * other call state registers the receiver again and brings StartActivity to the front.
 * isReceiverRegistered is shared between the listener and onDestroy to track whether the receiver
 * is currently registered.
 */
package renrirel.masjid_an_nabawi.zipper.lock.screen.free;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class LockScreenService extends Service {
	// Reference to the ScreenStateReceiver class
	BroadcastReceiver mReceiver;
	IntentFilter filter;
	StateListener phoneStateListener;
	private boolean isReceiverRegistered;

	@Override
	public void onCreate() {
		super.onCreate();

		KeyguardManager keyMan = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock keyLock = keyMan.newKeyguardLock("IN");
		keyLock.disableKeyguard();

		filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);

		// Instance of ScreenStateReceiver class
		mReceiver = new ScreenStateReceiver();
		registerReceiver(mReceiver, filter);
		isReceiverRegistered = true;

		phoneStateListener = new StateListener();
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		super.onStartCommand(intent, flags, startId);

		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate again and restores the keyguard override and both listeners.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {

		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener,
				PhoneStateListener.LISTEN_NONE);
		// Skips unregistering while a ringing call has left the receiver unregistered, because
		// unregistering a receiver that is not registered throws IllegalArgumentException.
		if (isReceiverRegistered)
			unregisterReceiver(mReceiver);

		super.onDestroy();
	}

	class StateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			try {
				// Any state but ringing registers the receiver again, unless it still is, and
				// reopens the lock screen.
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					// Announces the incoming call with a custom action, then drops the screen
					// receiver so that turning the screen off during the call does not relaunch
					// the lock screen over it.
					sendBroadcast(new Intent("com.lock.call"));
					unregisterReceiver(mReceiver);
					isReceiverRegistered = false;

				} else {

					if (!isReceiverRegistered)
						registerReceiver(mReceiver, filter);
					isReceiverRegistered = true;
					// NEW_TASK is required because a service has no task of its own to start into.
					// SINGLE_TOP reuses a StartActivity already on top instead of stacking another
					// copy.
					Intent intent = new Intent(LockScreenService.this,
							StartActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);

				}
			} catch (Exception e) {

				e.printStackTrace();

			}

			super.onCallStateChanged(state, incomingNumber);
		}

	}

}
