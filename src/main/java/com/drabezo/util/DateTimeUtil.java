package com.drabezo.util;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The current time to the second, so its text is always "yyyy-MM-dd HH:mm:ss.0".
	 */
	public static Timestamp getCurrentTimestamp() {
		return new Timestamp((System.currentTimeMillis() / 1000) * 1000);
	}

	public static String getDateTimeToStr(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	public static boolean isValidDateTime(String str, String format) {
		return getStrToDateTime(str, format) != null;
	}

	/**
	 * Strict parse of the whole text; null when it does not match the format.
	 */
	public static Date getStrToDateTime(String str, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		dateFormat.setLenient(false);
		try {
			if (str == null || str.length() != format.length())
				return null;
			return dateFormat.parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Timestamp getTimestamp(String str, String format) {
		Date date = getStrToDateTime(str, format);
		return date == null ? null : new Timestamp(date.getTime());
	}
}
