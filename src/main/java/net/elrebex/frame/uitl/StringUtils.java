package net.elrebex.frame.uitl;

import java.lang.reflect.Array;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import cherish.elrebex.net.util.MathUtil;
import cherish.fitcome.net.util.CMDUtils;

/**
 * 字符串工具
 */
public class StringUtils {

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern PHONE_NUMBER = Pattern.compile("^\\+?\\d+(-\\d+)*$");
	private static final Pattern IDCARD = Pattern.compile("^(\\d{17}[\\dXx]|\\d{15})$");
	/** 手表以15位IMEI作为二维码内容 */
	private static final Pattern WATCH = Pattern.compile("^\\d{15}$");

	/**
	 * True for null, a blank string, an empty collection, map or array. Any other object is not
	 * empty.
	 */
	public static boolean isEmpty(Object input) {
		if (input == null) {
			return true;
		}
		if (input instanceof CharSequence) {
			return input.toString().trim().length() == 0;
		}
		if (input instanceof Collection) {
			return ((Collection<?>) input).isEmpty();
		}
		if (input instanceof Map) {
			return ((Map<?, ?>) input).isEmpty();
		}
		if (input.getClass().isArray()) {
			return Array.getLength(input) == 0;
		}
		return false;
	}

	/**
	 * 超出长度的字符串截断并以"..."结尾
	 */
	public static String ellipsize(String str, int length) {
		if (str == null || str.length() <= length) {
			return str;
		}
		return str.substring(0, length) + "...";
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isPhone(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	/**
	 * 电话号码：数字，可带开头的"+"和中间的"-"
	 */
	public static boolean isPhoneNumber(String number) {
		return number != null && PHONE_NUMBER.matcher(number).matches();
	}

	/**
	 * 身份证号：18位（末位可为X）或15位
	 */
	public static boolean isIdcard(String idcard) {
		return idcard != null && IDCARD.matcher(idcard.trim()).matches();
	}

	public static boolean isWatch(String code) {
		return code != null && WATCH.matcher(code).matches();
	}

	/** GPRS血糖仪的序列号 */
	public static boolean isGPRS_Glu(String code) {
		return code != null && code.startsWith(CMDUtils._FIGPRS_GLU);
	}

	/** GPRS血压计的序列号 */
	public static boolean isGPRS_Pre(String code) {
		return code != null && code.startsWith(CMDUtils._FIGPRS_PRE);
	}

	public static int toInt(String str) {
		return toInt(str, 0);
	}

	public static int toInt(String str, int defValue) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	/**
	 * 按格式取当前时间，如"HH"为当前小时
	 */
	public static String getDataTime(String format) {
		return MathUtil.getTime(format);
	}

	/**
	 * 以当前时间命名的文件名，如"1700000000000.amr"
	 */
	public static String getFileName(String suffix) {
		return System.currentTimeMillis() + suffix;
	}

	/**
	 * Signs the parameters put so far: the values that are not files, sorted by key, joined as
	 * "k1=v1&k2=v2", then MD5 as 32 lower-case hex digits.
	 */
	public static String getSign1(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
			if (e.getValue() instanceof java.io.File) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
