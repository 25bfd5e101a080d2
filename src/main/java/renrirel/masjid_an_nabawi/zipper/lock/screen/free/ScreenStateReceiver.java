/*
 * Launches StartActivity each time the screen turns off, so the lock screen is already showing
 * when the user turns the screen back on.
 */
package renrirel.masjid_an_nabawi.zipper.lock.screen.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				Intent i = new Intent(context, StartActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		}

		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			// NEW_TASK is required to start an activity from a receiver's context, which has no
			// task of its own.
			Intent i = new Intent(context, StartActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}

	}
}
