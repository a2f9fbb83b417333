/*
 * Fetches the user's guidance strategy from the server, prepares and stores it locally, then
 * fetches food pictures for it; it also reports the user's location. getStrategy parses the reply
 * into a StrategyBean and runs the care, sport, random-eat and measure lists through
 * disposGuideTimeStamp, sorting the first three. It then saves the strategy and the user's fetch
 * time, broadcasts the update and calls getWatchPic. getWatchPic reads the stored strategies back
 * into the fields, posts the drink and fit ids, and writes the returned pictures onto those items
 * before saving again. getStrategy and updateAdrres do nothing when offline.
 */
package cherish.fitcome.net.appsdk;

import android.content.Context;
import android.content.Intent;

import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuidancePolicyStrategy extends GuidanceBusiness {
    /**
     * Rows read by getWatchPic; its response handler later saves this same list.
     */
    private ArrayList<StrategyBean> strategyBean;
    /**
     * Drink and fit items of the first stored strategy; the response handler matches picture ids
     * against whatever these fields hold when the reply arrives.
     */
    private ArrayList<IndexMeals> drink;
    private ArrayList<IndexMeals> fit;

    public GuidancePolicyStrategy(Context aty, String tag) {
        super(aty, tag);
    }

    public void getStrategy() {
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            // The uid is also used after the reply to find the local User row, so without that row
            // the parsed strategy is not stored.
            String uid = PreferenceHelper.readString("user", "uid");
            String url = AppConfig.CHECK_POLICY + "uid=" + uid;
            LogUtils.e("获取策略", url);
            YHOkHttp.get("host_cherish", url, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    LogUtils.e("策略数据", t);
                    StrategyBean syBean = new StrategyBean();
                    String ret = ParserUtils.getPolicy(t, MyApplication.getInstance().getApplicationContext(), syBean);
                    // The parser fills syBean; any result other than "0" leaves stored data
                    // untouched.
                    if ("0".equals(ret) && !StringUtils.isEmpty(syBean)) {

                        String mUid = uid;
                        QueryBuilder<User> qb1 = new QueryBuilder<>(User.class).where(
                                "_uid =?", new String[]{mUid});
                        ArrayList<User> users = Constants.Config.db.query(qb1);
                        if (!StringUtils.isEmpty(users)) {
                            User user = users.get(0);
                            // Captured before the lists are processed and saved, in milliseconds
                            // since the epoch, and later stored as text on the user.
                            long lastCTime = System.currentTimeMillis();
                            // Each list goes through disposGuideTimeStamp before it is sorted, so
                            // the shared comparator sees the adjusted values.
                            Comparator<IndexMeals> comparator = getSortMethod(aty);
                            ArrayList<IndexMeals> careTions = syBean.getCareactions();
                            disposGuideTimeStamp(careTions, user);
                            Collections.sort(careTions, comparator);

                            ArrayList<IndexMeals> sporeTions = syBean.getSportactions();
                            disposGuideTimeStamp(sporeTions, user);
                            Collections.sort(sporeTions, comparator);

                            ArrayList<IndexMeals> random = syBean.getRandomeat();
                            disposGuideTimeStamp(random, user);
                            Collections.sort(random, comparator);

                            // The measure list gets the same time stamp handling but keeps the
                            // order it came in.
                            ArrayList<IndexMeals> measure = syBean.getMeasure_type();
                            disposGuideTimeStamp(measure, user);

                            // Both saves finish before the broadcasts are sent, so receivers
                            // reading the database find the new strategy.
                            Constants.Config.db.save(syBean);
                            user.setStrategy_times(lastCTime + "");
                            Constants.Config.db.save(user);
                            MyApplication.getInstance().getApplicationContext().sendBroadcast(new Intent("cherish.fitcome.net.STRATEGY_UPDATE"));
                            MyApplication.getInstance().getApplicationContext().sendBroadcast(new Intent("cherish.fitcome.net.change_number"));
                            // Runs only after a strategy has been stored, since getWatchPic reads
                            // it back from the database rather than using syBean.
                            getWatchPic();
                        }
                    }
                }


                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }, TAG);
        }
    }

    protected void getWatchPic() {
        // Loads every stored strategy row; only the first is used.
        QueryBuilder<StrategyBean> qb = new QueryBuilder<StrategyBean>(StrategyBean.class);
        strategyBean = Constants.Config.db.query(qb);
        if (!StringUtils.isEmpty(strategyBean)) {
            drink = strategyBean.get(0).getDrink();
            fit = strategyBean.get(0).getFit();
            // Builds a comma-separated id list, drink ids first then fit ids, e.g. drink a,b and
            // fit c,d,e give "a,b" then ",c," then "d," then "e", i.e. "a,b,c,d,e".
            String str = "";
            if (!StringUtils.isEmpty(drink)) {
                for (int i = 0; i < drink.size(); i++) {
                    // The last drink id gets no trailing comma; the fit loop supplies the
                    // separator.
                    if (i == drink.size() - 1) {
                        str += drink.get(i).getId();
                    } else {
                        str += drink.get(i).getId() + ",";
                    }
                }
            }
            if (!StringUtils.isEmpty(fit) && fit != null) {
                for (int y = 0; y < fit.size(); y++) {
                    if (y == fit.size() - 1) {
                        // a single fit id still needs a separator after the drink ids
                        if (y == 0 && !str.isEmpty()) {
                            str += ",";
                        }
                        str += fit.get(y).getId();
                    } else if (y == 0) {
                        // The first of several fit ids brings its own leading comma and a trailing
                        // one for the next id.
                        str += ("," + fit.get(y).getId() + ",");
                    } else {
                        str += fit.get(y).getId() + ",";
                    }
                }
            }
            String url = AppConfig.GET_FOODS_PICTURE;
            LogUtils.e("获取饮食的地址", str);
            Map<String, String> httpParams = new HashMap<String, String>();
            httpParams.put("fid", str);
            YHOkHttp.post("host_data", url, httpParams, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    LogUtils.e("数据", t);
                    try {
                        JSONObject js = new JSONObject(t);
                        // Pictures are applied only when result is "0"; a missing datas array
                        // makes getJSONArray throw, which is caught below.
                        if (js.optString("result").equals("0")) {
                            JSONArray arr = js.getJSONArray("datas");
                            if (!StringUtils.isEmpty(arr)) {
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject data = arr.getJSONObject(i);
                                    String id = data.optString("id");
                                    String pic = data.optString("pic");
                                    // Each returned id is checked against every drink and every
                                    // fit item, so an id present in both lists sets the picture on
                                    // both.
                                    if (!StringUtils.isEmpty(drink)) {
                                        for (int j = 0; j < drink.size(); j++) {
                                            String drimlid = drink.get(j).getId();
                                            if (id.equals(drimlid)) {
                                                drink.get(j).setPic(pic);
                                            }
                                        }
                                    }
                                    if (!StringUtils.isEmpty(fit)) {
                                        for (int xx = 0; xx < fit.size(); xx++) {
                                            String uufid = fit.get(xx).getId();
                                            if (id.equals(uufid)) {
                                                fit.get(xx).setPic(pic);
                                            }
                                        }
                                    }
                                }
                                // Saved once after all matches, so a reply that fails part-way
                                // through parsing stores none of the pictures.
                                Constants.Config.db.save(strategyBean);
                            }
                        }
                    } catch (JSONException e1) {
                        // Parse errors are only printed; nothing is saved and no retry is made.
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }, TAG);
        }
    }

    /**
     * 更新地址
     */
    public void updateAdrres(String lat, String lon, String city) {
        // Nothing is sent offline and no tip is shown.
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            String token = PreferenceHelper.readString("user", "token");
            // The token goes in the query string while the coordinates and city go in the form
            // body.
            String url = AppConfig.UPDATA_REST_LOGIN + "&token=" + token;
            Map<String, String> params = new HashMap<String, String>();
            params.put("latitude", lat);
            params.put("longitude", lon);
            params.put("city", city);
            YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // The reply is only logged; no local state changes on success or failure.
                    LogUtils.e("更新用户位置,排名用：", t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    LogUtils.e("更新用户位置,排名用错误：", strMsg);
                }
            }, TAG);
        }

    }
}
