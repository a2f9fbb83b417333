package cherish.elrebex.net.util;
import android.content.Context;
import cherish.elrebex.net.entity.FootMSGItem;
import cherish.elrebex.net.entity.IndexHealthy;
import cherish.elrebex.net.entity.LonLatItem;
import cherish.elrebex.net.entity.ScoreValue;
import cherish.elrebex.net.entity.SlgBean;
import cherish.elrebex.net.entity.TribalListBean;
import cherish.elrebex.net.entity.WeatherItem;
import cherish.elrebex.net.im.ChatMSGItem;
import cherish.elrebex.net.im.FriendItem;
import cherish.elrebex.net.im.SessionMSGItem;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import java.util.ArrayList;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that parse server JSON replies and write the results into the shared database
 * Constants.Config.db.
 */
public class ParserUtils {

    /**
     * Parses a health score reply for uid, stores it as that uid's ScoreValue, and returns the
     * RESULT field. Returns "unknown" when the reply cannot be parsed.
     */
    public static String getScoreValue(Context aty,String t, String uid, int isUiData) {
        LogUtils.e("分数值返回", t);
        int problem = 0;
        int noTest = 0;
        String string = "unknown";
        ScoreValue scoreVlaue = new ScoreValue();
        try {

            JSONObject json = new JSONObject(t);
            string = json.optString(AppConfig.RESULT);

            // Only result "0" touches the database. Any other result string is returned unchanged.
            if ("0".equals(string)) {
                // Reuses the stored row for this uid when there is one, so fields this reply does
                // not set keep their stored values. Otherwise the fresh ScoreValue created above
                // is used.
                QueryBuilder<ScoreValue> qb = new QueryBuilder<>(ScoreValue.class).where("_uid =? ", new String[]{uid});
                ArrayList<ScoreValue> datas = Constants.Config.db.query(qb);
                if (!StringUtils.isEmpty(datas)) {
                    scoreVlaue = datas.get(0);
                }
                scoreVlaue.setUid(uid);
                JSONArray jsonArray = json.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {

                    // Drops the first and last character of the array's text, which are its
                    // brackets, so putSlgData gets the element objects joined by commas. For
                    // example, "[{...},{...}]" is passed on as "{...},{...}".
                    putSlgData(jsonArray.toString().substring(1, jsonArray.toString().length() - 1));

                    // Sum of the absolute deductions of the scored items, later subtracted from
                    // 100.
                    int all_score = 0;//所有检测项分数绝对值相加
                    // problem, noTest and all_score are declared outside this loop, so they carry
                    // over from one array element to the next. The ScoreValue saved for a later
                    // element holds the running totals.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        JSONObject glucose = dataObject.getJSONObject("glucose");
                        if (glucose != null) {
                            IndexHealthy auto = new IndexHealthy();
                            auto.setFlag(glucose.optString("flag"));
                            auto.setTime_test(glucose.optString("time_test"));
                            auto.setLast_value1(glucose.optString(
                                    "last_value1"));
                            auto.setLast_value2(glucose.optString(
                                    "last_value2"));
                            auto.setTime_next(glucose.optString(
                                    "time_next"));


                            String value = glucose.optString(
                                    "value");
                            String value_all = glucose.optString(
                                    "value_all");

                            // A negative value is itself the deduction and is stored as the item
                            // score. Otherwise the deduction is value_all minus value, cut to an
                            // int toward zero. For example, value_all "100" and value "85.5" give
                            // 14.
                            if (Float.valueOf(value) < 0) {
                                int i1 = Integer.valueOf(value);
                                auto.setTotal_score(Integer.valueOf(value));
                                all_score = all_score + Math.abs(i1);
                            } else {
                                int i1 = (int) (Float.parseFloat(value_all) - Float
                                        .parseFloat(value));
                                auto.setTotal_score(i1);
                                all_score = all_score + Math.abs
                                        (i1);

                            }


                            // Counting rule: an empty time_test counts as not tested. A test with
                            // any flag other than "2" counts as a problem. A tested item with flag
                            // "2" is counted in neither.
                            if (StringUtils.isEmpty(glucose.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!glucose.optString("flag").equals("2")) {
                                    problem++;
                                }
                            }
                            // Step, target and judge are always stored empty for this item.
                            auto.setStep("");
                            auto.setTarget("");
                            auto.setJudge("");
                            scoreVlaue.setGlucose(auto);

                        }

                        JSONObject pressure = dataObject.getJSONObject("pressure");
                        if (pressure != null) {
                            IndexHealthy auto = new IndexHealthy();
                            auto.setFlag(pressure.optString("flag"));
                            auto.setValue(pressure.optString(
                                    "value"));
                            auto.setTime_test(pressure.optString("time_test"));
                            auto.setTime_next(pressure.optString(
                                    "time_next"));
                            auto.setLast_value1(pressure.optString(
                                    "last_value1"));
                            auto.setLast_value2(pressure.optString(
                                    "last_value2"));
                            String value = pressure.optString(
                                    "value");
                            String value_all = pressure.optString(
                                    "value_all");

                            if (Float.valueOf(value) < 0) {
                                int i1 = Integer.valueOf(value);
                                auto.setTotal_score(Integer.valueOf(value));
                                all_score = all_score + Math.abs(i1);
                            } else {
                                int i1 = (int) (Float.parseFloat(value_all) - Float
                                        .parseFloat(value));
                                auto.setTotal_score(i1);
                                all_score = all_score + Math.abs
                                        (i1);

                            }
                            if (StringUtils.isEmpty(pressure.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!pressure.optString("flag").equals("2")) {
                                    problem++;
                                }
                            }
                            auto.setStep("");
                            auto.setTarget("");
                            auto.setJudge("");
                            scoreVlaue.setPressure(auto);

                        }

                        JSONObject lipid = dataObject.getJSONObject("lipid");
                        if (lipid != null) {
                            IndexHealthy auto = new IndexHealthy();
                            auto.setJudge(lipid.optString("judge"));
                            auto.setFlag(lipid.optString("flag"));
                            auto.setValue(lipid.optString("value"));
                            auto.setTime_test(lipid.optString("time_test"));
                            auto.setLast_value1(lipid.optString(
                                    "last_value1"));
                            auto.setLast_value2(lipid.optString(
                                    "last_value2"));
                            String value = lipid.optString(
                                    "value");
                            String value_all = lipid.optString(
                                    "value_all");

                            if (Float.valueOf(value) < 0) {
                                int i1 = Integer.valueOf(value);
                                auto.setTotal_score(Integer.valueOf(value));
                                all_score = all_score + Math.abs(i1);
                            } else {
                                int i1 = (int) (Float.parseFloat(value_all) - Float
                                        .parseFloat(value));
                                auto.setTotal_score(i1);
                                all_score = all_score + Math.abs
                                        (i1);

                            }


                            if (StringUtils.isEmpty(lipid.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!lipid.optString("flag").equals("2")) {
                                    problem++;
                                }
                            }

                            auto.setStep("");
                            auto.setTarget("");
                            auto.setJudge("");
                            scoreVlaue.setLipid(auto);

                        }

                        JSONObject uric_acid = dataObject.getJSONObject("uric_acid");
                        if (uric_acid != null) {
                            IndexHealthy auto = new IndexHealthy();
                            auto.setFlag(uric_acid.optString("flag"));
                            auto.setValue(uric_acid.optString(
                                    "value"));
                            auto.setTime_test(uric_acid.optString("time_test"));
                            auto.setLast_value1(uric_acid.optString(
                                    "last_value1"));
                            auto.setLast_value2(uric_acid.optString(
                                    "last_value2"));
                            auto.setTime_next(uric_acid.optString(
                                    "time_next"));
                            String value = uric_acid.optString(
                                    "value");
                            String value_all = uric_acid.optString(
                                    "value_all");
                            if (Float.valueOf(value) < 0) {
                                int i1 = Integer.valueOf(value);
                                auto.setTotal_score(Integer.valueOf(value));
                                all_score = all_score + Math.abs(i1);
                            } else {
                                int i1 = (int) (Float.parseFloat(value_all) - Float
                                        .parseFloat(value));
                                auto.setTotal_score(i1);
                                all_score = all_score + Math.abs
                                        (i1);

                            }

                            if (StringUtils.isEmpty(uric_acid.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!uric_acid.optString("flag").equals("2")) {
                                    problem++;
                                }
                            }

                            auto.setStep("");
                            auto.setTarget("");
                            auto.setJudge("");
                            scoreVlaue.setUric_acid(auto);

                        }

                        JSONObject body = dataObject.getJSONObject("weight");
                        if (body != null) {
                            IndexHealthy auto = new IndexHealthy();
                            auto.setFlag(body.optString("flag"));
                            auto.setValue(body.optString(
                                    "value"));
                            auto.setTime_test(body.optString("time_test"));
                            auto.setLast_value1(body.optString(
                                    "last_value1"));
                            auto.setLast_value2(body.optString(
                                    "last_value2"));
                            auto.setTime_next(body.optString(
                                    "time_next"));

                            String value = body.optString(
                                    "value");
                            String value_all = body.optString(
                                    "value_all");
                            if (Float.valueOf(value) < 0) {
                                int i1 = Integer.valueOf(value);
                                auto.setTotal_score(Integer.valueOf(value));
                                all_score = all_score + Math.abs(i1);
                            } else {
                                int i1 = (int) (Float.parseFloat(value_all) - Float
                                        .parseFloat(value));
                                auto.setTotal_score(i1);
                                all_score = all_score + Math.abs
                                        (i1);

                            }


                            if (StringUtils.isEmpty(body.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!body.optString("flag").equals("2")) {
                                    problem++;
                                }
                            }

                            auto.setStep("");
                            auto.setTarget("");
                            auto.setJudge("");
                            scoreVlaue.setBody(auto);


                        }
                        JSONObject temperature = dataObject.getJSONObject("temperature");
                        if (temperature != null) {
                            IndexHealthy auto = new IndexHealthy();
                            auto.setFlag(temperature.optString("flag"));
                            auto.setValue(temperature.optString(
                                    "value"));
                            auto.setTime_test(temperature.optString("time_test"));
                            auto.setLast_value1(temperature.optString(
                                    "last_value1"));
                            auto.setLast_value2(temperature.optString(
                                    "last_value2"));
                            auto.setTime_next(temperature.optString(
                                    "time_next"));


                            String value = temperature.optString(
                                    "value");
                            String value_all = temperature.optString(
                                    "value_all");

                            // Temperature takes value directly as its score and does not add to
                            // all_score, so it never lowers the overall score.
                            auto.setTotal_score(Integer.valueOf(value));



                            if (StringUtils.isEmpty(temperature.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!temperature.optString("flag").equals("2")) {
                                    problem++;
                                }
                            }

                            auto.setStep("");
                            auto.setTarget("");
                            auto.setJudge("");
                            scoreVlaue.setTemperature(auto);


                        }
                        JSONObject sleep = dataObject.getJSONObject("sleep");
                        if (sleep != null) {
                            IndexHealthy auto =   new IndexHealthy();
                            auto.setFlag(sleep.optString("flag"));
                            auto.setValue(sleep.optString("value"));
                            auto.setTime_test(sleep.optString("time_test"));
                            auto.setLast_value1(sleep.optString("last_value1"));
                            auto.setLast_value2(sleep.optString("last_value2"));
                            auto.setTime_next(sleep.optString("time_next"));

                            String value = sleep.optString("value");
                            String value_all = sleep.optString("value_all");

                            // Sleep, like temperature, stores value as its score without adding to
                            // all_score.
                            auto.setTotal_score(Integer.valueOf(value));

                            if (StringUtils.isEmpty(sleep.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!sleep.optString("flag").equals("2")) {
                                    problem++;
                                }
                            }

                            auto.setStep("");
                            auto.setTarget("");
                            auto.setJudge("");
                            scoreVlaue.setSleep(auto);
                        }

                        JSONObject frist = dataObject.getJSONObject("health_first");
                        if (frist != null) {
                            IndexHealthy auto =  new IndexHealthy();
                            auto.setFrist_score(frist.optString("value"));
                            // Keeps only the text before the first space of datetime. health_last
                            // below keeps the whole datetime.
                            auto.setFrist_time(frist.optString("datetime").split(" ")[0]);
                            scoreVlaue.setFrist(auto);
                        }

                        JSONObject last = dataObject.getJSONObject("health_last");
                        if (last != null) {
                            IndexHealthy auto =  new IndexHealthy();
                            auto.setLast_score(last.optString("value"));
                            auto.setLast_time(last.optString("datetime"));
                            scoreVlaue.setLast(auto);
                        }

                        // Written for each element, so it holds the running count of problems up
                        // to this element.
                        scoreVlaue.setProblem(String.valueOf(problem));


                        LogUtils.e("开始", dataObject.optString(
                                "value_all"));
                        // Turns the summed deductions into a score out of 100, floored at 0. For
                        // example, deductions of 5 and 12 give 83, and deductions adding up to 130
                        // give 0.
                        all_score = 100 - all_score;
                        if (all_score < 0) {
                            all_score = 0;
                        }
                        scoreVlaue.setValue_all(all_score + "");
                        scoreVlaue.setDays(dataObject.optString(
                                "health_days"));

                        scoreVlaue.setNoTest(noTest + "");

                        // Saved once per array element, each time with the totals accumulated so
                        // far.
                        Constants.Config.db.save(scoreVlaue);

                    }
                }
            }
        } catch (JSONException e) {
            // Any JSONException returns "unknown", even if rows for earlier array elements were
            // already saved.
            string = "unknown";
        }
        return string;
    }
    /**
     * 解析饮食建议并保存到数据库
     */
    public static boolean getDieSug(String t, String mode, String date, String uid) {
        // Returns true only when result is "0", count is not "0" and the data array is non-empty.
        // In that case it replaces every FootMSGItem row for uid and mode.
        boolean result = false;
        ArrayList<FootMSGItem> list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(t);
            String _result = json.getString(AppConfig.RESULT);
            if ("0".equals(_result)) {
                String count = json.getString("count");
                if ("0".equals(count)) {
                    result = false;
                } else {

                    JSONArray jsonArray = json.getJSONArray(AppConfig.DATAS);
                    if (jsonArray != null && jsonArray.length() > 0) {

                        // Old diet rows for this uid and mode are deleted before any meal is read.
                        // New rows are saved only after the whole loop, so a JSONException part
                        // way through leaves none for this uid and mode.
                        WhereBuilder qbFoot = new WhereBuilder(FootMSGItem.class, "_uid =? and _mode =? ", new String[]{uid, mode});
                        Constants.Config.db.delete(qbFoot);
                        for (int n = 0; n < jsonArray.length(); n++) {
                            JSONObject objects = jsonArray.getJSONObject(n);
                            JSONArray datas = objects.getJSONArray("meal");
                            for (int i = 0; i < datas.length(); i++) {
                                JSONObject dataObject = datas.getJSONObject(i);
                                FootMSGItem sportMSG = new FootMSGItem();
                                sportMSG.setName(dataObject.getString("name"));
                                sportMSG.setWeight(dataObject.getString("weight"));
                                sportMSG.setType(dataObject.getString("type"));
                                sportMSG.setFid(dataObject.getString("id"));
                                sportMSG.setMsg(dataObject.getString("content"));
                                sportMSG.setFace(dataObject.getString("pic"));
                                sportMSG.setMode(mode);
                                // Stores the index of the outer element, so all meals from the
                                // same element share one count. Every row gets the same date
                                // passed in.
                                sportMSG.setCount(n + "");
                                sportMSG.setTimes(date);
                                sportMSG.setUid(uid);
                                list.add(sportMSG);
                            }

                        }
                        Constants.Config.db.save(list);
                        result = true;
                    }
                }
            }

        } catch (JSONException e) {
            LogUtils.e("FootMSGItem:", "JSON解析异常" + e.getMessage());
        }


        return result;


    }

    /**
     * 天气
     */
    public static boolean getWeather(String t) {
        boolean result = false;
        try {
            JSONObject json = new JSONObject(t);
            String _result = json.getString(AppConfig.RESULT);

            if ("0".equals(_result)) {
                String count = json.getString("count");
                if ("0".equals(count)) {
                    return false;
                } else {

                    // Clears every WeatherItem row before the data is read. If reading data then
                    // fails, the table stays empty and only the fallback SlgBean in the catch
                    // block is written.
                    Constants.Config.db.delete(WeatherItem.class);
                    // The data field is read as one object from its string form, not as an array.
                    JSONObject jsonArray = new JSONObject(json.getString(AppConfig.DATAS));

                    JSONObject dataObject = jsonArray;

                    WeatherItem weatherMSG = new WeatherItem();

                    weatherMSG.setTpt(dataObject.getString("current_temperature"));
                    weatherMSG.setTptmax(dataObject.getString("highest_temperature"));
                    weatherMSG.setTptmac(dataObject.getString("lowest_temperature"));
                    weatherMSG.setPm(dataObject.getString("current_pm25"));
                    weatherMSG.setWeather(dataObject.getString("weather"));

                    Constants.Config.db.save(weatherMSG);

                    QueryBuilder<LonLatItem> lonBquery = new QueryBuilder<>(LonLatItem.class);
                    ArrayList<LonLatItem> lonLatItems = Constants.Config.db.query(lonBquery);


                    QueryBuilder<SlgBean> slgBquery = new QueryBuilder<>(SlgBean.class);
                    ArrayList<SlgBean> slgBeans = Constants.Config.db.query(slgBquery);

                    String lbsStr = "";

                    // The place JSON comes from the first stored LonLatItem. When none is stored,
                    // fixed default coordinates are used instead.
                    if (!StringUtils.isEmpty(lonLatItems)) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("lat", lonLatItems.get(0).getLat());
                            obj.put("lon", lonLatItems.get(0).getLon());
                            lbsStr = obj.toString();
                        } catch (JSONException e) {
                            lbsStr = "";
                        }
                    } else {
                        // 没有定位记录时使用默认坐标
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("lat", "22.54235");
                            obj.put("lon", "113.94091");
                            lbsStr = obj.toString();
                        } catch (JSONException e) {
                            lbsStr = "";
                        }
                    }


                        SlgBean slgBean = null;

                    // Only one SlgBean is kept: the first stored one is updated, otherwise a new
                    // one is made. pla holds the place JSON and env holds the raw data object
                    // text.
                    if (StringUtils.isEmpty(slgBeans)) {
                        slgBean = new SlgBean();
                        slgBean.setPla(lbsStr);
                        slgBean.setEnv(dataObject.toString());
                    } else {
                        slgBean = slgBeans.get(0);
                        slgBean.setPla(lbsStr);
                        slgBean.setEnv(dataObject.toString());
                    }

                    Constants.Config.db.save(slgBean);

                }
            }
            // Reached whenever nothing threw, so a result code other than "0" also returns true.
            // False comes only from a count of "0" or from a JSONException.
            result = true;
        } catch (JSONException e) {
            LogUtils.e("天气:", "JSON解析异常" + e.getMessage());



            // On a parse failure an SlgBean is still written, with the fixed env below. Unlike the
            // success path there are no default coordinates here, so pla stays empty when no
            // LonLatItem is stored.
            QueryBuilder<LonLatItem> lonBquery = new QueryBuilder<>(LonLatItem.class);
            ArrayList<LonLatItem> lonLatItems = Constants.Config.db.query(lonBquery);


            QueryBuilder<SlgBean> slgBquery = new QueryBuilder<>(SlgBean.class);
            ArrayList<SlgBean> slgBeans = Constants.Config.db.query(slgBquery);

            String lbsStr = "";

            if (!StringUtils.isEmpty(lonLatItems)) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("lat", lonLatItems.get(0).getLat());
                    obj.put("lon", lonLatItems.get(0).getLon());
                    lbsStr = obj.toString();
                } catch (JSONException e1) {
                    lbsStr = "";
                }
            }

            // 解析失败时写入默认环境数据
            String env = "{\"weather\":\"4\",\"city\":\"深圳\",\"highest_temperature\":\"32\",\"lowest_temperature\":\"26\",\"current_temperature\":\"30\",\"current_pm25\":\"32\"}";
            SlgBean slgBean = null;

            if (StringUtils.isEmpty(slgBeans)) {
                slgBean = new SlgBean();
                slgBean.setPla(lbsStr);
                slgBean.setEnv(env);
            } else {
                slgBean = slgBeans.get(0);
                slgBean.setPla(lbsStr);
                slgBean.setEnv(env);
            }

            Constants.Config.db.save(slgBean);

            // The fallback row is already written at this point, yet the caller still sees
            // failure.
            result = false;
        }

        return result;

    }


    /**
     * 部落分类列表
     */

    public static String getTribalListResult(String t, TribalListBean Bean) {
        // Returns "0" or "1" to match the result field. Any other result, or a parse failure,
        // returns "unknown".
        String string = "unknown";

        try {
            JSONObject json = new JSONObject(t);
            String _result = json.getString(
                    AppConfig.RESULT);


            if ("0".equals(_result)) {
                JSONArray jsonArray = json.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    Bean.setlistdatas();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(
                                i);
                        // Built through Bean, so each item belongs to the Bean being filled.
                        TribalListBean.TribalListItem item = Bean.new TribalListItem();

                        item.setId(dataObject.getInt("id"));
                        item.setClassify_name(dataObject.getString("classify_name"));
                        item.setSort(dataObject.getInt("sort"));
                        Bean.listiten.add(item);
                    }
                } else {
                    // On result "0" with no data, listiten is set to null rather than emptied, so
                    // callers must check for null.
                    Bean.listiten = null;
                }

                return (string = "0");
            } else if ("1".equals(_result)) {

                return (string = "1");
            }


        } catch (JSONException e) {

        }
        return string;
    }




    public static int getChatListResult(String t, String uid) {
        // Return code: 0 on a parse failure or a result other than "0", 1 when the friend list was
        // rebuilt, and 2 when the session and chat rows for "998" were also removed.
        int flags = 0;

        try {
            JSONObject json = new JSONObject(t);
            String _result = json.getString(AppConfig.RESULT);


            if ("0".equals(_result)) {

                // Set before the friend table is rebuilt. A JSONException later resets it to 0,
                // even though the table may already be cleared and partly refilled.
                flags = 1;


                // 清空好友表
                Constants.Config.db.delete(FriendItem.class);
                // 好友表重新添加数据
                JSONArray sysArray = json.getJSONArray("system");

                boolean isEdoctor = true;

                // isEdoctor stays true only when no entry in system has uid "998".
                for (int i = 0; i < sysArray.length(); i++) {
                    JSONObject dataObject = sysArray.getJSONObject(
                            i);
                    String id = dataObject.getString("uid");
                    if ("998".equals(id)) {

                        isEdoctor = false;
                    }
                }
                // 系统列表中没有 998 时，删除它的会话和聊天记录
                if (isEdoctor) {

                    // Only sessions with mid "998" in group "0" are looked up. Chat rows to or
                    // from "998" are deleted, and flags becomes 2, only when such a session
                    // existed.
                    QueryBuilder<SessionMSGItem> qbS = new QueryBuilder<>(SessionMSGItem.class).where("_mid =? and _group =? ", new String[]{"998", "0"});
                    ArrayList<SessionMSGItem> mList = Constants.Config.db.query(qbS);
                    if (!StringUtils.isEmpty(mList)) {
                        Constants.Config.db.delete(mList);


                        WhereBuilder qb = new WhereBuilder(ChatMSGItem.class).where("_fid =? or _rid =? ", new String[]{"998", "998"});
                        Constants.Config.db.delete(qb);

                        flags = 2;
                    }
                }

                JSONArray jsonArray = json.getJSONArray(AppConfig.DATAS);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dataObject = jsonArray.getJSONObject(
                            i);

                    String nName = dataObject.getString("alias");
                    String fid = dataObject.getString("fid");
                    // An entry whose fid equals the caller's own uid is not stored as a friend.
                    if (!uid.equals(fid)) {
                        FriendItem item = new FriendItem();

                        item.setFid(fid);
                        item.setName(dataObject.getString("name"));
                        item.setFace(dataObject.getString("face"));
                        item.setTime(dataObject.getString("addtime"));
                        item.setTop(dataObject.getString("top"));
                        item.setDnd(dataObject.getString("dnd"));

                        item.setHealth(dataObject.getString("health"));
                        item.setWatch(dataObject.getString("watch"));
                        item.setCamera(dataObject.getString("camera"));
                        item.setPhoto(dataObject.getString("account"));
                        item.setAccount(dataObject.getString("account"));


                        // An empty alias falls back to the friend's name as the display name.
                        if (StringUtils.isEmpty(nName)) {
                            item.setnName(dataObject.getString("name"));
                        } else {
                            item.setnName(nName);
                        }

                        item.setSex(dataObject.getString("sex"));
                        // Friends are saved one at a time, so a JSONException mid-list keeps those
                        // saved before it.
                        Constants.Config.db.save(item);
                    }

                }


            }


        } catch (JSONException e) {

            e.printStackTrace();
            flags = 0;
        }
        return flags;
    }

    public static boolean setMyCare(String t) {

        // Returns true only for result "0" with a non-empty data array. Every other outcome,
        // including a parse failure, returns false.
        try {
            JSONObject json = new JSONObject(t);
            String _result = json.getString(AppConfig.RESULT);


            if ("0".equals(_result)) {
                JSONArray jsonArray = json.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(
                                i);
                        // The reply's uid is matched against the stored friend's fid. Entries with
                        // no matching FriendItem are skipped.
                        String fid = dataObject.getString("uid");
                        QueryBuilder<FriendItem> qb = new QueryBuilder<>(FriendItem.class).where("_fid =?",
                                new String[]{fid + ""});
                        ArrayList<FriendItem> sList = Constants.Config.db.query(qb);
                        if (!StringUtils.isEmpty(sList)) {
                            FriendItem item = sList.get(0);
                            // Only the My* flags of the first matching friend are updated. The
                            // friend's other fields keep their stored values.
                            item.setMyHealth(dataObject.getString("health"));
                            item.setMyWatch(dataObject.getString("watch"));
                            item.setMyCamera(dataObject.getString("camera"));

                            Constants.Config.db.save(item);
                        }

                    }

                } else {
                    return false;
                }


                return true;


            } else if ("1".equals(_result)) {

                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return false;
    }
}
