/*
 * Small value helpers for forms and display: phone-number validation, array membership, and
 * stripping HTML to text. It also turns stored gender codes and birthdays into display strings,
 * falling back to a not-filled label when the input is unknown or cannot be parsed.
 */
package com.hc.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ValueUtil {
	/**
	 * type 1：手机号
	 */
	public static boolean checkByRegular(int type, String value) {
		switch (type) {
		case 1:
			// Requires eleven digits: a 1, then 3, 4, 5, 7 or 8, then nine more. Any other type
			// returns false, and a short input such as 12345 fails.
			return value.matches("^1[34578]\\d{9}$");
		default:
			return false;
		}
	}

	public static boolean contains(String[] arr, String value) {
		for (String s : arr) {
			if (s.equals(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 去掉script、style和所有标签，还原常见实体
	 */
	public static String Html2Text(String html) {
		// Script and style blocks are removed first along with their content, even across lines.
		// &amp; is decoded last, so &amp;lt; yields &lt; rather than <.
		return html.replaceAll("(?is)<script[^>]*>.*?</script>", "")
				.replaceAll("(?is)<style[^>]*>.*?</style>", "")
				.replaceAll("<[^>]+>", "")
				.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&amp;", "&").trim();
	}

	/**
	 * 1 男，2 女
	 */
	public static String gender_value(String gender) {
		if (gender.equals("1")) {
			return "男";
		} else if (gender.equals("2")) {
			return "女";
		}
		return "未填";
	}

	/**
	 * 按生日（yyyy-M-d）算周岁
	 */
	public static String CaculateAge(String birthday) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
			Calendar birth = Calendar.getInstance();
			birth.setTime(date);
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
			// Subtracts one when this year's birthday has not come yet. Months are compared as
			// Calendar values on both sides, so their zero-based numbering cancels out. A year
			// difference of 30 with the birthday month still ahead gives 29.
			if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
					&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
				age--;
			}
			return age + "岁";
		} catch (Exception e) {
			return "未填";
		}
	}
}
