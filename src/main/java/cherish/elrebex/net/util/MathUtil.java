/*
 * Static helpers for numbers, strings, byte arrays and date text: random digit strings, rounding,
 * MD5 hex, map distance and a compass label, day and month arithmetic, and short time labels for
 * sessions and chat. Most helpers stand alone and keep no state between calls. getPreDay builds on
 * getMaxDay and IsLeapYear. getSessionTime and getChatTime take "yyyy-MM-dd HH:mm:ss" text and use
 * epochDay for whole calendar-day gaps; getSessionTime also uses the seconds-of-day part of
 * getTimeSess for gaps within the same day.
 */
package cherish.elrebex.net.util;

import android.annotation.SuppressLint;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.elrebex.frame.uitl.StringUtils;

public class MathUtil {

	/**
	 * Returns bitNum digits as text; for 2 to 10 digits no digit repeats, so 10 is the upper limit
	 * (a shuffle of 0-9), and the first digit may be 0.
	 */
	public static String random(int bitNum) {
		String ret = "";
		if (bitNum < 1 || bitNum > 10) {
			throw new IllegalArgumentException("cannot random " + bitNum
					+ " bit number");
		}
		Random ran = new Random();
		// The single-digit path skips the repeat check and may return any of 0-9.
		if (bitNum == 1) {
			return String.valueOf(ran.nextInt(10));
		}

		// 生成各位数字互不重复的数字串
		int bitField = 0;
		char[] chs = new char[bitNum];
		for (int i = 0; i < bitNum; i++) {
			// Draws again until an unused digit comes up; this always ends because at most 10
			// distinct digits are needed.
			while (true) {
				int k = ran.nextInt(10);
				if ((bitField & (1 << k)) == 0) {
					bitField |= 1 << k;
					chs[i] = (char) (k + '0');
					break;
				}
			}
		}
		ret = new String(chs);
		return ret;
	}

	/**
	 * float类型（默认保留两位小数）
	 * 
	 * @param f
	 * @param weishu
	 * @param isRounded
	 * @return
	 */
	public static double decimalTo2(double f, int weishu, boolean isRounded) {
		// With isRounded, rounds half-up to weishu places. Otherwise it truncates toward negative
		// infinity: f=2.678, weishu=2 gives 2.68 rounded but 2.67 floored, and -2.671 floored
		// gives -2.68.
		double result;
		BigDecimal bg = new BigDecimal(f);
		if (isRounded) {
			result = bg.setScale(weishu, BigDecimal.ROUND_HALF_UP).doubleValue();
		} else {
			// US symbols force '.' as the decimal separator, and grouping size 0 is set so no
			// separators appear, keeping the output readable by Double.parseDouble.
			DecimalFormat formater = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US));
			formater.setMaximumFractionDigits(weishu);
			formater.setGroupingSize(0);
			formater.setRoundingMode(RoundingMode.FLOOR);
			result = Double.parseDouble(formater.format(f));
		}
		return result;
	}

	/**
	 * 此函数用于将字符串转换为32位MD5字符串
	 * 
	 * @param sSecret
	 * @return
	 */
	public static String getMd5Value(String sSecret) {
		// Hashes the default-charset bytes of sSecret and renders the 16-byte digest as 32
		// lowercase hex characters; it returns "" if MD5 is unavailable.
		try {
			MessageDigest bmd5 = MessageDigest.getInstance("MD5");
			bmd5.update(sSecret.getBytes());
			int i;
			StringBuffer buf = new StringBuffer();
			byte[] b = bmd5.digest();
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				// Bytes are signed, so negatives are shifted into 0-255, and values under 16 get a
				// leading zero: byte -1 gives "ff" and byte 10 gives "0a".
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static double getDistance(double longitude1, double latitude1,
			double longitude2, double latitude2) {

		// Arguments arrive longitude first but LatLng takes latitude first, hence the swapped
		// order; the result is AMap's straight-line distance in meters.
		LatLng start_lng = new LatLng(latitude1, longitude1);
		LatLng end_lng = new LatLng(latitude2, longitude2);
		return AMapUtils.calculateLineDistance(start_lng, end_lng);

	}

	public static String getDir(double x, double y, double x1, double y1) {
		// 计算角度时x y是反着来的 此处的x y是两点的y坐标
		double yc = getDistance(y, x1, y1, x1);
		// yc是距离
		double xc = getDistance(y, x, y, x1);
		// xc是距离
		double dir = (Math.atan(xc / yc)) / Math.PI * 180;
		String str_dir = "";
		// x1 > x picks the 东北/西北 pair and y1 > y picks the label within it.
		if (x1 > x) {
			if (y1 > y) {
				str_dir = "东北";
			} else {

				str_dir = "西北";
			}
		} else {
			if (y1 > y) {
				str_dir = "东南";
			} else {
				str_dir = "西南";
			}
		}
		// The angle text is cut to its first 4 characters: 33.69 with x1 > x and y1 > y gives
		// "东北33.6". Shorter text, such as "NaN" when both distances are zero, is appended whole.
		String dirStr = String.valueOf(dir);
		if (dirStr.length() >= 4)
			return str_dir + dirStr.substring(0, 4);
		else
			return str_dir + dirStr;

	}

	/**
	 * 获得多个参数中的最大值
	 * */

	public static int getMaxNum(int... a) {

		// Sorts the varargs array in place, so an array passed by the caller is reordered; no
		// arguments throws ArrayIndexOutOfBoundsException.
		Arrays.sort(a);
		return a[a.length - 1];
	}

	/**
	 * 计算两个时间相差的分钟数
	 * 
	 * @param beginStr
	 * @param endStr
	 * @param format
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static long differData(String beginStr, String endStr,
			String format) {
		// Parses both strings with the same pattern. If parsing fails, begin or end stays null and
		// the subtraction throws NullPointerException.
		SimpleDateFormat dfs = new SimpleDateFormat(format);
		java.util.Date begin = null;
		java.util.Date end = null;
		try {
			begin = dfs.parse(beginStr);
			end = dfs.parse(endStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long between = (end.getTime() - begin.getTime()) / 1000;
		// The day, hour and minute split recombines to between / 60 with leftover seconds dropped:
		// 1 day 2 h 5 min 30 s (93930 s) gives 1440 + 120 + 5 = 1565.
		long day1 = between / (24 * 3600);
		long hour1 = between % (24 * 3600) / 3600;
		long minute1 = between % 3600 / 60;

		return day1 * 24 * 60 + hour1 * 60 + minute1;
	}

	/**
	 * 数组中去0
	 * 
	 * @param oldArray
	 */
	public static byte[] riDofZeroByArray(byte[] oldArray) {

		// Makes two passes: the first counts zeros to size the result, the second copies the
		// non-zero bytes in order, so {1,0,2,0} gives {1,2}.
		int j = 0;
		int times = 0;
		for (byte i : oldArray) {
			if (i == 0) {
				times++;
			}
		}

		byte[] newArray = new byte[oldArray.length - times];
		for (byte i : oldArray) {
			if (i != 0) {
				newArray[j] = i;
				j++;
			}
		}

		return newArray;
	}

	// 数组替换重复
	public static String[] replaceCfByArray(String[] str, String newStr) {

		// Keeps the output the same length, but each value seen earlier becomes newStr:
		// {"a","b","a"} with "x" gives {"a","b","x"}. An empty input returns a one-element array
		// holding null, as List.toArray does with a longer target.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < str.length; i++) {
			if (!list.contains(str[i])) {
				list.add(str[i]);
			} else {
				list.add(newStr);
			}
		}
		return list.toArray(new String[1]);

	}

	/**
	 * 获取前一天
	 * 
	 * @param iy
	 * @param im
	 * @param id
	 * @return
	 */
	public static String getPreDay(int iy, int im, int id) {
		int iPreYear = 0; // Pre year
		int iPreMonth = 0; // Pre Month
		int iPreDay = 0; // Pre day

		// Only day 1 needs a month change. For example, im=3, id=1 gives month 02 and the day from
		// getMaxDay, which is 29 in a leap year.
		if (id != 1) {
			iPreDay = id - 1;
			iPreMonth = im;
			iPreYear = iy;
		} else {
			if (im != 1) {
				iPreMonth = im - 1;
				iPreYear = iy;
				iPreDay = getMaxDay(iPreYear, iPreMonth);
				// 获取上月的天数
			} else {
				// January 1 goes to December 31 of the previous year without calling getMaxDay.
				iPreYear = iy - 1;
				iPreMonth = 12;
				iPreDay = 31;
				// 获取上月的天数
			}
		}
		String Mo = "";
		// Month and day are zero-padded to two digits; the year is not padded.
		if (iPreMonth < 10) {
			Mo += "0" + iPreMonth;
		} else {
			Mo += "" + iPreMonth;
		}

		String Da = "";
		if (iPreDay < 10) {
			Da += "0" + iPreDay;
		} else {
			Da += "" + iPreDay;
		}
		return iPreYear + "-" + Mo + "-" + Da;
	}

	/**
	 * 获取一个月总天数
	 * 
	 * @param year
	 *            年份
	 * @param month
	 *            月份
	 * @return 该月的最多天数
	 */
	public static int getMaxDay(int year, int month) {
		// Stays -1 for any month outside 1-12.
		int ret_value = -1;
		switch (month) {
		case 2:
			if (IsLeapYear(year)) {
				ret_value = 29;
			} else {
				ret_value = 28;
			}
			break;
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			ret_value = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			ret_value = 30;
			break;
		}
		return ret_value;
	}

	/**
	 * 判断year是否是闰年。 (year % 400 == 0) || (year % 4 == 0) && (year % 100 != 0)
	 * 
	 * @param year
	 *            判断指定年份
	 * @return 是闰年时返回true，否则返回false
	 */
	public static boolean IsLeapYear(int year) {
		// && binds tighter than ||, so year 100 gives false, 400 gives true and 4 gives true.
		return (year % 400 == 0) || (year % 4 == 0) && (year % 100 != 0);
	}

	/**
	 * 判断是否是有效的日期 yyyy-MM-dd
	 */
	public static boolean IsDateFormat(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Non-lenient parsing makes out-of-range fields such as month 13 or day 32 fail instead of
		// rolling over.
		format.setLenient(false);
		try {
			format.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * 向上取整的除法
	 * 
	 * @param place 除数
	 * @param base 被除数
	 * @return 向上取整后的商
	 */
	public static int getBaseOne(int place, int base) {

		// 取出的整数倍
		int m = base / place;
		// 计算取出整数后剩下的数
		int n = base % place;
		// Any remainder adds one to the quotient, so base=10 and place=3 give 3, remainder 1,
		// result 4. A place of 0 throws ArithmeticException.
		if (n != 0) {
			m += 1;
		}
		return m;
	}
	/**
	 * byte[] 有效一维数组（截取到第一个 0x8F 为止）
	 * @param oldArray
	 * @return
	 */
	public static byte[] cmdBytes(byte[] oldArray){
		// Both loops stop just after the first 0x8F, so {1,0x8F,2} gives {1,0x8F}; with no 0x8F
		// the whole array is copied.
		int j = 0;
		int times = 0;
		for (byte i : oldArray) {
			times++;
			if(i==(byte) 143){
				break;
			}
		}

		byte[] newArray = new byte[times];
		for (byte i : oldArray) {
			newArray[j] = i;
			j++;
			if(i==(byte) 143){
				break;
			}
		}
		return newArray;
	}
	 public static int bytesToInt(byte[] src, int offset) { 
		    int value; 
		    // Reads 4 bytes little-endian starting at offset, so {0x01,0x02,0,0} gives 0x0201 =
		    // 513; it needs offset + 3 inside the array.
		    value = ( src[offset] & 0xFF ) 
		    		|(( src[offset+1] & 0xFF )<<8 )
		    		|(( src[offset+2] & 0xFF )<<16 ) 
		    		|(( src[offset+3] & 0xFF )<<24 ); 
		    return value; 
		}
	@SuppressLint("SimpleDateFormat")
	public static String getTime(String format) {
		// Formats the current time in the default time zone and locale.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}
	/**
	 * 分钟数转换成时间"14:50"
	 * @param time
	 * @return
	 */
	@SuppressLint({ "SimpleDateFormat", "UseValueOf" })
	public static String stampToDate(int time){
        // Turns minutes into "HH:mm": 890 gives "14:50". Hours are not wrapped, so 1500 gives
        // "25:00".
        int h = time/60;
        int m = time%60;
        String tm = "";
        if(h<10){
        	tm = "0"+h;
        }else{
        	tm = ""+h;
        }
        if(m<10){
        	tm += ":0"+m;
        }else{
        	tm += ":"+m;
        }
		return tm;
    }
	/**
	 * 时间转换成分钟数
	 * @param time "14:50"
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static int dateToStamp(String time){
        // Reverses stampToDate, so "14:50" gives 890; text without ':' or with non-numeric parts
        // throws.
        String[] tlist = time.split(":");
        int mm = Integer.valueOf(tlist[0])*60 + Integer.valueOf(tlist[1]);
        
		return mm;
    }
	
	/**
	 * 判断是否是数字
	 * @param str
	 * @return
	 */
	 public static boolean isNumeric(String str){ 
	 // "*" also matches the empty string, so "" returns true, while signs and decimal points
	 // return false.
	 Pattern pattern = Pattern.compile("[0-9]*"); 
	 Matcher isNum = pattern.matcher(str);
	 return isNum.matches();
	 } 
	 
	 public static int getSecondTimestamp(Date date){
		 	int timestamp = 0;
	        if (null == date) {
	            return timestamp;
	        }
	        // Drops the last three digits of the millisecond value to get seconds; values under
	        // 1000 ms return 0. Seconds beyond Integer.MAX_VALUE throw NumberFormatException.
	        String currentTimestamp = String.valueOf(date.getTime()); 
	        int length = currentTimestamp.length();
	        if (length > 3) {
	            timestamp = Integer.valueOf(currentTimestamp.substring(0,length-3));
	        } 
	        return timestamp;
	}
	
	/**
	 * 获取当前 格式时间
	 * @param time
	 * @return
	 */
	@SuppressLint("SimpleDateFormat") 
public static String getSessionTime(String time){
		// Only 19-character text is accepted. Two or more calendar days back gives "MM-dd", one
		// day gives 昨天, and the same day uses the seconds gap: 10:02:30 seen at 10:05:00 is 150 s,
		// giving 刚刚; up to 300 s gives 5分钟前; beyond that gives the input's "HH:mm".
		if(StringUtils.isEmpty(time)) return "";
			if(time.length()!=19) return "";
			String[] TIME = time.split(" ");
			
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
			String date = sDateFormat.format(new Date());  
			
			String[] date0 = getTimeSess(date).split(",,");
			String[] date1 = getTimeSess(time).split(",,");
		    String[] date2 = TIME[1].split(":");
		    
		    // Counts calendar days, not 24-hour spans, so 23:59 yesterday to 00:01 today counts as
		    // 1.
		    int dayCW = (int) (epochDay(date) - epochDay(time));
		    int secCW = Integer.parseInt(date0[1])-Integer.parseInt(date1[1]);
		    String[] day = TIME[0].split("-");
			String timeText = "";
			if(dayCW>=2){
				timeText = day[1]+"-"+day[2];
			}else if(dayCW>=1){
				timeText = "昨天";
			}else{
				if(secCW<=180){
					timeText = "刚刚";
				}else if(secCW <= 300){
					timeText = "5分钟前";
				}else{
					timeText = date2[0]+":"+date2[1];
				}
			}
			
			return timeText;
	}
	
	
	@SuppressLint("SimpleDateFormat")
	public static String getChatTime(String time){
			// Follows getSessionTime without the length check or seconds tiers, and always ends
			// with "HH:mm": "MM-dd HH:mm", "昨天 HH:mm" or "HH:mm".
			String[] TIME = time.split(" ");
			
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
			String date = sDateFormat.format(new Date());  
			
			String[] date0 = getTimeSess(date).split(",,");
			String[] date1 = getTimeSess(time).split(",,");
		    String[] date2 = TIME[1].split(":");
		    
		    int dayCW = (int) (epochDay(date) - epochDay(time));
		    String[] day = TIME[0].split("-");
			String timeText = "";
			if(dayCW>=2){
				timeText = day[1]+"-"+day[2]+" "+date2[0]+":"+date2[1];
			}else if(dayCW>=1){
				timeText = "昨天"+" "+date2[0]+":"+date2[1];
			}else{
				timeText = date2[0]+":"+date2[1];
			}
			
			return timeText;
	}
	
	/**
	 * 字符串时间转成 "天数,,秒数"
	 * @param time 形如 2015-07-11 13:27:29
	 * @return
	 */
	 public static String getTimeSess(String time){
	 	// Returns "dayCount,,secondOfDay". The day count assumes 365-day years and 30-day months;
	 	// the seconds part for 13:27:29 is 46800 + 1620 + 29 = 48449.
	 	String TIME [] =time.trim().split(" ");
	 	String DATE[] = TIME[0].split("-");
	 	String TEMP[] = TIME[1].split(":");
	 	int years = Integer.parseInt(DATE[0]);
	 	int month = Integer.parseInt(DATE[1]);
	 	int day = Integer.parseInt(DATE[2]);
	 	int when = Integer.parseInt(TEMP[0]);
	 	int min  = Integer.parseInt(TEMP[1]);
	 	int sec = Integer.parseInt(TEMP[2]);
	    return years*365+month*30+day+",,"+(when*3600+min*60+sec);
	}

	static long epochDay(String time) {
		String[] d = time.trim().split(" ")[0].split("-");
		// UTC keeps zone and daylight offsets out of the day count, and clear() zeroes the time
		// fields so the millis are exact midnight.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		// Calendar months are 0-based, hence the minus 1.
		c.set(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
		return c.getTimeInMillis() / 86400000L;
	}
}
