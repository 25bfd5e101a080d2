/*
 * Writes the current local time, as zero-padded 24-hour hours and minutes, and the date, as day of
 * month, month name and weekday, into two text views. It does nothing if either view is null.
 */
package renrirel.masjid_an_nabawi.zipper.lock.screen.free;

import android.widget.TextView;

import java.util.Calendar;

public class TimeAndDateSetter {

	private TextView tvTime = null;
	private TextView tvDate = null;
	
	private String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
	private String[] months = {"January", "February", "March","April", "May", "June", "July", "August","September", "October", "November", "December"};
	
	public TimeAndDateSetter(TextView tvTime, TextView tvDate) {
		this.tvTime = tvTime;
		this.tvDate = tvDate;
	}
	
	/**
	 * set the current time to {@link #tvTime} and date to {@link #tvDate}
	 */
	public void setTimeAndDate()
	{
		if(tvTime != null && tvDate != null)
		{
			Calendar calendar      = Calendar.getInstance();
			int hourOfDay          = calendar.get(Calendar.HOUR_OF_DAY);
			int minute             = calendar.get(Calendar.MINUTE);
			// DAY_OF_WEEK runs from 1 for Sunday to 7, hence the minus one. MONTH is already
			// zero-based, so it indexes months directly.
			String day             = days[calendar.get(Calendar.DAY_OF_WEEK) - 1];
			int dayOfMonth         = calendar.get(Calendar.DAY_OF_MONTH);
			String month           = months[calendar.get(Calendar.MONTH)];
		
			String time = "";
			// Appending the int 0 adds the character '0', so hour 9 and minute 5 produce "09:05".
			if(hourOfDay < 10)
				time +=0;
			
			time += hourOfDay+":";
			
			if(minute < 10)
				time +=0;
			
			time+=minute;
			
			// Produces the day of month, the month name, a comma, then the weekday name, with no
			// zero padding on the day.
			String date = dayOfMonth+" "+month+", "+day;
			
			tvTime.setText(time);
			tvDate.setText(date);
		}
	}
}
