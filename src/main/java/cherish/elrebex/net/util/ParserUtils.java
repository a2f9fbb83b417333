package cherish.elrebex.net.util;
import android.content.Context;
import cherish.elrebex.net.entity.BodyBledDataBean;
import cherish.elrebex.net.entity.DynPointListItem;
import cherish.elrebex.net.entity.FatBleDataBean;
import cherish.elrebex.net.entity.HelpMessageItem;
import cherish.elrebex.net.entity.HisTrlckItem;
import cherish.elrebex.net.entity.PluBledDataBean;
import cherish.elrebex.net.entity.PreBledDataBean;
import cherish.elrebex.net.entity.RunBledDataBean;
import cherish.elrebex.net.entity.ShipAddressDataBean;
import cherish.elrebex.net.entity.SleepTimeBean;
import cherish.elrebex.net.entity.SosnumItem;
import cherish.elrebex.net.entity.SpoBledDataBean;
import cherish.elrebex.net.entity.ThmBledDataBean;
import cherish.elrebex.net.entity.UaBleDataBean;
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

/**
 * Static helpers that parse JSON server responses into entity beans and lists.
 */
public class ParserUtils {

    /**
     * Returns a status code rather than throwing. "0" means items were appended, "null" means the
     * server result was "0" but the datas array was empty, "1" echoes a server result of "1", and
     * "unknown" covers any other result or a JSON failure.
     */
    public static String getPreBledownloadResult(String json, PreBledDataBean prebleddata, int page) {
        String responseSource = json;
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(responseSource); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {


                // Only page 1 clears the list, so every later page appends to what earlier calls
                // loaded. Calling page 2 first, or page 1 twice without the other pages, changes
                // which rows the list ends up holding.
                if (page == 1) {
                    prebleddata.prebledlistdatas.clear();
                }
                prebleddata.setCount(jsonObject1.getString("count"));

                // A missing datas key makes getJSONArray throw, so that case returns "unknown".
                // Only an empty array reaches the "null" branch.
                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        PreBledDataBean.PreBledListItem item = prebleddata.new PreBledListItem();
                        item.setId(dataObject.getInt("id"));
                        item.setLevel(dataObject.getString("level"));
                        item.setDatetime(dataObject.getString("datetime"));
                        item.setSys(dataObject.getString("v0"));
                        item.setDia(dataObject.getString("v1"));
                        item.setSysflag(dataObject.getString("v2"));
                        item.setSyslevel(dataObject.getString("v4"));
                        item.setDiaflag(dataObject.getString("v3"));
                        item.setDialevel(dataObject.getString("v5"));
                        item.setFlag(dataObject.getString("flag"));
                        prebleddata.prebledlistdatas.add(item);
                    }
                    message = "0";
                } else {
                    message = "null";

                }
            } else if (sReturn.equals("1")) {
                message = "1";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            // Items added before a malformed entry stay in the list. The list can therefore be
            // partly filled even when the result is "unknown".
            message = "unknown";
        }
        return message;
    }

    /**
     * This method is not paged. With an empty datas array it sets the list field to null and still
     * returns "0", unlike the paged parsers, which keep the list and return "null". Callers must
     * null-check plubledlistdatas after a "0".
     */
    public static String getPluBledownloadResult(String json, PluBledDataBean plubleddata) {
        String responseSource = json;
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(responseSource); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {
                plubleddata.setCount(jsonObject1.getString("count"));

                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    plubleddata.setlistdatas();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        PluBledDataBean.PluBledListItem item = plubleddata.new PluBledListItem();
                        item.setId(dataObject.getInt("id"));
                        item.setValue(dataObject.getString("value"));
                        item.setLevel(dataObject.getString("level"));
                        item.setDatetime(dataObject.getString("datetime"));
                        plubleddata.plubledlistdatas.add(item);
                    }
                } else {
                    // This leaves the bean's list null, not empty. Any code that iterates it
                    // without a check will fail after an empty download.
                    plubleddata.plubledlistdatas = null;
                }
                message = "0";
            } else if (sReturn.equals("1")) {
                message = "1";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            message = "unknown";
        }
        return message;
    }

    /**
     * Same paged contract as the first parser, returning "0", "null", "1" or "unknown". Here count
     * is stored before the page-1 clear, so count is updated even when the datas key is missing
     * and the call ends in "unknown".
     */
    public static String getThmBledownloadResult(String json, ThmBledDataBean thmbleddata, int page) {
        String responseSource = json;
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(responseSource); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {
                thmbleddata.setCount(jsonObject1.getString("count"));
                if (page == 1) {
                    thmbleddata.thmbledlistdatas.clear();
                }
                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);

                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        ThmBledDataBean.ThmBledListItem item = thmbleddata.new ThmBledListItem();
                        item.setId(dataObject.getInt("id"));
                        item.setValue(dataObject.getString("v0"));
                        item.setLevel(dataObject.getString("level"));
                        item.setDatetime(dataObject.getString("datetime"));
                        item.setFlag(dataObject.getString("flag"));
                        thmbleddata.thmbledlistdatas.add(item);
                    }
                    message = "0";

                } else {
                    message = "null";

                }
            } else if (sReturn.equals("1")) {
                message = "1";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            message = "unknown";
        }
        return message;
    }

    /**
     * Reads the summary totals from the top level of the response and the per-row values from
     * datas. If any one total key is missing, the call returns "unknown" before any row is read.
     */
    public static String getRunBledownloadResult(String json, RunBledDataBean runbleddata) {
        String responseSource = json;
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(responseSource); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {
                // The totals are set one by one, so a missing later key leaves the earlier ones
                // already overwritten on the bean.
                runbleddata.setCount(jsonObject1.getString("count"));
                runbleddata.setStep(jsonObject1.getString("step"));
                runbleddata.setCalo(jsonObject1.getString("calo"));
                runbleddata.setMile(jsonObject1.getString("mile"));
                runbleddata.setTimes(jsonObject1.getString("times"));
                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    runbleddata.setlistdatas();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        RunBledDataBean.RunBledListItem item = runbleddata.new RunBledListItem();
                        // Rows carry no id here, unlike the other parsers, so they can only be
                        // told apart by datetime.
                        item.setDatetime(dataObject.getString("datetime"));
                        item.setStep(dataObject.getString("step"));
                        item.setCalo(dataObject.getString("calo"));
                        item.setMile(dataObject.getString("mile"));
                        item.setMile(dataObject.getString("times"));
                        runbleddata.runbledlistdatas.add(item);
                    }

                } else {
                    runbleddata.runbledlistdatas = null;
                }
                message = "0";
            } else if (sReturn.equals("1")) {
                message = "1";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            message = "unknown";
        }
        return message;
    }

    /**
     * 存入睡眠下载结果
     *
     * @param json
     * @param bodybleddata
     * @param page
     * @return
     */
    public static String getsleepdownloadResult(String json, SleepTimeBean bodybleddata, int page) {
        String responseSource = json;
        // Logs the whole raw response at error level on every call, so large pages produce large
        // log entries.
        LogUtils.e("xxxxxxxxxxxxxxxxxxxxxxxx","下载结果:"+responseSource);
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(responseSource); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {
                bodybleddata.setCount(jsonObject1.getString("count"));
                // As with the other paged parsers, page 1 resets seeptimelistdatas and later pages
                // append. Count is taken from this response either way.
                if (page == 1) {
                    bodybleddata.seeptimelistdatas.clear();
                }
                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);

                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        SleepTimeBean.SleepTimeListItem item = bodybleddata.new SleepTimeListItem();
                        item.setId(dataObject.getInt("id"));
                        item.setFlag(dataObject.getString("flag"));
                        item.setLevel(dataObject.getString("level"));
                        item.setTimes_hight(dataObject.getString("v0"));
                        item.setTimes_normal(dataObject.getString("v1"));
                        item.setTimes_bad(dataObject.getString("v2"));
                        item.setDatetime(dataObject.getString("datetime"));
                        bodybleddata.seeptimelistdatas.add(item);
                    }
                    message = "0";

                } else {
                    message = "null";

                }
            } else if (sReturn.equals("1")) {
                message = "1";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            message = "unknown";
        }
        return message;
    }

    /**
     * Paged like the others but reads no count, so the bean's count is never touched by this
     * parser.
     */
    public static String getbodyBledownloadResult(String json, BodyBledDataBean bodybleddata, int page) {
        String responseSource = json;
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(responseSource); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {
                if (page == 1) {
                    bodybleddata.bodybledlistdatas.clear();
                }
                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        BodyBledDataBean.BodyBledListItem item = bodybleddata.new BodyBledListItem();
                        item.setId(dataObject.getInt("id"));
                        item.setWeight(dataObject.getString("v0"));
                        item.setBmi(dataObject.getString("v1"));
                        item.setFlag(dataObject.getString("flag"));
                        item.setDatatime(dataObject.getString("datetime"));
                        item.setLevel(dataObject.getString("level"));

                        bodybleddata.bodybledlistdatas.add(item);
                    }
                    message = "0";

                } else {
                    message = "null";

                }
            } else if (sReturn.equals("1")) {
                message = "1";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            message = "unknown";
        }
        return message;
    }

    /**
     * Unpaged. An empty datas array sets spobledlistdatas to null while still returning "0".
     */
    public static String getspoBledownloadResult(String json, SpoBledDataBean spobleddata) {
        String responseSource = json;
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(responseSource); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {
                spobleddata.setCount(jsonObject1.getString("count"));

                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    spobleddata.setlistdatas();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        SpoBledDataBean.SpoBledListItem item = spobleddata.new SpoBledListItem();

                        item.setId(dataObject.getInt("id"));
                        item.setValue(dataObject.getString("value"));
                        item.setLevel(dataObject.getString("level"));
                        item.setFlag(dataObject.getString("flag"));
                        item.setDatetime(dataObject.getString("datetime"));
                        spobleddata.spobledlistdatas.add(item);
                    }
                } else {
                    spobleddata.spobledlistdatas = null;
                }
                message = "0";
            } else if (sReturn.equals("1")) {
                message = "1";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            message = "unknown";
        }
        return message;
    }

    /**
     * Unpaged. An empty datas array sets the list to null while still returning "0". Rows carry no
     * id.
     */
    public static String getFatBledownloadResult(String json, FatBleDataBean uableddata) {
        String responseSource = json;
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(responseSource); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {
                uableddata.setCount(jsonObject1.getString("count"));
                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    uableddata.setlistdatas();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        FatBleDataBean.FatBledListItem item = uableddata.new FatBledListItem();
                        item.setDatetime(dataObject.getString("datetime"));
                        item.setFlag(dataObject.getString("flag"));
                        item.setHdlc(dataObject.getString("v0"));
                        item.setLdlc(dataObject.getString("v0"));
                        item.setLevel(dataObject.getString("level"));
                        item.setTc(dataObject.getString("v0"));
                        item.setTg(dataObject.getString("v0"));
                        uableddata.uabledlistdatas.add(item);
                    }
                } else {
                    uableddata.uabledlistdatas = null;
                }
                message = "0";
            } else if (sReturn.equals("1")) {
                message = "1";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            message = "unknown";
        }
        return message;
    }

    /**
     * Unpaged. An empty datas array sets uabledlistdatas to null while still returning "0".
     */
    public static String getUaBledownloadResult(String json, UaBleDataBean uableddata) {
        String responseSource = json;
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(responseSource); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {
                uableddata.setCount(jsonObject1.getString("count"));
                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    uableddata.setlistdatas();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        UaBleDataBean.UaBledListItem item = uableddata.new UaBledListItem();
                        item.setId(dataObject.getInt("id"));
                        item.setValue(dataObject.getString("v0"));
                        item.setLevel(dataObject.getString("level"));
                        item.setFlag(dataObject.getString("flag"));
                        item.setDatetime(dataObject.getString("datetime"));
                        uableddata.uabledlistdatas.add(item);
                    }
                } else {
                    uableddata.uabledlistdatas = null;
                }
                message = "0";
            } else if (sReturn.equals("1")) {
                message = "1";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            message = "unknown";
        }
        return message;
    }

    /**
     * Any result other than "0" returns "unknown". This parser has no "1" branch, so callers
     * cannot tell a server-side "1" from a parse failure.
     */
    public static String getShipAddressResult(String json, ShipAddressDataBean databean) {
        String responseSource = json;
        String message = "unknown";
        try {
            JSONObject jsonObject1 = new JSONObject(responseSource); String sReturn = "";
            sReturn = jsonObject1.getString(AppConfig.RESULT);
            if (sReturn.equals("0")) {
                // Integer.valueOf throws NumberFormatException on a non-numeric count. The
                // JSONException handler does not catch that, so it reaches the caller. The same
                // holds for each row's id.
                databean.count = Integer.valueOf(jsonObject1.getString("count"));
                JSONArray jsonArray = jsonObject1.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    databean.setlistdatas();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        ShipAddressDataBean.ShipAddressItem item = databean.new ShipAddressItem();
                        item.address = dataObject.getString("address");
                        item.area = dataObject.getString("area");
                        item.contacts = dataObject.getString("contacts");
                        // The JSON key "default" is stored in default1 because default is a Java
                        // keyword.
                        item.default1 = dataObject.getString("default");
                        item.phone = dataObject.getString("phone");
                        item.street = dataObject.getString("street");
                        item.zip_code = dataObject.getString("zip_code");
                        item.id = Integer.valueOf(dataObject.getString("id"));
                        databean.items.add(item);
                    }
                } else {
                    // An empty address list leaves items null, not empty, while the method returns
                    // "0".
                    databean.items = null;
                }
                message = "0";
            } else {
                message = "unknown";
            }
        } catch (JSONException e) {
            message = "unknown";
        }
        return message;
    }

    /**
     * 得到实时定位点
     *
     * @param json
     * @param list
     * @param sType
     * @return
     */
    public static List<DynPointListItem> getDnyPoint(String json, ArrayList<DynPointListItem> list, String sType, Context aty,
                                                     String url) {
        // A null list is replaced by a new one. Callers must use the returned list, because their
        // own null reference is not updated. At most one point is appended per call.
        if (list == null) {
            list = new ArrayList<DynPointListItem>();
        }
        try {

            JSONObject response = new JSONObject(json); String result = "";
            result = response.getString(AppConfig.RESULT);
            if ("0".equals(result)) {
                // The display name comes from the local User table, matched on the user name saved
                // in preferences. If no row matches, the name stays "".
                String userName = PreferenceHelper.readString("user","userName");
                QueryBuilder<User> qb = new QueryBuilder<>(User.class).where("_userName =?", new String[]{userName});
                ArrayList<User> users = Constants.Config.db.query(qb);
                String name = "";
                if (!StringUtils.isEmpty(users)){
                    User mUser = users.get(0);
                    name  =  mUser.getName();
                }
                // The name lookup runs before the location fields are read. A JSON failure on any
                // later field therefore adds nothing to the list.
                DynPointListItem dynPointListItem = new DynPointListItem(name);
                dynPointListItem.setHost_lbs_sp(url);
                dynPointListItem.setLatitude(response.getString("lat"));
                dynPointListItem.setLongitude(response.getString("lon"));
                dynPointListItem.setClat(response.getString("clat"));
                dynPointListItem.setClon(response.getString("clon"));
                dynPointListItem.setNumber(response.getString("number"));
                dynPointListItem.setBattery(response.getString("battery"));
                dynPointListItem.setPos_time(response.getString("active_time"));
                dynPointListItem.setImei(response.getString("imei"));
                dynPointListItem.setPwonff(response.getString("flag_pwonff"));
                dynPointListItem.setBatlow(response.getString("flag_batlow"));
                dynPointListItem.setsType(sType);
                list.add(dynPointListItem);

            } else if ("2".equals(result)) {

            }

        } catch (JSONException e) {
            // Parse failures are only logged. The list is returned unchanged, so an empty result
            // cannot be told apart from a bad response.
            LogUtils.e("xxx","JSON解析异常"+e.getMessage());
        }
        return list;
    }

    /**
     * 获取视频信息
     *
     * @param json
     * @param list
     * @param sType
     * @return
     */
    public static List<DynPointListItem> getVideo(String json, ArrayList<DynPointListItem> list, String sType) {
        // Appends one item per camera to the given list, creating it if null, and returns it. Any
        // result other than "0", including "2", leaves the list unchanged.
        if (list == null) {
            list = new ArrayList<DynPointListItem>();
        }
        try {
            JSONObject response = new JSONObject(json); String result = "";
            result = response.getString(AppConfig.RESULT);
            if ("0".equals(result)) {
                String video_count = response.getString(AppConfig.COUNT);
                // The count is compared as text, so only the exact string "0" skips reading datas.
                // A response with a count of "0" may omit datas without causing an error.
                if (!"0".equals(video_count)) {
                    JSONArray jsonArray = response.getJSONArray(AppConfig.DATAS);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            DynPointListItem videoListItem = new DynPointListItem(dataObject.getString("name"));
                            videoListItem.setvSN(dataObject.getString("sn"));
                            videoListItem.setVid(dataObject.getString("id"));
                            videoListItem.setType(dataObject.getString("type"));
                            videoListItem.setvOnline(dataObject.getString("online"));
                            videoListItem.setvUser(dataObject.getString("cam_user"));
                            videoListItem.setvPwd(dataObject.getString("cam_pwd"));
                            videoListItem.setsType(sType);
                            list.add(videoListItem);
                        }
                    }
                }
            } else if ("2".equals(result)) {

            }

        } catch (JSONException e) {
        }
        // JSON failures are swallowed without logging. Cameras parsed before the failing entry
        // stay in the returned list.
        return list;
    }

    /**
     * 获取紧急号码
     *
     * @param json
     * @param type
     * @return
     */
    public static List<SosnumItem> getSosnumder(String json, String type) {
        // Returns null when the result is not "0" or the JSON fails before the result check.
        // Returns an empty list when count is "0". A failure partway through datas returns the
        // rows read so far.
        ArrayList<SosnumItem> list = null;
        try {

            JSONObject response = new JSONObject(json);
            String result = response.getString(AppConfig.RESULT);
            if ("0".equals(result)) {
                String count = response.getString("count");
                list = new ArrayList<SosnumItem>();
                // Returning here means datas is never read, so a zero-count response may omit it.
                if ("0".equals(count)) {
                    return list;
                }
                JSONArray jsonArray = response.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        SosnumItem sosnumItem = new SosnumItem(dataObject.getString("name"));
                        sosnumItem.setNum(dataObject.getString("number"));
                        sosnumItem.setS_id(dataObject.getString("id"));
                        sosnumItem.setType(type);
                        list.add(sosnumItem);
                    }
                }
            }
        } catch (JSONException e) {
        }
        return list;
    }

    /**
     * 解析求助信息
     *
     * @param json
     * @param list
     * @param type
     * @return
     */
    public static List<HelpMessageItem> getHelpMessage(String json, ArrayList<HelpMessageItem> list, String type) {
        // Appends to the given list, creating it if null, and returns it. Nothing is added unless
        // the result is "0" and count is not the text "0". The type argument is copied onto every
        // item.
        if (list == null) {
            list = new ArrayList<HelpMessageItem>();
        }
        try {

            JSONObject response = new JSONObject(json); String result = "";
            result = response.getString(AppConfig.RESULT);
            if ("0".equals(result)) {
                String count = response.getString("count");
                if (!"0".equals(count)) {
                    JSONArray jsonArray = response.getJSONArray(AppConfig.DATAS);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);
                            HelpMessageItem helpMSG = new HelpMessageItem();
                            helpMSG.setAddress(dataObject.getString("address"));
                            helpMSG.setTime(dataObject.getString("datetime"));
                            helpMSG.setH_id(dataObject.getString("id"));
                            helpMSG.setLat(dataObject.getString("lat"));
                            helpMSG.setLon(dataObject.getString("lon"));
                            helpMSG.setCLat(dataObject.getString("clat"));
                            helpMSG.setCLon(dataObject.getString("clon"));
                            helpMSG.setType(type);
                            list.add(helpMSG);
                        }
                    }
                }


            }

        } catch (JSONException e) {
            // Rows parsed before the failure stay in the list, because the exception is only
            // logged.
            LogUtils.e("求救信息：", "JSON解析异常" + e.getMessage());
        }
        return list;

    }

    /**
     * Returns null for a non-"0" result or an early parse failure, and an empty list when count is
     * "0". Otherwise it returns one item per datas row, possibly only part of them if a later row
     * is malformed.
     */
    public static List<HisTrlckItem> getHistoryMessage(String json) {
        ArrayList<HisTrlckItem> list = null;
        try {

            JSONObject response = new JSONObject(json);
            String result = response.getString(AppConfig.RESULT);
            if ("0".equals(result)) {
                String count = response.getString("count");
                // The list is created only after the result check passes. This is what lets
                // callers tell a failed request (null) apart from an empty history.
                list = new ArrayList<HisTrlckItem>();
                if ("0".equals(count)) {
                    return list;
                }
                JSONArray jsonArray = response.getJSONArray(AppConfig.DATAS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        HisTrlckItem hisMSG = new HisTrlckItem();
                        hisMSG.setType(dataObject.getString("locate_type"));
                        hisMSG.setTime(dataObject.getString("datetime"));
                        hisMSG.setH_id(dataObject.getString("id"));
                        hisMSG.setLat(dataObject.getString("lat"));
                        hisMSG.setLon(dataObject.getString("lon"));
                        hisMSG.setCLat(dataObject.getString("clat"));
                        hisMSG.setCLon(dataObject.getString("clon"));
                        list.add(hisMSG);
                    }
                }
            }
        } catch (JSONException e) {

        }
        return list;
    }
}
