/*
 * Turns a user's stored health score record into home-screen list entries, a spoken summary and
 * navigation to measurement screens. getDbDatas loads the ScoreValue saved for the uid kept in
 * preferences. getHealthDatas spreads that record's seven measurement entries plus a fixed
 * placeholder into a display list. skipClass maps a tapped entry's title back to a screen, so the
 * titles set in getHealthDatas must match the comparisons in skipClass. setProblem and mainSpik
 * read each entry's flag code: 2 is normal, 0, 1, 3 and 4 mean a problem, and 5 means not
 * measured.
 */
package cherish.fitcome.net.appsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.activity.BodyBleActivity;
import cherish.fitcome.net.activity.ExcreteBleActivity;
import cherish.fitcome.net.activity.GluBleActivity;
import cherish.fitcome.net.activity.PreBleActivity;
import cherish.fitcome.net.activity.SleepBleActivity;
import cherish.fitcome.net.activity.ThmBleActivity;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.IndexHealthy;
import cherish.elrebex.net.entity.ScoreValue;
import cherish.elrebex.net.util.MathUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.Comparator;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class HealthGainBusiness extends BaseBusiness {
    public static final int what_head = 200;
    public HealthGainBusiness(Context aty, String tag) {
        super(aty, tag);
    }

    /**
     * @Title: getDbDatas 给主页设值缓存
     */
    public static ScoreValue getDbDatas() {
        // The uid comes from the "user" preferences and rows are matched on the _uid column; only
        // the first match is returned, or null when the query yields nothing.
        String uid = PreferenceHelper.readString("user", "uid");
        QueryBuilder<ScoreValue> qb = new QueryBuilder<ScoreValue>(ScoreValue.class).where("_uid =? ", new String[]{uid});
        ArrayList<ScoreValue> scvlaue = Constants.Config.db.query(qb);
        return StringUtils.isEmpty(scvlaue) ? null : scvlaue.get(0);
    }

    /*健康分列表赋值*/
    public ArrayList<IndexHealthy> getHealthDatas(ArrayList<IndexHealthy> healthyitem, ScoreValue scvlaue) {
        // The caller's list is cleared first, so repeated calls replace rather than append, and
        // that same list object is returned. Every getter on scvlaue is dereferenced, so scvlaue
        // and all seven of its sub-entries must be non-null. The entries added are the
        // ScoreValue's own objects, so image, title, value, unit and background are set on them in
        // place.
        healthyitem.clear();
        IndexHealthy auto;
        auto = scvlaue.getGlucose();
        auto.setImg(R.drawable.img_picture_glu);//赋值图片
        auto.setTitle("血糖");
        auto.setValue(auto.getLast_value1());
        auto.setUnit("mmol/L");
        auto.setBg(R.color.health_glu_bg);
        healthyitem.add(auto);

        auto = scvlaue.getPressure();
        auto.setImg(R.drawable.img_picture_pre);//赋值图片
        auto.setTitle("血压");
        // Blood pressure shows both readings joined by a slash, e.g. last_value1 "120" and
        // last_value2 "80" give "120/80".
        auto.setValue(auto.getLast_value1() + "/" + auto.getLast_value2());
        auto.setUnit("mmHg");
        auto.setBg(R.color.health_pre_bg);
        healthyitem.add(auto);

        auto = scvlaue.getLipid();
        auto.setImg(R.drawable.img_picture_fat);//赋值图片
        auto.setTitle("总胆固醇");
        auto.setValue(auto.getLast_value1());
        auto.setUnit("mmol/L");
        auto.setBg(R.color.health_fat_bg);
        healthyitem.add(auto);

        auto = scvlaue.getUric_acid();
        auto.setImg(R.drawable.img_picture_ua);//赋值图片
        auto.setTitle("尿酸");
        auto.setValue(auto.getLast_value1());
        auto.setUnit("umol/L");
        auto.setBg(R.color.health_ua_bg);
        healthyitem.add(auto);

        auto = scvlaue.getBody();
        auto.setImg(R.drawable.img_picture_body);//赋值图片
        auto.setTitle("体重");
        auto.setValue(auto.getLast_value1());
        auto.setUnit("kg");
        auto.setBg(R.color.health_body_bg);
        healthyitem.add(auto);

        auto = scvlaue.getTemperature();
        auto.setImg(R.drawable.img_picture_thm);//赋值图片
        auto.setTitle("额温");
        auto.setValue(auto.getLast_value1());
        auto.setUnit("℃");
        auto.setBg(R.color.health_thm_bg);
        healthyitem.add(auto);
        auto = scvlaue.getSleep();
        auto.setImg(R.drawable.img_picture_sleep);//赋值图片
        auto.setTitle("睡眠");
        auto.setValue(auto.getLast_value1());
        auto.setUnit("分");
        auto.setBg(R.color.health_sleep_bg);
        healthyitem.add(auto);
        // The placeholder is a new object with flag "5", which setProblem treats as not measured,
        // and a total score of 0.0.
        IndexHealthy item = new IndexHealthy();
        item.setImg(R.drawable.img_picture_exte);
        item.setTitle("更多");
        item.setTime_next("");
        item.setFlag("5");
        item.setTotal_score(0.0);
        item.setValue("更多内容等待评估");
        item.setBg(R.color.health_more_bg);
        healthyitem.add(item);
        return healthyitem;
    }

    /**
     * @Title: getIntentHealth  请求健康得分
     */
    public void getIntentHealth(String uid, HttpCallBack callbake) {
        // The uid is appended directly after AppConfig.HOST_SCORE, so that base must already end
        // where a query parameter can follow; the response arrives only through callbake, and the
        // request carries TAG.
        String url = AppConfig.HOST_SCORE + "uid=" + uid;
        LogUtils.e("获取主页健康", url);
        YHOkHttp.get("host_cherish", url, callbake, TAG);
    }
    //跳到各自的测量界面
    public static void skipClass(IndexHealthy item, Activity aty, String uid) {
        // Dispatches on the titles set in getHealthDatas; a title matching none of them starts
        // nothing, and a null title throws. Glucose, total cholesterol and uric acid all open
        // GluBleActivity and differ only by measure_type 0, 7 and 8. The sleep and "更多" screens
        // get no "animation" extra, and "更多" gets no measure_type either.
        String title = item.getTitle();
        if (title.equals("血糖")) {
            Intent in = new Intent(aty, GluBleActivity.class);
            in.putExtra("measure_type", 0);
            in.putExtra("uid", uid);
            in.putExtra("animation", 1);
            aty.startActivity(in);
        } else if (title.equals("血压")) {
            Intent in = new Intent(aty, PreBleActivity.class);
            in.putExtra("measure_type", 1);
            in.putExtra("uid", uid);
            in.putExtra("animation", 1);
            aty.startActivity(in);
        } else if (title.equals("总胆固醇")) {
            Intent in = new Intent(aty, GluBleActivity.class);
            in.putExtra("measure_type", 7);
            in.putExtra("uid", uid);
            in.putExtra("animation", 1);
            aty.startActivity(in);
        } else if (title.equals("尿酸")) {
            Intent in = new Intent(aty, GluBleActivity.class);
            in.putExtra("measure_type", 8);
            in.putExtra("uid", uid);
            in.putExtra("animation", 1);
            aty.startActivity(in);
        } else if (title.equals("额温")) {
            Intent in = new Intent(aty, ThmBleActivity.class);
            in.putExtra("measure_type", 3);
            in.putExtra("uid", uid);
            in.putExtra("animation", 1);
            aty.startActivity(in);
        } else if (title.equals("体重")) {
            Intent in = new Intent(aty, BodyBleActivity.class);
            in.putExtra("measure_type", 9);
            in.putExtra("uid", uid);
            in.putExtra("animation", 1);
            aty.startActivity(in);
        } else if (title.equals("睡眠")) {
            Intent in = new Intent(aty, SleepBleActivity.class);
            in.putExtra("measure_type", 4);
            in.putExtra("uid", uid);
            aty.startActivity(in);
        } else if (title.equals("更多")) {
            Intent in = new Intent(aty, ExcreteBleActivity.class);
            in.putExtra("uid", uid);
            aty.startActivity(in);
        }
    }
    //健康分文字
    public String setProblem(TextView v, IndexHealthy item) {
        // Writes the title plus an assessment string into v, and returns a longer sentence that
        // also names the direction to move.
        v.setVisibility(View.VISIBLE);
        int tcolor = aty.getResources().getColor(R.color.evaluationgray);
        String assess = " ";
        String hiti = " ";
        // Integer.valueOf throws NumberFormatException on a null or non-numeric flag. Flags
        // outside 0 to 5 keep a single-space assessment and hint. Flags 0 and 1 use "提高", 3 and 4
        // use "降低", while 2 and 5 leave the hint as a single space.
        switch (Integer.valueOf(item.getFlag())) {
            case 0:
                tcolor = aty.getResources().getColor(R.color.evaluationred);
                assess = aty.getResources().getString(R.string.health_small);
                hiti = "提高";
                break;
            case 1:
                tcolor = aty.getResources().getColor(R.color.evaluationyellow);
                assess = aty.getResources().getString(R.string.health_bitsmall);
                hiti = "提高";
                break;
            case 2:
                tcolor = aty.getResources().getColor(R.color.evaluationgreen);
                assess = aty.getResources().getString(R.string.health_normal);
                break;
            case 3:
                tcolor = aty.getResources().getColor(R.color.evaluationyellow);
                assess = aty.getResources().getString(R.string.health_bitbig);
                hiti = "降低";
                break;
            case 4:
                tcolor = aty.getResources().getColor(R.color.evaluationred);
                assess = aty.getResources().getString(R.string.health_big);
                hiti = "降低";
                break;
            case 5:
                tcolor = aty.getResources().getColor(R.color.evaluationgray);
                assess = aty.getResources().getString(R.string.health_null);
                break;
        }
        v.setText(item.getTitle() + assess);
        return (item.getTitle() + assess + "," + hiti + item.getTitle() + "是首要任务");
    }

    /**
     * Builds one spoken summary from the overall score and per-entry flags; nothing is spoken when
     * scvlaue is empty.
     */
    public void mainSpik(ScoreValue scvlaue) {
        String problemStr = "";
        String notestStr = "";
        String notestPb = "";
        int valueAll_int = 0;
        int problem_int = 0;
        int notest_int = 0;
        int flagPulse_int = 6;
        if (!StringUtils.isEmpty(scvlaue)) {
            if (StringUtils.isEmpty(scvlaue) || StringUtils.isEmpty(scvlaue.getValue_all())) {
                problemStr = "";
                notestStr = "";
            } else {
                // value_all is parsed as a float, passed through MathUtil.decimalTo2 with 0 and
                // true, then cast to int; problem and noTest must be integer strings or parseInt
                // throws.
                valueAll_int = (int) MathUtil.decimalTo2(Float.valueOf(scvlaue.getValue_all()), 0, true);
                problem_int = Integer.parseInt(scvlaue.getProblem());
                notest_int = Integer.parseInt(scvlaue.getNoTest());

                String flagBody = scvlaue.getBody().getFlag();
                // A missing flag becomes 6, which matches no case in the switches below, so that
                // entry lands in neither list; every flag below gets the same default.
                flagBody = StringUtils.isEmpty(flagBody) ? "6" : flagBody;
                int flagBody_int = Integer.parseInt(flagBody);

                String flagGlu = scvlaue.getGlucose().getFlag();
                flagGlu = StringUtils.isEmpty(flagGlu) ? "6" : flagGlu;
                int flagGlu_int = Integer.parseInt(flagGlu);

                String flagSleep = scvlaue.getSleep().getFlag();
                flagSleep = StringUtils.isEmpty(flagSleep) ? "6" : flagSleep;
                int flagSleep_int = Integer.parseInt(flagSleep);

                String flagTemperature = scvlaue.getTemperature().getFlag();
                flagTemperature = StringUtils.isEmpty(flagTemperature) ? "6" : flagTemperature;
                int flagTemperature_int = Integer.parseInt(flagTemperature);

                String flagPressure = scvlaue.getPressure().getFlag();
                flagPressure = StringUtils.isEmpty(flagPressure) ? "6" : flagPressure;
                int flagPressure_int = Integer.parseInt(flagPressure);

                String flagUa = scvlaue.getUric_acid().getFlag();
                flagUa = StringUtils.isEmpty(flagUa) ? "6" : flagUa;
                int flagUa_int = Integer.parseInt(flagUa);


                String flagLi = scvlaue.getLipid().getFlag();
                flagLi = StringUtils.isEmpty(flagLi) ? "6" : flagLi;
                int flagLi_int = Integer.parseInt(flagLi);


                // 0、1、3、4 为存在问题，5 为未测
                switch (flagBody_int) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                        problemStr += "体重";
                        break;
                    case 5:
                        notestStr += "体重";
                        break;
                }
                switch (flagGlu_int) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                        problemStr += ",血糖";
                        break;
                    case 5:
                        notestStr += ",血糖";
                        break;
                }

                switch (flagSleep_int) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                        problemStr += ",睡眠";
                        break;
                    case 5:
                        notestStr += ",睡眠";
                        break;
                }

                switch (flagTemperature_int) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                        problemStr += ",额温";
                        break;
                    case 5:
                        notestStr += ",额温";
                        break;
                }
                switch (flagPressure_int) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                        problemStr += ",血压";
                        break;
                    case 5:
                        notestStr += ",血压";
                        break;
                }
                switch (flagUa_int) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                        problemStr += ",尿酸";
                        break;
                    case 5:
                        notestStr += ",尿酸";
                        break;
                }

                switch (flagLi_int) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                        problemStr += ",总胆固醇";
                        break;
                    case 5:
                        notestStr += ",总胆固醇";
                        break;
                }
                switch (flagPulse_int) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                        problemStr += ",排便";
                        break;
                    case 5:
                        notestPb += ",排便未评估";
                        break;
                }
            }

            // Each part is added only when the record's count is positive, not when its string is
            // non-empty. Example: score 85, problem 1 and noTest 1 with the strings above give
            // ",血糖,存在问题,,血压,未测,". When value_all is empty the score stays 0, so the text is just
            // ",请密切注意健康".
            String str = "";
            // Score bands: 80 and above adds no closing phrase, 60 to 79 adds ",继续加油", and below
            // 60 adds ",请密切注意健康".
            if (valueAll_int >= 80) {

                if (problem_int > 0) {
                    str += problemStr + ",存在问题,";
                }

                if (notest_int > 0) {
                    str += notestStr + ",未测," + notestPb;
                }
                str += "";
            } else if (valueAll_int >= 60) {


                if (problem_int > 0) {
                    str += problemStr + ",存在问题,";
                }

                if (notest_int > 0) {
                    str += notestStr + ",未测," + notestPb;
                }
                str += ",继续加油";
            } else {

                if (problem_int > 0) {
                    str += problemStr + ",存在问题,";
                }

                if (notest_int > 0) {
                    str += notestStr + ",未测," + notestPb;
                }
                str += ",请密切注意健康";
            }
            // MyApplication.offline is stopped before the text goes to SystemUtils.speakToStr with
            // the application context.
            MyApplication.offline.stop();
            SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(), str, true);
        }
    }

    /**
     * Orders entries by total_score descending, breaking ties by flag ascending. Example: scores
     * 90 and 80 put the 90 first; two entries at 80 with flags 3 and 1 put flag 1 first. A null or
     * non-numeric flag makes Integer.valueOf throw during the sort.
     */
    Comparator<IndexHealthy> healthcontrast = new Comparator<IndexHealthy>() {
        @Override
        public int compare(IndexHealthy lhs, IndexHealthy rhs) {
            double agrade = lhs.getTotal_score();
            double bgrade = rhs.getTotal_score();
            int aflag = Integer.valueOf(lhs.getFlag());
            int bflag = Integer.valueOf(rhs.getFlag());

            return agrade > bgrade ? -1 : agrade == bgrade ?
                    (aflag > bflag ? 1 : aflag == bflag ? 0 : -1) : 1;
        }
    };

}
