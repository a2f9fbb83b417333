/*
 * Supplies the diet task list from the first stored StrategyBean, and marks unfinished tasks as
 * overdue once their scheduled minute has passed.
 */
package cherish.fitcome.net.appsdk;

import android.content.Context;

import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.elrebex.frame.uitl.StringUtils;

public class GuidanceFoodsBusiness extends BaseBusiness {

	public GuidanceFoodsBusiness(Context aty, String tag) {
		super(aty, tag);
	}


	public static List<IndexMeals> getFoodGuidance(ArrayList<StrategyBean> strategyBean) {
		// Returns null, not an empty list, when no strategy is stored.
		return StringUtils.isEmpty(strategyBean) ? null : strategyBean.get(0)
				.getRandomeat();
	}

	/**
	 * 处理饮食指导
	 * @param list
	 * @param mUser
	 */
	public void disposeGuidanceRegimen(List<IndexMeals> list, User mUser) {
		if (!StringUtils.isEmpty(list) && !StringUtils.isEmpty(mUser)) {
			Date now = new Date();
			int minute = 0, sport_minute;
			int hour = now.getHours();
			minute = now.getMinutes() + hour * 60;
			for (int j = 0; j < list.size(); j++) {
				IndexMeals item = list.get(j);
				// Only items with finish "0" whose minutes_rub is strictly earlier than now become
				// "-1". An item due this very minute stays "0". minutes_rub must already be filled
				// in.
				if (item.getFinish().equals("0")) {
					sport_minute = item.getMinutes_rub();
					if (minute > sport_minute) {
						item.setFinish("-1");
					}
				}
			}
		}
	}
}
