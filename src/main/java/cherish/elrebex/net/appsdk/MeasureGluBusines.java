/*
 * Handles readings that share a single value field and are told apart by measure type: 0 is blood
 * glucose, 7 is total cholesterol and 8 is uric acid, as the push texts show. Unlike body
 * readings, the value string is used exactly as received and is never scaled. detectionData guards
 * uploading and saving, JudgeHistory compares the reading's grade with the last stored index, and
 * the two push methods build texts for the base class push and pushHelp. The measure type is
 * parsed with Integer.valueOf, so a non-numeric type throws NumberFormatException in those
 * methods.
 */
package cherish.elrebex.net.appsdk;

import android.annotation.SuppressLint;
import android.app.Activity;

import cherish.elrebex.net.entity.BleGluBean;
import cherish.elrebex.net.entity.FitGluDataBean;
import cherish.elrebex.net.entity.IndexHealthy;
import cherish.elrebex.net.entity.MeasureGrade;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.util.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

/**
 * GLU 数据业务类
 */
public class MeasureGluBusines extends MeasureBusiness {
    /**
     * 结束测量
     */
    public final static int glumeasurefinish = 100;

    /**
     * The Activity is passed to the base class as its Context, and TAG becomes the request tag of
     * each HTTP call.
     */
    public MeasureGluBusines(Activity aty, String TAG) {
        super(aty, TAG);
    }

    /**
     * 检测数据完整性
     *
     * @param databean
     * @return
     */
    public boolean detectionData(FitGluDataBean databean) {
        // Only the value is checked; the measure type and the time are not.
        return !StringUtils.isEmpty(databean.getValue());
    }

    /**
     * 上传数据
     *
     * @param databean
     * @param mUser
     * @param callbake
     */
    @SuppressLint("SimpleDateFormat")
    public void uploadingData(FitGluDataBean databean, User mUser,
                              String autotype, HttpCallBack callbake) {
        String uid = PreferenceHelper.readString("user",
                "uid");
        String returntime = databean.getDataTime();
        // The type comes from the bean's measure type, so one upload path serves all three kinds.
        String url = AppConfig.UPLOAD_MEASURE_DATA + "uid=" + uid
                + "&type=" + databean.getMeasureType() + "&sex="
                + mUser.getSex() + "&height=" + mUser.getHeight() + "&token="
                + mUser.getToken() + "&autoType=" + autotype;
        // Each space in the time becomes %20; nothing else is escaped.
        url = url + "&datetime=" + returntime.replace(" ", "%20");
        Map<String, String> hp = new HashMap<String, String>();
        // The value goes in unscaled as value0, and no other value fields are sent.
        hp.put("value0", databean.getValue());
        LogUtils.e(this, "血糖数据上传URL:" + url.replace("&token=" + mUser.getToken(), "&token=***"));
        YHOkHttp.post("host_cherish", url, hp, callbake,
                this.TAG);
    }

    /**
     * Returns true when there is no history or when the new grade equals the stored flag; a
     * different grade returns false.
     */
    public boolean JudgeHistory(MeasureGrade grade, IndexHealthy historyhealthy) {
        boolean Save;
        // The IndexHealthy object is passed straight to StringUtils.isEmpty, so that call decides
        // what counts as no history.
        if (StringUtils.isEmpty(historyhealthy)) {
            Save = true;
        } else {
            // The Integer is unboxed, so this compares numbers: gradeflag 3 against flag "3" gives
            // true, and a non-numeric or null flag throws NumberFormatException.
            if (grade.gradeflag == Integer.valueOf(historyhealthy.getFlag())) {
                Save = true;
            } else
                Save = false;
        }
        return Save;
    }

    /**
     * 保存数据
     */
    public void saveBean(int key, FitGluDataBean databean, String uid,
                         String autotype) {
        // Only key 0 does anything; any other key saves nothing. The record keeps the raw value
        // and its measure type, with updateState 0.
        if (key == 0) {
            BleGluBean gbbase = new BleGluBean();
            gbbase.setUid(uid);
            gbbase.setTime(databean.getDataTime());
            gbbase.setValue(databean.getValue());
            gbbase.setMeasuretype(databean.getMeasureType());
            gbbase.setUpdateState(key);
            gbbase.setAutoType(autotype);
            Constants.Config.db.save(gbbase);
        }
    }


    public void pushMeasureChat(FitGluDataBean databean,MeasureGrade grade){
        // Every field starts as null. For a type other than 0, 7 or 8, no case fills them, so push
        // receives nulls and colour 0, which it sends as "#0".
        String inc_me = null;
        String msgtype = null;
        String url = null;
        int keyword3_color = 0;
        String first = null;
        String keyword1 = null;
        String keyword2 = null;
        String keyword3 = null;
        String msg_type = null;
        String content = null;
        String auto_play = null;
        String content1 = null;
        String util = null;
        String voice = null;
        switch (Integer.valueOf(databean.getMeasureType())) {
            case 0:
                inc_me = "0";
                msgtype = "0";
                url = "";
                keyword3_color = grade.flagcolol;
                first = "血糖测量结果";
                keyword1 = "";
                keyword2 = databean.getDataTime();
                keyword3 = grade.FlagString;
                msg_type = "0";
                content = "血糖值" + databean.getValue();
                auto_play = "1";
                content1 = "血糖值" + databean.getValue();
                // Glucose and cholesterol use mmol/L and uric acid uses μmol/L, and each voice
                // line spells its unit out in words after the value.
                util = "mmol/L";
                voice = "血糖值" + databean.getValue()+"毫摩尔每升";
                break;
            case 7:
                inc_me = "0";
                msgtype = "0";
                url = "";
                keyword3_color = grade.flagcolol;
                first = "总胆固醇测量结果";
                keyword1 = "";
                keyword2 = databean.getDataTime();
                keyword3 = grade.FlagString;
                msg_type = "0";
                content = "总胆固醇值" + databean.getValue();
                auto_play = "1";
                content1 = "总胆固醇值" + databean.getValue();
                util = "mmol/L";
                voice = "总胆固醇值" + databean.getValue()+"毫摩尔每升";
                break;
            case 8:
                inc_me = "0";
                msgtype = "0";
                url = "";
                keyword3_color = grade.flagcolol;
                first = "尿酸测量结果";
                keyword1 = "";
                keyword2 = databean.getDataTime();
                keyword3 = grade.FlagString;
                msg_type = "0";
                content = "尿酸值" + databean.getValue();
                auto_play = "1";
                content1 = "尿酸值" + databean.getValue();
                util = "μmol/L";
                voice = "尿酸值" + databean.getValue()+"微摩尔每升";
                break;
        }
        push(aty, inc_me, msgtype, url, keyword3_color, first, keyword1, keyword2, keyword3, msg_type, content, auto_play, content1, util, voice, TAG);
    }
    //推送求助 糖尿尿酸胆固醇
    public void pushGluHelp(FitGluDataBean databean,MeasureGrade grade){
        String ct = "";
        int measureType = Integer.valueOf(databean.getMeasureType());
        // Only the three known types lead to a help request; any other type returns without a
        // call.
        if (measureType == 0 || measureType == 7 || measureType == 8) {
            // The type is parsed again here and gives the same number as measureType.
            if (Integer.valueOf(databean.getMeasureType()) == 0) {
                switch (grade.gradeflag) {
                    case 0:
                        ct = "血糖很低";
                        break;
                    case 1:
                        ct = "血糖偏低";
                        break;
                    case 3:
                        ct = "血糖偏高";
                        break;
                    case 4:
                        ct = "血糖很高";
                        break;
                }
            } else if (Integer.valueOf(databean.getMeasureType()) == 7) {
                switch (grade.gradeflag) {
                    case 0:
                        ct = "总胆固醇很低";
                        break;
                    case 1:
                        ct = "总胆固醇偏低";
                        break;
                    case 3:
                        ct = "总胆固醇偏高";
                        break;
                    case 4:
                        ct = "总胆固醇很高";
                        break;
                }
            } else {
                switch (grade.gradeflag) {
                    case 0:
                        ct = "尿酸很低";
                        break;
                    case 1:
                        ct = "尿酸偏低";
                        break;
                    case 3:
                        ct = "尿酸偏高";
                        break;
                    case 4:
                        ct = "尿酸很高";
                        break;
                }
            }
            // Grade 2, or any grade outside 0 to 4, leaves ct empty, yet the request is still sent
            // with that level.
            String lv=""+grade.gradeflag;
            // ty is the raw type string and va the raw value, both sent as received, whereas body
            // readings divide the weight by 10.
            String ty=databean.getMeasureType();
            String va=databean.getValue();
            pushHelp(ct,ty,va,lv);
        }
    }

}
