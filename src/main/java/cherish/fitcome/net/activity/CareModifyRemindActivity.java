/*
 * Lets the user edit one existing custom care reminder and send the change to the server. initData
 * must run first. It reads the reminder from the launching Intent's extras (ids, category code,
 * hour, minute, recurrence type and day list) and restores the selected category, the time text
 * and the recurrence tab from them. widgetClick then routes taps: category tiles rewrite style,
 * the day, week and month tabs rewrite type, and the time popup writes hour and minute through
 * i_selecttime. The week and month popups report back through setDate and setMonth into recorDate
 * or recormonth. Submitting passes through widgetClick, TextJudge and confirm_add in that order,
 * and a server result of "0" notifies listeners through EventBus, sets result code 1 and closes
 * the page.
 */
package cherish.fitcome.net.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.DateCustomAdaptet;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.CustomJsonItem;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.i.I_SelectTime;
import cherish.fitcome.net.util.CustomDate;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ReturnTimeUtile;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.CalendarCard;
import cherish.fitcome.net.view.ContainsEmojiEditText;
import cherish.elrebex.net.view.MyAlertDialog;
import cherish.elrebex.net.view.PopupWindowsMonth;
import cherish.elrebex.net.view.PopupWindowsWeeks;
import cherish.fitcome.net.view.SelectTimePopupWindos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_AddRemDatas;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 护理页面-  编辑自定义提醒
 *
 */
public class CareModifyRemindActivity extends BaseActivity implements CalendarCard.CallBack,I_AddRemDatas {

    @BindView(id = R.id.title_back, click = true)
    LinearLayout title_back;

    @BindView(id = R.id.rl_time, click = true)
    RelativeLayout rl_time;
    @BindView(id = R.id.rl_day, click = true)
    RelativeLayout rl_day;

    @BindView(id = R.id.rl_sunday, click = true)
    RelativeLayout rl_sunday;
    @BindView(id = R.id.rl_monday, click = true)
    RelativeLayout rl_monday;
    @BindView(id = R.id.rl_tuesday, click = true)
    RelativeLayout rl_tuesday;
    @BindView(id = R.id.rl_wednesday, click = true)
    RelativeLayout rl_wednesday;
    @BindView(id = R.id.rl_thursday, click = true)
    RelativeLayout rl_thursday;
    @BindView(id = R.id.rl_friday, click = true)
    RelativeLayout rl_friday;
    @BindView(id = R.id.rl_saturday, click = true)
    RelativeLayout rl_saturday;
    @BindView(id = R.id.rl_watch, click = true)
    RelativeLayout rl_watch;

    @BindView(id = R.id.img_reminders_medicine)
    ImageView img_reminders_medicine;
    @BindView(id = R.id.img_reminders_check)
    ImageView img_reminders_check;
    @BindView(id = R.id.img_reminders_children)
    ImageView img_reminders_children;
    @BindView(id = R.id.img_reminders_eat)
    ImageView img_reminders_eat;
    @BindView(id = R.id.img_reminders_water)
    ImageView img_reminders_water;
    @BindView(id = R.id.img_reminders_bed)
    ImageView img_reminders_bed;
    @BindView(id = R.id.img_reminders_exercise)
    ImageView img_reminders_exercise;
    @BindView(id = R.id.img_reminders_other)
    ImageView img_reminders_other;

    @BindView(id = R.id.img_watch, click = true)
    ImageView img_watch;
    @BindView(id = R.id.img_speech_switch, click = true)
    ImageView img_speech_switch;
    @BindView(id = R.id.rt_content)
    EditText rt_content;
    // 选择自定义项目
    @BindView(id = R.id.lt_reminders_medicine, click = true)
    LinearLayout lt_reminders_medicine;
    @BindView(id = R.id.lt_reminders_check, click = true)
    LinearLayout lt_reminders_check;
    @BindView(id = R.id.lt_reminders_children, click = true)
    LinearLayout lt_reminders_children;
    @BindView(id = R.id.lt_reminders_eat, click = true)
    LinearLayout lt_reminders_eat;
    @BindView(id = R.id.lt_reminders_water, click = true)
    LinearLayout lt_reminders_water;
    @BindView(id = R.id.lt_reminders_bed, click = true)
    LinearLayout lt_reminders_bed;
    @BindView(id = R.id.lt_reminders_exercise, click = true)
    LinearLayout lt_reminders_exercise;
    @BindView(id = R.id.lt_reminders_other, click = true)
    LinearLayout lt_reminders_other;

    // 选择每天
    @BindView(id = R.id.flday_layout, click = true)
    FrameLayout day_layout;
    @BindView(id = R.id.all_txt )
    TextView all_txt;
    // 选择每周
    @BindView(id = R.id.flmonth_layout, click = true)
    FrameLayout week_layout;
    @BindView(id = R.id.man_txt )
    TextView man_txt;
    // 选择每月
    @BindView(id = R.id.flyear_layout, click = true)
    FrameLayout month_layout;
    @BindView(id = R.id.woman_txt )
    TextView woman_txt;
    // 设置星期选中
    @BindView(id = R.id.lt_week)
    LinearLayout lt_week;
    @BindView(id = R.id.calendarcard)
    CalendarCard calendarcard;
    /**
     * Grid backed by adapter over the 31 day-of-month items; every recurrence path in this class
     * keeps it hidden or leaves it as the layout set it.
     */
    @BindView(id = R.id.Scrollgridview)
    GridView Scrollgridview;

    @BindView(id = R.id.tv_sunday)
    TextView tv_sunday;
    @BindView(id = R.id.tv_monday)
    TextView tv_monday;
    @BindView(id = R.id.tv_tuesday)
    TextView tv_tuesday;
    @BindView(id = R.id.tv_wednesday)
    TextView tv_wednesday;
    @BindView(id = R.id.tv_thursday)
    TextView tv_thursday;
    @BindView(id = R.id.tv_friday)
    TextView tv_friday;
    @BindView(id = R.id.tv_saturday)
    TextView tv_saturday;

    @BindView(id = R.id.tv_reminders_medicine)
    TextView tv_reminders_medicine;
    @BindView(id = R.id.tv_reminders_check)
    TextView tv_reminders_check;
    @BindView(id = R.id.tv_reminders_children)
    TextView tv_reminders_children;
    @BindView(id = R.id.tv_reminders_eat)
    TextView tv_reminders_eat;
    @BindView(id = R.id.tv_reminders_water)
    TextView tv_reminders_water;
    @BindView(id = R.id.tv_reminders_bed)
    TextView tv_reminders_bed;
    @BindView(id = R.id.tv_reminders_exercise)
    TextView tv_reminders_exercise;
    @BindView(id = R.id.tv_reminders_other)
    TextView tv_reminders_other;
    @BindView(id = R.id.tv_customadd , click =true)
    TextView tv_customadd;
    /**
     * Shows the chosen time; TextJudge refuses to submit while it is empty, and setFinish compares
     * it with a label rebuilt from hour and minute.
     */
    @BindView(id = R.id.et_time)
    TextView et_time;
    /**
     * Recurrence summary label, rewritten by the tabs, by initData and by the setDate and setMonth
     * callbacks.
     */
    @BindView(id = R.id.tv_every_day)
    TextView tv_every_day;
    @BindView(id = R.id.tv_confirm_add, click =true)
    Button tv_confirm_add;
    @BindView(id = R.id.et_name)
    TextView et_name;
    /**
     * Holds the reminder name for every category; initData fills it with the stored name and calls
     * setShowDel(false) on it, and submit reads only this field for the name.
     */
    @BindView(id = R.id.et_other)
    ContainsEmojiEditText et_other;

    // 标题部分
    @BindView(id = R.id.back_img)
    TextView back_img;
    @BindView(id = R.id.title_txt)
    TextView title_txt;
    @BindView(id = R.id.location_name)
    TextView location_name;
    /**
     * Week record as pipe-separated weekday numbers, where initData maps "0" to Sunday through "6"
     * to Saturday; it is filled from the days extra or by setDate. Counting splits on "|", so
     * "1|3|" counts 2, because Java's split drops trailing empty pieces.
     */
    public String recorDate = "";
    /**
     * Month record in the same pipe-separated form, holding day-of-month numbers matched against
     * items "1" to "31"; it comes from the days extra or setMonth, and confirm_add sends it
     * without its last character.
     */
    public String recormonth = "";
    /**
     * Category flags are read inversely: true means the tile is not selected, so a tap on a tile
     * whose flag is true selects it and sets the flag to false. defaultLayout resets all eight to
     * true first, which keeps at most one category selected.
     */
    public boolean medicine = true;
    public boolean check = true;
    public boolean children = true;
    public boolean eat = true;
    public boolean water = true;
    public boolean bed = true;
    public boolean exercise = true;
    public boolean other = true;
    public boolean watch = true;
    public boolean sunday = true;
    public boolean monday = true;
    public boolean   tuesday = true;
    public boolean wednesday = true;
    public boolean thursday = true;
    public boolean friday = true;
    public boolean saturday = true;
    /**
     * Recurrence code sent as the type query value: "0" every day, "1" weekly using recorDate, "2"
     * monthly using recormonth. selectDate, TextJudge and confirm_add all branch on it.
     */
    public String type = "" ;
    /**
     * hour and minute start as the extras and are replaced by the time popup callback; they go
     * into the request URL and also make up the et_time label.
     */
    public String minute = "";
    public String hour = "";
    public  String days  = "";
    public  String name = "";
    public String content =  "";
    /**
     * Adapter over list; created in initData before the month branch marks items, which is why
     * that branch calls notifyDataSetChanged afterward.
     */
    private DateCustomAdaptet adapter;
    /**
     * Days from the month record that matched one of the 31 items; its size is the monthly count
     * shown when the page loads.
     */
    ArrayList<String> time =new ArrayList<>();
    public I_SelectTime i_selecttime;
    /**
     * Number of pieces in the restored week record, set only in initData.
     */
    public int every_week = 0;
    /**
     * Category code, "0" to "7" for medicine, check, children, eat, water, exercise, bed and
     * other, so bed is "6" and exercise "5". It is cleared to "" when a selected tile is tapped
     * again and is sent as the style query value.
     */
    private String style ;
    /**
     * aid and fid come from the extras and are sent as the aid and uid query values.
     */
    private String aid ;
    private String fid ;
    @Override
    public void setRootView() {
        // Uses the add-reminder layout; initData relabels the title to custom_modify and the
        // button to confirm_modify for editing.
        setContentView(R.layout.activity_add_reminders);
    }
    /**
     * 31 CustomJsonItem entries with content "1" to "31", built once in initData; onKeyDown clears
     * it on back.
     */
    private ArrayList<CustomJsonItem> list;
    /**
     * Only logged by TextJudge in the weekly branch.
     */
    String temp ="";
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.title_back:
                // Back in the title bar takes the same path as the hardware back key, through
                // setFinish.
                setFinish();
                break;
            // A medicine tap either selects it (style "0", name from the string resource) or, if
            // already selected, deselects it and clears name and style. defaultLayout runs first
            // in both branches, so selecting one tile unselects any other; every tile case below
            // follows this pattern.
            case R.id.lt_reminders_medicine:
                if (medicine) {
                    defaultLayout();
                    img_reminders_medicine.setBackgroundResource(R.drawable.reminders_medicine_true);
                    tv_reminders_medicine.setTextColor(getResources().getColor(R.color.main_tilte_bg));
                    et_name.setText(R.string.reminders_medicine);
                    medicine = false;
                    name =  getString(R.string.reminders_medicine);
                    style = "0";
                } else {
                    defaultLayout();
                    et_name.setText("");
                    et_name.setHint(getResources().getString(R.string.inputname));
                    img_reminders_medicine.setBackgroundResource(R.drawable.reminders_medicine_false);
                    tv_reminders_medicine.setTextColor(getResources().getColor(R.color.home_guardian));
                    medicine = true;
                    name = "";
                    style ="";
                }
                break;
//检查
            case R.id.lt_reminders_check:
                // Check tile, style "1"; deselecting restores the inputname hint on et_name.
                if (check) {
                    defaultLayout();
                    img_reminders_check.setBackgroundResource(R.drawable.reminders_check_true);
                    tv_reminders_check.setTextColor(getResources().getColor(R.color.main_tilte_bg));
                    et_name.setText(R.string.reminders_check);

                    check = false;
                    name = getString(R.string.reminders_check);
                    style  = "1";
                } else {
                    defaultLayout();

                    et_name.setText("");
                    et_name.setHint(getResources().getString(R.string.inputname));
                    img_reminders_check.setBackgroundResource(R.drawable.reminders_check_false);
                    tv_reminders_check.setTextColor(getResources().getColor(R.color.home_guardian));
                    check = true;
                    name = "";
                    style = "";

                }
                break;
           //儿童
            case R.id.lt_reminders_children:
                // Children tile, style "2", same select and deselect pattern.
                if (children) {
                    defaultLayout();
                    img_reminders_children.setBackgroundResource(R.drawable.reminders_children_true);
                    tv_reminders_children.setTextColor(getResources().getColor(R.color.main_tilte_bg));
                    et_name.setText(R.string.reminders_childr);
                    children = false;

                    name =  getString(R.string.reminders_childr);
                    style="2";
                } else {
                    defaultLayout();
                    et_name.setText("");
                    et_name.setHint(getResources().getString(R.string.inputname));
                    img_reminders_children.setBackgroundResource(R.drawable.reminders_children_false);
                    tv_reminders_children.setTextColor(getResources().getColor(R.color.home_guardian));
                    children = true;
                    name = "";
                    style="";
                }
                break;
            //吃饭
            case R.id.lt_reminders_eat:
                // Eat tile, style "3".
                if (eat) {
                    defaultLayout();
                    img_reminders_eat.setBackgroundResource(R.drawable.reminders_eat_true);
                    tv_reminders_eat.setTextColor(getResources().getColor(R.color.main_tilte_bg));
                    et_name.setText(R.string.reminders_eat);
                    eat = false;
                    name =  getString(R.string.reminders_eat);
                    style ="3";
                } else {
                    defaultLayout();
                    et_name.setText("");
                    et_name.setHint(getResources().getString(R.string.inputname));
                    img_reminders_eat.setBackgroundResource(R.drawable.reminders_eat_false);
                    tv_reminders_eat.setTextColor(getResources().getColor(R.color.home_guardian));
                    eat = true;
                    name = "";
                    style="";
                }
                break;
            // 喝水
            case R.id.lt_reminders_water:
                // Water tile, style "4".
                if (water) {
                    defaultLayout();
                    img_reminders_water.setBackgroundResource(R.drawable.reminders_water_true);
                    tv_reminders_water.setTextColor(getResources().getColor(R.color.main_tilte_bg));
                    et_name.setText(R.string.reminders_water);
                    water = false;

                    name=  getString(R.string.reminders_water);
                    style="4";
                } else {
                    defaultLayout();
                    et_name.setText("");
                    et_name.setHint(getResources().getString(R.string.inputname));
                    img_reminders_water.setBackgroundResource(R.drawable.reminders_water_false);
                    tv_reminders_water.setTextColor(getResources().getColor(R.color.home_guardian));
                    water = true;
                    name = "";
                    style ="";
                }
                break;
            case R.id.lt_reminders_bed:
                // Bed maps to style "6", not to the number after water; initData uses the same
                // mapping when restoring.
                if (bed) {
                    defaultLayout();
                    img_reminders_bed.setBackgroundResource(R.drawable.reminders_bed_true);
                    tv_reminders_bed.setTextColor(getResources().getColor(R.color.main_tilte_bg));
                    et_name.setText(R.string.reminders_bed);
                    bed =false;
                    name = getString(R.string.reminders_bed);
                    style ="6";
                } else {
                    defaultLayout();
                    et_name.setText("");
                    et_name.setHint(getResources().getString(R.string.inputname));
                    img_reminders_bed.setBackgroundResource(R.drawable.reminders_bed_false);
                    tv_reminders_bed.setTextColor(getResources().getColor(R.color.home_guardian));
                    bed = true;
                    name = "";
                    style ="";
                }
                break;
            // 选择运动的时候
            case R.id.lt_reminders_exercise:
                // Exercise tile, style "5".
                if (exercise) {
                    defaultLayout();
                    img_reminders_exercise.setBackgroundResource(R.drawable.reminders_exercise_true);
                    tv_reminders_exercise.setTextColor(getResources().getColor(R.color.main_tilte_bg));
                    et_name.setText(R.string.reminders_exercise);
                    exercise = false;
                    name  = getString(R.string.reminders_exercise);
                    style ="5";
                } else {
                    defaultLayout();
                    et_name.setText("");
                    et_name.setHint(getResources().getString(R.string.inputname));
                    img_reminders_exercise.setBackgroundResource(R.drawable.reminders_exercise_false);
                    tv_reminders_exercise.setTextColor(getResources().getColor(R.color.home_guardian));
                    exercise = true;
                    name = "";
                    style  ="";
                }

                break;
            case R.id.lt_reminders_other:
                // Other, style "7", is the only tile that shows et_other, hides et_name and moves
                // input focus to et_other so the user can type a name straight away.
                if (other) {
                    defaultLayout();
                    img_reminders_other.setBackgroundResource(R.drawable.reminders_other_true);
                    tv_reminders_other.setTextColor(getResources().getColor(R.color.main_tilte_bg));
                    et_name.setText(R.string.reminders_other);

                    other = false;
                    name = getString(R.string.reminders_other);
                    et_other.setVisibility(View.VISIBLE);
                    et_name.setVisibility(View.GONE);
                    style = "7";
                     et_other.setFocusable(true);
                    et_other.setFocusableInTouchMode(true);
                    et_other.requestFocus();
                } else {
                    defaultLayout();
                    et_other.setText("");
                    et_name.setText("");
                    et_other.setHint(getResources().getString(R.string.inputname));
                    et_name.setHint(getResources().getString(R.string.inputname));

                    img_reminders_other.setBackgroundResource(R.drawable.reminders_other_false);
                    tv_reminders_other.setTextColor(getResources().getColor(R.color.home_guardian));
                    other = true;
                    name ="";
                    // Deselecting "other" keeps the free-text field, which submit reads.
                    et_other.setVisibility(View.VISIBLE);
                    et_name.setVisibility(View.GONE);
                    style="";

                }
                break;

            // Daily tab: type "0" needs no day list, so the week strip, calendar and grid are
            // hidden and the label shows every_day. recorDate and recormonth are kept, so
            // switching back to another tab restores its count.
            case R.id.flday_layout:
                day_layout.setSelected(true);
                week_layout.setSelected(false);
                month_layout.setSelected(false);

                all_txt.setTextColor(getResources().getColor(R.color.white));
                man_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
                woman_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
                tv_every_day.setText(R.string.every_day);
                lt_week.setVisibility(View.GONE);
                calendarcard.setVisibility(View.GONE);
                Scrollgridview.setVisibility(View.GONE);
                type = "0";
                tv_every_day.setText(getString(R.string.every_day));
                break;
            // 选择每周
            case R.id.flmonth_layout:

                 // Weekly tab: the label counts the pieces of recorDate, e.g. "1|3|5" shows
                 // every_week + 3 + days, or please_select while the record is empty. The record
                 // itself changes only through the date row popup.
                 day_layout.setSelected(false);
                week_layout.setSelected(true);
                month_layout.setSelected(false);
                all_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
                man_txt.setTextColor(getResources().getColor(R.color.white));
                woman_txt.setTextColor(getResources().getColor(R.color.main_page_bg));

                if (StringUtils.isEmpty(recorDate)){
                    tv_every_day.setText(getString(R.string.please_select));
                }else{
                    String []  timedate = recorDate.split("\\|");
                    tv_every_day.setText(getString(R.string.every_week) + timedate.length + getString(R.string.days));
                }
                lt_week.setVisibility(View.GONE);
                calendarcard.setVisibility(View.GONE);
                Scrollgridview.setVisibility(View.GONE);
                et_time.setVisibility(View.VISIBLE);
               type = "1";
                break;

            case R.id.flyear_layout:

                // Monthly tab: same counting on recormonth, e.g. "3|15|28" shows every_month + 3 +
                // days.
                day_layout.setSelected(false);
                week_layout.setSelected(false);
                month_layout.setSelected(true);
                all_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
                man_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
                woman_txt.setTextColor(getResources().getColor(R.color.white));
                if(StringUtils.isEmpty(recormonth)){
                    tv_every_day.setText(getString(R.string.please_select));
                }else{
                    String[] timemonth = recormonth.split("\\|");
                    tv_every_day.setText(getString(R.string.every_month) + timemonth.length + getString(R.string.days));
                }
                lt_week.setVisibility(View.GONE);
                et_time.setVisibility(View.VISIBLE);
                calendarcard.setVisibility(View.GONE);
                Scrollgridview.setVisibility(View.GONE);
                type = "2";

                break;
           // 选择时间
            case R.id.rl_time:
                // Time popup anchored at et_time; its result reaches the i_selecttime callback
                // built in initData, which updates hour, minute and et_time together.
                SelectTimePopupWindos selecttime =  new SelectTimePopupWindos(aty);
                selecttime.controldate(false, false, false, true, true, false);
                selecttime.stataPopupWindow(et_time);
                selecttime.setI_selecttime(i_selecttime);

                break;
            // 选择日期按钮，快速双击时直接返回
            case R.id.rl_day:
                // A fast double tap returns before super.widgetClick and opens no popup; a single
                // tap opens one through selectDate.
                if(!SystemUtils.isFastDoubleClick()){
                    selectDate();
                    break;
                }
                return;
            // 点击添加按钮
            case R.id.tv_customadd:
                // Whatever the style, only an empty et_other blocks submission here, with the
                // inputname tip; otherwise TextJudge runs the remaining checks.
                if(style.equals("7")){
                    if (et_other.getText().toString().equals("")) {
                        showTips(R.string.inputname);
                    }  else {
                        TextJudge();
                    }
                }else{
                    if (et_other.getText().toString().equals("")) {
                        showTips(R.string.inputname);
                    }  else {
                        TextJudge();
                    }
                }

                break;
        }
        super.widgetClick(v);
    }

    /**
     * 选择日期
     */
    private  void selectDate(){
        // Only weekly ("1") and monthly ("2") open a popup; daily does nothing. Each popup is
        // anchored at back_img, gets this activity as I_AddRemDatas so its choice comes back
        // through setDate or setMonth, and is handed the current record.
        if( type.equals("1")){
            PopupWindowsWeeks popupWindowsWeeks1 = new PopupWindowsWeeks(aty, back_img);
            popupWindowsWeeks1.setI_AddRemDatas(this);
            popupWindowsWeeks1.setRecord(recorDate);
        }else if( type.equals("2")){
            PopupWindowsMonth popupWindowsMonth = new PopupWindowsMonth(aty,back_img);
            popupWindowsMonth.setI_AddRemDatas(this);
            popupWindowsMonth.setMonth(recormonth);
        }
    }
   //点击完成按钮时判断
    private void TextJudge() {
        // Checks run in order: a time must be shown, then for weekly or monthly a non-empty
        // record, then a network connection; only then does the progress dialog open and
        // confirm_add run. The non-empty check matters because confirm_add drops the record's last
        // character, and an empty record would call substring(0, -1), which throws. Daily skips
        // the record check.
        if (et_time.getText().toString().equals("")) {
            showTips(R.string.select_time);
        }  else if (type.equals("1")) {// 选择一周后判断
            LogUtils.e("周", temp);
            if (recorDate.equals("")) {
                showTips(R.string.select_date);
            } else {
                if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                    showDialogById(R.string.submit_data);
                    confirm_add();
                } else {
                    showTips(R.string.network_no_connection);
                }
            }
        } else if (type.equals("2")) {
            if (recormonth.equals("")) {
                showTips(R.string.select_date);
            } else {
                if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                    showDialogById(R.string.submit_data);
                    confirm_add();
                } else {
                    showTips(R.string.network_no_connection);
                }
            }
        } else {
            if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                showDialogById(R.string.submit_data);
                confirm_add();
            } else {
                showTips(R.string.network_no_connection);
            }


        }
    }
    /**
     * 修改提醒
     */
    private  void confirm_add(){

        // Example: fid "12", type "1", minute "30", hour "8", aid "5", style "3" gives
        // ALARM_MODIFY followed by "uid=12&type=1&minute=30&hour=8&aid=5&style=3"; the values are
        // joined as they are, without URL encoding.
        String url = AppConfig.ALARM_MODIFY + "uid=" + fid +"&type="+type+ "&minute=" + minute + "&hour=" + hour+"&aid="+aid +"&style="+style;
        Map<String, String> params = new HashMap<>();
        // Day lists go in the post body with the last character dropped, so "1|3|5|" is sent as
        // "1|3|5". Daily sends no days entry.
        if(type.equals("1")){
            params.put("days",recorDate.substring(0,recorDate.length()-1));
        }else if(type.equals("2")){
            params.put("days",recormonth.substring(0,recormonth.length()-1));
        }
        // The name always comes from et_other, whatever the category; initData fills it with the
        // stored name.
        if(style.equals("7")){
            params.put("name",et_other.getText().toString().trim());
        }else{
            params.put("name",et_other.getText().toString().trim());
        }
        LogUtils.e("修改自定义提醒：" ,url);
        // The callback's onFinish dismisses the progress dialog that TextJudge opened before
        // calling this method.
        YHOkHttp.post("host_cherish", url, params, new HttpCallBack() {
            private JSONObject json;

            @Override
            public void onSuccess(String t) {
                LogUtils.e("修改",t);
                try {
                    json = new JSONObject(t);
                    // Only a result field of "0" counts as success; any other value shows
                    // change_fail. A JSONException, including one from a missing result field, is
                    // only printed, with no tip.
                    if (json.getString("result").equals("0")) {
                        // Other screens learn of the change through an EventBus post carrying an
                        // Intent with action cherish.fitcome.net.UPDATE_DATA, sent before this
                        // page closes.
                        Intent intent2 =  new Intent();
                        intent2.setAction("cherish.fitcome.net.UPDATE_DATA");
                        EventBus.getDefault().post(new EventBusBean(intent2));
                        Intent aintent = new Intent(CareModifyRemindActivity.this, CareCustomActivity.class);
                        // Result code 1 tells the caller the reminder changed; the Intent carries
                        // no extras.
                        setResult(1, aintent);
                        finish();
                    }else{
                        showTips(R.string.change_fail);
                    }

                } catch (JSONException e) {e.printStackTrace(); }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A failed request shows the same change_fail tip as a rejected result.
                showTips(R.string.change_fail);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        }, TAG);
    }
    /**
     * 恢复背景 和文字颜色
     */
    private void defaultLayout() {
        // Returns all eight category flags to true and every tile to its unselected icon and text
        // color. It leaves name, style and the input fields alone, and callers set those
        // afterward.
        other = true;
        medicine = true;
        check = true;
        children = true;
        eat = true;
        water = true;
        bed = true;
        exercise = true;
        img_reminders_other.setBackgroundResource(R.drawable.reminders_other_false);
        img_reminders_medicine.setBackgroundResource(R.drawable.reminders_medicine_false);
        img_reminders_check.setBackgroundResource(R.drawable.reminders_check_false);
        img_reminders_children.setBackgroundResource(R.drawable.reminders_children_false);
        img_reminders_eat.setBackgroundResource(R.drawable.reminders_eat_false);
        img_reminders_water.setBackgroundResource(R.drawable.reminders_water_false);
        img_reminders_bed.setBackgroundResource(R.drawable.reminders_bed_false);
        img_reminders_exercise.setBackgroundResource(R.drawable.reminders_exercise_false);

        tv_reminders_other.setTextColor(getResources().getColor(R.color.home_guardian));
        tv_reminders_medicine.setTextColor(getResources().getColor(R.color.home_guardian));
        tv_reminders_check.setTextColor(getResources().getColor(R.color.home_guardian));
        tv_reminders_children.setTextColor(getResources().getColor(R.color.home_guardian));
        tv_reminders_eat.setTextColor(getResources().getColor(R.color.home_guardian));
        tv_reminders_water.setTextColor(getResources().getColor(R.color.home_guardian));
        tv_reminders_bed.setTextColor(getResources().getColor(R.color.home_guardian));
        tv_reminders_exercise.setTextColor(getResources().getColor(R.color.home_guardian));
    }
    // 返回  提示用户 追加修改吗？
    private void setFinish(){
      // With both et_other and et_time empty, the page closes at once. Otherwise it closes without
      // asking only when et_other equals name and et_time equals the label rebuilt from hour and
      // minute; any other difference opens a confirmation dialog.
      if ( StringUtils.isEmpty(  et_other.getText().toString()) && StringUtils.isEmpty(et_time.getText().toString())){
          finish();
      }else{

          if(name.equals(et_other.getText().toString())){
              // Same format as initData and the time callback, e.g. hour "8" and minute "30" give
              // "8" + select_point + "30" + health_measure_grade.
              String   time = hour +getString(R.string.select_point) + minute +  getString(R.string.health_measure_grade);
                if(time.equals(et_time.getText().toString())){
                    finish();
                    return;
                }
          }


          // Cancel only dismisses the dialog; OK finishes the activity and then dismisses it.
          final MyAlertDialog dMyAlertDialog = new MyAlertDialog(aty);
          dMyAlertDialog.setTitle(R.string.health_hint, 16.0F);
          dMyAlertDialog.setMessage(R.string.esc_device_msg);
          dMyAlertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  dMyAlertDialog.dismiss();
              }
          });
          dMyAlertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                  finish();
                  dMyAlertDialog.dismiss();
              }
          });
      }
    }

    @Override
    public void initData() {
        super.initData();
        this.et_other.setShowDel(false);
        tv_customadd.setVisibility(View.VISIBLE);
       // All values are read from getIntent().getExtras(), so the launcher must supply them.
       // style, type and days are dereferenced later, and a missing one ends in a
       // NullPointerException.
       fid = getIntent().getExtras().getString("fid");
        // 标题显示部分
        back_img.setBackgroundResource(R.drawable.return_del_select);
        location_name.setVisibility(View.VISIBLE);
        location_name.setText(R.string.custom_modify);
        title_txt.setText(R.string.back);
        // days holds the pipe-separated record for the stored type and is copied into recorDate or
        // recormonth below.
        days =  getIntent().getExtras().getString("days");
        name = getIntent().getExtras().getString("name");

        type = getIntent().getExtras().getString("type");
        minute = getIntent().getExtras().getString("minute");
        hour = getIntent().getExtras().getString("hour");
        content = getIntent().getExtras().getString("content");
        style = getIntent().getExtras().getString("style");
        aid = getIntent().getExtras().getString("aid");
        // Sunday starts unselected here and is marked again only if the week record contains "0".
        tv_sunday.setBackground(getResources().getDrawable(R.drawable.add_remidesr_assess));
        tv_sunday.setTextColor(getResources().getColor(R.color.home_guardian));
        et_name.setText("");
        et_name.setHint(getResources().getString(R.string.inputname));
        et_name.setVisibility(View.GONE);
        et_other.setVisibility(View.VISIBLE);
        img_reminders_check.setBackgroundResource(R.drawable.reminders_check_false);
        tv_reminders_check.setTextColor(getResources().getColor(R.color.home_guardian));
        // 选择时间
        i_selecttime = new I_SelectTime() {

            // Left empty; only returnTime carries the user's choice.
            @Override
            public void settime(SelectTimePopupWindos selecttime) {

            }

            // Stores the chosen hour and minute and rewrites et_time in the shared format, so
            // setFinish's comparison sees the new values; the return value is always null.
            @Override
            public ReturnTimeUtile returnTime(ReturnTimeUtile time) {
                hour = time.time;
                minute = time.min;
                et_time.setText(time.time+ getString(R.string.select_point) + time.min + getString(R.string.health_measure_grade));
                return null;
            }
        };
        // Restores the tile for the stored style using the same codes as widgetClick and sets that
        // tile's flag to false, so a first tap on it deselects it. An unknown style leaves every
        // tile unselected.
        if(style.equals("0")){
            et_name.setText(R.string.reminders_medicine);
            img_reminders_medicine.setBackgroundResource(R.drawable.reminders_medicine_true);
            tv_reminders_medicine.setTextColor(getResources().getColor(R.color.main_tilte_bg));
            medicine = false;
        }else if(style.equals("1")){
            et_name.setText(R.string.reminders_check);
            check = false;
            img_reminders_check.setBackgroundResource(R.drawable.reminders_check_true);
            tv_reminders_check.setTextColor(getResources().getColor(R.color.main_tilte_bg));
        }else if(style.equals("2")){
            et_name.setText(R.string.reminders_childr);
            children = false;
            img_reminders_children.setBackgroundResource(R.drawable.reminders_children_true);
            tv_reminders_children.setTextColor(getResources().getColor(R.color.main_tilte_bg));
        }else if(style.equals("3")){
            et_name.setText(R.string.reminders_eat);
            eat = false;
            img_reminders_eat.setBackgroundResource(R.drawable.reminders_eat_true);
            tv_reminders_eat.setTextColor(getResources().getColor(R.color.main_tilte_bg));
        }else if(style.equals("4")){
            et_name.setText(R.string.reminders_water);
            water = false;
            img_reminders_water.setBackgroundResource(R.drawable.reminders_water_true);
            tv_reminders_water.setTextColor(getResources().getColor(R.color.main_tilte_bg));
        }else if(style.equals("5")){
            et_name.setText(R.string.reminders_exercise);
            exercise = false;
            img_reminders_exercise.setBackgroundResource(R.drawable.reminders_exercise_true);
            tv_reminders_exercise.setTextColor(getResources().getColor(R.color.main_tilte_bg));
        }else if(style.equals("6")){
            et_name.setText(R.string.reminders_bed);
            bed = false;
            img_reminders_bed.setBackgroundResource(R.drawable.reminders_bed_true);
            tv_reminders_bed.setTextColor(getResources().getColor(R.color.main_tilte_bg));
        }else if(style.equals("7")){
            et_name.setText(name);
            et_other.setText(name);
            other=false;
            img_reminders_other.setBackgroundResource(R.drawable.reminders_other_true);
            tv_reminders_other.setTextColor(getResources().getColor(R.color.main_tilte_bg));
            et_other.setVisibility(View.VISIBLE);
            et_name.setVisibility(View.GONE);
        }

        // Runs after the style branch, so et_other ends up holding the stored name whatever the
        // category.
        et_other.setText(name);
       et_time.setText(hour +getString(R.string.select_point) + minute +  getString(R.string.health_measure_grade));
        //设置 每月
        list = new ArrayList<>();
        // Builds 31 unselected items, "1" to "31", which are the candidates matched against the
        // month record.
        for (int i = 1; i < 32; i++) {
            CustomJsonItem customItem =  new CustomJsonItem();
            customItem.setContent( i + "");
            customItem.setIsclick(false);
            list.add(customItem);
        }
        adapter = new DateCustomAdaptet(aty, list);
        Scrollgridview.setAdapter(adapter);
      // Daily needs no record; recorDate and recormonth stay "", so the week and month tabs show
      // please_select until a popup fills them.
      if( type.equals("0")){ // 每天
          day_layout.setSelected(true);
          week_layout.setSelected(false);
          month_layout.setSelected(false);
          all_txt.setTextColor(getResources().getColor(R.color.white));
          man_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
          woman_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
          lt_week.setVisibility(View.GONE);
          calendarcard.setVisibility(View.GONE);
          type ="0";
          tv_every_day.setText(R.string.every_day);
      }else{ // 周期修改
          // Each piece of days marks one weekday label, "0" for Sunday through "6" for Saturday,
          // and pieces outside that set are ignored. E.g. "1|5" marks Monday and Friday, and the
          // label shows every_week + 2 + days.
          if(type.equals("1")){ //周的修改
              recorDate = days;
              String [] daystime= days.split("\\|");

              for( int i =0 ; i < daystime.length; i++){

                  String time = daystime[i];
                  if(time.equals("0")){
                      tv_sunday.setBackground(getResources().getDrawable(R.drawable.choice_remidesr_assess));
                      tv_sunday.setTextColor(getResources().getColor(R.color.white));
                      sunday = false;
                  }else if(time.equals("1")){
                      tv_monday.setBackground(getResources().getDrawable(R.drawable.choice_remidesr_assess));
                      tv_monday.setTextColor(getResources().getColor(R.color.white));
                      monday = false;
                  }else if(time.equals("2")){
                      tv_tuesday.setBackground(getResources().getDrawable(R.drawable.choice_remidesr_assess));
                      tv_tuesday.setTextColor(getResources().getColor(R.color.white));
                  }else if(time.equals("3")){
                      tv_wednesday.setBackground(getResources().getDrawable(R.drawable.choice_remidesr_assess));
                      tv_wednesday.setTextColor(getResources().getColor(R.color.white));
                  }else if(time.equals("4")){
                      thursday = false;
                      tv_thursday.setBackground(getResources().getDrawable(R.drawable.choice_remidesr_assess));
                      tv_thursday.setTextColor(getResources().getColor(R.color.white));
                  }else if(time.equals("5")){
                      tv_friday.setBackground(getResources().getDrawable(R.drawable.choice_remidesr_assess));
                      tv_friday.setTextColor(getResources().getColor(R.color.white));
                      friday = false;
                  }else if(time.equals("6")){
                      tv_saturday.setBackground(getResources().getDrawable(R.drawable.choice_remidesr_assess));
                      tv_saturday.setTextColor(getResources().getColor(R.color.white));
                      saturday = false;
                  }
              }
              every_week = daystime.length;
              tv_every_day.setText(  getString(R.string.every_week) + daystime.length + getString(R.string.days));
              lt_week.setVisibility(View.GONE);
              calendarcard.setVisibility(View.GONE);
              et_time.setVisibility(View.VISIBLE);
              type ="1";

              day_layout.setSelected(false);
              week_layout.setSelected(true);
              month_layout.setSelected(false);
              all_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
              man_txt.setTextColor(getResources().getColor(R.color.white));
              woman_txt.setTextColor(getResources().getColor(R.color.main_page_bg));

          }else{ // 月的修改
              // Any type other than "0" and "1" lands here, is shown as monthly, and has type
              // forced to "2".
              day_layout.setSelected(false);
              week_layout.setSelected(false);
              month_layout.setSelected(true);
              all_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
              man_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
              woman_txt.setTextColor(getResources().getColor(R.color.white));
              recormonth = days;
              String [] daystime= days.split("\\|");
              // Bubble sort by numeric value, so "15|3|28" becomes 3, 15, 28. A piece that is not
              // a number makes Integer.valueOf throw NumberFormatException, but a record with one
              // piece, including the empty record, is never compared.
              for (int c = daystime.length - 1; c >= 0; c--){
                  for (int j = 0; j < c; j++) {
                      if (Integer.valueOf(daystime[j]) > Integer.valueOf(daystime[j + 1])) {
                          int temp = Integer.valueOf(daystime[j]);
                          daystime[j] = daystime[j + 1];
                          daystime[j + 1] = String.valueOf(temp);
                      }
                  }
              }
              // Marks each of the 31 items whose text equals a record piece and adds that piece to
              // time. Because the outer loop walks list from 1 to 31, time comes out ascending,
              // and a piece such as "03" or "32" matches nothing.
              for(int   i = 0 ; i < list.size();i++){
                  for(int   j =0 ; j < daystime.length; j++){
                      if(list.get(i).getContent().equals(daystime[j])){
                          list.get(i).setIsclick(true);
                          time.add(daystime[j]);
                      }
                  }
              }

              adapter.notifyDataSetChanged();

              // The monthly count comes from matched pieces, not from the raw split, so unmatched
              // pieces are not counted.
              tv_every_day.setText(  getString(R.string.every_month) + time.size() + getString(R.string.days));
              lt_week.setVisibility(View.GONE);
              et_time.setVisibility(View.VISIBLE);
              calendarcard.setVisibility(View.GONE);
              Scrollgridview.setVisibility(View.GONE);
              type ="2";
          }

      }
        tv_confirm_add.setText(R.string.confirm_modify);
        // Registers this activity as the calendar card's callback, and clickDate ignores its taps.
        calendarcard.setmCallBack(this);

    }

    @Override
    public void clickDate(CustomDate date) {

    }

    /**
     * Called by the weekly popup with the count and the new record. The record replaces recorDate
     * even when the count is 0, and TextJudge then blocks submission until days are chosen again.
     */
    @Override
    public void setDate(int data, String record) {
        if(data == 0){
            tv_every_day.setText(getString(R.string.please_select));
        }else{
            tv_every_day.setText( getString(R.string.every_week)+ data+getString(R.string.days));
        }
        recorDate = record;
    }

    /**
     * Monthly counterpart of setDate: value always replaces recormonth, and only the label depends
     * on the count.
     */
    @Override
    public void setMonth(int data, String value) {
        if(StringUtils.isEmpty (data)){
            tv_every_day.setText(getString(R.string.please_select));
        }else {
            tv_every_day.setText(getString(R.string.every_month) + data + getString(R.string.days));
        }
            recormonth = value;
    }
    /**
     * Back goes through setFinish, and list and time are cleared right after it returns. The
     * method returns false for every key and never calls the superclass handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            setFinish();

            list.clear();
            time.clear();
        }
        return false;
    }

}
