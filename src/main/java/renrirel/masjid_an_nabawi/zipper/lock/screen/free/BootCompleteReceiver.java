/*
 * Starts LockScreenService whenever this receiver gets a broadcast and the saved lock setting is
 * on, with a missing setting counting as on. If anything fails, it shows a short toast asking the
 * user to activate the lock again.
 */
package renrirel.masjid_an_nabawi.zipper.lock.screen.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

public class BootCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			SharedPreferences prefs = context.getSharedPreferences(
					"SettingPreference", Context.MODE_PRIVATE);
			// checking user preference is on/off
			Boolean checkPref = prefs.getBoolean("checkboxPref", true);
			if (checkPref) {
				context.startService(new Intent(context,
						LockScreenService.class));
			}
		} catch (Exception e) {
			Toast.makeText(context, "Sorry! Activate lock again",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

}
