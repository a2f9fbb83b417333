/*
 * Lets the user pick breakfast, lunch and supper times on hour-and-minute pickers, each limited to
 * a time window, and then uploads the three times. initData loads the user by uid from the local
 * database and narrows the fixed windows against the user's stored morning, siesta and sleep
 * values. It then fills the labels. Each meal click narrows that meal's window against the
 * neighbouring meal and opens a SelectTimePopupWindos, whose shared callback writes the pick back
 * into the meal chosen by the state field. upData copies the times into the user and restPost
 * uploads them; for type 0 the chain continues through completePost, requestConfiguration,
 * requestHealthData, requestDevice and intoAPP, each step starting the next only on success. Any
 * failing step dismisses the progress dialog, shows a tip and stops the chain there.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.DeviceBusiness;
import cherish.fitcome.net.appsdk.HealthGainBusiness;
import cherish.fitcome.net.appsdk.UserLoginBusiness;
import cherish.fitcome.net.appsdk.UserRecordBusiness;
import cherish.elrebex.net.entity.DeviceBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.i.I_SelectTime;
import cherish.elrebex.net.util.MathUtil;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.elrebex.net.util.ReturnTimeUtile;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.SelectTimePopupWindos;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.frame.view.BaseTextView;

import org.greenrobot.eventbus.EventBus;

public class UserDietActivity extends BaseActivity {

    /**
     * 时间选择弹窗当前对应的餐次
     */
    public static final int state_breakfast = 0;
    public static final int state_lunch = 1;
    public static final int state_supper = 2;
    /**
     * Selects which meal the shared i_selecttime callback writes to. Each meal click sets it
     * before opening its picker; if it were left stale, a chosen time would land in the previous
     * meal's field and label.
     */
    public int state = state_breakfast;
    /**
     * Loaded from the local database in initData. upData copies the three meal times into this
     * object, and restPost uploads and saves the same object, so it must be loaded before any
     * click reaches upData.
     */
    private User user;
    @BindView(click = true, id = R.id.layout_morning)
    public LinearLayout layout_morning;
    @BindView(click = true, id = R.id.layout_siesta)
    public LinearLayout layout_siesta;
    @BindView(click = true, id = R.id.layout_sleep)
    public LinearLayout layout_sleep;
    @BindView(id = R.id.img_morning)
    public ImageView img_morning;
    @BindView(id = R.id.img_siesta)
    public ImageView img_siesta;
    @BindView(id = R.id.img_sleep)
    public ImageView img_sleep;
    @BindView(id = R.id.txt_morning_import)
    public BaseTextView txt_morning_import;
    @BindView(id = R.id.txt_morning)
    public BaseTextView txt_morning;
    @BindView(id = R.id.txt_siesta_import)
    public BaseTextView txt_siesta_import;
    @BindView(id = R.id.txt_siesta)
    public BaseTextView txt_siesta;
    @BindView(id = R.id.txt_sleep_import)
    public BaseTextView txt_sleep_import;
    @BindView(id = R.id.txt_sleep)
    public BaseTextView txt_sleep;
    @BindView(click = true, id = R.id.tv_previous_step)
    public Button tv_previous_step;
    @BindView(click = true, id = R.id.tv_next_step)
    public Button tv_next_step;
    @BindView(click = true, id = R.id.title_back)
    public LinearLayout title_back;
    @BindView(id = R.id.title_txt)
    public TextView title_txt;
    @BindView(click = true, id = R.id.tv_complete)
    public Button tv_complete;
    @BindView(id = R.id.layout_complete)
    public LinearLayout layout_complete;
    @BindView(id = R.id.location_name)
    private TextView location_name;
    /**
     * 进入模式，0 为注册流程
     */
    private int type;

    /**
     * Uid for the database lookup and the later network steps. It comes from the extra_uid
     * preference when type is 0 and from uid otherwise; intoAPP writes it back under uid.
     */
    private String mUid;
    /**
     * 接口
     */
    private UserRecordBusiness userrecordbusiness;
    private UserLoginBusiness loginbusiness;
    private HealthGainBusiness gainhealthbusiness;
    private DeviceBusiness devicebusiness;
    /**
     * The user's stored morning, siesta and sleep strings. initData uses them only to push window
     * edges, and only when all three are non-empty.
     */
    String compare_morning, compare_siesta, compare_sleep;
    /**
     * Hour and minute parts of each window start, split on ':' with index 0 as the hour and index
     * 1 as the minute. The picker ranges and settime read them, and they are re-split whenever the
     * matching start string moves.
     */
    String[] morning_array_start;
    String[] siesta_array_start;
    String[] sleep_array_start;

    /**
     * Hour and minute parts of the meal times as split in initData; they are used only to preset
     * the picker wheels.
     */
    String[] morning_array;
    String[] siesta_array;
    String[] sleep_array;

    /**
     * Hour and minute parts of each window end. settime uses index 1 to cap the minutes of a
     * window's last hour.
     */
    String[] morning_array_end;
    String[] siesta_array_end;
    String[] sleep_array_end;
    /**
     * Default window bounds and meal times as colon-separated strings. initData and the click
     * handlers may move the bounds; the meal times are replaced by saved values or by picker
     * choices.
     */
    private String morning_time_start = "06:30";
    private String siesta_time_start = "11:30";
    private String sleep_time_start = "17:30";

    private String morning_time = "08:00";
    private String siesta_time = "12:00";
    private String sleep_time = "18:00";
    private String morning_time_end = "10:00";
    private String siesta_time_end = "14:30";
    private String sleep_time_end = "20:00";

    /**
     * Stamp forms of the strings above, from MathUtil.dateToStamp, so bounds can be compared and
     * shifted with integer arithmetic and then turned back with stampToDate.
     */
    int morning_poke_start = 0;
    int siesta_poke_start = 0;
    int sleep_poke_start = 0;

    int morning_poke = 0;
    int siesta_poke = 0;
    int sleep_poke = 0;

    int morning_poke_end = 0;
    int siesta_poke_end = 0;
    int sleep_poke_end = 0;

    /**
     * Stamps of the compare strings, or 0 when any of them is missing. They feed only the edge
     * adjustments in initData.
     */
    int compare_morning_poke = 0;
    int compare_siesta_poke = 0;
    int compare_sleep_poke = 0;

    /**
     * One callback shared by all three pickers. returnTime stores the chosen hour and minute into
     * the meal picked by state, and settime narrows the minute wheel whenever the hour wheel
     * moves.
     */
    public I_SelectTime i_selecttime = new I_SelectTime() {
        @Override
        public ReturnTimeUtile returnTime(ReturnTimeUtile time) {

            LogUtils.e("time", time.year + " " + time.month + " " + time.day + " " + time.time + " " + time.min
                    + " " + time.second);

            // state decides which meal time and label change; a value matching no case changes
            // nothing.
            switch (state) {

                case state_breakfast:
                    // Stored as hour, ':' and minute, the same colon-separated form that the click
                    // handlers later pass to dateToStamp and that upData checks.
                    morning_time = time.time + ":" + time.min;
                    txt_morning_import.setText(time.time + getString(R.string.select_point) + time.min
                            + getString(R.string.health_measure_grade));

                    break;
                case state_lunch:
                    siesta_time = time.time + ":" + time.min;
                    txt_siesta_import.setText(time.time + getString(R.string.select_point) + time.min
                            + getString(R.string.health_measure_grade));
                    break;
                case state_supper:
                    sleep_time = time.time + ":" + time.min;
                    txt_sleep_import.setText(time.time + getString(R.string.select_point) + time.min
                            + getString(R.string.health_measure_grade));
                    break;
            }

            // Returns null; the choice is kept only in the fields and labels set above.
            return null;
        }

        @Override
        public void settime(SelectTimePopupWindos selecttime) {
            // Reacts only to changes of the hour wheel; other wheel changes leave the minute range
            // as it is.
            if (selecttime.current == SelectTimePopupWindos.select_hour) {
                int hours = Integer.valueOf(selecttime.time.time);

                // Checks every window regardless of state, in a fixed order, and the first
                // matching boundary hour wins. At a window's first hour the minutes run from the
                // start minute to 59; at its last hour they run from 0 to the end minute. Example
                // with the default breakfast window 06:30 to 10:00: hour 6 allows 30 to 59, and
                // hour 10 allows only 0.
                if (hours == Integer.valueOf(morning_array_start[0])) {
                    selecttime.setMinuteRange(Integer.valueOf(morning_array_start[1]), 59);
                } else if (hours == Integer.valueOf(morning_array_end[0])) {
                    selecttime.setMinuteRange(0, Integer.valueOf(morning_array_end[1]));

                } else if (hours == Integer.valueOf(siesta_array_start[0])) {
                    selecttime.setMinuteRange(Integer.valueOf(siesta_array_start[1]), 59);

                } else if (hours == Integer.valueOf(siesta_array_end[0])) {
                    selecttime.setMinuteRange(0, Integer.valueOf(siesta_array_end[1]));

                } else if (hours == Integer.valueOf(sleep_array_start[0])) {
                    selecttime.setMinuteRange(Integer.valueOf(sleep_array_start[1]), 59);

                } else if (hours == Integer.valueOf(sleep_array_end[0])) {
                    selecttime.setMinuteRange(0, Integer.valueOf(sleep_array_end[1]));

                } else {
                    // Any hour that is not the first or last hour of a window gets the full range
                    // 0 to 59.
                    selecttime.setMinuteRange(0, 59);
                }
            }
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_user_rest);
    }

    @Override
    public void initData() {
        super.initData();
        // type comes from the into_tybe extra. With 0 the default meal times are shown and a
        // successful upload continues the setup chain; any other value starts from the saved times
        // and closes the page after the upload.
        type = getIntent().getExtras().getInt("into_tybe");
        if (type == 0) {
            mUid = PreferenceHelper.readString("user", "extra_uid");
        } else {
            mUid = PreferenceHelper.readString("user", "uid");
        }

        // 获取用户的基本信息
        QueryBuilder<User> qb = new QueryBuilder<User>(User.class).where("_uid =?",
                new String[] {mUid});
        // Looks up the user row by uid through the shared database handle; only the first match is
        // used.
        ArrayList<User> users = Constants.Config.db.query(qb);
        if (!StringUtils.isEmpty(users)) {
            user = users.get(0);
        } else {
            // With no matching row the activity closes and returns here, so every field below
            // stays at its initial value.
            finish();
            return;
        }

        compare_morning = user.getMorning();
        compare_siesta = user.getSiesta();
        compare_sleep = user.getSleep();

        // Window edges are pushed only when all three compare values exist; otherwise their stamps
        // are zeroed and the fixed bounds stay.
        if (!StringUtils.isEmpty(compare_morning) && !StringUtils.isEmpty(compare_siesta)
                && !StringUtils.isEmpty(compare_sleep)) {

            compare_morning_poke = MathUtil.dateToStamp(compare_morning);
            compare_siesta_poke = MathUtil.dateToStamp(compare_siesta);
            compare_sleep_poke = MathUtil.dateToStamp(compare_sleep);

            // 得到时间戳
            morning_poke_start = MathUtil.dateToStamp(morning_time_start);
            siesta_poke_end = MathUtil.dateToStamp(siesta_time_end);
            sleep_poke_end = MathUtil.dateToStamp(sleep_time_end);

            // Breakfast must start at least 60 stamp values after compare_morning. Example: with
            // compare_morning_poke 100 and morning_poke_start 130 the gap is 30, which is under
            // 60, so the start becomes 160 and its string is rebuilt.
            if (morning_poke_start - compare_morning_poke < 60) {
                morning_poke_start = compare_morning_poke + 60;
                morning_time_start = MathUtil.stampToDate(morning_poke_start);
            }

            // Lunch must end at least 60 before compare_siesta, and the next check keeps supper's
            // end 60 before compare_sleep. Only the rebuilt strings matter afterwards, because
            // every stamp is recomputed from the strings below.
            if (compare_siesta_poke - siesta_poke_end < 60) {
                siesta_poke_end = compare_siesta_poke - 60;
                siesta_time_end = MathUtil.stampToDate(siesta_poke_end);
            }

            if (compare_sleep_poke - sleep_poke_end < 60) {
                sleep_poke_end = compare_sleep_poke - 60;
                sleep_time_end = MathUtil.stampToDate(sleep_poke_end);

            }

        } else {

            compare_morning_poke = 0;
            compare_siesta_poke = 0;
            compare_sleep_poke = 0;

        }

        // 进入该页面显示类型
        if (type == 0) {

            // 得到时间戳
            morning_poke_start = MathUtil.dateToStamp(morning_time_start);
            siesta_poke_start = MathUtil.dateToStamp(siesta_time_start);
            sleep_poke_start = MathUtil.dateToStamp(sleep_time_start);

            morning_poke = MathUtil.dateToStamp(morning_time);
            siesta_poke = MathUtil.dateToStamp(siesta_time);
            sleep_poke = MathUtil.dateToStamp(sleep_time);

            morning_poke_end = MathUtil.dateToStamp(morning_time_end);
            siesta_poke_end = MathUtil.dateToStamp(siesta_time_end);
            sleep_poke_end = MathUtil.dateToStamp(sleep_time_end);

            // Both branches split every string into hour and minute for the pickers. Each string
            // must hold an hour and a minute separated by ':', or the index reads below fail.
            morning_array_start = morning_time_start.split(":");
            siesta_array_start = siesta_time_start.split(":");
            sleep_array_start = sleep_time_start.split(":");

            morning_array = morning_time.split(":");
            siesta_array = siesta_time.split(":");
            sleep_array = sleep_time.split(":");

            morning_array_end = morning_time_end.split(":");
            siesta_array_end = siesta_time_end.split(":");
            sleep_array_end = sleep_time_end.split(":");

            // Each label shows the hour, the select_point string, the minute and the
            // health_measure_grade string.
            txt_morning_import.setText(morning_array[0] + getString(R.string.select_point) + morning_array[1]
                    + getString(R.string.health_measure_grade));
            txt_siesta_import.setText(siesta_array[0] + getString(R.string.select_point) + siesta_array[1]
                    + getString(R.string.health_measure_grade));
            txt_sleep_import.setText(sleep_array[0] + getString(R.string.select_point) + sleep_array[1]
                    + getString(R.string.health_measure_grade));

            // This branch shows one set of drawables and leaves the label colours unchanged. The
            // other branch uses different drawables and sets the labels black.
            ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl("drawable://2130837653"),
                    img_morning);
            txt_morning.setText("早餐");
            ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl("drawable://2130838256"),
                    img_siesta);
            txt_siesta.setText("午餐");
            ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl("drawable://2130838550"),
                    img_sleep);
            txt_sleep.setText("晚餐");
        } else {

            // Starts from the user's saved meal times. If any one of them is missing, all three
            // fall back to the defaults together, so a partial mix is never shown.
            morning_time = user.getBreakfast();
            siesta_time = user.getLunch();
            sleep_time = user.getSupper();

            if (StringUtils.isEmpty(morning_time) || StringUtils.isEmpty(siesta_time) || StringUtils.isEmpty(sleep_time)) {

                morning_time = "08:00";
                siesta_time = "12:00";
                sleep_time = "18:00";

            }

            // 得到时间戳
            morning_poke_start = MathUtil.dateToStamp(morning_time_start);
            siesta_poke_start = MathUtil.dateToStamp(siesta_time_start);
            sleep_poke_start = MathUtil.dateToStamp(sleep_time_start);

            morning_poke = MathUtil.dateToStamp(morning_time);
            siesta_poke = MathUtil.dateToStamp(siesta_time);
            sleep_poke = MathUtil.dateToStamp(sleep_time);

            morning_poke_end = MathUtil.dateToStamp(morning_time_end);
            siesta_poke_end = MathUtil.dateToStamp(siesta_time_end);
            sleep_poke_end = MathUtil.dateToStamp(sleep_time_end);

            morning_array_start = morning_time_start.split(":");
            siesta_array_start = siesta_time_start.split(":");
            sleep_array_start = sleep_time_start.split(":");

            morning_array = morning_time.split(":");
            siesta_array = siesta_time.split(":");
            sleep_array = sleep_time.split(":");

            morning_array_end = morning_time_end.split(":");
            siesta_array_end = siesta_time_end.split(":");
            sleep_array_end = sleep_time_end.split(":");

            txt_morning_import.setText(morning_array[0] + getString(R.string.select_point) + morning_array[1]
                    + getString(R.string.health_measure_grade));
            txt_siesta_import.setText(siesta_array[0] + getString(R.string.select_point) + siesta_array[1]
                    + getString(R.string.health_measure_grade));
            txt_sleep_import.setText(sleep_array[0] + getString(R.string.select_point) + sleep_array[1]
                    + getString(R.string.health_measure_grade));

            // 设置图片和字体颜色

            ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl("drawable://2130837654"),
                    img_morning);
            txt_morning_import.setTextColor(getResources().getColor(R.color.black));
            txt_morning.setText("早餐");
            ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl("drawable://2130838257"),
                    img_siesta);
            txt_siesta_import.setTextColor(getResources().getColor(R.color.black));
            txt_siesta.setText("午餐");
            ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl("drawable://2130838551"),
                    img_sleep);
            txt_sleep_import.setTextColor(getResources().getColor(R.color.black));
            txt_sleep.setText("晚餐");
        }

        // The business helpers are created last, after the early-finish path; the upload chain
        // methods all call through them.
        userrecordbusiness = new UserRecordBusiness(aty, TAG);
        loginbusiness = new UserLoginBusiness(aty, TAG);
        gainhealthbusiness = new HealthGainBusiness(aty, TAG);
        devicebusiness = new DeviceBusiness(aty, TAG);

    }

    @Override
    public void initWidget() {
        super.initWidget();

        location_name.setVisibility(View.VISIBLE);
        location_name.setText("饮食时间");

        // Both types show the back button and hide layout_complete; only a non-zero type also sets
        // the title text.
        if (type == 0) {
            title_back.setVisibility(View.VISIBLE);
            layout_complete.setVisibility(View.GONE);
        } else {
            title_back.setVisibility(View.VISIBLE);
            title_txt.setText(R.string.main_layout_host_item5);
            layout_complete.setVisibility(View.GONE);
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Back closes the page without saving; picked times live only in fields until upData
            // runs.
            case R.id.title_back:
                finish();
                break;
            // In this handler tv_complete is the entry to validation and upload.
            case R.id.tv_complete:
                upData();
                break;
            /* 早餐 */
            case R.id.layout_morning:
                // Before the picker opens, breakfast's end is pulled to at least 240 stamp values
                // before the current lunch time. Example: a lunch stamp of 1000 and an end stamp
                // of 900 give a gap of 100, so the end becomes 760 and morning_array_end is
                // re-split to cap the hour wheel.
                int time_poke1 = MathUtil.dateToStamp(siesta_time);
                if (time_poke1 - morning_poke_end < 240) {
                    morning_poke_end = time_poke1 - 240;
                    morning_time_end = MathUtil.stampToDate(morning_poke_end);
                    morning_array_end = morning_time_end.split(":");
                }

                // state is set before the picker exists, so the shared callback writes into
                // breakfast.
                state = state_breakfast;
                SelectTimePopupWindos selecttime = new SelectTimePopupWindos(aty);
                selecttime.controldate(false, false, false, true, true, false);
                // 控制范围
                selecttime.setHourRange(Integer.valueOf(morning_array_start[0]), Integer.valueOf(morning_array_end[0]));
                selecttime.setMinuteRange(Integer.valueOf(morning_array_start[1]), 59);
                selecttime.setI_selecttime(i_selecttime);
                // The popup is shown anchored to the breakfast label, and only then are the wheels
                // preset to the current breakfast time from morning_array.
                selecttime.stataPopupWindow(txt_morning_import);
                // 控制显示默认数据
                selecttime.setHourDefault((Integer.valueOf(morning_array[0])));
                selecttime.setMinuteDefault(Integer.valueOf(morning_array[1]));
                // Switches to the same image and black label that a non-zero type shows from
                // initData.
                ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl("drawable://2130837654"),
                        img_morning);
                txt_morning_import.setTextColor(getResources().getColor(R.color.black));
                break;

            /* 午餐 */
            case R.id.layout_siesta:
                state = state_lunch;

                // Lunch's window is pushed from both sides: its start goes at least 240 after
                // breakfast and its end at least 240 before supper, and each moved bound is
                // re-split for the picker. These moves only narrow the bounds, and they persist in
                // the fields across later clicks.
                int time_poke = MathUtil.dateToStamp(morning_time);
                if (siesta_poke_start - time_poke < 240) {
                    siesta_poke_start = time_poke + 240;
                    siesta_time_start = MathUtil.stampToDate(siesta_poke_start);
                    siesta_array_start = siesta_time_start.split(":");
                }

                int time_poke2 = MathUtil.dateToStamp(sleep_time);
                if (time_poke2 - siesta_poke_end < 240) {
                    siesta_poke_end = time_poke2 - 240;
                    siesta_time_end = MathUtil.stampToDate(siesta_poke_end);
                    siesta_array_end = siesta_time_end.split(":");
                }

                SelectTimePopupWindos selecttime1 = new SelectTimePopupWindos(aty);
                selecttime1.controldate(false, false, false, true, true, false);
                selecttime1.setHourRange(Integer.valueOf(siesta_array_start[0]), Integer.valueOf(siesta_array_end[0]));
                selecttime1.setMinuteRange(Integer.valueOf(siesta_array_start[1]), 59);
                selecttime1.setI_selecttime(i_selecttime);
                selecttime1.stataPopupWindow(txt_siesta_import);
                // 控制显示默认数据
                selecttime1.setHourDefault((Integer.valueOf(siesta_array[0])));
                selecttime1.setMinuteDefault(Integer.valueOf(siesta_array[1]));
                ImageLoader.getInstance()
                        .displayImage(NetDisposeUrl.Imgurl("drawable://2130838257"), img_siesta);
                txt_siesta_import.setTextColor(getResources().getColor(R.color.black));
                break;

            /* 晚餐 */
            case R.id.layout_sleep:
                // Supper's start is kept at least 240 after lunch; its end is set only in
                // initData.
                state = state_supper;
                int time_poke3 = MathUtil.dateToStamp(siesta_time);
                if (sleep_poke_start - time_poke3 < 240) {
                    sleep_poke_start = time_poke3 + 240;
                    sleep_time_start = MathUtil.stampToDate(sleep_poke_start);
                    sleep_array_start = sleep_time_start.split(":");
                }

                SelectTimePopupWindos selecttime2 = new SelectTimePopupWindos(aty);
                selecttime2.controldate(false, false, false, true, true, false);
                selecttime2.setHourRange(Integer.valueOf(sleep_array_start[0]), Integer.valueOf(sleep_array_end[0]));
                selecttime2.setMinuteRange(Integer.valueOf(sleep_array_start[1]), 59);
                selecttime2.setI_selecttime(i_selecttime);
                selecttime2.stataPopupWindow(txt_sleep_import);
                selecttime2.setHourDefault((Integer.valueOf(sleep_array[0])));
                selecttime2.setMinuteDefault(Integer.valueOf(sleep_array[1]));

                ImageLoader.getInstance()
                        .displayImage(NetDisposeUrl.Imgurl("drawable://2130838551"), img_sleep);
                txt_sleep_import.setTextColor(getResources().getColor(R.color.black));
                break;

        }

    }

    // 检查数据
    public void upData() {
        // Checks breakfast, then lunch, then supper, and stops at the first empty time with a tip.
        // Only when all three exist are they copied into user and uploaded.
        if (StringUtils.isEmpty(morning_time)) {
            showTips("请输入早餐时间");
        } else if (StringUtils.isEmpty(siesta_time)) {
            showTips("请输入午餐时间");
        } else if (StringUtils.isEmpty(sleep_time)) {
            showTips("请输入晚餐时间");
        } else {
            user.setBreakfast(morning_time);
            user.setLunch(siesta_time);
            user.setSupper(sleep_time);
            restPost();
        }
    }

    /**
     * 生活数据网络请求
     */
    public void restPost() {

        // key selects the upload variant passed to restPost: 3 for type 0, otherwise 2.
        int key = 2;
        if (type == 0) {
            key = 3;
        }

        // Without a connection only a tip is shown; no dialog opens and nothing is sent.
        if (NetworkUtil.isConnectedOrConnecting(aty)) {
            showDialog();
            userrecordbusiness.restPost(user, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    LogUtils.e("示例主机注册返回", t);
                    String result = ParserUtils.getGeneralResult(t);

                    // A general result of "0" means success, and the user row is saved locally
                    // only in that case.
                    if ("0".equals(result)) {

                        Constants.Config.db.save(user);
                        // Type 0 keeps the dialog open and continues the setup chain; any other
                        // type just closes the page.
                        if (type == 0) {
                            completePost();
                        } else {
                            finish();
                        }

                    } else {
                        dismissDialog();
                        showTips("请求错误");
                    }

                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    showTips(R.string.network_errors);
                    dismissDialog();

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }, key);

        } else {
            showTips(R.string.network_no_connection);
        }
    }

    /**
     * 个人所有信息都完成
     */
    public void completePost() {

        // Second step of the type-0 chain. It runs while the dialog from restPost is still showing
        // and moves to requestConfiguration on success.
        userrecordbusiness.completePost(user, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("USER主机注册返回", t);

                String result = ParserUtils.getGeneralResult(t);

                if ("0".equals(result)) {
                    requestConfiguration();
                } else {
                    dismissDialog();
                    showTips("请求错误");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
                showTips(R.string.network_errors);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });

    }

    /**
     * 发送配置参数请求
     */
    public void requestConfiguration() {

        loginbusiness.loginByConfiguration(new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // 解析
                String ret = ParserUtils.parserConfigurationLogin(t, aty, mUid);
                if ("0".equals(ret)) {// 获取配置参数信息成功

                    requestHealthData();

                } else {// 配置参数信息错误
                    dismissDialog();
                    showTips(R.string.login_again);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
                showTips(R.string.network_errors);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * 请求个人计划所有信息
     */
    public void requestHealthData() {

        // Fourth step: fetches the plan data for mUid and moves to requestDevice when
        // getScoreValue returns "0". Unlike the earlier steps, its onFinish also dismisses the
        // dialog.
        gainhealthbusiness.getIntentHealth(mUid, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                // 数据库保存计划模块
                String re = ParserUtils.getScoreValue(aty, t, mUid, 0);

                if ("0".equals(re)) {
                    requestDevice();
                } else {
                    showTips(R.string.login_again);
                    dismissDialog();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
                showTips(R.string.health_connection_overtime);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();

            }
        });
    }

    /**
     * 获取设备数据
     */
    public void requestDevice() {

        devicebusiness.updateDevice(new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Any non-null device list, even an empty one, counts as success. The image memory
                // and disk caches are then cleared before intoAPP.
                List<DeviceBean> data = ParserUtils.getDevice(aty, t, null);
                if (data != null) {
                    // 成功获取设备网络数据

                    // 进入应用前清理图片缓存
                    ImageLoader.getInstance().clearMemoryCache();
                    ImageLoader.getInstance().clearDiskCache();
                    intoAPP();
                } else {
                    showTips(R.string.login_again);
                    dismissDialog();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dismissDialog();
                showTips(R.string.health_connection_overtime);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();

            }
        });
    }

    /**
     * 初始化成功后进入APP
     */
    public void intoAPP() {
        dismissDialog();
        // The userName preference is the key for the user lookups below; writing mUid under uid
        // makes it the stored current uid.
        String email = PreferenceHelper.readString("user", "userName");
        PreferenceHelper.write("user", "uid", mUid);

        QueryBuilder<User> qb = new QueryBuilder<User>(User.class)
                .where("_userName =? ", new String[] {email});
        // The row and its copy are read before any changeDb call, so they come from the database
        // in use at this point.
        User user = Constants.Config.db.query(qb).get(0);
        // new User(user) builds the object that may be saved into the switched database; lastTime
        // is set on this copy, not on the original.
        User cloneuser = new User(user);

        // 切换用户到不同的数据库
        if (SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), null)) {

            // 切换数据库成功
            QueryBuilder<User> appqb = new QueryBuilder<User>(User.class)
                    .where("_userName =? ", new String[] {email});
            ArrayList<User> appuserlist = Constants.Config.db.query(appqb);

            if (StringUtils.isEmpty(appuserlist)) {
                // 如果加载到一个空的数据库文件，则会把上个数据库的用户存储到新的数据库中去

                cloneuser.setLastTime(SystemUtils.getDataTime("yyyy-MM-dd HH:mm:ss"));
                Constants.Config.db.save(cloneuser);

            }
        }

        // 切换到正式数据库
        SystemUtils.changeDb(MyApplication.getInstance().getApplicationContext(), email);
        // MainActivity starts only when the looked-up user is non-empty, but the event below is
        // posted either way.
        if (!StringUtils.isEmpty(user)) {
            Intent intent = new Intent(aty, MainActivity.class);
            startActivity(intent);

        }

        // The Intent is only carried inside an EventBusBean on the default bus; it is not started
        // as an activity or sent as a broadcast here.
        EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.netALLACTICITY_DESTORY")));
    }
}
