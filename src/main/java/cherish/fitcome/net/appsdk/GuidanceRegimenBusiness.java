/*
 * Serves the care regimen: it reads the care reminders of the first strategy and marks pending
 * ones "-1" once more than 30 minutes past their minute of day. It also requests regimen lists and
 * regimen details from the data host. Request methods take the caller's HttpCallBack; when offline
 * they show a no-network tip and call only its onFinish, so callers should clear loading state
 * there rather than in onSuccess or onFailure.
 */
package cherish.fitcome.net.appsdk;

import android.app.Activity;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.RegimenBean;
import cherish.elrebex.net.entity.SlgBean;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.fitcome.net.util.NetworkUtil;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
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

/**
 * @类说明:养生方案
 */
public class GuidanceRegimenBusiness extends GuidanceBusiness {

    public GuidanceRegimenBusiness(Activity aty, String tag) {
        super(aty, tag);
    }

    public static List<IndexMeals> getCareGuidance(ArrayList<StrategyBean> strategyBean) {
        // Null for a null or empty list; otherwise only the first strategy's care actions are
        // returned.
        return StringUtils.isEmpty(strategyBean) ? null : strategyBean.get(0).getCareactions();
    }

    @Override
    public void markOverdue(List<IndexMeals> list) {
        if (!StringUtils.isEmpty(list)) {
            Date now = new Date();
            int hour = now.getHours();
            int minute = now.getMinutes();
            int useMinute = hour * 60 + minute;
            for (int j = 0; j < list.size(); j++) {
                IndexMeals item = list.get(j);
                if (item.getFinish().equals("0")) {
                    int sport_minute = item.getMinutes_rub();
                    // Same rule as the measurement reminders but with a 30-minute allowance: at
                    // 10:00 (600), a pending reminder at 565 becomes "-1", one at 575 stays "0".
                    if ((useMinute - sport_minute) > 30) {
                        item.setFinish("-1");
                    }
                }
            }
        }
    }

    public void speakHiti() {

    }

    /**
     * 获取养生的数据源
     *
     * @param type 需要获取的数据类型
     */
    public void regimenLists(String type, ArrayList<RegimenBean> list, String time, HttpCallBack callbake) {
        // A stored SlgBean row is required, since the first row is read without a check.
        QueryBuilder<SlgBean> qb = new QueryBuilder<SlgBean>(SlgBean.class);
        ArrayList<SlgBean> slg = Constants.Config.db.query(qb);
        String evn = slg.get(0).getEnv();
        String pi = slg.get(0).getPi();
        String hi = slg.get(0).getHi();
        // Only env has a fallback; pi and hi are sent as stored.
        if (StringUtils.isEmpty(evn)) {
            // Fixed environment JSON used when none is stored, so the env parameter is never
            // empty.
            evn = "{\"weather\":\"4\",\"city\":\"深圳\",\"highest_temperature\":\"30\",\"lowest_temperature\":\"22\",\"current_temperature\":\"23\",\"current_pm25\":\"29\"}";
        }
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            String url = AppConfig.GET_REGIMENLIST;
            Map<String, String> httpParams = new HashMap<String, String>();
            httpParams.put("type", type);
            httpParams.put("pi", pi);
            httpParams.put("env", evn);
            httpParams.put("hi", hi);
            httpParams.put("time", time);
            LogUtils.e("养生数据源接口", url);
            // The caller's callback receives the raw reply; nothing is parsed or stored here.
            YHOkHttp.post("host_data", url, httpParams, callbake, TAG);
        } else {
            showTips(R.string.network_no_connection);
            // onFinish is called directly so the caller can end its loading state even though no
            // request was made.
            callbake.onFinish();
        }
    }

    /**
     * Same endpoint as above, fetched with GET and no parameters.
     */
    public void regimenLists(HttpCallBack callbake) {
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            String url = AppConfig.GET_REGIMENLIST;
            YHOkHttp.get("host_data", url, callbake, TAG);
        } else {
            showTips(R.string.network_no_connection);
            callbake.onFinish();
        }
    }

    /**
     * 获取养生详情数据
     *
     * @param id：养生id
     * @param item:养生数据对象
     */
    public void getDetailsRegimen(String id, RegimenBean item, HttpCallBack callbake) {
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            // The id is appended to the URL as is.
            String url = AppConfig.GET_DETAILS_REGIMEN + "id=" + id;
            LogUtils.e("获取养生详情", url);
            YHOkHttp.get("host_data", url, callbake, TAG);
        } else {
            callbake.onFinish();
            showTips(R.string.network_no_connection);
        }
    }

    /**
     * 获取养生详情数据新版
     *
     * @param id：养生id
     */
    public void getDetailsRegimenNew(String id, HttpCallBack callbake) {
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            // Differs from getDetailsRegimen only in the endpoint and in taking no RegimenBean.
            String url = AppConfig.GET_REGIMENDETAIL + "id=" + id;
            LogUtils.e("获取新的养生详情", url);
            YHOkHttp.get("host_data", url, callbake, TAG);
        } else {
            callbake.onFinish();
            showTips(R.string.network_no_connection);
        }
    }
}
