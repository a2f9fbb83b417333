/*
 * Serves a sport guidance screen in two ways. Static helpers read the sport plan from the first
 * strategy, and sportComplete and markOverdue update each plan item's finish flag in place ("0"
 * pending, "1" done, "-1" overdue) from the current minute of the day and cumulative step targets.
 * The other methods send requests for sport lists, history, details and rankings through YHOkHttp
 * with this business's TAG, and results go to the caller's HttpCallBack. Each request first checks
 * connectivity; when offline it calls callback.onFinish() and shows a no-connection tip instead.
 */
package cherish.fitcome.net.appsdk;

import android.content.Context;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.LonLatItem;
import cherish.elrebex.net.entity.SlgBean;
import cherish.elrebex.net.entity.SportListsItem;
import cherish.elrebex.net.entity.SportRankItem;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;
import cherish.elrebex.net.im.FriendItem;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

public class GuidanceSportBusiness extends GuidanceBusiness{

    public GuidanceSportBusiness(Context aty,String tag)
    {
        super(aty,tag);
    }

    /**
     * 获取指导运动方案
     * @param strategyBean
     * @return
     */
    public static List<IndexMeals> getSportGuidance(ArrayList<StrategyBean> strategyBean)
    {
        // Only the first StrategyBean is consulted; when StringUtils.isEmpty reports the list
        // empty the caller gets null and must handle it.
        return !StringUtils.isEmpty(strategyBean)?strategyBean.get(0).getSportactions():null;
    }

    /**
     * 获取运动大雅
     * @param strategyBean
     * @return
     */
    public static IndexMeals getSportIDaya(ArrayList<StrategyBean> strategyBean)
    {
        // Same rule as getSportGuidance: the first strategy's single sport meal, or null for an
        // empty list.
        return !StringUtils.isEmpty(strategyBean)?strategyBean.get(0).getSportmeals():null;
    }

    /**
     * 运动完成
     * @param sportmotion
     * @param list
     * @param user
     */
    public void sportComplete(IndexMeals sportmotion,List<IndexMeals> list,User user)
    {
        if(!StringUtils.isEmpty(sportmotion)&&!StringUtils.isEmpty(list)) {
            // Steps already walked; Integer.valueOf throws NumberFormatException if the step
            // string is not numeric.
            int sport_step = Integer.valueOf(sportmotion.getStep());//运动步数
            Date now = new Date();
            int hour = now.getHours();
            // Minute of the day in the device time zone, e.g. 14:05 gives 14 * 60 + 5 = 845,
            // comparable with getMinutes_rub().
            int minute = now.getMinutes() + hour * 60;//当前时间
            // Running total of planned steps, so each item's threshold includes all earlier items.
            int sport_item = 0;
            if (!StringUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    IndexMeals item = list.get(i);
                    if (Integer.valueOf(item.getAction_type()) != 0){
                        // The first item whose action_type is not 0 ends the whole method, so
                        // later items are left as they are, while earlier items keep any change
                        // already made.
                        return;
                    }
                    sport_item += Integer.valueOf(item.getStep());
                    // Example: 3000 steps against item targets 1000, 2000, 1500 gives totals 1000,
                    // 3000, 4500, so only the first two items can complete.
                    if (sport_step >= sport_item) {
                        int sport_minute = item.getMinutes_rub();
                        // The scheduled minute must be strictly passed; an item due at 845 is not
                        // completed at 845.
                        if (minute > sport_minute) {
                            // Only pending items change, so an item already marked "-1" by
                            // markOverdue is never turned into "1" here.
                            if (item.getFinish().equals("0")) {
                                item.setFinish("1");
                                LogUtils.e("完成运动",i+"");
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * 运动超时
     * @param list
     */
    @Override
    public void markOverdue(List<IndexMeals> list)
    {
        if (!StringUtils.isEmpty(list)) {
            Date now = new Date();
            int hour = now.getHours();
            int minute = now.getMinutes() + hour * 60;
            for (int j = 0; j < list.size(); j++) {
                IndexMeals item = list.get(j);
                // Only pending items with a non-zero type can become overdue; completed or already
                // overdue items are skipped.
                if(item.getFinish().equals("0")&&item.getType()!=0) {
                    int sport_minute = item.getMinutes_rub();
                    // Grace period of 30 minutes: an item due at 480 (08:00) stays pending at 510
                    // and becomes "-1" at 511.
                    if (minute - sport_minute > 30) {
                        item.setFinish("-1");
                    }
                }

            }
        }
    }



    private void speakHiti() {
    }

    /**
     * 获取运动清单
     *
     * @param fh
     * @param sportlists
     * @param time
     */
    public void getSportLists(final String fh,ArrayList<SportListsItem> sportlists, final String time, HttpCallBack callback) {

        QueryBuilder<SlgBean> qb=new QueryBuilder<SlgBean>(SlgBean.class);
        // Reads the stored SlgBean rows; get(0) below throws if the table is empty, so a row must
        // exist before this is called.
        ArrayList<SlgBean> slg=Constants.Config.db.query(qb);
        String evn=slg.get(0).getEnv();
        String pi=slg.get(0).getPi();
        String hi=slg.get(0).getHi();

        if(StringUtils.isEmpty(evn))
        {
            // Fallback environment JSON used when no env value is stored, so the env parameter is
            // never sent empty.
            evn="{\"weather\":\"4\",\"city\":\"深圳\",\"highest_temperature\":\"30\",\"lowest_temperature\":\"22\",\"current_temperature\":\"23\",\"current_pm25\":\"29\"}";
        }

        if(NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext()))

        {

            String url = AppConfig.GET_SPORTLISTS;
            Map<String, String> httpParams = new HashMap<String, String>();
            httpParams.put("type",fh);
            httpParams.put("pi",pi);
            httpParams.put("env",evn);
            httpParams.put("hi",hi);
            httpParams.put("time",time);
            LogUtils.e("获取运动数据源",url);
            LogUtils.e("type",fh);
            LogUtils.e("pi",pi);
            LogUtils.e("env",evn);
            LogUtils.e("hi",hi);
            LogUtils.e("time",time);
            // Sends type, pi, env, hi and time as form parameters to the "host_data" host; the
            // response goes only to the callback.
            YHOkHttp.post("host_data", url, httpParams, callback, TAG);
        }else {
            // Offline path: onFinish lets the caller end its loading state even though no request
            // was made.
            callback.onFinish();
            showTips(R.string.network_no_connection);
        }
    }

    /**
     * 获取运动历史
     * @param page
     * @param callbake
     */
    public void getSportHistory(String page,HttpCallBack callbake)
    {
        // The uid saved under the "user" preferences is put straight into the query string
        // together with the page.
        String uid=PreferenceHelper.readString("user", "uid");
        if(NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext()))

        {
            // Parameters are appended with plain string concatenation and no encoding, so the
            // AppConfig URL must already end where a query parameter can start.
            String url = AppConfig.GET_RUN_HISTORY+"uid=" + uid + "&page=" + page;
            LogUtils.e("获取运动历史数据：",url);
            YHOkHttp.get("host_cherish", url, callbake, TAG);
        }else {
            callbake.onFinish();
            showTips(R.string.network_no_connection);
        }

    }

    /**
     * 获取运动详情
     * @param id
     * @param callbake
     */
    public void getDetailsSport(String id,SportListsItem item,HttpCallBack callbake)
    {

        if(NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext()))
        {


            // Only the id goes into the request; the item argument is not used in building it.
            String url=AppConfig.GET_DETAILS+"id=" + id;
            LogUtils.e("获取运动详情",url);
            YHOkHttp.get("host_data", url, callbake, TAG);

        }else {
            callbake.onFinish();
            showTips(R.string.network_no_connection);
        }

    }


    //获取附近的排行榜
    public void getNearbyRank(List<SportRankItem> nearby_list, HttpCallBack callback) {

        String uid = PreferenceHelper.readString("user", "uid");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        // Yesterday's date, formatted with a trailing space in the pattern, so the date value in
        // the URL ends with a space.
        String time = new SimpleDateFormat("yyyy-MM-dd ").format(cal.getTime());
        String nearby_url = AppConfig.RANK_NEARBY+"uid=" + uid + "&date=" + time;
        if(NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext()))
        {
            YHOkHttp.get("host_cherish", nearby_url, callback, TAG);

        }else {
            callback.onFinish();
            showTips(R.string.network_no_connection);
        }
    }


    //获取城市的排行数据
    public void getCityRank(List<SportRankItem> city_list, HttpCallBack callback) {
        String uid = PreferenceHelper.readString("user", "uid");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        String time = new SimpleDateFormat("yyyy-MM-dd ").format(cal.getTime());
        // Same uid and yesterday's-date query as the other rank requests, while the city is sent
        // in the POST body.
        String city_url = AppConfig.RANK_CITY +"uid=" + uid + "&date=" + time;
        if(NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext()))
        {
            String city="";
            QueryBuilder<LonLatItem> qb=new QueryBuilder<LonLatItem>(LonLatItem.class);
            ArrayList<LonLatItem> sList=Constants.Config.db.query(qb);
            if(!StringUtils.isEmpty(sList))
            {
                // City is taken from the first stored LonLatItem; with no stored location the
                // request goes out with an empty city.
                city=sList.get(0).getCity();

            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("city",city);
            YHOkHttp.post("host_cherish", city_url, params, callback, TAG);

        }else {
            callback.onFinish();
            showTips(R.string.network_no_connection);
        }
    }

    //获取好友的排行数据
    public void getFriendRank(List<SportRankItem> city_list, HttpCallBack callback) {
        String uid = PreferenceHelper.readString("user", "uid");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        String time = new SimpleDateFormat("yyyy-MM-dd ").format(cal.getTime());
        String friend_url = AppConfig.RANK_FRIEND+"uid=" + uid + "&date=" + time;
        if(NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext()))
        {
            // The list of ids starts with the user's own uid so the ranking includes them.
            String uids=uid;
            QueryBuilder<FriendItem> qb=new QueryBuilder<FriendItem>(FriendItem.class);
            ArrayList<FriendItem> sList=Constants.Config.db.query(qb);
            if(!StringUtils.isEmpty(sList))
            {
                for(int i=0;i<sList.size();i++) {
                    // Friend ids are joined with commas, e.g. uid 7 with friends 12 and 15 gives
                    // "7,12,15".
                    uids+=","+sList.get(i).getFid();
                }

            }
            LogUtils.e("好友",uids+"ggg");
            Map<String, String> params = new HashMap<String, String>();
            params.put("uids",uids);
            YHOkHttp.post("host_cherish", friend_url, params, callback, TAG);

        }else {
            callback.onFinish();
            showTips(R.string.network_no_connection);
        }
    }
    //获取全网的言排行数据
    public void getAllRank(List<SportRankItem> all_list, HttpCallBack callback) {
        String uid = PreferenceHelper.readString("user", "uid");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        String time = new SimpleDateFormat("yyyy-MM-dd ").format(cal.getTime());
        String all_url = AppConfig.RANK_ALL+"uid=" + uid + "&date=" + time;
        if(NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext()))
        {
            // Unlike the city and friend ranks, the all-users rank needs no body, so a plain GET
            // carries only uid and date.
            YHOkHttp.get("host_cherish", all_url, callback, TAG);
        }else {
            callback.onFinish();
            showTips(R.string.network_no_connection);
        }
    }
}
