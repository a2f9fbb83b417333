package cherish.elrebex.net.util;
import cherish.elrebex.net.entity.GuideDietBean;
import cherish.elrebex.net.entity.GuideYeaBean;
import cherish.elrebex.net.entity.MessageEntiy;
import cherish.elrebex.net.entity.MissBean;
import cherish.elrebex.net.entity.MissCate;
import cherish.elrebex.net.entity.PunchCard;
import cherish.elrebex.net.entity.TodayTask;
import cherish.elrebex.net.entity.Withdraw;
import java.util.ArrayList;
import java.util.List;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses JSON responses into entities and lists, and saves some of them.
 */
public class ParserUtils {

    // 得到图片列表
    public static String getAD(String json, List<String> lst) {
        // Returns the server's result code, "0" after a successful parse, or "unknown" when the
        // body or an item cannot be parsed. The caller's list is filled in place.
        String result;
        try {
            JSONObject jsonObj = new JSONObject(json);
            result = jsonObj.getString(AppConfig.RESULT);
            if (result.equals("0")) {
                JSONArray jsonArray = jsonObj.getJSONArray("datas");
                // The caller's list is cleared only after "datas" is found with result "0". On an
                // error code or a missing "datas" it keeps its previous contents.
                lst.clear();
                if (!StringUtils.isEmpty(jsonArray)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object_datas = jsonArray.getJSONObject(i);
                        lst.add(object_datas.getString("img"));
                    }
                }
                result = "0";


            }
        } catch (JSONException e) {
            // An item missing "img" lands here after earlier images were already added, so the
            // list can be partially filled.
            result = "unknown";
        }
        return result;
    }

    // 得到饮食缓存
    public static String getDiet(String json) {
        String result;
        try {
            JSONObject jsonObj = new JSONObject(json);
            result = jsonObj.getString(AppConfig.RESULT);
            if (result.equals("0")) {
                // The old cached diet rows are deleted before the rest of the body is parsed. If
                // any later field is missing, the JSONException leaves the table empty, nothing is
                // saved and "unknown" is returned.
                Constants.Config.db.deleteAll(GuideDietBean.class);
                GuideDietBean guideDietBean = new GuideDietBean();
                // 仅校验字段存在，缺失时抛出异常
                jsonObj.getString("type");
                jsonObj.getString("createtime");
                JSONObject dataobiect = jsonObj.getJSONObject("datas");
                JSONObject obj1 = dataobiect.getJSONObject("special");
                String glucose = obj1.getString("glucose");
                String pressure = obj1.getString("pressure");
                // When glucose and pressure are both "2", or both empty, only the two flags are
                // stored and "eat" is never read. Any other pair requires datas.eat with
                // breakfast, lunch and dinner arrays, or the whole call returns "unknown".
                if ("2".equals(glucose) && "2".equals(pressure)) {
                    guideDietBean.setGlucose(glucose);
                    guideDietBean.setPressure(pressure);
                } else if ("".equals(glucose) && "".equals(pressure)) {
                    guideDietBean.setGlucose(glucose);
                    guideDietBean.setPressure(pressure);
                } else {
                    guideDietBean.setGlucose(glucose);
                    guideDietBean.setPressure(pressure);
                    ArrayList<ArrayList<GuideDietBean>> data = new ArrayList<ArrayList<GuideDietBean>>();
                    JSONObject eatobiect = dataobiect.getJSONObject("eat");
                    JSONArray breakfastArray = eatobiect.getJSONArray("breakfast");
                    // An empty meal array adds no inner list, so positions in data shift. For
                    // example, with no breakfast entries data[0] holds lunch and data[1] holds
                    // dinner, so callers cannot rely on index 0 being breakfast.
                    if (!StringUtils.isEmpty(breakfastArray)) {
                        ArrayList<GuideDietBean> guideDietBeen1 = new ArrayList<>();
                        for (int i = 0; i < breakfastArray.length(); i++) {
                            GuideDietBean x = new GuideDietBean();
                            JSONObject jsonObject = breakfastArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String name = jsonObject.getString("name");
                            String pic = jsonObject.getString("pic");
                            String classes = jsonObject.getString("classes");
                            x.setUid(id);
                            x.setName(name);
                            x.setPic(pic);
                            x.setClasses(classes);
                            guideDietBeen1.add(x);
                        }
                        data.add(guideDietBeen1);
                    }
                    JSONArray lunchArray = eatobiect.getJSONArray("lunch");
                    if (!StringUtils.isEmpty(lunchArray)) {
                        ArrayList<GuideDietBean> guideDietBeen2 = new ArrayList<>();
                        for (int i = 0; i < lunchArray.length(); i++) {
                            GuideDietBean x = new GuideDietBean();
                            JSONObject jsonObject = lunchArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String name = jsonObject.getString("name");
                            String pic = jsonObject.getString("pic");
                            String classes = jsonObject.getString("classes");
                            x.setUid(id);
                            x.setName(name);
                            x.setPic(pic);
                            x.setClasses(classes);
                            guideDietBeen2.add(x);
                        }
                        data.add(guideDietBeen2);
                    }
                    JSONArray dinnerArray = eatobiect.getJSONArray("dinner");
                    if (!StringUtils.isEmpty(dinnerArray)) {
                        ArrayList<GuideDietBean> guideDietBeen3 = new ArrayList<>();
                        for (int i = 0; i < dinnerArray.length(); i++) {
                            GuideDietBean x = new GuideDietBean();
                            JSONObject jsonObject = dinnerArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String name = jsonObject.getString("name");
                            String pic = jsonObject.getString("pic");
                            String classes = jsonObject.getString("classes");
                            x.setUid(id);
                            x.setName(name);
                            x.setPic(pic);
                            x.setClasses(classes);
                            guideDietBeen3.add(x);
                        }
                        data.add(guideDietBeen3);
                    }
                    guideDietBean.setEct(data);
                }
                // The save returns a long, which is only logged, so a failed save still reports
                // "0".
                long x = Constants.Config.db.save(guideDietBean);
                LogUtils.e("得到结果111", x + "饮食数据");
                result = "0";
            }
        } catch (JSONException e) {
            result = "unknown";
        }
        return result;
    }

    // 饮茶
    public static String getRenewalWatchCare(String result) {
        String resulttype;
        try {
            JSONObject jsonObj = new JSONObject(result);
            resulttype = jsonObj.getString(AppConfig.RESULT);
            if (resulttype.equals("0")) {
                GuideYeaBean guidingHealthCareBean = new GuideYeaBean();
                // The cached tea rows are cleared before "datas" is read, so a malformed body
                // leaves no GuideYeaBean saved and returns "unknown".
                Constants.Config.db.deleteAll(GuideYeaBean.class);
                JSONObject obj = jsonObj.getJSONObject("datas");
                JSONObject obj1 = obj.getJSONObject("special");
                String glucose = obj1.getString("glucose");
                String pressure = obj1.getString("pressure");
                // The same glucose/pressure rule as the diet cache applies: the "water" list is
                // parsed only when the pair is neither both "2" nor both empty. An empty list
                // leaves yabbean unset.
                if ("2".equals(glucose) && "2".equals(pressure)) {
                    guidingHealthCareBean.setGlucose(glucose);
                    guidingHealthCareBean.setPressure(pressure);
                } else if ("".equals(glucose) && "".equals(pressure)) {
                    guidingHealthCareBean.setGlucose(glucose);
                    guidingHealthCareBean.setPressure(pressure);
                } else {
                    guidingHealthCareBean.setGlucose(glucose);
                    guidingHealthCareBean.setPressure(pressure);
                    //更新养生茶数据
                    JSONArray regimen = obj.getJSONArray("water");
                    if (!StringUtils.isEmpty(regimen)) {
                        ArrayList<GuideYeaBean> GuidingHealthCareBean1 = new ArrayList<>();
                        for (int i = 0; i < regimen.length(); i++) {
                            GuideYeaBean bean = new GuideYeaBean();
                            JSONObject objx = regimen.getJSONObject(i);
                            String id = objx.getString("id");
                            String name = objx.getString("name");
                            String pic = objx.getString("pic");
                            String people = objx.getString("effect");
                            bean.setUid(id);
                            bean.setName(name);
                            bean.setPic(pic);
                            bean.setEffect(people);
                            GuidingHealthCareBean1.add(bean);
                        }
                        guidingHealthCareBean.setYabbean(GuidingHealthCareBean1);
                    }
                }
                // The save result is only logged, and success is reported as "0" regardless of it.
                long x = Constants.Config.db.save(guidingHealthCareBean);
                LogUtils.e("得到结果111", x + "饮茶");
                resulttype = "0";
            } else {
                // A non-"0" code is logged and returned as is, and the cached tea data is left
                // untouched.
                LogUtils.e("获取养生", "错误码" + resulttype);
            }
        } catch (JSONException e) {
            resulttype = "unknown";
        }
        return resulttype;
    }


    //查询提现记录列表
    public static List<Withdraw> getAnalysisWithdraw(String result, List<Withdraw> withdraws) {

        // A null list is replaced locally, so callers must keep the returned list. A non-null list
        // is appended to, never cleared, so entries from earlier calls stay in front.
        if (withdraws == null) {
            withdraws = new ArrayList<>();
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            String errcode = jsonObject.getString("errcode");
            // Both "0" and "1" are treated as success and parsed. Any other code only logs and
            // returns the list unchanged.
            if (errcode.equals("0") || errcode.equals("1")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0 && jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Withdraw withdraw = new Withdraw();
                        // The cast throws ClassCastException, not JSONException, if an element is
                        // not an object, and that exception is not caught here.
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        withdraw.setId(object.getString("id"));
                        withdraw.setWith_account(object.getString("with_account"));
                        withdraw.setYm_total(object.getString("ym_total"));
                        withdraw.setTo_account(object.getString("to_account"));
                        withdraw.setYm_poun(object.getString("ym_poun"));
                        withdraw.setCreate_time(object.getString("create_time"));
                        withdraw.setStatus(object.getString("status"));
                        withdraw.setContent(object.getString("content"));
                        withdraw.setWith_type(object.getString("with_type"));
                        withdraw.setReason(object.getString("reason"));
                        withdraws.add(withdraw);
                    }
                }
            } else {
                LogUtils.e("解析提现记录列表", "错误码" + errcode);
            }
        } catch (JSONException e) {
            // Withdrawals parsed before the failing element remain in the returned list.
            e.printStackTrace();
            LogUtils.e("解析提现记录列表出错");
        }
        return withdraws;
    }

    /***
     * 解析获取消息
     * @param json
     * @param datas
     * @return 消息列表，解析出错时为 null
     */
    public static ArrayList<MessageEntiy> getMessage(String json, ArrayList<MessageEntiy> datas) {
        // A null argument is replaced locally, so the caller must use the return value rather than
        // its own reference.
        if (datas == null) {
            datas = new ArrayList<>();
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            // The status key is read as the literal "result" here, not through AppConfig.RESULT.
            if ("0".equals(jsonObject.getString("result"))) {
                String data = jsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(data);
                if (jsonObject.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        MessageEntiy nearMan = new MessageEntiy();
                        String push_log_id = dataObject.getString("push_log_id");
                        String push_title = dataObject.getString("push_title");
                        String push_content = dataObject.getString("push_content");
                        String is_read = dataObject.getString("is_read");
                        String create_time = dataObject.getString("create_time");


                        nearMan.setPush_log_id(push_log_id);
                        nearMan.setPush_title(push_title);
                        nearMan.setPush_content(push_content);
                        nearMan.setIs_read(is_read);
                        nearMan.setCreate_time(create_time);
                        datas.add(nearMan);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("getNearMan错误:", e.getMessage() + "");
            // Returning null marks a parse failure. Items added before the failing element are
            // still in the list the caller passed in, even though the caller receives null.
            datas = null;
        }

        return datas;
    }

    /*************************************  任务  ********************************************/

    //解析获取任务分类列表
    public static List<MissCate> getAnalysisMissCate(String result) {
        // A fresh list is built on every call. It comes back empty on a non-"0" code or a parse
        // error, and partial if an element fails midway.
        List<MissCate> missCates = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String errcode = jsonObject.getString(AppConfig.RESULT);
            if (errcode.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0 && jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MissCate withdraw = new MissCate();
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        withdraw.setCid(object.getString("cid"));
                        withdraw.setName(object.getString("name"));
                        missCates.add(withdraw);
                    }
                }
            } else {
                LogUtils.e("解析获取任务分类列表", "错误码" + errcode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("解析获取任务分类列表出错");
        }
        return missCates;
    }

    //解析获取任务列表
    public static List<MissBean> getAnalysisMissList(String result) {
        // A fresh list is built on every call. It is empty on a non-"0" code, and holds the tasks
        // parsed so far if a later element lacks a field.
        List<MissBean> missBeanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String errcode = jsonObject.getString(AppConfig.RESULT);
            if (errcode.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0 && jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MissBean missBean = new MissBean();
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        missBean.setMid(object.getString("mid"));
                        missBean.setCid(object.getString("cid"));
                        missBean.setName(object.getString("name"));
                        missBean.setDigest(object.getString("digest"));
                        missBean.setIcon(object.getString("icon"));
                        missBean.setIs_status(object.getString("is_status"));
                        missBean.setIs_rewards(object.getString("is_rewards"));
                        missBean.setSid(object.getString("sid"));
                        missBean.setIs_punch(object.getString("is_punch"));
                        missBeanList.add(missBean);
                    }
                }
            } else {
                LogUtils.e("解析全部任务列表", "错误码" + errcode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("解析全部任务列表出错");
        }
        return missBeanList;
    }

    //我参加的任务列表
    public static List<MissBean> getAnalysisMyMiss(String result) {
        // This variant reads days, status and punch_days instead of cid, so a body from the full
        // task list fails here on "days".
        List<MissBean> missBeanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String errcode = jsonObject.getString(AppConfig.RESULT);
            if (errcode.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0 && jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MissBean missBean = new MissBean();
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        missBean.setMid(object.getString("mid"));
                        missBean.setSid(object.getString("sid"));
                        missBean.setName(object.getString("name"));
                        missBean.setDigest(object.getString("digest"));
                        missBean.setIcon(object.getString("icon"));
                        missBean.setDays(object.getString("days"));
                        missBean.setIs_rewards(object.getString("is_rewards"));
                        missBean.setIs_punch(object.getString("is_punch"));
                        missBean.setStatus(object.getString("status"));
                        missBean.setPunch_days(object.getString("punch_days"));
                        missBeanList.add(missBean);
                    }
                }
            } else {
                LogUtils.e("解析获取任务列表", "错误码" + errcode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("解析获取任务列表出错");
        }
        return missBeanList;
    }

    //今日任务
    public static TodayTask getAnalysisTodayTask(String result) {
        // A TodayTask is always returned, never null. On a non-"0" code it is empty. On a missing
        // field, the setters before it have already run, so for example a missing "contents"
        // leaves rewards, days and ym_num set but contents and time unset.
        TodayTask todayTask = new TodayTask();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String errcode = jsonObject.getString(AppConfig.RESULT);
            if (errcode.equals("0")) {
                JSONObject object = jsonObject.getJSONObject("data");
                todayTask.setRewards(object.getString("rewards"));
                todayTask.setDays(object.getString("days"));
                todayTask.setYm_num(object.getString("ym_num"));
                todayTask.setContents(object.getString("contents"));
                todayTask.setTime(object.getString("time"));
            } else {
                LogUtils.e("解析今日任务", "错误码" + errcode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("解析今日任务数据出错");
        }
        return todayTask;
    }

    //解析 打卡
    public static PunchCard getAnalysisPunchCard(String result) {
        // A PunchCard is always returned. Fields are set in order, so a missing "punch_days"
        // leaves only rewards and days filled.
        PunchCard punchCard = new PunchCard();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String errcode = jsonObject.getString(AppConfig.RESULT);
            if (errcode.equals("0")) {
                JSONObject object = jsonObject.getJSONObject("data");
                punchCard.setRewards(object.getString("rewards"));
                punchCard.setDays(object.getString("days"));
                punchCard.setPunch_days(object.getString("punch_days"));
                punchCard.setDays_num(object.getString("days_num"));
            } else {
                LogUtils.e("解析打卡", "错误码" + errcode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("解析打卡数据出错");
        }
        return punchCard;
    }

}
