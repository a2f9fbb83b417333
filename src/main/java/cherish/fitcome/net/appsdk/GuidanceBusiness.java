/*
 * Handles daily guidance tasks (IndexMeals). It keeps StrategyBean rows in Constants.Config.db,
 * turns each task's offset into a minute value based on the user's schedule, compares that with
 * the clock, formats and sorts tasks, and reports completions and views. disposGuideTimeStamp
 * writes minutes_rub, which isGuideFitTime, the showTime overloads and getSortMethod only read, so
 * it has to run first.
 */
package cherish.fitcome.net.appsdk;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;
import cherish.elrebex.net.util.MathUtil;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class GuidanceBusiness extends BaseBusiness {

	public GuidanceBusiness(Context aty, String tag) {
		super(aty, tag);
	}


	public static final int Guidance_sport = 1;
	public static final int Guidance_care = 2;
	public static final int Guidance_dietary = 3;
	public static final int Guidance_water = 4;

	public static ArrayList<StrategyBean> getStrategyBean() {
		ArrayList<StrategyBean> strategyBean;
		QueryBuilder<StrategyBean> qb = new QueryBuilder<>(
				StrategyBean.class);
		// A QueryBuilder with no conditions returns every stored StrategyBean row.
		strategyBean = Constants.Config.db.query(qb);
		return strategyBean;
	}

	public static void setStrategyBean(ArrayList<StrategyBean> strategyBean) {
		Constants.Config.db.save(strategyBean);
	}

	/**
	 * 完成任务
	 */
	public void completeTask(IndexMeals item, HttpCallBack callbake) {

		String uid = PreferenceHelper.readString("user", "uid");
		String token = PreferenceHelper.readString("user", "token");

		String url = AppConfig.COMPLETE_TASK;
		url += "uid=" + uid + "&id=" + item.getId();
		LogUtils.e("完成任务", url);
		// When offline, the callback gets only onFinish and a tip is shown; onFailure is never
		// called.
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
			.getApplicationContext()))
			YHOkHttp.get("host_cherish", url, callbake, TAG);
		else {
			showTips(R.string.network_no_connection);
			callbake.onFinish();
		}
	}

	/**
	 * 完成任务 存入数据库
	 *
	 * @param strategyBean
	 */
	public void completeTask(ArrayList<StrategyBean> strategyBean) {
		if (!StringUtils.isEmpty(strategyBean)) {
			// Only the first bean's complete counter goes up, then the whole list is saved back.
			int complete = strategyBean.get(0).getComplete() + 1;
			strategyBean.get(0).setComplete(complete);
			Constants.Config.db.save(strategyBean);
		}
	}

	/**
	 * 获取时间戳 分钟数
	 */
	public static int disposGuideTimeStamp(IndexMeals item, User user) {
		String morning = user.getMorning();
		String sleep = user.getSleep();

		// The schedule times and the task's hour:minute all pass through dateToStamp, so offsets
		// and anchors share one minute scale.
		int mm = MathUtil.dateToStamp(morning);// 起床 分钟 提醒开始
		int sm = MathUtil.dateToStamp(sleep);// 睡觉 分钟 提醒结束

		String breakfast = user.getBreakfast();
		String lunch = user.getLunch();
		String supper = user.getSupper();
		int bm = MathUtil.dateToStamp(breakfast);
		int lcm = MathUtil.dateToStamp(lunch);
		int spm = MathUtil.dateToStamp(supper);

		// Type 1 counts after waking, type 2 counts back from sleep, and types 3, 4 and 5 count
		// after breakfast, lunch and supper. Any other type keeps the raw hour:minute value. For
		// example, wake 420 plus offset 30 gives 450. A non-numeric time_type throws.
		int type = Integer.valueOf(item.getTime_type());
		int sport_minute = MathUtil.dateToStamp(item.getTime_hour() + ":"
				+ item.getTime_minute());
		if (type == 1)
			sport_minute = sport_minute + mm;
		else if (type == 2)
			sport_minute = sm - sport_minute;
		else if (type == 3)
			sport_minute = sport_minute + bm;
		else if (type == 4)
			sport_minute = sport_minute + lcm;
		else if (type == 5)
			sport_minute = sport_minute + spm;
		// The value is both stored on the item and returned, so callers can use either.
		item.setMinutes_rub(sport_minute);
		return sport_minute;

	}

	/**
	 * 获取时间戳 分钟数
	 */
	public void disposGuideTimeStamp(List<IndexMeals> list, User user) {
		// This applies the same type mapping to the whole list, reading the schedule once. user
		// must be non-null when the list is non-empty.
		if (!StringUtils.isEmpty(list)) {
			String morning = user.getMorning();
			String sleep = user.getSleep();

			int mm = MathUtil.dateToStamp(morning);// 起床 分钟 提醒开始
			int sm = MathUtil.dateToStamp(sleep);// 睡觉 分钟 提醒结束

			String breakfast = user.getBreakfast();
			String lunch = user.getLunch();
			String supper = user.getSupper();
			int bm = MathUtil.dateToStamp(breakfast);
			int lcm = MathUtil.dateToStamp(lunch);
			int spm = MathUtil.dateToStamp(supper);

			for (int i = 0; i < list.size(); i++) {
				IndexMeals item = list.get(i);
				int type = Integer.valueOf(item.getTime_type());
				int sport_minute = MathUtil.dateToStamp(item.getTime_hour()
						+ ":" + item.getTime_minute());
				if (type == 1)
					sport_minute = sport_minute + mm;
				else if (type == 2)
					sport_minute = sm - sport_minute;
				else if (type == 3)
					sport_minute = sport_minute + bm;
				else if (type == 4)
					sport_minute = sport_minute + lcm;
				else if (type == 5)
					sport_minute = sport_minute + spm;
				item.setMinutes_rub(sport_minute);
			}
		}
	}

	/**
	 * 当前时间与指导时间相差不超过 30 分钟
	 */
	public boolean isGuideFitTime(IndexMeals item) {
		boolean tag = false;
		Date now = new Date();
		// The current minute of day uses local time. The window is inclusive and does not wrap at
		// midnight: 1430 against 10 differs by 1420, which gives false.
		int minute = now.getMinutes() + now.getHours() * 60;
		int sport_minute = item.getMinutes_rub();

		if (Math.abs(minute - sport_minute) <= 30)
			tag = true;

		return tag;
	}

	public void markOverdue(List<IndexMeals> list) {
	}

	/**
	 * 获取展示时间
	 */
	public static void showTime(TextView txt_time, IndexMeals item, String con) {
		int timepoke = item.getMinutes_rub();
		String time = MathUtil.stampToDate(timepoke);
		txt_time.setText(time + con);
	}

	/**
	 * 获取展示时间
	 */
	public static String showTime(IndexMeals item, String con) {
		// This formats the stored minutes_rub without recomputing it, and con is not appended.
		int timepoke = item.getMinutes_rub();
		String time = MathUtil.stampToDate(timepoke);

		return time;
	}

	/**
	 * 按用户的作息展示时间
	 */
	public static void setTimeShow(TextView txt_time, IndexMeals item, String con, User user) {
		txt_time.setText(setTimeShowFood(item, con, user));
	}

	/**
	 * 按用户的作息获取展示时间 HH:mm
	 */
	public static String setTimeShowFood(IndexMeals item, String con, User user) {
		// This recomputes from the user's schedule, so it also overwrites item.minutes_rub.
		return MathUtil.stampToDate(disposGuideTimeStamp(item, user)) + con;
	}

	/**
	 * 升序
	 */
	public static Comparator<IndexMeals> getSortMethod(Context aty) {

		return new Comparator<IndexMeals>() {
			// Sorts in ascending order of minutes_rub, and equal values compare as 0.
			public int compare(IndexMeals lhs, IndexMeals rhs) {
				int ret;
				int lm = (lhs.getMinutes_rub());
				int rm = (rhs.getMinutes_rub());

				if (lm > rm) {
					ret = 1;
				} else if (lm == rm) {
					ret = 0;
				} else {
					ret = -1;
				}
				return ret;

			}
		};
	}

	public static void seeGuideNet(Activity aty, String id, String uid,
								   String name, String tag) {

		// When offline, nothing is sent and nothing is reported. The reply is only logged.
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
			.getApplicationContext())) {
			String url = AppConfig.GET_SEE_GUIDE + "id=" + id;

			Map<String, String> httpParams = new HashMap<>();
			httpParams.put("uid", uid);
			httpParams.put("name", name);
			LogUtils.e("获取运动详情", url);
			YHOkHttp.post("host_data", url, httpParams, new HttpCallBack() {
				public void onSuccess(String t) {
					super.onSuccess(t);
					LogUtils.e("视频观看", t);
				}
			}, tag);
		}
	}
}
