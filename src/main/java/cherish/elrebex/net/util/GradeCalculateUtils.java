/*
 * Scores a user's health readings (blood glucose, blood pressure, temperature, BMI from weight,
 * uric acid, blood fat) against per-user limits. Each method loads those limits from the first
 * User row in the local database that matches uid, so such a row must exist. It then maps the
 * reading to a score and one of the flag constants and writes ResultValue, ResultFlag and
 * warning_off into the caller's MeasureGrade in place. Inside the normal band the score is 100 at
 * the midpoint and 60 at the edges. Outside it the score falls from about 60 toward 0 across a
 * fixed margin and is 0 beyond that margin. Some methods then override the result with score 100
 * and mistake for implausible readings, and warning_off comes from separate fixed thresholds.
 */
package cherish.elrebex.net.util;

import cherish.elrebex.net.entity.MeasureGrade;
import cherish.elrebex.net.entity.User;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;

public class GradeCalculateUtils {

	/**
	 * Values written to ResultFlag: bignormal for readings above the limits, nomal for readings
	 * within them, smallnormal for readings below them, and mistake for readings treated as
	 * implausible.
	 */
	public static final int bignormal = 0;
	public static final int nomal = 1;
	public static final int smallnormal = 2;
	public static final int mistake = 3;

	public static void glugradeCalculate(MeasureGrade grade, double val,
			String uid, int mytpe) {
		/**
		 * 获取血糖限值
		 */
		QueryBuilder<User> user = new QueryBuilder<User>(User.class).where(
				"_uid =?  ", new String[] { uid });
		ArrayList<User> userdata = Constants.Config.db.query(user);
		LogUtils.e("useruser", userdata);
		User mUser = userdata.get(0);
		double glucose_max = Double.valueOf(mUser.getGlucoseMax());
		double glucose_min = Double.valueOf(mUser.getGlucoseMin());
		String morning = mUser.getMorning();
		String[] mt = morning.split(":");
		// Converts the "HH:mm" morning setting to minutes of the day plus 30. For example, "07:00"
		// gives 420 + 30 = 450, so an mytpe from 240 to 450 inclusive counts as morning (type 0).
		// A setting without ':' throws at mt[1].
		int mm = Integer.valueOf(mt[1]) + Integer.valueOf(mt[0]) * 60 + 30;
		int sm = 240;
		/**
		 * 上午和非上午
		 */

		int type;
		if (mytpe <= mm && mytpe >= sm) {
			type = 0;
		} else {
			type = 1;
		}

		double level, xishu;
		int level_flag;
		// 非上午 上限 +1.7mmol/L
		if (type >= 1) {
			// Outside the morning window the upper limit rises by 1.7 before any band is computed,
			// so the normal band's midpoint shifts up as well.
			glucose_max += 1.7;
		}
		/**
		 * 上午 0-1.7 关系 非上午 0-3.2 关系
		 */
		if (type < 1) {
			// xishu is the width of the margin above the max: 1.7 in the morning and 3.2
			// otherwise.
			xishu = 1.7;
		} else {
			xishu = 3.2;
		}

		/**
		 * 计算等级
		 */
		if (val > glucose_max + xishu) {
			level = 0;
			level_flag = bignormal;
		} else if (val > glucose_max) {
			// Example: with a max of 6.1 in the morning, val 7.0 gives 60 - 0.9 / 1.7 * 59 ≈ 28.8.
			// A value just above the max scores about 60, and one at max + xishu scores about 1.
			level = 60 - (val - glucose_max) / xishu * 59;
			level_flag = bignormal;
		} else if (val > glucose_min) {
			// Example: min 3.9 and max 6.1 give fit 5.0 and mar 1.1, so val 5.55 scores 100 - 0.55
			// / 1.1 * 40 = 80.
			double fit = (glucose_max + glucose_min) / 2.0;
			double mar = glucose_max - fit;
			level = 100 - Math.abs(val - fit) / mar * 40;
			level_flag = nomal;
		} else if (val > glucose_min - 1.2) {
			level = 59 - Math.abs(val - glucose_min) / 1.2 * 59;
			level_flag = smallnormal;
		} else {
			level = 0;
			level_flag = smallnormal;
		}
		// Runs after the band logic, so it replaces that result: readings at or below 1.1 or at or
		// above 33.3 become mistake with score 100.
		if (val <= 1.1 || val >= 33.3) {
			level = 100;
			level_flag = mistake;
		}
		// warning_off uses its own fixed range and does not depend on the user's limits or on the
		// mistake override.
		if (val <= 4 || val >= 16) {
			grade.warning_off = true;
		} else {
			grade.warning_off = false;
		}
		grade.ResultFlag = level_flag;
		grade.ResultValue = level;
		grade.tybe = type;

	}

	/**
	 * Scores systolic and diastolic separately into sysgrade and diagrade, then writes the
	 * combined result into grade; all three objects are updated in place.
	 */
	public static void getPreRating_Score(MeasureGrade grade,
			MeasureGrade sysgrade, MeasureGrade diagrade, double sys,
			double dia, String uid) {
		/**
		 * 血压限值
		 */
		QueryBuilder<User> user = new QueryBuilder<User>(User.class).where(
				"_uid =?  ", new String[] { uid });
		ArrayList<User> userdata = Constants.Config.db.query(user);
		LogUtils.e("useruser", userdata);
		User mUser = userdata.get(0);
		double sys_max = Double.valueOf(mUser.getPressureSysMax());
		double sys_min = Double.valueOf(mUser.getPressureSysMin());
		LogUtils.e("pressure_sys_max", sys_max + "");
		LogUtils.e("pressure_sys_min", sys_min + "");
		double dia_max = Double.valueOf(mUser.getPressureDiaMax());
		double dia_min = Double.valueOf(mUser.getPressureDiaMin());
		double level, level_sys, level_dia;
		int level_flag_sys, level_flag_dia;
		/**
		 * 判断收缩压高低
		 */
		if (sys >= sys_max + 20) {
			level_sys = 0;
			level_flag_sys = bignormal;
		} else if (sys >= sys_max) {
			// The systolic margin is 20 above the max and 5 below the min. For example, sys_max
			// 140 and sys 150 give 60 - 10 / 20 * 59 = 30.5.
			level_sys = 60 - (sys - sys_max) / 20 * 59;
			level_flag_sys = bignormal;
		} else if (sys >= sys_min) {
			double fit = (sys_max + sys_min) / 2.0;
			double mar = sys_max - fit;
			level_sys = 100 - Math.abs(sys - fit) / mar * 40;
			level_flag_sys = nomal;
		} else if (sys > sys_min - 5) {
			// This lower band starts at 60 just under sys_min and falls to about 1 at sys_min - 5.
			level_sys = 60 - Math.abs(sys - sys_min) / 5 * 59;
			level_flag_sys = smallnormal;
		} else {
			level_sys = 0;
			level_flag_sys = smallnormal;
		}
		if (level_sys < 0) {
			level_sys = 0;
		}
		/**
		 * 判断舒张压高低
		 */
		if (dia >= dia_max + 10) {
			level_dia = 0;
			level_flag_dia = bignormal;
		} else if (dia >= dia_max) {
			level_dia = 60 - (dia - dia_max) / 10 * 59;
			level_flag_dia = bignormal;
		} else if (dia >= dia_min) {
			double fit = (dia_max + dia_min) / 2.0;
			double mar = dia_max - fit;
			level_dia = 100 - Math.abs(dia - fit) / mar * 40;
			level_flag_dia = nomal;
		} else if (dia > dia_min - 5) {
			level_dia = 60 - Math.abs(dia - dia_min) / 5 * 59;
			level_flag_dia = smallnormal;
		} else {
			level_dia = 0;
			level_flag_dia = smallnormal;
		}
		/**
		 * 小于0 为0
		 */
		if (level_dia < 0) {
			level_dia = 0;
		}
		sysgrade.ResultValue = level_sys;
		sysgrade.ResultFlag = level_flag_sys;
		diagrade.ResultValue = level_dia;
		diagrade.ResultFlag = level_flag_dia;

		int level_flag;

		/**
		 * 综合评级 level_sys 收缩压分值 level_dia 舒张压分值 两者相比取最小值为得分，等级选择得分最小的
		 */
		if (level_sys > level_dia) {
			level = level_dia;
		} else {
			level = level_sys;
		}

		if (level_sys > level_dia) {
			level_flag = level_flag_dia;
		} else {
			level_flag = level_flag_sys;
		}

		/**
		 * 判断错误
		 */
		if (sys >= 280 || dia <= 30 || dia >= sys) {
			level = 100;
			level_flag = mistake;
		}
		grade.ResultValue = level;
		grade.ResultFlag = level_flag;
		if (sys <= 85 || sys >= 170) {
			sysgrade.warning_off = true;
		} else {
			sysgrade.warning_off = false;
		}
		if (dia <= 55 || dia >= 110) {
			diagrade.warning_off = true;
		} else {
			diagrade.warning_off = false;
		}
		// The combined warning is raised when either component's warning is raised.
		if (diagrade.warning_off || sysgrade.warning_off) {
			grade.warning_off = true;
		} else {
			grade.warning_off = false;
		}
		LogUtils.e("wcwc:", "得分：" + grade.ResultValue + " 等级：" + grade.ResultFlag);
	}

	public static void getBody_Temperature(MeasureGrade grade, double val,
			String uid) {
		/**
		 * 获取体温限值
		 */
		QueryBuilder<User> user = new QueryBuilder<User>(User.class).where(
				"_uid =?  ", new String[] { uid });
		ArrayList<User> userdata = Constants.Config.db.query(user);
		LogUtils.e("useruser", userdata);
		User mUser = userdata.get(0);
		double tp_max = Double.valueOf(mUser.getTemperatureMax());
		double tp_min = Double.valueOf(mUser.getTemperatureMin());
		double tp_fit = (tp_max + tp_min) / 2.0;
		LogUtils.e(tp_max + "", tp_min + "");
		// 未设置限值时使用默认值
		if (tp_max == 0 || tp_min == 0) {
			tp_max = 37.3;
			tp_min = 36.2;
			// tp_fit must be recomputed here because it was first derived from the unset limits.
			tp_fit = (tp_max + tp_min) / 2.0;
		}
		/**
		 * 计算等级
		 */
		double level;
		int level_flag;
		if (val > tp_max + 1.0) {
			level = 0;
			level_flag = bignormal;
		} else if (val > tp_max) {
			// The margin is 1.0 degree above the max. For example, with the defaults, val 37.8
			// gives 60 - 0.5 * 59 = 30.5, which is stored as 30.
			level = 60 - (val - tp_max) / 1.0 * 59;
			level_flag = bignormal;
		} else if (val >= tp_min) {
			double mar = tp_max - tp_fit;
			level = 100 - Math.abs(val - tp_fit) / mar * 40;
			level_flag = nomal;
		} else if (val > tp_min - 0.8) {
			double mar = 0.8;
			level = 60 - Math.abs(tp_min - val) / mar * 59;
			level_flag = smallnormal;
		} else {
			level = 0;
			level_flag = smallnormal;
		}
		/**
		 * 异常判断
		 */
		if (val <= 30 || val >= 45) {
			level = 100;
			level_flag = mistake;
		}
		if (val >= 40 || val < 35.8) {
			grade.warning_off = true;
		} else {
			grade.warning_off = false;
		}
		// The cast truncates the fraction, so 79.9 is stored as 79; the other methods store the
		// double unchanged.
		grade.ResultValue = (int) level;
		grade.ResultFlag = level_flag;
	}

	public static void getWeight(MeasureGrade grade, double val, String uid) {
		// 获取身高和bmi的限值
		QueryBuilder<User> user = new QueryBuilder<User>(User.class).where(
				"_uid =?  ", new String[] { uid });
		ArrayList<User> userdata = Constants.Config.db.query(user);
		LogUtils.e("useruser", userdata);
		User mUser = userdata.get(0);
		double height = Double.valueOf(mUser.getHeight());
		double bmi_min = Double.valueOf(mUser.getBmiMin());
		double bmi_max = Double.valueOf(mUser.getBmiMax());
		// If either BMI limit is 0, both fall back to the defaults.
		if (bmi_min == 0 || bmi_max == 0) {
			bmi_min = 18.5;
			bmi_max = 23.9;
		}
		double bmi_fit = (bmi_max + bmi_min) / 2.0;
		/**
		 * 计算bmi； 体重（kg）/身高的平方（m） 计算bmi等级
		 */
		double level;
		/**
		 * 把身高除100
		 */
		double double_height = height / 100;
		/**
		 * 身高的平方
		 */
		double_height = double_height * double_height;

		/**
		 * 当前的bmi值，然后四舍五入取两位小数
		 */
		double bmi = MathUtil.decimalTo2(val / double_height, 2, true);
		int level_flag;
		// Example: height 170 and val 65 give 1.7 * 1.7 = 2.89 and a BMI of about 22.49, which
		// falls in the nomal band with the defaults. The margins are 4.5 below the min and 4 above
		// the max.
		if (bmi <= bmi_min - 4.5) {
			level = 0;
			level_flag = smallnormal;
		} else if (bmi <= bmi_min) {
			level = 60 - Math.abs(bmi - bmi_min) / 4.5 * 59;
			level_flag = smallnormal;// 偏小第三级
		} else if (bmi <= bmi_max) {
			level_flag = nomal;
			double rate = Math.abs(bmi - bmi_fit) / (bmi_max - bmi_fit);
			// The deviation term is passed through decimalTo2 with 0 places before it is
			// subtracted from 100.
			level = 100 - MathUtil.decimalTo2(40 * rate, 0, true);
		} else if (bmi <= bmi_max + 4) {
			level_flag = bignormal;
			level = 60 - Math.abs(bmi - bmi_max) / 4 * 59;
		} else {
			level_flag = bignormal;
			level = 0;
		}
		// This method never raises a warning.
		grade.warning_off = false;
		System.out.println("得分：" + level + "  等级：" + level_flag);
		grade.ResultValue = level;
		grade.ResultFlag = level_flag;
	}

	public static void getUa(MeasureGrade grade, double val, String uid) {
		/**
		 * 尿酸限值
		 */
		QueryBuilder<User> user = new QueryBuilder<User>(User.class).where(
				"_uid =?  ", new String[] { uid });
		ArrayList<User> userdata = Constants.Config.db.query(user);
		LogUtils.e("useruser", userdata);
		User mUser = userdata.get(0);
		double ua_max = Double.valueOf(mUser.getUricAcidMax());
		double ua_min = Double.valueOf(mUser.getUricAcidMin());
		double ua_fit = (ua_max + ua_min) / 2.0;
		double level;
		int level_flag;
		/**
		 * 计算等级
		 */
		if (val > ua_max + 184) {
			level = 0;
			level_flag = bignormal;// 异常第一级
		} else if (val > ua_max) {
			// The upper margin is 184, so the score falls from 60 at ua_max to about 1 at ua_max +
			// 184.
			level = 60 - (val - ua_max) / 184 * 59;
			level_flag = bignormal;// 异常第二级
		} else if (val >= ua_min) {
			double mar = ua_max - ua_fit;
			level = 100 - Math.abs(val - ua_fit) / mar * 40;
			level_flag = nomal;
		} else {
			// Every reading below ua_min scores a fixed 10; this method has no lower margin and no
			// mistake override.
			level = 10;
			level_flag = smallnormal;
		}
		// The warning is raised only for values above 800 and does not depend on the user's
		// limits.
		if (val > 800) {
			grade.warning_off = true;
		} else {
			grade.warning_off = false;
		}
		System.out.println("得分：" + level + "  等级：" + level_flag);
		grade.ResultValue = level;
		grade.ResultFlag = level_flag;
	}

	public static void getfat(MeasureGrade grade, double val, String uid) {
		/**
		 * 血脂限值
		 */
		QueryBuilder<User> user = new QueryBuilder<User>(User.class).where(
				"_uid =?  ", new String[] { uid });
		ArrayList<User> userdata = Constants.Config.db.query(user);
		LogUtils.e("useruser", userdata);
		User mUser = userdata.get(0);
		double tc_max = Double.valueOf(mUser.getBloodfatTcMax());
		double tc_min = Double.valueOf(mUser.getBloodfatTcMin());
		// These initial values matter only for a NaN val, which fails every comparison below and
		// so keeps level 0 with nomal.
		double level = 0;
		int level_flag = nomal;
		/**
		 * 计算等级
		 */
		if (val > tc_max + 2) {
			level = 0;
			level_flag = bignormal;
		} else if (val > tc_max) {
			// The margin is 2 above tc_max; readings at or below tc_min drop straight to 0 with no
			// lower margin.
			level = 60 - Math.abs(val - tc_max) / 2 * 59;
			level_flag = bignormal;
		} else if (val > tc_min) {
			double fit = (tc_max + tc_min) / 2.0;
			double mar = tc_max - fit;
			level = 100 - Math.abs(val - fit) / mar * 40;
			level_flag = nomal;
		} else if (val <= tc_min) {
			level = 0;
			level_flag = smallnormal;
		}
		// Replaces the band result with mistake and score 100 for readings at or below 2.6 or at
		// or above 15.
		if (val <= 2.6 || val >= 15) {
			level = 100;
			level_flag = mistake;
		}
		if (val >= 10.4) {
			grade.warning_off = true;
		} else {
			grade.warning_off = false;
		}

		grade.ResultValue = level;
		grade.ResultFlag = level_flag;
	}
}
