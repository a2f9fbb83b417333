package cherish.fitcome.net.util;

import java.util.Calendar;

/**
 * 时间比较
 */
public class TimeUtil {

	/** 两个毫秒时间是否在本地时区的同一天 */
	public static boolean isSameDayOfMillis(long ms1, long ms2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(ms1);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(ms2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}
}
