/*
 * Date helpers: a picker that reads and writes "yyyy-MM-dd" text in a TextView, Date to Calendar
 * conversion, a relative "time ago" label for "yyyy-MM-dd HH:mm:ss" strings, and a strict date
 * check. The picker prefills from the field's text through StringToDate and DateToCalendar,
 * falling back to today.
 */
package org.simple.cylavex.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * Refreshed when the dialog opens on an empty field, so that field defaults to the time the
	 * dialog opens.
	 */
	private static Calendar calendar = Calendar.getInstance();
	/**
	 * 获取系统 日期
	 * */
	public static void showDateDialog(Context context,final TextView date) {
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int mYear,
					int mMonth, int mDay) {
				// The picker's month is zero-based, so 1 is added; months and days below 10 get a
				// leading zero, e.g. month index 2 and day 5 give "-03-05".
				date.setText(new StringBuilder().append(mYear)
						.append("-")
						.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
						.append("-")
						.append((mDay < 10) ? "0" + mDay : mDay));
			}
		};

		DatePickerDialog dialog = null;
		if (date.getText().toString().trim().length() == 0){
			calendar = Calendar.getInstance();
			dialog = new DatePickerDialog(context, dateListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));		
		}else{
			// StringToDate returns null when the text does not parse, so the dialog then opens on
			// today instead of failing.
			Date parsed = StringToDate(date.getText().toString().trim());
			Calendar cale = parsed != null ? DateToCalendar(parsed) : Calendar.getInstance();
			dialog = new DatePickerDialog(context, dateListener,
					cale.get(Calendar.YEAR), cale.get(Calendar.MONTH),
					cale.get(Calendar.DAY_OF_MONTH));
		}
		dialog.show();
	}
	
	
	/**
	 * Date类型转换成Calendar类型
	 * @param date
	 * @return Calendar类型
	 */
	public static Calendar DateToCalendar(Date date) {
		Calendar startdate = Calendar.getInstance();
		startdate.setTime(date);
		return startdate;
	}
	
	/**
	 * String转Date
	 * @param dateStr String类型的时间
	 * @return Data类型
	 */
	private static Date StringToDate(String dateStr) {
		// This format is lenient by default, so out-of-range fields roll over rather than fail,
		// unlike IsDateFormat.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * yyyy-MM-dd HH:mm:ss
	 * 
	 */

	public static String getDateBefore(String dateTime) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date d;
		String s = "";
		long dateDiff;// 时间差(毫秒)
		long diffDays;// 时间差单位为天
		long diffHours;// 时间差单位为小时
		long diffMinutes;// 时间差单位为分钟
		long diffSenconds;// 时间差单位为秒

		try {
			// Parsing uses the device's default time zone; unparseable input is caught and the
			// method returns an empty string.
			d = simpleDateFormat.parse(dateTime);
			// 返回自 1970 年 1 月 1 日 00:00:00 GMT 以来此 Date 对象表示的毫秒数
			dateDiff = System.currentTimeMillis() - d.getTime();
			// Only the largest whole unit is reported: 90 minutes gives diffDays 0 and diffHours
			// 1, so "1小时前"; 3 days 5 hours gives "3天前".
			diffDays = dateDiff / 1000 / 60 / 60 / 24;
			if (diffDays > 0) {
				s = diffDays + "天前";
			} else {
				diffHours = (dateDiff - diffDays * 1000 * 60 * 60 * 24)
						/ (1000 * 60 * 60);
				if (diffHours > 0) {
					s = diffHours + "小时前";
				} else {
					diffMinutes = (dateDiff - diffDays * 1000 * 60 * 60 * 24 - diffHours
							* 1000 * 60 * 60) / (1000 * 60);
					if (diffMinutes > 0) {
						s = diffMinutes + "分钟前";
					} else {
						diffSenconds = dateDiff / 1000;
						if (diffSenconds > 0) {
							s = diffSenconds + "秒前";
						} else {
							diffSenconds = dateDiff / 1000;
							// Reached when less than one second has passed or the time lies in the
							// future, since negative differences give zero or less in every unit
							// above, so the label is "刚刚".
							if (diffSenconds < 1) {
								s = "刚刚";
							} else
								s = "" + simpleDateFormat.format(System.currentTimeMillis());
						}
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}
	
	
	/**
	 * 判断日期格式
	 * 
	 */

	public static boolean IsDateFormat(String str) { 
         boolean state = true;
         
        try { 
             SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 
             // Strict parsing makes out-of-range fields such as month 13 or day 32 throw
             // ParseException, so the method returns false for them.
             format.setLenient(false); 
             format.parse(str); 
         } catch (ParseException e) { 
        	 e.printStackTrace();
             state = false; 
         } 
         
         return state; 
    }
}
