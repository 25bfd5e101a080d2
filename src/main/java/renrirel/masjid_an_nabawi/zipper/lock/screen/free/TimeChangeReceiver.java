/*
 * Each broadcast this receiver gets, whatever its action, rewrites both labels through one
 * TimeAndDateSetter that is built once from the two views passed in.
 */
package renrirel.masjid_an_nabawi.zipper.lock.screen.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * Sets the time and date labels anew on each ACTION_TIME_TICK that StartActivity registers it for.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

	private TimeAndDateSetter timeAndDateSetter;

	public TimeChangeReceiver(TextView tvTime, TextView tvDate) {
		timeAndDateSetter = new TimeAndDateSetter(tvTime, tvDate);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is never read, so every registered action has the same effect.
		timeAndDateSetter.setTimeAndDate();
	}
}
