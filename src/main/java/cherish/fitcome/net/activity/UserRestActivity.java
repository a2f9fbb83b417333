/*
 * Lets the user set six daily times (waking, midday rest, bedtime, breakfast, lunch and supper)
 * through hour/minute pickers, keeps them in a fixed order with minimum gaps, and uploads them.
 * initData finds the User by an id read from preferences and fills each time from that User or
 * from field defaults. Each time is then converted to a numeric stamp and to an hour/minute string
 * pair. Tapping a row opens a picker limited to that time's start/end window, and the shared
 * i_selecttime callback narrows the minutes for each hour. On a pick, the callback runs the gap
 * checks and the set* methods, which shift neighbouring times when a gap is too small. Saving goes
 * through upData and restPost; when type is 0 a chain of requests follows, each started from the
 * previous one's success, ending in intoAPP, which opens MainActivity.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.elrebex.net.util.ReturnTimeUtile;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.MyAlertDialog;
import cherish.fitcome.net.view.SelectTimePopupWindos;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.frame.view.BaseTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * widgetClick switches on the ids of views annotated with click = true. The layout_* rows open
 * pickers and the *_import text views show the chosen times. The img_* icons use a _y drawable
 * when the user picked the time directly and an _n drawable when the time was moved automatically.
 */
public class UserRestActivity extends BaseActivity {

    @BindView(id = R.id.title_txt)
    public TextView title_txt;
    @BindView(id = R.id.location_name)
    private TextView location_name;
    @BindView(id = R.id.txt_morning)
    public BaseTextView txt_morning;
    @BindView(id = R.id.txt_morning_import)
    public BaseTextView txt_morning_import;
    @BindView(id = R.id.txt_siesta)
    public BaseTextView txt_siesta;
    @BindView(id = R.id.txt_siesta_import)
    public BaseTextView txt_siesta_import;
    @BindView(id = R.id.txt_sleep)
    public BaseTextView txt_sleep;
    @BindView(id = R.id.txt_sleep_import)
    public BaseTextView txt_sleep_import;
    @BindView(id = R.id.txt_breakfast)
    public BaseTextView txt_breakfast;
    @BindView(id = R.id.txt_breakfast_import)
    public BaseTextView txt_breakfast_import;
    @BindView(id = R.id.txt_lunch)
    public BaseTextView txt_lunch;
    @BindView(id = R.id.txt_lunch_import)
    public BaseTextView txt_lunch_import;
    @BindView(id = R.id.txt_supper)
    public BaseTextView txt_supper;
    @BindView(id = R.id.txt_supper_import)
    public BaseTextView txt_supper_import;
    @BindView(id = R.id.img_morning)
    public ImageView img_morning;
    @BindView(id = R.id.img_siesta)
    public ImageView img_siesta;
    @BindView(id = R.id.img_sleep)
    public ImageView img_sleep;
    @BindView(id = R.id.img_breakfast)
    public ImageView img_breakfast;
    @BindView(id = R.id.img_lunch)
    public ImageView img_lunch;
    @BindView(id = R.id.img_supper)
    public ImageView img_supper;
    @BindView(id = R.id.layout_complete)
    public LinearLayout layout_complete;
    @BindView(click = true, id = R.id.layout_morning)
    public RelativeLayout layout_morning;
    @BindView(click = true, id = R.id.layout_siesta)
    public RelativeLayout layout_siesta;
    @BindView(click = true, id = R.id.layout_sleep)
    public RelativeLayout layout_sleep;
    @BindView(click = true, id = R.id.layout_breakfast)
    public RelativeLayout layout_breakfast;
    @BindView(click = true, id = R.id.layout_lunch)
    public RelativeLayout layout_lunch;
    @BindView(click = true, id = R.id.layout_supper)
    public RelativeLayout layout_supper;
    @BindView(click = true, id = R.id.tv_complete)
    public Button tv_complete;
    @BindView(click = true, id = R.id.title_back)
    public LinearLayout title_back;
    @BindView(click = true, id = R.id.tv_next_step)
    public Button tv_next_step;
    @BindView(click = true, id = R.id.tv_previous_step)
    public Button tv_previous_step;
    @BindView(click = true, id = R.id.rl_hiti)
    public LinearLayout rl_hiti;
    @BindView(click = true, id = R.id.location_set)
    private ImageView location_set;

    /**
     * Entry mode read from the into_tybe extra in initData. With 0 the page starts from the field
     * defaults and, after a successful save, continues the request chain. Any other value loads
     * the stored user's times and simply finishes after saving.
     */
    private int type;
    /**
     * Uid used to find the User row. It is read from the extra_uid preference when type is 0 and
     * from uid otherwise, and intoAPP later writes it to the uid preference.
     */
    private String mUid;
    /**
     * The first User row matching mUid; upData copies the six times into it and restPost sends it
     * and saves it.
     */
    private User user;
    /**
     * Used only by requestRegisterId; requestConfiguration uses loginbusiness, a separate instance
     * created at the end of initData.
     */
    private UserLoginBusiness loginBusiness;

    /**
     * Holds whichever warning or confirmation dialog is open, so that dialog's click listener can
     * dismiss it.
     */
    public MyAlertDialog myDialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_user_rest);
    }

    @Override
    public void initData() {
        super.initData();
        loginBusiness = new UserLoginBusiness(aty, TAG);
        // getExtras() must be non-null, so the starting intent has to carry extras; Bundle.getInt
        // yields 0 when the into_tybe key is absent, which selects mode 0.
        type = getIntent().getExtras().getInt("into_tybe");
        // Both branches hide rl_hiti; the only difference is which preference key supplies the
        // uid.
        if (type == 0) {
            mUid = PreferenceHelper.readString("user", "extra_uid");
            rl_hiti.setVisibility(View.INVISIBLE);
        } else {
            mUid = PreferenceHelper.readString("user", "uid");
            rl_hiti.setVisibility(View.INVISIBLE);
        }
        // Looks up the User by _uid. With no match the activity finishes at once and the rest of
        // initData is skipped, so user stays null and the business objects below are never
        // created.
        QueryBuilder<User> qb = new QueryBuilder<User>(
                User.class).where("_uid =?", new String[]{mUid});
        ArrayList<User> users = Constants.Config.db.query(qb);
        if (!StringUtils.isEmpty(users)) {
            user = users.get(0);
        } else {
            finish();
            return;
        }
        // Mode 0: the six times keep their field initial values, and the icons and text colours
        // are left as the layout defines them. The _poke ints feed the gap checks, and the split
        // HH/MM arrays feed the picker ranges and defaults.
        if (type == 0) {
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
            txt_morning_import.setText(morning_time);
            txt_siesta_import.setText(siesta_time);
            txt_sleep_import.setText(sleep_time);
            breakfast_poke_start = MathUtil.dateToStamp(breakfast_time_start);
            lunch_poke_start = MathUtil.dateToStamp(lunch_time_start);
            supper_poke_start = MathUtil.dateToStamp(supper_time_start);
            breakfast_poke = MathUtil.dateToStamp(breakfast_time);
            lunch_poke = MathUtil.dateToStamp(lunch_time);
            supper_poke = MathUtil.dateToStamp(supper_time);
            breakfast_poke_end = MathUtil.dateToStamp(breakfast_time_end);
            lunch_poke_end = MathUtil.dateToStamp(lunch_time_end);
            supper_poke_end = MathUtil.dateToStamp(supper_time_end);
            breakfast_array_start = breakfast_time_start.split(":");
            lunch_array_start = lunch_time_start.split(":");
            supper_array_start = supper_time_start.split(":");
            breakfast_array = breakfast_time.split(":");
            lunch_array = lunch_time.split(":");
            supper_array = supper_time.split(":");
            breakfast_array_end = breakfast_time_end.split(":");
            lunch_array_end = lunch_time_end.split(":");
            supper_array_end = supper_time_end.split(":");
            txt_breakfast_import.setText(breakfast_time);
            txt_lunch_import.setText(lunch_time);
            txt_supper_import.setText(supper_time);
        } else {
            // Other modes load the saved times. Each group of three falls back as a whole, so one
            // empty value resets all three of its group. For example, a missing siesta also turns
            // a saved 06:15 wake time back to 07:00.
            morning_time = user.getMorning();
            siesta_time = user.getSiesta();
            sleep_time = user.getSleep();
            if (StringUtils.isEmpty(morning_time)
                    || StringUtils.isEmpty(siesta_time)
                    || StringUtils.isEmpty(sleep_time)) {
                morning_time = "07:00";
                siesta_time = "13:30";
                sleep_time = "22:00";
            }
            // These are the same conversions as in mode 0, now applied to the loaded values. The
            // start and end strings are never loaded from the user and stay at their field values.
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
            txt_morning_import.setText(morning_time);
            txt_siesta_import.setText(siesta_time);
            txt_sleep_import.setText(sleep_time);
            // Loaded times are shown as user-chosen, with the _y icon and black text.
            img_morning.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.morning_y));
            txt_morning_import.setTextColor(getResources().getColor(R.color.black));
            img_siesta.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.siesta_y));
            txt_siesta_import.setTextColor(getResources().getColor(R.color.black));
            img_sleep.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.sleep_y));
            txt_sleep_import.setTextColor(getResources().getColor(R.color.black));
            breakfast_time = user.getBreakfast();
            lunch_time = user.getLunch();
            supper_time = user.getSupper();
            // Meals use the same all-or-nothing fallback, to 08:00, 12:00 and 18:00.
            if (StringUtils.isEmpty(breakfast_time)
                    || StringUtils.isEmpty(lunch_time)
                    || StringUtils.isEmpty(supper_time)) {
                breakfast_time = "08:00";
                lunch_time = "12:00";
                supper_time = "18:00";
            }
            breakfast_poke_start = MathUtil.dateToStamp(breakfast_time_start);
            lunch_poke_start = MathUtil.dateToStamp(lunch_time_start);
            supper_poke_start = MathUtil.dateToStamp(supper_time_start);
            breakfast_poke = MathUtil.dateToStamp(breakfast_time);
            lunch_poke = MathUtil.dateToStamp(lunch_time);
            supper_poke = MathUtil.dateToStamp(supper_time);
            breakfast_poke_end = MathUtil.dateToStamp(breakfast_time_end);
            lunch_poke_end = MathUtil.dateToStamp(lunch_time_end);
            supper_poke_end = MathUtil.dateToStamp(supper_time_end);
            breakfast_array_start = breakfast_time_start.split(":");
            lunch_array_start = lunch_time_start.split(":");
            supper_array_start = supper_time_start.split(":");
            breakfast_array = breakfast_time.split(":");
            lunch_array = lunch_time.split(":");
            supper_array = supper_time.split(":");
            breakfast_array_end = breakfast_time_end.split(":");
            lunch_array_end = lunch_time_end.split(":");
            supper_array_end = supper_time_end.split(":");
            txt_breakfast_import.setText(breakfast_time);
            txt_lunch_import.setText(lunch_time);
            txt_supper_import.setText(supper_time);
            img_breakfast.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.breakfast_y));
            txt_breakfast_import.setTextColor(getResources().getColor(R.color.black));
            img_lunch.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.lunch_y));
            txt_lunch_import.setTextColor(getResources().getColor(R.color.black));
            img_supper.setBackgroundDrawable(getResources()
                    .getDrawable(R.drawable.supper_y));
            txt_supper_import.setTextColor(getResources().getColor(R.color.black));
        }
        // Created after the early return above, so these stay null when no User was found.
        userrecordbusiness = new UserRecordBusiness(aty, TAG);
        loginbusiness = new UserLoginBusiness(aty, TAG);
        gainhealthbusiness = new HealthGainBusiness(aty, TAG);
        devicebusiness = new DeviceBusiness(aty, TAG);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // 初始化标题
        location_name.setVisibility(View.VISIBLE);
        // The header shows the page name and an instructions icon; widgetClick opens the
        // explanation page when location_set is tapped.
        location_name.setText("作息饮食");
        location_set.setVisibility(View.VISIBLE);
        location_set.setImageDrawable(getResources()
                .getDrawable(R.drawable.instructions));
        // Both modes show the back button and hide the completion bar; only the button caption
        // differs.
        if (type == 0) {
            title_back.setVisibility(View.VISIBLE);
            layout_complete.setVisibility(View.GONE);
            tv_complete.setText("完成");
        } else {
            title_back.setVisibility(View.VISIBLE);
            layout_complete.setVisibility(View.GONE);
            tv_complete.setText("确认修改");
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // in is used only for the instructions page; a new picker is built on every row tap.
        Intent in = null;
        SelectTimePopupWindos selecttime;
        switch (v.getId()) {
            // Back goes through closePage, the same as the hardware back key, so unsaved picks can
            // trigger a save prompt.
            case R.id.title_back:
                closePage();
                break;
            case R.id.tv_previous_step:
                finish();
                break;
            case R.id.tv_next_step:
                if (type == 0) {
                }
                break;
            // Saving needs a connection; when offline the tap only shows a tip and nothing
            // changes.
            case R.id.tv_complete:
                if (NetworkUtil.isConnectedOrConnecting(MyApplication
                        .getInstance().getApplicationContext())) {
                    upData();
                } else {
                    showTips(R.string.network_no_connection);
                }
                break;
            // Each time row follows the same recipe. It records the time being edited in state, so
            // the shared i_selecttime callback knows which arrays and setter apply. It then builds
            // a new picker, limits hours to that time's start..end window and minutes to
            // start-minute..59, attaches the callback, shows the picker against the row's text
            // view, and preselects the current hour and minute.
            case R.id.layout_morning:
                state = state_morning;
                selecttime = new SelectTimePopupWindos(aty);
                // Every row passes the same six controldate flags.
                selecttime.controldate(false, false, false, true, true, false);
                // Example with the defaults: the wake window 05:00..08:30 gives hours 5..8. The
                // first minute range is 0..59 because the start minute is 00; later hour changes
                // reset the minute range in settime.
                selecttime.setHourRange(Integer.valueOf(morning_array_start[0]),
                        Integer.valueOf(morning_array_end[0]));
                selecttime.setMinuteRange(
                        Integer.valueOf(morning_array_start[1]), 59);
                selecttime.setI_selecttime(i_selecttime);
                // The hour and minute defaults are applied after the popup is shown, on the picker
                // already on screen.
                selecttime.stataPopupWindow(txt_morning_import);
                // The defaults come from morning_array, which setMorning keeps in step with the
                // shown time, including after automatic shifts.
                selecttime.setHourDefault(Integer.valueOf(morning_array[0]));
                selecttime.setMinuteDefault(Integer.valueOf(morning_array[1]));
                break;
            case R.id.layout_siesta:
                // Midday rest window 12:30..15:30: hours 12..15, with minutes starting at 30 for
                // the initial range.
                state = state_siesta;
                selecttime = new SelectTimePopupWindos(aty);
                selecttime.controldate(false, false, false, true, true, false);
                selecttime.setHourRange(Integer.valueOf(siesta_array_start[0]),
                        Integer.valueOf(siesta_array_end[0]));
                selecttime.setMinuteRange(
                        Integer.valueOf(siesta_array_start[1]), 59);
                selecttime.setI_selecttime(i_selecttime);
                selecttime.stataPopupWindow(txt_siesta_import);
                selecttime.setHourDefault(Integer.valueOf(siesta_array[0]));
                selecttime.setMinuteDefault(Integer.valueOf(siesta_array[1]));
                break;
            case R.id.layout_sleep:
                // The bedtime window is 21:30..24:00, so the hour range runs 21..24.
                state = state_sleep;
                selecttime = new SelectTimePopupWindos(aty);
                selecttime.controldate(false, false, false, true, true, false);
                selecttime.setHourRange(Integer.valueOf(sleep_array_start[0]),
                        Integer.valueOf(sleep_array_end[0]));
                selecttime.setMinuteRange(Integer.valueOf(sleep_array_start[1]),
                        59);
                selecttime.setI_selecttime(i_selecttime);
                selecttime.stataPopupWindow(txt_sleep_import);
                selecttime.setHourDefault(Integer.valueOf(sleep_array[0]));
                selecttime.setMinuteDefault(Integer.valueOf(sleep_array[1]));
                break;
            case R.id.layout_breakfast:
                // Breakfast window 06:30..10:00: hours 6..10, with minutes starting at 30 for the
                // initial range.
                state = state_breakfast;
                selecttime = new SelectTimePopupWindos(aty);
                selecttime.controldate(false, false, false, true, true, false);
                selecttime.setHourRange(
                        Integer.valueOf(breakfast_array_start[0]),
                        Integer.valueOf(breakfast_array_end[0]));
                selecttime.setMinuteRange(
                        Integer.valueOf(breakfast_array_start[1]), 59);
                selecttime.setI_selecttime(i_selecttime);
                selecttime.stataPopupWindow(txt_breakfast_import);
                selecttime.setHourDefault(Integer.valueOf(breakfast_array[0]));
                selecttime.setMinuteDefault(Integer.valueOf(breakfast_array[1]));
                break;
            case R.id.layout_lunch:
                // Lunch window 11:30..14:30: hours 11..14.
                state = state_lunch;
                selecttime = new SelectTimePopupWindos(aty);
                selecttime.controldate(false, false, false, true, true, false);
                selecttime.setHourRange(Integer.valueOf(lunch_array_start[0]),
                        Integer.valueOf(lunch_array_end[0]));
                selecttime.setMinuteRange(
                        Integer.valueOf(lunch_array_start[1]), 59);
                selecttime.setI_selecttime(i_selecttime);
                selecttime.stataPopupWindow(txt_lunch_import);
                selecttime.setHourDefault(Integer.valueOf(lunch_array[0]));
                selecttime.setMinuteDefault(Integer.valueOf(lunch_array[1]));
                break;
            case R.id.layout_supper:
                // Supper window 17:30..20:00: hours 17..20.
                state = state_supper;
                selecttime = new SelectTimePopupWindos(aty);
                selecttime.controldate(false, false, false, true, true, false);
                selecttime.setHourRange(Integer.valueOf(supper_array_start[0]),
                        Integer.valueOf(supper_array_end[0]));
                selecttime.setMinuteRange(
                        Integer.valueOf(supper_array_start[1]), 59);
                selecttime.setI_selecttime(i_selecttime);
                selecttime.stataPopupWindow(txt_supper_import);
                selecttime.setHourDefault(Integer.valueOf(supper_array[0]));
                selecttime.setMinuteDefault(Integer.valueOf(supper_array[1]));
                break;
            // Opens NewsActivity on a fixed explanation page passed in the url extra.
            case R.id.location_set:
                in = new Intent(aty, NewsActivity.class);
                in.putExtra("url", "http://health-app.example/explain");
                showActivity(aty, in);
                break;
        }
    }

    /**
     * Values for state, one per editable time. widgetClick sets state before showing a picker, and
     * both callback methods switch on it.
     */
    public static final int state_morning = 0;
    public static final int state_siesta = 1;
    public static final int state_sleep = 2;
    public static final int state_breakfast = 3;
    public static final int state_lunch = 4;
    public static final int state_supper = 5;
    /**
     * Which time the open picker edits; it holds the last row tapped.
     */
    public int state = state_morning;// 0－晨起，1－午休，2－晚睡
    /**
     * The start and end strings bound each picker's window, and the middle strings seed the
     * editable times. Field initializers run at construction, so these are set before initData
     * reads them even though they are declared further down.
     */
    private String morning_time_start = "05:00";
    private String siesta_time_start = "12:30";
    private String sleep_time_start = "21:30";
    private String morning_time = "07:00";
    private String siesta_time = "13:30";
    private String sleep_time = "22:00";
    private String morning_time_end = "08:30";
    private String siesta_time_end = "15:30";
    private String sleep_time_end = "24:00";
    /**
     * Numeric forms from MathUtil.dateToStamp, filled in initData. Afterwards only the middle
     * value of each trio changes, through the set* methods. The gap checks subtract these values
     * directly, so the 60 and 240 offsets are in whatever units dateToStamp returns.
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
     * HH and MM parts of the matching strings, with index 0 the hour and index 1 the minute. They
     * are parsed with Integer.valueOf each time a picker opens or an hour changes, so each string
     * must be two numbers separated by one colon.
     */
    String[] morning_array_start;
    String[] siesta_array_start;
    String[] sleep_array_start;
    String[] morning_array;
    String[] siesta_array;
    String[] sleep_array;
    String[] morning_array_end;
    String[] siesta_array_end;
    String[] sleep_array_end;

    /**
     * Meal counterparts of the rest times above, used the same way for windows, stamps and split
     * arrays.
     */
    private String breakfast_time_start = "06:30";
    private String lunch_time_start = "11:30";
    private String supper_time_start = "17:30";
    private String breakfast_time = "08:00";
    private String lunch_time = "12:00";
    private String supper_time = "18:00";
    private String breakfast_time_end = "10:00";
    private String lunch_time_end = "14:30";
    private String supper_time_end = "20:00";
    int breakfast_poke_start = 0;
    int lunch_poke_start = 0;
    int supper_poke_start = 0;
    int breakfast_poke = 0;
    int lunch_poke = 0;
    int supper_poke = 0;
    int breakfast_poke_end = 0;
    int lunch_poke_end = 0;
    int supper_poke_end = 0;
    String[] breakfast_array_start;
    String[] lunch_array_start;
    String[] supper_array_start;
    String[] breakfast_array;
    String[] lunch_array;
    String[] supper_array;
    String[] breakfast_array_end;
    String[] lunch_array_end;
    String[] supper_array_end;

    /**
     * Set by returnTime as soon as any time is picked. closePage uses it to choose between
     * finishing and asking whether to save; nothing in this class resets it.
     */
    public boolean isModify = false;
    /**
     * Shared by every picker: settime runs as the user moves a column, and returnTime runs with
     * the final pick.
     */
    public I_SelectTime i_selecttime = new I_SelectTime() {

        @Override
        public void settime(SelectTimePopupWindos values) {
            // Only hour changes matter here. The minute range for the new hour depends on whether
            // it is the window's first hour, its last hour or one in between.
            if (values.current == SelectTimePopupWindos.select_hour) {
                // values.time.time holds the picked hour as a string; Integer.valueOf throws on a
                // non-numeric value.
                int hours = Integer.valueOf(values.time.time);
                switch (state) {
                    case state_morning:
                        // Example for wake 05:00..08:30: hour 5 allows minutes 0..59 because the
                        // start minute is 00, hour 8 allows 0..30, and hours 6 and 7 allow 0..59.
                        // If the start and end shared an hour, the start branch would win and the
                        // end minute would not apply.
                        if (hours == Integer.valueOf(morning_array_start[0])) {
                            values.setMinuteRange(
                                    Integer.valueOf(morning_array_start[1]), 59);
                        } else if (hours == Integer
                                .valueOf(morning_array_end[0])) {
                            values.setMinuteRange(0,
                                    Integer.valueOf(morning_array_end[1]));
                        } else {
                            values.setMinuteRange(0, 59);
                        }
                        break;
                    case state_siesta:
                        if (hours == Integer.valueOf(siesta_array_start[0])) {
                            values.setMinuteRange(
                                    Integer.valueOf(siesta_array_start[1]), 59);
                        } else if (hours == Integer
                                .valueOf(siesta_array_end[0])) {
                            values.setMinuteRange(0,
                                    Integer.valueOf(siesta_array_end[1]));
                        } else {
                            values.setMinuteRange(0, 59);
                        }
                        break;
                    case state_sleep:
                        if (hours == Integer.valueOf(sleep_array_start[0])) {
                            values.setMinuteRange(
                                    Integer.valueOf(sleep_array_start[1]), 59);
                        } else if (hours == Integer
                                .valueOf(sleep_array_end[0])) {
                            values.setMinuteRange(0,
                                    Integer.valueOf(sleep_array_end[1]));
                        } else {
                            values.setMinuteRange(0, 59);
                        }
                        break;
                    case state_breakfast:
                        if (hours == Integer.valueOf(breakfast_array_start[0])) {
                            values.setMinuteRange(
                                    Integer.valueOf(breakfast_array_start[1]),
                                    59);
                        } else if (hours == Integer
                                .valueOf(breakfast_array_end[0])) {
                            values.setMinuteRange(0,
                                    Integer.valueOf(breakfast_array_end[1]));
                        } else {
                            values.setMinuteRange(0, 59);
                        }
                        break;
                    case state_lunch:
                        if (hours == Integer.valueOf(lunch_array_start[0])) {
                            values.setMinuteRange(
                                    Integer.valueOf(lunch_array_start[1]), 59);
                        } else if (hours == Integer.valueOf(lunch_array_end[0])) {
                            values.setMinuteRange(0,
                                    Integer.valueOf(lunch_array_end[1]));
                        } else {
                            values.setMinuteRange(0, 59);
                        }
                        break;
                    case state_supper:
                        if (hours == Integer.valueOf(supper_array_start[0])) {
                            values.setMinuteRange(
                                    Integer.valueOf(supper_array_start[1]), 59);
                        } else if (hours == Integer
                                .valueOf(supper_array_end[0])) {
                            values.setMinuteRange(0,
                                    Integer.valueOf(supper_array_end[1]));
                        } else {
                            values.setMinuteRange(0, 59);
                        }
                        break;
                }
            }
        }

        // Builds HH:mm from the picked hour and minute, checks the gaps to the neighbouring times,
        // and either applies the time directly or asks first; the return value is always null.
        @Override
        public ReturnTimeUtile returnTime(ReturnTimeUtile time) {
            LogUtils.e(
                    "time",
                    time.year + " " + time.month + " " + time.day + " "
                            + time.time + " " + time.min + " " + time.second);
            // Set before the gap check and the dialog, so it becomes true even if the picked time
            // is never applied.
            isModify = true;
            // tptime is final because the dialog listeners below capture it.
            final String tptime = time.time + ":" + time.min;
            // The picked stamp is compared only with the neighbours' stored stamps; the start/end
            // windows play no part here.
            final int tptime_poke = MathUtil.dateToStamp(tptime);
            switch (state) {
                case state_morning:
                    // Wake must be at least 60 before breakfast. Example: with a breakfast stamp
                    // of 480 and a picked wake stamp of 430, 480 - 430 = 50 < 60, so the warning
                    // dialog opens. The listener it receives applies the time anyway, and
                    // setMorning then pushes breakfast later.
                    if (compareOH(breakfast_poke, tptime_poke, 60)) {
                        setMorning(tptime, true);
                    } else {
                        myDialog = ProducePopupWindowUtil.showHitiDialog(aty,
                                R.string.health_hint, R.string.rest_hiti,
                                R.string.back, R.string.determine,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        myDialog.dismiss();
                                        setMorning(tptime, true);
                                    }
                                });
                    }
                    break;
                case state_siesta:
                    // Midday rest needs lunch at least 60 before it and supper at least 240 after
                    // it. The full set of rules is breakfast - wake >= 60, lunch - breakfast >=
                    // 240, rest - lunch >= 60, supper - rest >= 240 and bed - supper >= 240.
                    if (compareOH(tptime_poke, lunch_poke, 60)
                            && compareOH(supper_poke, tptime_poke, 240)) {
                        setSiesta(tptime, true);
                    } else {
                        myDialog = ProducePopupWindowUtil.showHitiDialog(aty,
                                R.string.health_hint, R.string.rest_hiti,
                                R.string.back, R.string.determine,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        myDialog.dismiss();
                                        setSiesta(tptime, true);
                                    }
                                });
                    }
                    break;
                case state_sleep:
                    // Bedtime depends only on supper, which must be at least 240 earlier.
                    if (compareOH(tptime_poke, supper_poke, 240)) {
                        setSleep(tptime, true);
                    } else {
                        myDialog = ProducePopupWindowUtil.showHitiDialog(aty,
                                R.string.health_hint, R.string.rest_hiti,
                                R.string.back, R.string.determine,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        myDialog.dismiss();
                                        setSleep(tptime, true);
                                    }
                                });
                    }
                    break;
                case state_breakfast:
                    // Meal picks use a different hint string from rest picks but the same
                    // apply-through-listener pattern. Breakfast needs wake at least 60 earlier and
                    // lunch at least 240 later.
                    if (compareOH(tptime_poke, morning_poke, 60)
                            && compareOH(lunch_poke, tptime_poke, 240)) {
                        setBreakfast(tptime, true);
                    } else {
                        myDialog = ProducePopupWindowUtil.showHitiDialog(aty,
                                R.string.health_hint, R.string.diet_hiti,
                                R.string.back, R.string.determine,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        myDialog.dismiss();
                                        setBreakfast(tptime, true);
                                    }
                                });
                    }
                    break;
                case state_lunch:
                    // Lunch needs breakfast at least 240 earlier and the midday rest at least 60
                    // later.
                    if (compareOH(siesta_poke, tptime_poke, 60)
                            && compareOH(tptime_poke, breakfast_poke, 240)) {
                        setLunch(tptime, true);
                    } else {
                        myDialog = ProducePopupWindowUtil.showHitiDialog(aty,
                                R.string.health_hint, R.string.diet_hiti,
                                R.string.back, R.string.determine,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        myDialog.dismiss();
                                        setLunch(tptime, true);
                                    }
                                });
                    }
                    break;
                case state_supper:
                    // Supper must be 240 or more after the midday rest and 240 or more before
                    // bedtime.
                    if (compareOH(sleep_poke, tptime_poke, 240)
                            && compareOH(tptime_poke, siesta_poke, 240)) {
                        setSupper(tptime, true);
                    } else {
                        myDialog = ProducePopupWindowUtil.showHitiDialog(aty,
                                R.string.health_hint, R.string.diet_hiti,
                                R.string.back, R.string.determine,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        myDialog.dismiss();
                                        setSupper(tptime, true);
                                    }
                                });
                    }
                    break;
            }
            return null;
        }
    };

    /**
     * Returns true when bigtime exceeds smolltime by value or more, so equality passes. Examples:
     * compareOH(100, 40, 60) gives 60 >= 60, true; compareOH(100, 41, 60) gives 59, false. A
     * negative difference, meaning the two times are in reverse order, is always false for the
     * positive values used here.
     */
    public boolean compareOH(int bigtime, int smolltime, int value) {
        int compare = bigtime - smolltime;
        if (compare >= value) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each set* method stores the new time in three forms (string, stamp and split array) and
     * updates the row text. When bool is true (a direct pick) it shows the _y icon and black text;
     * when false (an automatic shift) it shows the _n icon and gray text. It then repairs any gap
     * that is now too small by moving a neighbour and calling that neighbour's setter with false.
     */
    public void setMorning(String m_t, boolean bool) {
        morning_time = m_t;
        morning_poke = MathUtil.dateToStamp(morning_time);
        morning_array = morning_time.split(":");
        txt_morning_import.setText(morning_time);
        // bool changes only the look of the row; the stored values are the same either way.
        if (bool) {
            img_morning.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.morning_y));
            txt_morning_import.setTextColor(getResources().getColor(
                    R.color.black));
        } else {
            img_morning.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.morning_n));
            txt_morning_import.setTextColor(getResources()
                    .getColor(R.color.gray));
        }
        // Wake has only breakfast as a neighbour: if breakfast is less than 60 after the new wake,
        // it becomes exactly wake + 60. The chained setBreakfast may then push lunch, and so on
        // through the day, so one pick can shift several times. The chain stops because each shift
        // makes the gap exact, which depends on stampToDate and dateToStamp reversing each other.
        if (!compareOH(breakfast_poke, morning_poke, 60)) {
            breakfast_poke = morning_poke + 60;
            breakfast_time = MathUtil.stampToDate(breakfast_poke);
            setBreakfast(breakfast_time, false);
        }
    }

    public void setSiesta(String m_t, boolean bool) {
        siesta_time = m_t;
        siesta_poke = MathUtil.dateToStamp(siesta_time);
        siesta_array = siesta_time.split(":");
        txt_siesta_import.setText(siesta_time);
        if (bool) {
            img_siesta.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.siesta_y));
            txt_siesta_import.setTextColor(getResources().getColor(
                    R.color.black));
        } else {
            img_siesta.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.siesta_n));
            txt_siesta_import.setTextColor(getResources()
                    .getColor(R.color.gray));
        }
        // Rest pulls lunch back to rest - 60 and pushes supper to rest + 240 when either gap is
        // too small. Example: with a lunch stamp of 720, a rest pick at 760 leaves 40 < 60, so
        // lunch becomes 700 and setLunch then checks breakfast.
        if (!compareOH(siesta_poke, lunch_poke, 60)) {
            lunch_poke = siesta_poke - 60;
            lunch_time = MathUtil.stampToDate(lunch_poke);
            setLunch(lunch_time, false);
        }
        if (!compareOH(supper_poke, siesta_poke, 240)) {
            supper_poke = siesta_poke + 240;
            supper_time = MathUtil.stampToDate(supper_poke);
            setSupper(supper_time, false);
        }
    }

    public void setSleep(String m_t, boolean bool) {
        sleep_time = m_t;
        sleep_poke = MathUtil.dateToStamp(sleep_time);
        sleep_array = sleep_time.split(":");
        txt_sleep_import.setText(sleep_time);
        if (bool) {
            img_sleep.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.sleep_y));
            txt_sleep_import.setTextColor(getResources().getColor(
                    R.color.black));
        } else {
            img_sleep.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.sleep_n));
            txt_sleep_import.setTextColor(getResources().getColor(R.color.gray));
        }
        // Bedtime can only pull supper earlier, to bed - 240; setSupper then checks the midday
        // rest.
        if (!compareOH(sleep_poke, supper_poke, 240)) {
            supper_poke = sleep_poke - 240;
            supper_time = MathUtil.stampToDate(supper_poke);
            setSupper(supper_time, false);
        }
    }

    public void setBreakfast(String m_t, boolean bool) {
        breakfast_time = m_t;
        breakfast_poke = MathUtil.dateToStamp(breakfast_time);
        breakfast_array = breakfast_time.split(":");
        txt_breakfast_import.setText(breakfast_time);
        if (bool) {
            img_breakfast.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.breakfast_y));
            txt_breakfast_import.setTextColor(getResources().getColor(
                    R.color.black));
        } else {
            img_breakfast.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.breakfast_n));
            txt_breakfast_import.setTextColor(getResources().getColor(
                    R.color.gray));
        }
        // Breakfast pulls wake back to breakfast - 60 and pushes lunch to breakfast + 240 when
        // those gaps are too small.
        if (!compareOH(breakfast_poke, morning_poke, 60)) {
            morning_poke = breakfast_poke - 60;
            morning_time = MathUtil.stampToDate(morning_poke);
            setMorning(morning_time, false);
        }
        if (!compareOH(lunch_poke, breakfast_poke, 240)) {
            lunch_poke = breakfast_poke + 240;
            lunch_time = MathUtil.stampToDate(lunch_poke);
            setLunch(lunch_time, false);
        }
    }

    public void setLunch(String m_t, boolean bool) {
        lunch_time = m_t;
        lunch_poke = MathUtil.dateToStamp(lunch_time);
        lunch_array = lunch_time.split(":");
        txt_lunch_import.setText(lunch_time);
        if (bool) {
            img_lunch.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.lunch_y));
            txt_lunch_import.setTextColor(getResources().getColor(
                    R.color.black));
        } else {
            img_lunch.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.lunch_n));
            txt_lunch_import.setTextColor(getResources().getColor(R.color.gray));
        }
        // Lunch pushes the rest to lunch + 60 and pulls breakfast to lunch - 240. The checks run
        // in sequence, so the second one reads the fields as the first chain left them.
        if (!compareOH(siesta_poke, lunch_poke, 60)) {
            siesta_poke = lunch_poke + 60;
            siesta_time = MathUtil.stampToDate(siesta_poke);
            setSiesta(siesta_time, false);
        }
        if (!compareOH(lunch_poke, breakfast_poke, 240)) {
            breakfast_poke = lunch_poke - 240;
            breakfast_time = MathUtil.stampToDate(breakfast_poke);
            setBreakfast(breakfast_time, false);
        }
    }

    public void setSupper(String m_t, boolean bool) {
        supper_time = m_t;
        supper_poke = MathUtil.dateToStamp(supper_time);
        supper_array = supper_time.split(":");
        txt_supper_import.setText(supper_time);
        if (bool) {
            img_supper.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.supper_y));
            txt_supper_import.setTextColor(getResources().getColor(
                    R.color.black));
        } else {
            img_supper.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.supper_n));
            txt_supper_import.setTextColor(getResources()
                    .getColor(R.color.gray));
        }
        // Supper pushes bedtime to supper + 240 and pulls the midday rest back to supper - 240.
        if (!compareOH(sleep_poke, supper_poke, 240)) {
            sleep_poke = supper_poke + 240;
            sleep_time = MathUtil.stampToDate(sleep_poke);
            setSleep(sleep_time, false);
        }
        if (!compareOH(supper_poke, siesta_poke, 240)) {
            siesta_poke = supper_poke - 240;
            siesta_time = MathUtil.stampToDate(siesta_poke);
            setSiesta(siesta_time, false);
        }
    }

    /**
     * Checks the six times in day order and stops at the first empty one with a tip naming it.
     * Only when all six are present are they copied into user and sent.
     */
    public void upData() {
        if (StringUtils.isEmpty(morning_time)) {
            showTips("请输入早起时间");
        } else if (StringUtils.isEmpty(siesta_time)) {
            showTips("请输入午休时间");
        } else if (StringUtils.isEmpty(sleep_time)) {
            showTips("请输入晚睡时间");
        } else if (StringUtils.isEmpty(breakfast_time)) {
            showTips("请输入早餐时间");
        } else if (StringUtils.isEmpty(lunch_time)) {
            showTips("请输入午餐时间");
        } else if (StringUtils.isEmpty(supper_time)) {
            showTips("请输入晚餐时间");
        } else {
            // user changes only in memory here; restPost saves it to the database after the server
            // accepts it.
            user.setMorning(morning_time);
            user.setSiesta(siesta_time);
            user.setSleep(sleep_time);
            user.setBreakfast(breakfast_time);
            user.setLunch(lunch_time);
            user.setSupper(supper_time);
            restPost();
        }
    }

    /**
     * loginbusiness serves requestConfiguration and is a different instance from loginBusiness.
     */
    private UserRecordBusiness userrecordbusiness;
    private UserLoginBusiness loginbusiness;

    /**
     * Shows the progress dialog, then posts the user's times through UserRecordBusiness.restPost
     * with the fixed argument 3.
     */
    public void restPost() {
        // Every success and failure branch in this request chain, and intoAPP at its end,
        // dismisses this dialog.
        showDialog();
        userrecordbusiness.restPost(user, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("珍夕主机注册返回", t);
                String result = ParserUtils.getGeneralResult(t);
                // A general result of "0" counts as success, and only then is the User saved to
                // the local database. A rejected or failed request therefore leaves the stored row
                // as it was.
                if ("0".equals(result)) {
                    Constants.Config.db.save(user);
                    // Mode 0 keeps the dialog up and starts the chain completePost,
                    // requestConfiguration, requestHealthData, requestDevice, requestRegisterId
                    // and intoAPP. Each step runs only from the previous step's success, and a
                    // failure dismisses the dialog, shows a tip and stops. Other modes just close
                    // the page.
                    if (type == 0) {
                        completePost();
                    } else {
                        finish();
                        dismissDialog();
                    }
                } else {
                    dismissDialog();
                    showTips("请求错误");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("strMsg", strMsg);
                showTips(R.string.network_errors);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }, 3);
    }

    /**
     * Second step of the mode-0 chain; result "0" moves on to requestConfiguration, and anything
     * else ends the chain with an error tip.
     */
    public void completePost() {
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

    public void requestConfiguration() {
        loginbusiness.loginByConfiguration(new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // parserConfigurationLogin receives the activity and mUid along with the response
                // and must return "0" to continue; any other value ends the chain with the
                // login-again tip.
                String ret = ParserUtils.parserConfigurationLogin(t, aty, mUid);
                if ("0".equals(ret)) {
                    requestHealthData();
                } else {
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

    private DeviceBusiness devicebusiness;
    private HealthGainBusiness gainhealthbusiness;

    /**
     * Fetches health data for mUid. getScoreValue is called with a final 0 and must return "0" for
     * the chain to continue to requestDevice.
     */
    public void requestHealthData() {
        gainhealthbusiness.getIntentHealth(mUid, new HttpCallBack() {

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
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

        });
    }

    /**
     * 更新设备信息
     */
    public void requestDevice() {
        // Any non-null device list, empty included, counts as success and continues to
        // requestRegisterId; onFinish also dismisses the dialog.
        devicebusiness.updateDevice(new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                List<DeviceBean> data = ParserUtils.getDevice(aty, t, null);
                if (data != null) {
                    requestRegisterId();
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
     * 存储极光推送注册ID
     */
    public void requestRegisterId() {
        // Uses loginBusiness, created at the top of initData, rather than the loginbusiness used
        // by requestConfiguration.
        loginBusiness.requestRegisterId(new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("存储极光推送注册id", t);
                // Result "0" clears the image caches and leads to intoAPP; any other result stops
                // with the login-again tip.
                String ret = ParserUtils.getGeneralResult(t);
                if ("0".equals(ret)) {
                    ImageLoader.getInstance().clearMemoryCache();// 清除内存
                    ImageLoader.getInstance().clearDiskCache();// 清除磁盘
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
                LogUtils.e("存储极光推送注册id", errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

    /**
     * Final step of the mode-0 chain. It dismisses the dialog, stores mUid as the uid preference,
     * and reads the User for the saved user name from the current database. It switches to the
     * database selected by changeDb with null and, if that switch returns true and the user is not
     * there yet, saves the clone with a current last-time stamp. It then switches to the database
     * keyed by the user name, opens MainActivity and posts an event asking other pages to close.
     */
    public void intoAPP() {
        dismissDialog();
        // The stored user name keys both lookups and the database selected afterwards.
        String email = PreferenceHelper.readString("user", "userName");
        PreferenceHelper.write("user", "uid", mUid);
        QueryBuilder<User> qb = new QueryBuilder<User>(
                User.class).where("_userName =? ", new String[]{email});
        // Requires a row for the stored user name in the database that is current at this point;
        // the lookup takes the first element.
        User user = Constants.Config.db.query(qb).get(0);
        User cloneuser = new User(user);
        if (SystemUtils.changeDb(
                MyApplication.getInstance().getApplicationContext(), null)) {
            QueryBuilder<User> appqb = new QueryBuilder<User>(
                    User.class).where("_userName =? ", new String[]{email});
            // Looks for the same user name in the database selected with null.
            ArrayList<User> appuserlist = Constants.Config.db.query(appqb);
            if (StringUtils.isEmpty(appuserlist)) {
                cloneuser.setLastTime(SystemUtils
                        .getDataTime("yyyy-MM-dd HH:mm:ss"));
                Constants.Config.db.save(cloneuser);
            }
        }
        // Runs whether or not the first switch returned true, so the email-keyed database ends up
        // selected either way.
        SystemUtils.changeDb(
                MyApplication.getInstance().getApplicationContext(), email);
        // MainActivity opens, and AppConfig.ElrebexCurrency is set to 2, only when the looked-up
        // user is not empty.
        if (!StringUtils.isEmpty(user)) {
            Intent intent = new Intent(aty, MainActivity.class);
            startActivity(intent);
            AppConfig.ElrebexCurrency = 2;
        }
        // 关闭其他页面
        EventBus.getDefault().post(
                new EventBusBean(new Intent("cherish.fitcome.netALLACTICITY_DESTORY")));
    }

    /**
     * Shared by the title back button and the hardware back key. Mode 0 always just finishes.
     * Other modes finish directly when nothing was picked, and otherwise ask whether to save.
     */
    public void closePage() {
        if (type == 0) {
            finish();
        } else {
            if (isModify) {
                myDialog = ProducePopupWindowUtil.showHititwoDialog(aty,
                        R.string.health_hint, R.string.diet_bake_hiti,
                        R.string.back, R.string.determine,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // dialog_no discards the edits and finishes the page. dialog_yes
                                // saves through upData when online, and restPost then finishes the
                                // page after a successful save; offline, a tip is shown and the
                                // page stays open.
                                switch (v.getId()) {
                                    case R.id.dialog_no:
                                        myDialog.dismiss();
                                        aty.finish();
                                        break;
                                    case R.id.dialog_yes:
                                        myDialog.dismiss();
                                        // Same connection check as the completion button.
                                        if (NetworkUtil
                                                .isConnectedOrConnecting(MyApplication
                                                        .getInstance()
                                                        .getApplicationContext())) {
                                            upData();
                                        } else {
                                            showTips(R.string.network_no_connection);
                                        }
                                        break;

                                }
                            }
                        });
            } else {
                finish();
            }
        }
    }

    /**
     * Consumes back-key presses and routes them to closePage, so unsaved picks can be confirmed.
     * Every other key returns false without calling super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN event of the back key triggers closePage.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            closePage();
            return true;
        } else {
            return false;
        }
    }
}
