/*
 * Shows the zipper lock screen as a full-screen system overlay window rather than as the
 * activity's own content, with a clock, a banner ad and an interstitial ad. To unlock, the user
 * touches near the top of the middle fifth of the image and drags down that column. The drag
 * position picks one of ten zipper frames, and lifting the finger at the last frame finishes the
 * activity. An off-hook call also finishes it, and onDestroy removes the overlay and undoes what
 * onCreate registered.
 */
package renrirel.masjid_an_nabawi.zipper.lock.screen.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class StartActivity extends Activity {

	public static PublisherInterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// TYPE_SYSTEM_ALERT draws above other apps and needs the overlay permission.
		// SHOW_WHEN_LOCKED and DISMISS_KEYGUARD let the window appear over the system lock screen.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				PixelFormat.TRANSLUCENT);
		this.winMan = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);

		getWindow().setAttributes(layoutParams);
		this.wrapperView = new RelativeLayout(getBaseContext());
		// The layout is inflated into this overlay view instead of being set as content, so every
		// view lookup below goes through wrapperView.
		this.winMan.addView(wrapperView, layoutParams);

		// kill the process on any uncaught exception
		onRunTimeError = new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		};
		// Replaces the default handler for every thread in the process, so any uncaught exception
		// kills the process at once.
		Thread.setDefaultUncaughtExceptionHandler(onRunTimeError);

		View.inflate(this, R.layout.activity_start, wrapperView);

		// close the lock screen when a call goes off hook
		try {

			phoneStateListener = new StateListener();
			TelephonyManager telephonyManager = (TelephonyManager) this
					.getSystemService(TELEPHONY_SERVICE);
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);

		} catch (Exception e) {

		}

		InitAdmobBanner();

		interstitialAd = new PublisherInterstitialAd(this);

		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		interstitialAd.loadAd(new PublisherAdRequest.Builder().build());

		prefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);

		tvTime = wrapperView.findViewById(R.id.tv_time);

		tvDate = wrapperView.findViewById(R.id.tv_date);

		tvTime.setTextColor(Color.parseColor("#FFFFFF"));

		tvDate.setTextColor(Color.parseColor("#FFFFFF"));

		Typeface clockFont = Typeface.createFromAsset(getAssets(),
				"PERTIBD.TTF");

		tvTime.setTypeface(clockFont);
		// setTextSize takes scaled pixels by default.
		tvTime.setTextSize(20);

		tvDate.setTypeface(clockFont);
		tvDate.setTextSize(14);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_TICK);

		timeChangeReceiver = new TimeChangeReceiver(tvTime, tvDate);
		// TIME_TICK arrives once a minute and is only delivered to receivers registered in code.
		// The receiver gets the two text views so it can refresh them.
		registerReceiver(timeChangeReceiver, intentFilter);

		// Fills the clock at once, because the first tick can be up to a minute away.
		new TimeAndDateSetter(tvTime, tvDate).setTimeAndDate();

		initializeComponents();

	}

	@Override
	protected void onDestroy() {
		// Must mirror onCreate. The overlay was added straight to the window manager, so it is not
		// removed along with the activity window.
		unregisterReceiver(timeChangeReceiver);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener,
				PhoneStateListener.LISTEN_NONE);
		this.winMan.removeView(this.wrapperView);
		this.wrapperView.removeAllViews();
		super.onDestroy();

	}

	/**
	 * Frame chosen by the latest qualifying drag step. It keeps its value until another such move
	 * updates it.
	 */
	int selectedIndex;

	/**
	 * Indexes outside 0 to 9 fall to default and leave the current frame showing.
	 */
	private void setImage(int choice) {
		switch (choice) {
		case 0:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[0]);
			break;

		case 1:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[1]);
			break;

		case 2:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[2]);
			break;

		case 3:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[3]);
			break;

		case 4:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[4]);
			break;

		case 5:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[5]);
			break;

		case 6:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[6]);
			break;

		case 7:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[7]);
			break;

		case 8:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[8]);
			break;

		case 9:
			zipImageView.setBackgroundResource(IMAGE_UNZIP[9]);
			break;

		default:
			break;
		}
	}

	public void initializeComponents() {
		zipImageView = wrapperView.findViewById(R.id.zipImageView);
		zipImageView.setBackgroundResource(IMAGE_UNZIP[0]);

		editor = prefs.edit();
		zipImageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Sizes are read on every touch because the view has no size until layout. For a
				// width of 500, the drag column runs from 200 to 300 px.
				mScreenHeight = zipImageView.getHeight();
				mScreenWidth = zipImageView.getWidth();

				mStartWidthRange = (mScreenWidth / 5) * 2;
				mEndWidthRange = (mScreenWidth / 5) * 3;

				switch (event.getAction()) {

				case MotionEvent.ACTION_UP:
					// Unlocks only when the drag reached the last frame. Otherwise the zipper
					// snaps back to frame 0, and the next drag must start at the top again.
					if (selectedIndex >= 9) {
						isDownFromStart = true;
						finish();
					} else {
						isDownFromStart = false;
						setImage(0);
					}
					break;

				// A move in the top sixth inside the column arms the drag. Later moves in the
				// column map y to a frame: with a height of 1000, each frame covers 100 px, so
				// y=450 shows frame 4.
				case MotionEvent.ACTION_MOVE:
					if (event.getY() < mScreenHeight / 6
							&& event.getX() > mStartWidthRange
							&& event.getX() < mEndWidthRange) {
						isDownFromStart = true;
					} else {
						if (isDownFromStart
								&& event.getX() > mStartWidthRange
								&& event.getX() < mEndWidthRange) {
							selectedIndex = (int) (event.getY() / (mScreenHeight / 10));
							setImage(selectedIndex);
						}
					}
					break;

				default:
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Back is reported as not handled, instead of going to the default key handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void InitAdmobBanner() {
		AdView bottomAdView = wrapperView.findViewById(R.id.adViewBottom);
		bottomAdView.loadAd(new AdRequest.Builder().build());

	}

	/**
	 * Back never finishes the lock screen here. It only sets a listener that shows the
	 * interstitial the next time an ad finishes loading.
	 */
	@Override
	public void onBackPressed() {
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});
	}

	// Variable declarations
	SharedPreferences preferences;
	protected RelativeLayout wrapperView;
	protected WindowManager winMan;
	private TextView tvTime, tvDate;
	private TimeChangeReceiver timeChangeReceiver;
	private StateListener phoneStateListener;
	private Thread.UncaughtExceptionHandler onRunTimeError;
	private ImageView zipImageView;

	SharedPreferences prefs;
	private int mStartWidthRange, mEndWidthRange, mScreenHeight, mScreenWidth;

	private boolean isDownFromStart;
	SharedPreferences.Editor editor;

	Intent intent;

	/**
	 * Ten frames: index 0 is shown at rest and on reset, and index 9 is the frame that unlocks on
	 * release.
	 */
	public static final int[] IMAGE_UNZIP = { R.drawable.masjidzip1,
			R.drawable.masjidzip2, R.drawable.masjidzip3,
			R.drawable.masjidzip4, R.drawable.masjidzip5,
			R.drawable.masjidzip6, R.drawable.masjidzip7,
			R.drawable.masjidzip8, R.drawable.masjidzip9,
			R.drawable.masjidzip10, };

	/**
	 * Finishes the lock screen once a call is answered or dialed, so it does not cover the call
	 * screen.
	 */
	class StateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("call Activity off hook");
				finish();
				break;

			}
		}
	}

}
