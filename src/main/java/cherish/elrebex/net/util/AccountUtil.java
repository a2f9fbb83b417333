/*
 * Validates user-entered account, password, real name and ID card strings; each method returns
 * true only when the value passes, and otherwise shows a tip through TipsUtil.showTips and returns
 * false. Checks run in order and stop at the first failure, so at most one tip is shown per call.
 * The ID card check has two paths without a tip: a bad last character returns false, and input the
 * birth-date pattern cannot match returns true.
 */
package cherish.elrebex.net.util;

import cherish.fitcome.net.util.TipsUtil;
import android.annotation.SuppressLint;
import android.content.Context;

import cherish.elrebex.net.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.elrebex.frame.uitl.StringUtils;

/**
 * 账户信息检测公共类
 */
public class AccountUtil {
	/**
	 * 账号测试
	 * 
	 * @param param_String_Account
	 * @return
	 */
	public static boolean testAccount(String param_String_Account, Context aty) {
		boolean param_Lon_Return = false;
		// Emptiness is checked before the phone format, so a blank account gets the empty tip
		// rather than the format tip.
		if (StringUtils.isEmpty(param_String_Account)) {
			TipsUtil.showTips(R.string.account_cannot_be_empty);
		} else {
			if (!StringUtils.isPhone(param_String_Account)) {
				TipsUtil.showTips(R.string.account_cannot_mistake);
			} else {
				param_Lon_Return = true;
			}
		}

		return param_Lon_Return;
	}

	/**
	 * 密码测试
	 * 
	 * @param param_String_Password
	 * @return
	 */
	public static boolean testPassword(String param_String_Password,
			Context aty) {
		boolean param_Lon_Return = false;
		if (StringUtils.isEmpty(param_String_Password)) {
			TipsUtil.showTips(R.string.password_cant_be_empty);
		} else {
			int length = param_String_Password.length();
			// Both bounds are inclusive: 6 and 16 characters pass, while 5 or 17 show the length
			// tip; an empty string never reaches this branch.
			if (length < 6 || length > 16) {
				TipsUtil.showTips(R.string.password_length_mistake);
			} else {
				param_Lon_Return = true;
			}
		}

		return param_Lon_Return;
	}

	/**
	 * 真实姓名测试
	 * 
	 * @param param_String_realname
	 * @param aty
	 * @return
	 */
	public static boolean textRealName(String param_String_realname,
			Context aty) {
		boolean param_Boo_return = false;

		if (StringUtils.isEmpty(param_String_realname)) {
			TipsUtil.showTips(R.string.name_net_null);
		} else if (param_String_realname.trim().length() > 8) {
			TipsUtil.showTips(R.string.name_length_mistake);
		} else {
			param_Boo_return = true;
		}
		return param_Boo_return;
	}

	/**
	 * 身份证检测 true 为正确
	 * 
	 * @param param_String_Idcard
	 * @param aty
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean textIdcard(String param_String_Idcard, Context aty) {
		boolean param_Boo_Return = false;
		if (StringUtils.isEmpty(param_String_Idcard)) {
			TipsUtil.showTips(R.string.idcard_net_null);

		} else {
			// 身份证验证

			if (!StringUtils.isIdcard(param_String_Idcard)) {
				TipsUtil.showTips(R.string.idcard_mistake);
			} else {
				// 匹配身份证的前十四位
				Pattern birthDatePattern = Pattern
						.compile("\\d{6}(\\d{4})(\\d{2})(\\d{2}).*");
				Matcher birthDateMather = birthDatePattern
						.matcher(param_String_Idcard);
				// Groups 1 to 3 hold the four-digit year, two-digit month and two-digit day that
				// follow the first six digits.
				if (birthDateMather.find()) {
					String year = birthDateMather.group(1);
					String month = birthDateMather.group(2);
					String date = birthDateMather.group(3);// 上面做的那些只是匹配，定义了分组，在这里取到
					String x = param_String_Idcard.substring(param_String_Idcard
							.length() - 1);
					// 验证日期
					boolean isDate = MathUtil.IsDateFormat(year + "-" + month
							+ "-" + date);
					if (!isDate) {
						TipsUtil.showTips(R.string.idcard_mistake);
						return false;
					} else {
						SimpleDateFormat sDateFormat = new SimpleDateFormat(
								"yyyy");
						int newyear = Integer.parseInt(sDateFormat
								.format(new Date()));
						// Age uses calendar years only, because characters 6 to 9 are the same
						// digits as group 1. It must lie in 18 to 120 inclusive, so a difference
						// of 17 is refused whatever the birth month.
						int myyear = Integer.parseInt(param_String_Idcard
								.substring(6, 10));
						int age = newyear - myyear;
						if (age < 18) {
							TipsUtil.showTips(R.string.idcard_lsee);
							return false;
						} else if (age > 120) {
							TipsUtil.showTips(R.string.idcard_greater);
							return false;
						} else {
							if (!MathUtil.isNumeric(x) && !x.equals("X")
									&& !x.equals("x")) {
								return false;
							} else {
								param_Boo_Return = true;
							}
						}
					}
				} else {
					param_Boo_Return = true;
				}
			}
		}

		return param_Boo_Return;
	}

}
