package cherish.elrebex.net.util;

import android.annotation.SuppressLint;
import cherish.elrebex.net.entity.CityAddress;
import cherish.elrebex.net.entity.CustomJsonItem;
import cherish.elrebex.net.entity.IndexHealthy;
import cherish.elrebex.net.entity.ScoreValue;
import cherish.elrebex.net.entity.SleepTimesItem;
import cherish.elrebex.net.entity.SlgBean;
import cherish.elrebex.net.entity.SocialCenterItem;
import cherish.elrebex.net.entity.User;

import com.litesuits.orm.db.assit.QueryBuilder;
import java.util.ArrayList;
import java.util.List;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserUtils {

    /**
     * Returns null when result is not "0". On a JSON error it returns what was parsed up to that
     * point; this is an empty list when the error comes before datas, such as a missing count.
     */
    public static List<CustomJsonItem> getFrequenuy(String json) {

        List<CustomJsonItem> items = new ArrayList<CustomJsonItem>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString(AppConfig.RESULT);
            if ("0".equals(result)) {
                String count = jsonObject.getString("count");
                JSONArray jsonArray = jsonObject.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        CustomJsonItem Customitem = new CustomJsonItem();
                        Customitem.setId(dataObject.getString("id"));
                        Customitem.setHour(dataObject.getString("hour"));
                        Customitem.setMinute(dataObject.getString("minute"));
                        Customitem.setUsed(dataObject.getString("used"));
                        // Every item carries the same top-level count, not a value of its own.
                        Customitem.setCount(count);// 长度
                        items.add(Customitem);
                    }
                }

            } else {
                items = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return items;

    }

    /**
     * Same return rules as getFrequenuy. Every field is read with getString, so an item missing
     * any key ends parsing at that item, and only the earlier items are kept.
     */
    public static List<CustomJsonItem> getcustom(String json) {

        List<CustomJsonItem> items = new ArrayList<CustomJsonItem>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString(AppConfig.RESULT);
            if ("0".equals(result)) {

                JSONArray jsonArray = jsonObject.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        CustomJsonItem Customitem = new CustomJsonItem();
                        Customitem.setId(dataObject.getString("id"));
                        Customitem.setType(dataObject.getString("type"));
                        Customitem.setDays(dataObject.getString("days"));
                        Customitem.setContent(dataObject.getString("content"));
                        Customitem.setHour(dataObject.getString("hour"));
                        Customitem.setMinute(dataObject.getString("minute"));
                        Customitem.setStyle(dataObject.getString("style"));
                        Customitem.setName(dataObject.getString("name"));
                        items.add(Customitem);
                    }
                }

            } else {
                items = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;

    }

    /**
     * Returns null when result is not "0" or the response fails to parse before that check.
     * Returns an empty list when count is "0", without reading datas. Otherwise returns the items
     * parsed before any JSON error.
     */
    public static List<SleepTimesItem> getSleepTimes(String json) {
        List<SleepTimesItem> items = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString(AppConfig.RESULT);
            if ("0".equals(result)) {
                String count = jsonObject.getString("count");
                items = new ArrayList<SleepTimesItem>();
                if ("0".equals(count)) {
                    return items;
                }
                JSONArray jsonArray = jsonObject.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        SleepTimesItem sleepMSG = new SleepTimesItem();

                        // Pads a single-digit number to two digits: "7" becomes "07" and "12"
                        // stays as it is. The text must be an integer, since Integer.parseInt
                        // throws NumberFormatException, which is not caught here.
                        String bHour = Integer.parseInt(dataObject
                                .getString("bin_hour")) < 10 ? "0"
                                + dataObject.getString("bin_hour")
                                : dataObject.getString("bin_hour");
                        String bMin = Integer.parseInt(dataObject
                                .getString("bin_minute")) < 10 ? "0"
                                + dataObject.getString("bin_minute")
                                : dataObject.getString("bin_minute");
                        String eHour = Integer.parseInt(dataObject
                                .getString("end_hour")) < 10 ? "0"
                                + dataObject.getString("end_hour")
                                : dataObject.getString("end_hour");
                        String eMin = Integer.parseInt(dataObject
                                .getString("end_hour")) < 10 ? "0"
                                + dataObject.getString("end_hour")
                                : dataObject.getString("end_hour");

                        // Stored as "HH:MM" text, e.g. "07:05".
                        sleepMSG.setsTime(bHour + ":" + bMin);
                        sleepMSG.seteTime(eHour + ":" + eMin);
                        sleepMSG.setSid(dataObject.getString("id"));

                        items.add(sleepMSG);
                    }

                } else {
                    return items;
                }
            }
        } catch (JSONException e) {
        }
        return items;

    }

    /**
     * Stores each inner array of a JSON array of arrays as a CityAddress in Constants.Config.db,
     * one save per row. Entries 1 to 4 of a row are code, parent id, name and level; entry 0 is
     * not read.
     */
    @SuppressLint("SimpleDateFormat")
    public static void getCityAddress(String json) {

        try {
            JSONArray jsonCitys = new JSONArray(json);
            if (!StringUtils.isEmpty(jsonCitys)) {

                // Any exception ends the loop, for example a row with fewer than five entries.
                // Rows saved before it stay in the database and the rest are skipped.
                for (int i = 0; i < jsonCitys.length(); i++) {
                    JSONArray jsonCity = jsonCitys.getJSONArray(i);
                    CityAddress cityAddress = new CityAddress();
                    if (!StringUtils.isEmpty(jsonCity)) {
                        // Concatenating with "" turns any JSON value, number or string, into its
                        // text form.
                        cityAddress.setCode("" + jsonCity.get(1));
                        cityAddress.setParentId("" + jsonCity.get(2));
                        cityAddress.setName("" + jsonCity.get(3));
                        cityAddress.setLevel("" + jsonCity.get(4));
                    }
                    if (!StringUtils.isEmpty(cityAddress)) {
                        Constants.Config.db.save(cityAddress);
                    }

                }

            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Returns null when result is not "0" or the response fails to parse before that check.
     * Returns an empty list when count is "0". Otherwise returns the items parsed before any JSON
     * error.
     */
    public static List<SocialCenterItem> getSocialMSG(String json) {
        List<SocialCenterItem> items = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString(AppConfig.RESULT);
            if ("0".equals(result)) {
                String count = jsonObject.getString("count");
                items = new ArrayList<SocialCenterItem>();
                if ("0".equals(count)) {
                    return items;
                }
                JSONArray jsonArray = jsonObject.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        SocialCenterItem socialMSG = new SocialCenterItem();
                        // The server's id is kept as hid and zip_code as zip.
                        socialMSG.setHid(dataObject.getString("id"));
                        socialMSG.setName(dataObject.getString("name"));
                        socialMSG.setLogo(dataObject.getString("logo"));
                        socialMSG.setIntro(dataObject.getString("intro"));
                        socialMSG.setContacts(dataObject.getString("contacts"));
                        socialMSG.setPhone(dataObject.getString("phone"));
                        socialMSG.setLat(dataObject.getString("lat"));
                        socialMSG.setLon(dataObject.getString("lon"));
                        socialMSG.setUsing(dataObject.getString("using"));
                        socialMSG.setZip(dataObject.getString("zip_code"));
                        socialMSG.setAddress(dataObject.getString("address"));

                        items.add(socialMSG);
                    }

                } else {
                    return items;
                }
            }
        } catch (JSONException e) {
            return items;
        }
        return items;

    }

    /**
     * Saves hi together with a JSON snapshot of the first stored User's birth, height, sex and
     * weight. At least one User row must exist, or users.get(0) throws IndexOutOfBoundsException.
     */
    private static void putSlgData(String hi) {
        QueryBuilder<User> query = new QueryBuilder<User>(User.class);
        ArrayList<User> users = Constants.Config.db.query(query);
        User mUser = users.get(0);
        String birth = mUser.getBirth();
        String height = mUser.getHeight();
        String sex = mUser.getSex();
        String weight = mUser.getWeight();

        JSONObject json = new JSONObject();
        try {
            json.put("birth", birth);
            json.put("height", height);
            json.put("sex", sex);
            json.put("weight", weight);
        } catch (Exception e) {
        }// 构建一个json对象，然后直接把json对象存到数据库

        QueryBuilder<SlgBean> slgBquery = new QueryBuilder<SlgBean>(
                SlgBean.class);
        ArrayList<SlgBean> slgBeans = Constants.Config.db.query(slgBquery);

        SlgBean slgBean;

        // The first stored SlgBean is reused, so its hi and pi are replaced. A new bean is created
        // only when none is stored.
        if (StringUtils.isEmpty(slgBeans)) {
            slgBean = new SlgBean();

        } else {
            // 体检的json已经拿下来了。这里要存到数据库里面
            slgBean = slgBeans.get(0);
        }
        String his = hi;
        slgBean.setHi(his);// 这里存一份
        slgBean.setPi(json.toString());// 这里存一份
        Constants.Config.db.save(slgBean);
    }

    /**
     * Parses a health-check response into one ScoreValue and never returns null. When result is
     * not "0", datas is empty, or the JSON fails to parse at the start, the ScoreValue comes back
     * with nothing set.
     */
    public static ScoreValue getValue(String t, String uid) {
        ScoreValue scoreVlaue = new ScoreValue();

        // Writes the whole response body to the log before parsing.
        LogUtils.e("fshu", t);
        try {
            JSONObject json = new JSONObject(t);
            String status = json.optString(AppConfig.RESULT);

            if ("0".equals(status)) {
                String value_all;
                // A section with empty time_test adds to noTest. A measured section adds to
                // problem unless its flag is exactly "2". Each section adds to at most one of the
                // two counters.
                int problem = 0;
                JSONArray jsonArray = json.getJSONArray(AppConfig.DATAS);
                // problem, noTest and all_score live outside the loop, so with more than one
                // element in datas each element adds to the earlier totals. Each setter on
                // scoreVlaue keeps only the last element's values.
                int all_score = 0;
                int single_score = 0;
                int noTest = 0;
                if (jsonArray != null && jsonArray.length() > 0) {
                    // 开始体测存数据库
                    putSlgData(jsonArray.toString().substring(1,
                            jsonArray.toString().length() - 1));

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);

                        // getJSONObject throws JSONException when the key is absent, so the
                        // sections are read in this fixed order and a missing one ends parsing.
                        // scoreVlaue is then returned with only the sections set before it, and
                        // for this element problem, noTest and value_all are left unset.
                        JSONObject glucose = dataObject
                                .getJSONObject("glucose");

                        if (glucose != null) {
                            IndexHealthy item = new IndexHealthy();
                            item.setFlag(glucose.optString("flag"));
                            item.setTime_test(glucose.optString("time_test"));
                            item.setLast_value1(glucose
                                    .optString("last_value1"));
                            item.setLast_value2(glucose
                                    .optString("last_value2"));
                            item.setTime_next(glucose.optString("time_next"));
                            String value = glucose.optString("value");
                            value_all = glucose.optString("value_all");
                            // value must be a numeric string. A missing key gives "" from
                            // optString, and Float.valueOf then throws NumberFormatException. The
                            // JSONException catch below does not take it, so it reaches the
                            // caller. A negative value must also be a whole number, because
                            // Integer.valueOf rejects text like "-2.5".
                            if (Float.valueOf(value) < 0) {
                                single_score = (int) Integer.valueOf(value);// 首先如果该项小于0，说明有异常
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            } else {// 如果没有异常，那么就是单位分满分分数减去得分
                                // A non-negative value counts as the section's full score minus
                                // its result, cut to an int. Example: value_all "10" with value
                                // "7.5" gives 2.5, stored as 2.
                                int total_score = (int) (Float
                                        .parseFloat(value_all) - Float
                                        .parseFloat(value));
                                single_score = total_score;
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            }

                            // 然后判断没测量和有问题的人数
                            if (StringUtils.isEmpty(glucose
                                    .optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!glucose.optString("flag").equals("2"))
                                    problem++;
                            }
                            item.setStep("");
                            item.setTarget("");
                            item.setJudge("");
                            scoreVlaue.setGlucose(item);
                        }
                        JSONObject sleep = dataObject.getJSONObject("sleep");

                        if (sleep != null) {
                            IndexHealthy item = new IndexHealthy();
                            item.setFlag(sleep.optString("flag"));
                            item.setValue(sleep.optString("value"));
                            item.setTime_test(sleep.optString("time_test"));
                            item.setLast_value1(sleep.optString("last_value1"));
                            item.setLast_value2(sleep.optString("last_value2"));
                            item.setTime_next(sleep.optString("time_next"));

                            String value = sleep.optString("value");
                            String total_score = sleep.optString("value_all");
                            // Sleep keeps its value as the score itself and deducts nothing. value
                            // must be a whole-number string, or Integer.valueOf throws
                            // NumberFormatException.
                            item.setTotal_score(Integer.valueOf(value));

                            // 然后判断没测量和有问题的人数
                            if (StringUtils.isEmpty(sleep.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!sleep.optString("flag").equals("2"))
                                    problem++;
                            }
                            item.setStep("");
                            item.setTarget("");
                            item.setJudge("");
                            scoreVlaue.setSleep(item);
                        }
                        JSONObject temperature = dataObject
                                .getJSONObject("temperature");

                        if (temperature != null) {
                            IndexHealthy item = new IndexHealthy();
                            item.setFlag(temperature.optString("flag"));
                            item.setValue(temperature.optString("value"));
                            item.setTime_test(temperature.optString("time_test"));
                            item.setLast_value1(temperature
                                    .optString("last_value1"));
                            item.setLast_value2(temperature
                                    .optString("last_value2"));
                            item.setTime_next(temperature
                                    .optString("time_next"));
                            String value = temperature.optString("value");
                            String total_score = temperature
                                    .optString("value_all");
                            // As with sleep, the value itself becomes the score and nothing is
                            // deducted.
                            item.setTotal_score(Integer.valueOf(value));
                            // 然后判断没测量和有问题的人数
                            if (StringUtils.isEmpty(temperature
                                    .optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!temperature.optString("flag").equals("2"))
                                    problem++;
                            }
                            item.setStep("");
                            item.setTarget("");
                            item.setJudge("");
                            scoreVlaue.setTemperature(item);
                        }
                        JSONObject pressure = dataObject
                                .getJSONObject("pressure");

                        if (pressure != null) {
                            IndexHealthy item = new IndexHealthy();
                            item.setFlag(pressure.optString("flag"));
                            item.setValue(pressure.optString("value"));
                            item.setTime_test(pressure.optString("time_test"));
                            item.setTime_next(pressure.optString("time_next"));
                            item.setLast_value1(pressure
                                    .optString("last_value1"));
                            item.setLast_value2(pressure
                                    .optString("last_value2"));
                            String value = pressure.optString("value");
                            value_all = pressure.optString("value_all");
                            if (Float.valueOf(value) < 0) {
                                single_score = (int) Integer.valueOf(value);// 首先如果该项小于0，说明有异常
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            } else {// 如果没有异常，那么就是单位分满分分数减去得分
                                int total_score = (int) (Float
                                        .parseFloat(value_all) - Float
                                        .parseFloat(value));
                                single_score = total_score;
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            }

                            // 然后判断没测量和有问题的人数
                            if (StringUtils.isEmpty(pressure
                                    .optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!pressure.optString("flag").equals("2"))
                                    problem++;
                            }
                            item.setStep("");
                            item.setTarget("");
                            item.setJudge("");
                            scoreVlaue.setPressure(item);
                        }
                        JSONObject body = dataObject.getJSONObject("weight");

                        if (body != null) {
                            IndexHealthy item = new IndexHealthy();
                            item.setFlag(body.optString("flag"));
                            item.setValue(body.optString("value"));
                            item.setTime_test(body.optString("time_test"));
                            item.setLast_value1(body.optString("last_value1"));
                            item.setLast_value2(body.optString("last_value2"));
                            item.setTime_next(body.optString("time_next"));
                            String value = body.optString("value");
                            value_all = body.optString("value_all");
                            if (Float.valueOf(value) < 0) {
                                single_score = (int) Integer.valueOf(value);// 首先如果该项小于0，说明有异常
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            } else {// 如果没有异常，那么就是单位分满分分数减去得分
                                int total_score = (int) (Float
                                        .parseFloat(value_all) - Float
                                        .parseFloat(value));
                                single_score = total_score;
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            }

                            // 然后判断没测量和有问题的人数
                            if (StringUtils.isEmpty(body.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!body.optString("flag").equals("2"))
                                    problem++;
                            }
                            item.setStep("");
                            item.setTarget("");
                            item.setJudge("");
                            scoreVlaue.setBody(item);
                        }

                        JSONObject uric_acid = dataObject
                                .getJSONObject("uric_acid");

                        if (uric_acid != null) {
                            IndexHealthy item = new IndexHealthy();
                            item.setFlag(uric_acid.optString("flag"));
                            item.setValue(uric_acid.optString("value"));
                            item.setTime_test(uric_acid.optString("time_test"));
                            item.setLast_value1(uric_acid
                                    .optString("last_value1"));
                            item.setLast_value2(uric_acid
                                    .optString("last_value2"));
                            item.setTime_next(uric_acid.optString("time_next"));
                            String value = uric_acid.optString("value");
                            value_all = uric_acid.optString("value_all");
                            if (Float.valueOf(value) < 0) {
                                single_score = (int) Integer.valueOf(value);// 首先如果该项小于0，说明有异常
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            } else {// 如果没有异常，那么就是单位分满分分数减去得分
                                int total_score = (int) (Float
                                        .parseFloat(value_all) - Float
                                        .parseFloat(value));
                                single_score = total_score;
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            }

                            // 然后判断没测量和有问题的人数
                            if (StringUtils.isEmpty(uric_acid
                                    .optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!uric_acid.optString("flag").equals("2"))
                                    problem++;
                            }
                            item.setStep("");
                            item.setTarget("");
                            item.setJudge("");
                            scoreVlaue.setUric_acid(item);
                        }
                        JSONObject lipid = dataObject.getJSONObject("lipid");

                        if (lipid != null) {
                            IndexHealthy item = new IndexHealthy();
                            item.setJudge(lipid.optString("judge"));
                            item.setFlag(lipid.optString("flag"));
                            item.setValue(lipid.optString("value"));
                            item.setTime_test(lipid.optString("time_test"));
                            item.setLast_value1(lipid.optString("last_value1"));
                            item.setLast_value2(lipid.optString("last_value2"));

                            String value = lipid.optString("value");
                            value_all = lipid.optString("value_all");
                            if (Float.valueOf(value) < 0) {
                                single_score = (int) Integer.valueOf(value);// 首先如果该项小于0，说明有异常
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            } else {// 如果没有异常，那么就是单位分满分分数减去得分
                                int total_score = (int) (Float
                                        .parseFloat(value_all) - Float
                                        .parseFloat(value));
                                single_score = total_score;
                                item.setTotal_score(single_score);
                                all_score += Math.abs(single_score);
                            }

                            // 然后判断没测量和有问题的人数
                            if (StringUtils
                                    .isEmpty(lipid.optString("time_test"))) {
                                noTest++;
                            } else {
                                if (!lipid.optString("flag").equals("2"))
                                    problem++;
                            }
                            item.setStep("");
                            item.setTarget("");
                            item.setJudge("");
                            scoreVlaue.setLipid(item);
                        }
                        JSONObject frist = dataObject
                                .getJSONObject("health_first");

                        if (frist != null) {
                            IndexHealthy item = new IndexHealthy();
                            item.setFrist_score(frist.optString("value"));
                            // Keeps only the text before the first space of datetime, or the whole
                            // string when it has no space; health_last below keeps the full
                            // datetime.
                            item.setFrist_time(frist.optString("datetime")
                                    .split(" ")[0]);
                            scoreVlaue.setFrist(item);
                        }
                        JSONObject last = dataObject
                                .getJSONObject("health_last");

                        if (last != null) {
                            IndexHealthy item = new IndexHealthy();

                            item.setLast_score(last.optString("value"));
                            item.setLast_time(last.optString("datetime"));
                            scoreVlaue.setLast(item);
                        }
                        // A count of sections, stored as text.
                        scoreVlaue.setProblem(String.valueOf(problem));
                        LogUtils.e("开始", dataObject.optString("value_all"));
                        // Turns the summed deductions into a score out of 100, never below 0.
                        // Example: glucose value "-5" deducts 5, pressure value_all "10" with
                        // value "8" deducts 2, so all_score is 7 and value_all becomes "93". Sleep
                        // and temperature never add to all_score.
                        all_score = 100 - all_score;
                        if (all_score < 0) {
                            all_score = 0;
                        }
                        scoreVlaue.setValue_all(all_score + "");
                        scoreVlaue.setDays(dataObject.optString("health_days"));
                        scoreVlaue.setNoTest(noTest + "");
                    }
                }
            }
        } catch (JSONException e) {
        }
        return scoreVlaue;
    }

}
