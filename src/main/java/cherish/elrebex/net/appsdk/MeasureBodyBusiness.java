/*
 * Turns a body-scale reading into a cloud upload, a local record, a chat push and a help request.
 * Each numeric field of FitScsDataBean is a string that is parsed with Double.valueOf and divided
 * by 10 before use. detectionData should be checked first, because an empty or non-numeric field
 * makes that parse throw. JudgeHistory compares the new weight with the user's stored weight, and
 * saveBean with key 1 writes the scaled weight back, so both stay on the same scale.
 */
package cherish.elrebex.net.appsdk;

import android.annotation.SuppressLint;
import android.content.Context;

import cherish.elrebex.net.entity.BleBodyBean;
import cherish.elrebex.net.entity.FitScsDataBean;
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
 * BODY 数据业务类
 */
public class MeasureBodyBusiness extends MeasureBusiness {

    /**
     * 结束测量
     */
    public final static int bodymeasurefinish = 100;

    /**
     * Context and tag go to the base class, and TAG is later passed as the request tag of every
     * HTTP call made here.
     */
    public MeasureBodyBusiness(Context aty, String TAG) {
        super(aty, TAG);
    }

    /**
     * 上传数据-云端
     *
     * @param databean
     * @param mUser
     * @param autoType
     * @param callbake
     */
    @SuppressLint("SimpleDateFormat")
    public void uploadingData(FitScsDataBean databean, User mUser,
                              String autoType, HttpCallBack callbake) {
        // The uid comes from the "user" preferences, while sex, height and token come from mUser.
        String uid = PreferenceHelper.readString("user",
                "uid");
        String returntime = databean.getDataTime();
        // A raw weight of "653" becomes 65.3 and is sent as "65.3"; a raw "650" is sent as "65.0".
        Double value = Double.valueOf(databean.getWeight()) / 10;
        String url = AppConfig.UPLOAD_MEASURE_DATA + "uid=" + uid
                + "&type=9&sex=" + mUser.getSex() + "&height="
                + mUser.getHeight() + "&token=" + mUser.getToken()
                + "&autoType=" + autoType;
        // Each space in the time is escaped as %20; no other character is escaped.
        url = url + "&datetime=" + returntime.replace(" ", "%20");
        Map<String, String> hp = new HashMap<String, String>();
        // When autoType is "2", all five scaled values are sent. When it is "1", only the weight
        // is sent and the other four are "0". Any other value leaves the form empty, and a null
        // autoType throws here.
        if (autoType.equals("2")) {
            Double moisture = Double.valueOf(databean.getMoisture()) / 10;
            Double fat = Double.valueOf(databean.getFat()) / 10;
            Double muscle = Double.valueOf(databean.getMuscle()) / 10;
            Double bones = Double.valueOf(databean.getBone()) / 10;
            hp.put("value0", value + "");
            hp.put("value1", bones + "");
            hp.put("value2", fat + "");
            hp.put("value3", muscle + "");
            hp.put("value4", moisture + "");
        } else if (autoType.equals("1")) {
            hp.put("value0", value + "");
            hp.put("value1", "0");
            hp.put("value2", "0");
            hp.put("value3", "0");
            hp.put("value4", "0");
        }
        LogUtils.e(this, "体重数据上传URL:" + url.replace("&token=" + mUser.getToken(), "&token=***"));
        YHOkHttp.post("host_cherish", url, hp, callbake,
                this.TAG);
    }

    public boolean JudgeHistory(FitScsDataBean databean, User mUser) {
        boolean Save;
        // Only the new reading is divided by 10, because the stored weight is already scaled the
        // way saveBean with key 1 writes it.
        Double weight = Double.valueOf(databean.getWeight()) / 10;
        Double oldweight = Double.valueOf(mUser.getWeight());
        LogUtils.e("weight", weight+"mmmm"+oldweight);
        // A change of more than 2 rejects the reading. A new 70.0 against a stored 67.5 differs by
        // 2.5 and gives false; 69.0 against 67.5 gives true.
        if (Math.abs(weight - oldweight) > 2) {

            Save = false;
        } else
            Save = true;
        return Save;
    }

    /**
     * 保存数据 key =0 保存测量记录 1 更新用户体重
     */
    public void saveBean(int key, FitScsDataBean databean, String uid,
                         User mUser, String autotype) {
        String returntime = databean.getDataTime();
        // All five fields are parsed before the key is checked, so even key 1, which uses only the
        // weight, throws if any field is empty or not numeric.
        Double value = Double.valueOf(databean.getWeight()) / 10;
        Double moisture = Double.valueOf(databean.getMoisture()) / 10;
        Double fat = Double.valueOf(databean.getFat()) / 10;
        Double muscle = Double.valueOf(databean.getMuscle()) / 10;
        Double bones = Double.valueOf(databean.getBone()) / 10;
        if (key == 0) {
            BleBodyBean bb = new BleBodyBean();
            bb.setUid(uid);
            bb.setTime(returntime);
            bb.setWeight(value + "");
            bb.setBone(bones + "");
            bb.setMoisture(moisture + "");
            bb.setMuscle(muscle + "");
            bb.setFat(fat + "");
            bb.setUpdateState(key);
            bb.setAutoType(autotype);
            Constants.Config.db.save(bb);
        } else if (key == 1) {
            // Overwrites the user's weight with the scaled reading, which is the value
            // JudgeHistory later compares against.
            mUser.setWeight(value + "");
            Constants.Config.db.save(mUser);
        }

    }

    /**
     * 检测数据完整性
     *
     * @param databean
     * @return
     */
    public boolean detectionData(FitScsDataBean databean) {
        // Checks only that each field is non-empty, not that it parses as a number.
        return !StringUtils.isEmpty(databean.getWeight())
                && !StringUtils.isEmpty(databean.getMoisture())
                && !StringUtils.isEmpty(databean.getFat())
                && !StringUtils.isEmpty(databean.getMuscle())
                && !StringUtils.isEmpty(databean.getBone());

    }

    /**
     * 检测输入值是否为空 et_glu
     */
    public boolean detectionData(String et_glu) {
        return !StringUtils.isEmpty(et_glu);
    }
    /**
     * 推送体重
     * @param databean
     * @param grade
     */
    public void pushMeasureChat(FitScsDataBean databean,MeasureGrade grade){
        String inc_me = "0";
        String msgtype = "0";
        String url = "";
        int keyword3_color = grade.flagcolol;
        String first = "体重测量结果";
        String keyword1 = "";
        String keyword2 = databean.getDataTime();
        String keyword3 = grade.FlagString;
        String msg_type = "0";
        // content, content1 and voice carry the same scaled weight, and voice adds the unit word
        // after it.
        String content = "体重" + Double.valueOf(databean.getWeight()) / 10;
        String auto_play = "1";
        String content1 = "体重" + Double.valueOf(databean.getWeight()) / 10;
        String util = "千克";
        String voice = "体重" + Double.valueOf(databean.getWeight()) / 10 + "千克";
        push(aty, inc_me, msgtype, url, keyword3_color, first, keyword1, keyword2, keyword3, msg_type, content, auto_play, content1, util, voice, TAG);
    }
    //推送求助 体重
    public void pushWigHelp(FitScsDataBean databean,MeasureGrade grade){
        String ct = "";
        // Grade 2, or any grade outside 0 to 4, matches no case, so ct stays empty and the request
        // is still sent.
        switch (grade.gradeflag) {
            case 0:
                ct = "体重消瘦";
                break;
            case 1:
                ct = "体重偏瘦";
                break;
            case 3:
                ct = "体重微胖";
                break;
            case 4:
                ct = "体重肥胖";
                break;
        }
        // The type is fixed at "9", the same type uploadingData sends, and lv carries the numeric
        // grade as a string.
        String ty="9";
        String lv=""+grade.gradeflag;
        String va=""+Double.valueOf(databean.getWeight()) / 10;
        pushHelp(ct,ty,va,lv);
    }
}
