/*
 * Handles dates for day, week and month views. The stepping helpers move a Calendar in place. The
 * chage*Data methods step forward when select is 1 and back for any other value; they undo the
 * step when measureData finds the new date after today, and otherwise label it through returnData.
 * transitionTime turns the same Calendar into start and end strings on a RequestTimeUtils. The
 * remaining methods compare formatted time strings, build relative labels for post times and count
 * weekdays.
 */
package cherish.elrebex.net.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 处理日期月相关的数据计算
 * */
@SuppressLint("SimpleDateFormat")
public class DataChageUtils {

	// *每日
	public static void adddaydata(Calendar calendar) {

		// Calendar.add rolls over into larger fields, so adding a day to the last day of a month
		// moves into the next month.
		calendar.add(Calendar.DAY_OF_MONTH, 1);

	}

	public static void reducedaydata(Calendar calendar) {
		calendar.add(Calendar.DAY_OF_MONTH, -1);
	}

	// *每周*/
	public static void addweekdata(Calendar calendar) {
		calendar.add(Calendar.WEEK_OF_MONTH, 1);

	}

	public static void reduceweekdata(Calendar calendar) {
		calendar.add(Calendar.WEEK_OF_MONTH, -1);
	}

	// *每月
	public static void addmonthdata(Calendar calendar) {

		// When the day does not exist in the target month, Calendar.add clamps it to that month's
		// last day.
		calendar.add(Calendar.MONTH, 1);

	}

	public static void reducemonthdata(Calendar calendar) {
		calendar.add(Calendar.MONTH, -1);

	}

	// 每年
	public void addyeardata(Calendar calendar) {

		// Unlike the other steppers, this method and reduceyeardata are instance methods, so
		// calling them needs an instance.
		calendar.add(Calendar.YEAR, 1);

	}

	public void reduceyeardata(Calendar calendar) {
		calendar.add(Calendar.YEAR, -1);

	}

	/**
	 * 
	 * 比较两个时间的大小
	 * */
	@SuppressLint("SimpleDateFormat")
	public static int compare_Date(String data1, String data2,
			String formatString) {
		DateFormat df = new SimpleDateFormat(formatString);
		try {
			Date dt1 = df.parse(data1);
			Date dt2 = df.parse(data2);
			if (dt1.getTime() > dt2.getTime()) {
				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				return -1;
			} else {
				return 0;
			}
		} catch (Exception exception) {
			// A parse failure is logged and also ends in 0, the same result as two equal times, so
			// callers cannot tell the two apart.
			LogUtils.e(data1, data2);
			exception.printStackTrace();
		}
		return 0;
	}

	/**
	 * 判断是否在时间内
	 * 
	 * */
	public static boolean isBetweenTimes(String whichTime, String startTime,
			String endTime, String formatString) {
		boolean inRange = true;

		// An empty whichTime stands for now, formatted with the same pattern so that it compares
		// with the bounds.
		if (StringUtils.isEmpty(whichTime)) {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(formatString);
			whichTime = sDateFormat.format(new Date());

		}

		// Both bounds are exclusive: a time equal to startTime or endTime, or one that fails to
		// parse, is out of range.
		if (compare_Date(whichTime, startTime, formatString) != 1) {
			inRange = false; // 不大于开始时间， 那么就是false
		} else if (compare_Date(whichTime, endTime, formatString) != -1) {
			inRange = false;// 不小于结束时间，也是false
		}

		return inRange;
	}

	/**
	 * 判断measurecalendar是否不晚于当前日期, 是返回1, 否则返回0
	 * 
	 * @param measurecalendar
	 * @return
	 */
	public static int measureData(Calendar measurecalendar) {
		Calendar currentcalendar = Calendar.getInstance();

		int currentyear = currentcalendar.get(Calendar.YEAR);
		int currentmonth = currentcalendar.get(Calendar.MONTH);
		int currentweek = currentcalendar.get(Calendar.WEEK_OF_MONTH);
		int currentday = currentcalendar.get(Calendar.DAY_OF_MONTH);

		int measureyear = measurecalendar.get(Calendar.YEAR);
		int measuremonth = measurecalendar.get(Calendar.MONTH);
		int measureweek = measurecalendar.get(Calendar.WEEK_OF_MONTH);
		int measureday = measurecalendar.get(Calendar.DAY_OF_MONTH);

		// Fields are compared from year down to day, including WEEK_OF_MONTH. A later field
		// matters only when all earlier ones are equal, so every date up to and including today
		// returns 1.
		if (measureyear > currentyear) {
			return 0;
		} else {
			if (measureyear == currentyear && measuremonth > currentmonth) {
				return 0;
			} else if (measureyear == currentyear
					&& measuremonth == currentmonth && measureweek > currentweek) {
				return 0;
			} else if (measureyear == currentyear
					&& measuremonth == currentmonth
					&& measureweek == currentweek && measureday > currentday) {
				return 0;
			} else {
				return 1;
			}
		}
	}

	/**
	 * 根据日期样式,返回计算下一个日期
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String chageDayData(int select, Calendar calendarday) {
		String returndata = "";
		int result = 0;
		// The calendar is changed in place, and on refusal the step is undone so that the caller's
		// calendar stays on the day it showed.
		if (select == 1) {
			adddaydata(calendarday);
			result = measureData(calendarday);
			if (result == 1) {
				returndata = returnData(0, calendarday);

			} else {
				// On refusal, the method returns this fixed message instead of an MM/dd label.
				returndata = "当天还没到";
				reducedaydata(calendarday);
			}
		} else {
			reducedaydata(calendarday);
			result = measureData(calendarday);
			if (result == 1) {
				returndata = returnData(0, calendarday);
			} else {
				returndata = "当天还没到";
				adddaydata(calendarday);
			}
		}

		return returndata;

	}

	/**
	 * 根据日期样式,返回计算周数据
	 * 
	 * @return
	 */

	@SuppressLint("SimpleDateFormat")
	public static String chageWeekData(int select, Calendar calendarweek) {
		String returndata = "";
		int result = 0;
		if (select == 1) {
			addweekdata(calendarweek);
			result = measureData(calendarweek);
			if (result == 1) {
				returndata = returnData(1, calendarweek);
			} else {
				returndata = "当周还没到";
				reduceweekdata(calendarweek);
			}

		} else {
			reduceweekdata(calendarweek);
			result = measureData(calendarweek);
			if (result == 1) {
				returndata = returnData(1, calendarweek);
			} else {
				returndata = "当周还没到";
				addweekdata(calendarweek);
			}

		}

		return returndata;
	}

	/**
	 * 计算星期一,与星期一到星期天的长度
	 * 
	 * @param calendarweek
	 * @return
	 */
	private static int getMondayPlus(Calendar calendarweek) {

		int dayOfWeek = calendarweek.get(Calendar.DAY_OF_WEEK);

		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and weeks here run Monday to Sunday.
		// Wednesday (4) gives -2 and Sunday gives -6.
		if (dayOfWeek == 1) {
			return -6;
		} else {
			return 2 - dayOfWeek;
		}
	}

	/**
	 * 根据选择样式,返回计算月数据
	 * 
	 * @return
	 */

	@SuppressLint("SimpleDateFormat")
	public static String chagemonthData(int select, Calendar calendarmonth) {
		String returndata = "";
		int result = 0;
		if (select == 1) {
			addmonthdata(calendarmonth);
			result = measureData(calendarmonth);
			if (result == 1) {
				returndata = returnData(2, calendarmonth);

			} else {
				returndata = "当月还没到";
				reducemonthdata(calendarmonth);

			}
		} else {
			reducemonthdata(calendarmonth);
			result = measureData(calendarmonth);
			if (result == 1) {
				returndata = returnData(2, calendarmonth);
			} else {
				addmonthdata(calendarmonth);
				returndata = "当月还没到";

			}

		}
		return returndata;

	}

	/**
	 * switc为0:返回每日样式
	 * 
	 * swite为1:返回周样式
	 * 
	 * swite为2:返回月样式
	 * 
	 * */
	@SuppressLint("SimpleDateFormat")
	public static String returnData(int switc, Calendar calendardata) {

		String returndata = null;

		if (switc == 0) {
			SimpleDateFormat df = new SimpleDateFormat("MM/dd");
			returndata = df.format(calendardata.getTime());

		} else if (switc == 1) {
			// Week labels run Monday to Sunday. On a Wednesday the 6th, mondayPlus is -2, so the
			// label runs from the 4th to the 10th and may span two months.
			int mondayPlus = getMondayPlus(calendardata);

			GregorianCalendar currentDate = new GregorianCalendar();
			currentDate.setTime(calendardata.getTime());
			currentDate.add(GregorianCalendar.DATE, mondayPlus);
			GregorianCalendar currentDate1 = new GregorianCalendar();
			currentDate1.setTime(calendardata.getTime());
			currentDate1.add(GregorianCalendar.DATE, mondayPlus + 6);

			SimpleDateFormat dfs = new SimpleDateFormat("MM/dd");
			SimpleDateFormat dfe = new SimpleDateFormat("MM/dd");
			returndata = dfs.format(currentDate.getTime()) + "-"
					+ dfe.format(currentDate1.getTime());
		} else if (switc == 2) {

			// The digits in these patterns are literal text, so the start is always day 01 and the
			// end is the month's actual last day, for example 02/01-02/29 in a leap-year February.
			SimpleDateFormat dfs = new SimpleDateFormat("MM/01");

			int maxDay = calendardata.getActualMaximum(Calendar.DATE);

			SimpleDateFormat dfe = new SimpleDateFormat("MM/" + maxDay);
			returndata = dfs.format(calendardata.getTime()) + "-"
					+ dfe.format(calendardata.getTime());

		}

		// Any switc other than 0, 1 or 2 returns null.
		return returndata;
	}

	/**
	 * 返回 请求数据中的开始时间与结束时间
	 * 
	 * 0为日样式,1为星期样式,2为月样式
	 */
	public static void transitionTime(int switc, Calendar calendardata,
			RequestTimeUtils requesttime) {
		if (switc == 0) {

			// The time parts are literal text in the pattern, so the range spans 00:00:00 to
			// 23:59:59 of the calendar's date.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
			requesttime.starttime = sdf.format(calendardata.getTime());
			SimpleDateFormat edf = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
			requesttime.endtime = edf.format(calendardata.getTime());

		} else if (switc == 1) {
			// This is the same Monday-to-Sunday span as in returnData, with Monday at 00:00:00 and
			// Sunday at 23:59:59.
			int mondayPlus = getMondayPlus(calendardata);

			GregorianCalendar currentDate = new GregorianCalendar();
			currentDate.setTime(calendardata.getTime());
			currentDate.add(GregorianCalendar.DATE, mondayPlus);
			GregorianCalendar currentDate1 = new GregorianCalendar();
			currentDate1.setTime(calendardata.getTime());
			currentDate1.add(GregorianCalendar.DATE, mondayPlus + 6);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
			SimpleDateFormat edf = new SimpleDateFormat("yyyy-MM-dd 23:59:59");

			requesttime.starttime = sdf.format(currentDate.getTime());
			requesttime.endtime = edf.format(currentDate1.getTime());

		} else if (switc == 2) {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-01 00:00:00");

			// getActualMaximum gives 28 to 31, and that number is written into the end pattern as
			// literal digits.
			int maxDay = calendardata.getActualMaximum(Calendar.DATE);

			SimpleDateFormat edf = new SimpleDateFormat("yyyy-MM-" + maxDay
					+ " 23:59:59");

			requesttime.starttime = sdf.format(calendardata.getTime());
			requesttime.endtime = edf.format(calendardata.getTime());

		}
	}

	public static boolean timejudge() {

		Date date = new Date();
		// Date.getHours reads local time, so the result is true from midnight up to 09:59 and
		// false from 10:00.
		if (date.getHours() <= 9) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 询医朋友圈时间转换算法
	 * 
	 * @param time
	 * @return
	 */
	public static String chageFriendCicryDatatime(String time) {
		String result = "未知";
		if (StringUtils.isEmpty(time)) {
			result = "未知";
			return result;
		}

		// Only 19-character strings such as the yyyy-MM-dd HH:mm:ss form go further; any other
		// length, or empty input, returns the unknown label.
		if (time.length() != 19) {
			result = "未知";
			return result;
		}

		String[] TIME = time.split(" ");
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String[] date = MathUtil.getTimeSess(sDateFormat.format(new Date()))
				.split(",,");
		String[] date1 = MathUtil.getTimeSess(time).split(",,");
		String[] date2 = TIME[1].split(":");

		// dayCW is the difference between MathUtil.epochDay for now and for time. A value of 2 or
		// more returns the date part before the space, and 1 returns the yesterday label.
		int dayCW = (int) (MathUtil.epochDay(sDateFormat.format(new Date())) - MathUtil.epochDay(time));
		int secCW = Integer.parseInt(date[1]) - Integer.parseInt(date1[1]);
		if (dayCW >= 2) {
			return TIME[0];
		} else if (dayCW >= 1) {
			return "昨天";
		} else {
			// On the same day, secCW up to 180 gives the just-now label, 181 to 300 the
			// five-minutes label, and anything larger the input's HH:mm.
			if (secCW <= 180) {
				return "刚刚";
			} else if (secCW <= 60 * 5) {
				return "5分钟前";
			} else {
				result = date2[0] + ":" + date2[1];
				return result;
			}
		}

	}

	/**
	 * 计算从time到当前时间之间的工作日天数(不计周六周日)
	 * 
	 * @param time
	 * @return
	 */
	public static int timeDifference(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String nowTime = formatter.format(curDate);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date startDate = null;
		Date endDate = null;
		try {
			startDate = df.parse(time);

			endDate = df.parse(nowTime);
		} catch (ParseException e) {
			System.out.println("非法的日期格式,无法进行转换");
			e.printStackTrace();
		}
		int days = 0;
		// Both ends are inclusive, and startDate keeps its time of day. From a Friday at 08:00 to
		// a Monday at 12:00, Friday counts, Saturday and Sunday are skipped, and Monday 08:00 is
		// not after now, so it counts too, giving 2.
		while (startDate.compareTo(endDate) <= 0) {

			// In local time, Date.getDay gives 0 for Sunday and 6 for Saturday.
			if (startDate.getDay() == 6 || startDate.getDay() == 0) {

			} else {
				days++;
			}
			// setDate past the month's end rolls into the next month, so the loop crosses month
			// boundaries.
			startDate.setDate(startDate.getDate() + 1);
		}
		return days;

	}
}
