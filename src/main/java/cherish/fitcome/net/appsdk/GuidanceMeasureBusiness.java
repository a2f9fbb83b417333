/*
 * Works on the measurement reminders held in the first strategy record. It filters them by
 * measurement type and marks pending ones "-1" once they are more than 20 minutes past their
 * minute of day. It tells whether the current time is within 20 minutes of any reminder not marked
 * "-1", and marks matching reminders "1" when a measurement is done. The current time is taken as
 * minutes since local midnight from Date and compared with getMinutes_rub(). Status changes are
 * made in place on the IndexMeals objects, and measureComplete then passes the whole strategy list
 * to completeTask.
 */
package cherish.fitcome.net.appsdk;

import android.content.Context;

import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.StrategyBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

/**
 * @类说明:测量提醒
 */
public class GuidanceMeasureBusiness extends GuidanceBusiness {

    public GuidanceMeasureBusiness(Context aty, String tag) {
        super(aty, tag);
    }

    /**
     * Returns null for a null or empty list; otherwise only the first strategy's measure list is
     * returned.
     */
    public static List<IndexMeals> getMeasureGuidance(ArrayList<StrategyBean> strategyBean) {
        return StringUtils.isEmpty(strategyBean) ? null : strategyBean.get(0).getMeasure_type();
    }

    /**
     * 分类获取测量数据
     */
    public static List<IndexMeals> getMeasureGuidance(int type, ArrayList<StrategyBean> strategyBean) {
        // Stays null when there is no strategy or no measure list; becomes an empty list when the
        // list exists but no item matches.
        List<IndexMeals> relistmeasure = null;
        if (!StringUtils.isEmpty(strategyBean)) {
            List<IndexMeals> listmeasure = strategyBean.get(0).getMeasure_type();
            if (!StringUtils.isEmpty(listmeasure)) {
                relistmeasure = new ArrayList<IndexMeals>();
                for (int i = 0; i < listmeasure.size(); i++) {
                    IndexMeals item = listmeasure.get(i);

                    // type is compared as text, so 3 matches only a measurement type of exactly
                    // "3"; matched items are the same objects held by the strategy, not copies.
                    if (item.getMeasurement_type().equals(type + "")) {
                        relistmeasure.add(item);
                        LogUtils.e("添加", "" + type);
                    }
                    LogUtils.e("测量type", "" + item.getMeasurement_type());
                }
            }
        }
        return relistmeasure;
    }

    @Override
    public void markOverdue(List<IndexMeals> list) {
        if (!StringUtils.isEmpty(list)) {
            Date now = new Date();
            int hour = now.getHours();
            int minute = now.getMinutes();
            // Minutes since local midnight, e.g. 09:45 gives 585.
            int useMinute = hour * 60 + minute;
            for (int j = 0; j < list.size(); j++) {
                IndexMeals item = list.get(j);
                if (item.getFinish().equals("0")) {
                    int sport_minute = item.getMinutes_rub();
                    // Only pending ("0") items change: with useMinute 585, a reminder at 560 is 25
                    // minutes late and becomes "-1", one at 570 stays "0", and a reminder still
                    // ahead gives a negative difference and is left alone.
                    if ((useMinute - sport_minute) > 20) {
                        item.setFinish("-1");
                    }
                }
            }
        }
    }

    /**
     * 当前时间是否在某个未过期提醒的20分钟之内
     */
    public boolean isGuideFitTime(List<IndexMeals> lists) {
        boolean result = false;
        if (!StringUtils.isEmpty(lists)) {
            Date now = new Date();
            int hour = now.getHours();
            int minute = now.getMinutes();
            int useMinute = hour * 60 + minute;
            for (int i = 0; i < lists.size(); i++) {
                IndexMeals item = lists.get(i);
                // Any status other than "-1" counts, including "1"; the window is strictly under
                // 20 minutes either side, so 585 against 566 matches but 565 does not.
                if (!item.getFinish().equals("-1")) {
                    int sport_minute = item.getMinutes_rub();
                    if (Math.abs(useMinute - sport_minute) < 20) {
                        return true;
                    }
                }
            }
        }
        return result;
    }

    public void measureComplete(int measuretype) {
        ArrayList<StrategyBean> strategyBean = getStrategyBean();
        // The filtered items share objects with strategyBean, so setting them to "1" below changes
        // the strategy that completeTask receives.
        List<IndexMeals> lists = getMeasureGuidance(measuretype, strategyBean);
        if (!StringUtils.isEmpty(lists)) {
            Date now = new Date();
            int hour = now.getHours();
            int minute = now.getMinutes();
            int useMinute = hour * 60 + minute;
            for (int i = 0; i < lists.size(); i++) {
                IndexMeals item = lists.get(i);
                if (item.getFinish().equals("0")) {
                    int sport_minute = item.getMinutes_rub();
                    if (Math.abs(useMinute - sport_minute) < 20) {
                        item.setFinish("1");
                        LogUtils.e("完成运动", "" + i);
                    }
                }
            }
            // Called whenever the filtered list is non-empty, even if no item fell inside the
            // window.
            completeTask(strategyBean);
        }
    }
}
