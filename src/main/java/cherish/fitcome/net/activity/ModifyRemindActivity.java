/*
 * Edits an existing reminder. initData reads the reminder's fields from the launching Intent's
 * extras and pre-selects the matching category tile, repeat mode, weekdays or month days, and
 * time. The user changes these through widgetClick. Category tiles share one selection, which
 * defaultLayout resets. The time comes back through the I_SelectTime callback, and weekly or
 * monthly days come back from popups through setDate and setMonth. Submitting runs TextJudge,
 * which checks the time, the days and the network, and then confirm_add posts to
 * AppConfig.ALARM_MODIFY. Leaving goes through setFinish, which asks for confirmation when the
 * name or time differs from what was loaded.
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
import cherish.fitcome.net.util.PreferenceHelper;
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
 * @describe 修改提醒界面
 */
public class ModifyRemindActivity extends BaseActivity implements CalendarCard.CallBack,
        I_AddRemDatas {
    /**
     * Every id that widgetClick switches on is bound here with click = true. Fields without it are
     * only read or restyled by the code below.
     */
    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;
    @BindView(click = true, id = R.id.rl_time)
    RelativeLayout rl_time;
    @BindView(click = true, id = R.id.lt_reminders_medicine)
    LinearLayout lt_reminders_medicine;// 吃药
    @BindView(click = true, id = R.id.lt_reminders_check)
    LinearLayout lt_reminders_check;// 测量
    @BindView(click = true, id = R.id.lt_reminders_children)
    LinearLayout lt_reminders_children;// 儿童
    @BindView(click = true, id = R.id.lt_reminders_eat)
    LinearLayout lt_reminders_eat;// 吃饭
    @BindView(click = true, id = R.id.lt_reminders_water)
    LinearLayout lt_reminders_water;// 喝水
    @BindView(click = true, id = R.id.lt_reminders_bed)
    LinearLayout lt_reminders_bed;// 睡觉
    @BindView(click = true, id = R.id.lt_reminders_exercise)
    LinearLayout lt_reminders_exercise;// 运动
    @BindView(click = true, id = R.id.lt_reminders_other)
    LinearLayout lt_reminders_other;// 自定义

    /**
     * day_layout, week_layout and month_layout act as a three-way tab: each mode case in
     * widgetClick selects exactly one of them.
     */
    @BindView(click = true, id = R.id.flday_layout)
    FrameLayout day_layout;//每天

    /**
     * week_layout is bound to flmonth_layout, and the flmonth_layout case in widgetClick sets type
     * "1" (weekly), so the id and the mode do not match by name.
     */
    @BindView(click = true, id = R.id.flmonth_layout)
    FrameLayout week_layout;//每周
    /**
     * month_layout is bound to flyear_layout, whose case in widgetClick sets type "2" (monthly).
     */
    @BindView(click = true, id = R.id.flyear_layout)
    FrameLayout month_layout;//每月


    /**
     * Category icons: the background swaps between the _true drawable when that tile is selected
     * and the _false drawable otherwise.
     */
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

    @BindView(click = true, id = R.id.img_speech_switch)
    ImageView img_speech_switch;

    @BindView(click = true, id = R.id.img_watch)
    ImageView img_watch;

    @BindView(id = R.id.rt_content)
    EditText rt_content;

    /**
     * Label of the monthly tab: it turns white only when type "2" is chosen and is main_page_bg
     * otherwise.
     */
    @BindView(id = R.id.woman_txt)
    TextView woman_txt;

    /**
     * Uses the 31-item list built in initData. Month days loaded from the extras are marked as
     * clicked in that list before the adapter is notified.
     */
    @BindView(id = R.id.Scrollgridview)
    GridView Scrollgridview;
    @BindView(click = true, id = R.id.rl_day)
    RelativeLayout rl_day;

    @BindView(click = true, id = R.id.tv_customadd)
    TextView tv_customadd;

    /**
     * Label of the daily tab: it turns white only for type "0".
     */
    @BindView(id = R.id.all_txt)
    TextView all_txt;

    /**
     * Label of the weekly tab: it turns white only for type "1".
     */
    @BindView(id = R.id.man_txt)
    TextView man_txt;

    /**
     * initData hides this view, and no case below shows it again. Category clicks still write into
     * it, but the visible and submitted name is et_other.
     */
    @BindView(id = R.id.et_name)
    TextView et_name;

    /**
     * Shows hour + select_point + minute + health_measure_grade. setFinish rebuilds the same
     * string to detect an unchanged time.
     */
    @BindView(id = R.id.et_time)
    TextView et_time;

    @BindView(id = R.id.location_name)
    TextView location_name;

    /**
     * Anchor view handed to the weekly and monthly day popups in selectDate. Its background is set
     * in initData.
     */
    @BindView(id = R.id.back_img)
    TextView back_img;

    @BindView(id = R.id.title_txt)
    TextView title_txt;

    /**
     * Summary of the repeat choice, such as every_week + count + days. It shows please_select when
     * a weekly or monthly selection is empty.
     */
    @BindView(id = R.id.tv_every_day)
    TextView tv_every_day;

    @BindView(click = true, id = R.id.rl_watch)
    RelativeLayout rl_watch;

    @BindView(id = R.id.lt_week)
    LinearLayout lt_week;

    /**
     * Name input that is submitted. initData fills it with the loaded name whatever the category.
     */
    @BindView(id = R.id.et_other)
    ContainsEmojiEditText et_other;

    /**
     * initData gives each weekday found in the days extra the choice_remidesr_assess background
     * and white text. tv_sunday also gets a neutral style first.
     */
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

    /**
     * Category captions are colored main_tilte_bg when selected and home_guardian otherwise, in
     * step with the icons above.
     */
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

    @BindView(click = true, id = R.id.rl_sunday)
    RelativeLayout rl_sunday;

    @BindView(click = true, id = R.id.rl_monday)
    RelativeLayout rl_monday;

    @BindView(click = true, id = R.id.rl_tuesday)
    RelativeLayout rl_tuesday;

    @BindView(click = true, id = R.id.rl_wednesday)
    RelativeLayout rl_wednesday;

    @BindView(click = true, id = R.id.rl_thursday)
    RelativeLayout rl_thursday;

    @BindView(click = true, id = R.id.rl_friday)
    RelativeLayout rl_friday;

    @BindView(click = true, id = R.id.rl_saturday)
    RelativeLayout rl_saturday;

    /**
     * initData registers this activity as its CalendarCard.CallBack. clickDate, the callback
     * method shown here, does nothing.
     */
    @BindView(id = R.id.calendarcard)
    CalendarCard calendarcard;//日历

    /**
     * initData relabels it confirm_modify. The submit path in widgetClick is keyed on
     * tv_customadd.
     */
    @BindView(click = true, id = R.id.tv_confirm_add)
    Button tv_confirm_add;


    /**
     * Weekly selection as '|'-separated weekday codes, "0" for Sunday through "6" for Saturday. It
     * is filled from the days extra or by setDate, and confirm_add drops a trailing '|' that the
     * popup leaves.
     */
    public String recorDate = "";
    /**
     * Monthly selection as '|'-separated day numbers "1" to "31". It comes from the days extra or
     * from setMonth, and confirm_add cuts a trailing '|' from it as it does for recorDate.
     */
    public String recormonth = "";

    // 提醒类型是否未选中
    public boolean medicine = true;
    /**
     * At most one of the eight category flags is false at a time, because every category branch in
     * widgetClick calls defaultLayout, which sets all eight to true, before clearing its own flag.
     * watch is not part of that group.
     */
    public boolean check = true;
    public boolean children = true;
    public boolean eat = true;
    public boolean water = true;
    public boolean bed = true;
    public boolean exercise = true;
    public boolean other = true;
    public boolean watch = true;

    /**
     * Inflates activity_add_reminders. Everything that makes it a modify screen (titles, button
     * text, preloaded values) is applied in initData.
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_add_reminders);
    }

    /**
     * After its case, every click reaches super.widgetClick(v). The one exception is rl_day during
     * a fast double click, which returns early and skips the super call.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                setFinish();
                break;
            // Category toggle pattern, repeated for each tile. From an unselected tile,
            // defaultLayout clears all tiles, then this one is highlighted and name and style are
            // set. Tapping the selected tile again clears all tiles and leaves name and style as
            // "". Style codes: medicine 0, check 1, children 2, eat 3, water 4, exercise 5, bed 6,
            // other 7.
            case R.id.lt_reminders_medicine://吃药
                if (medicine) {
                    defaultLayout();
                    img_reminders_medicine
                            .setBackgroundResource(R.drawable.reminders_medicine_true);
                    tv_reminders_medicine.setTextColor(getResources().getColor(
                            R.color.main_tilte_bg));
                    et_name.setText(R.string.reminders_medicine);
                    medicine = false;
                    name = getString(R.string.reminders_medicine);
                    style = "0";
                } else {
                    defaultLayout();
                    et_name.setText("");
                    et_name.setHint(getResources().getString(R.string.inputname));
                    img_reminders_medicine
                            .setBackgroundResource(R.drawable.reminders_medicine_false);
                    tv_reminders_medicine.setTextColor(getResources().getColor(
                            R.color.home_guardian));
                    medicine = true;
                    name = "";
                    style = "";
                }
                break;
            case R.id.lt_reminders_check://测量
                if (check) {
                    defaultLayout();
                    img_reminders_check
                            .setBackgroundResource(R.drawable.reminders_check_true);
                    tv_reminders_check.setTextColor(getResources().getColor(
                            R.color.main_tilte_bg));
                    et_name.setText(R.string.reminders_check);
                    check = false;
                    name = getString(R.string.reminders_check);
                    style = "1";
                } else {
                    defaultLayout();
                    et_name.setText("");
                    et_name.setHint(getResources().getString(R.string.inputname));
                    img_reminders_check
                            .setBackgroundResource(R.drawable.reminders_check_false);
                    tv_reminders_check.setTextColor(getResources().getColor(
                            R.color.home_guardian));
                    check = true;
                    name = "";
                    style = "";
                }
                break;
            case R.id.lt_reminders_children://儿童
                if (children) {
                    defaultLayout();
                    img_reminders_children
                            .setBackgroundResource(R.drawable.reminders_children_true);
                    tv_reminders_children.setTextColor(getResources().getColor(
                            R.color.main_tilte_bg));
                    et_name.setText(R.string.reminders_childr);
                    children = false;
                    name = getString(R.string.reminders_childr);
                    style = "2";
                } else {
                    defaultLayout();
                    et_name.setText("");
                    et_name.setHint(getResources().getString(R.string.inputname));
                    img_reminders_children
                            .setBackgroundResource(R.drawable.reminders_children_false);
                    tv_reminders_children.setTextColor(getResources().getColor(
                            R.color.home_guardian));
                    children = true;
                    name = "";
                    style = "";
                }
                break;
            case R.id.lt_reminders_eat://吃饭
                if (eat) {
                    defaultLayout();
                    img_reminders_eat
                            .setBackgroundResource(R.drawable.reminders_eat_true);
                    tv_reminders_eat.setTextColor(getResources().getColor(
                            R.color.main_tilte_bg));
                    et_name.setText(R.string.reminders_eat);
                    eat = false;
                    name = getString(R.string.reminders_eat);
                    style = "3";
                } else {
                    defaultLayout();
                    et_name.setText("");
                    et_name.setHint(getResources().getString(R.string.inputname));
                    img_reminders_eat
                            .setBackgroundResource(R.drawable.reminders_eat_false);
                    tv_reminders_eat.setTextColor(getResources().getColor(
                            R.color.home_guardian));
                    eat = true;
                    name = "";
                    style = "";
                }
                break;
            case R.id.lt_reminders_water://喝水
                if (water) {
                    defaultLayout();
                    img_reminders_water
                            .setBackgroundResource(R.drawable.reminders_water_true);
                    tv_reminders_water.setTextColor(getResources().getColor(
                            R.color.main_tilte_bg));
                    et_name.setText(R.string.reminders_water);
                    water = false;
                    name = getString(R.string.reminders_water);
                    style = "4";
                } else {
                    defaultLayout();
                    et_name.setText("");
                    et_name.setHint(getResources().getString(R.string.inputname));
                    img_reminders_water
                            .setBackgroundResource(R.drawable.reminders_water_false);
                    tv_reminders_water.setTextColor(getResources().getColor(
                            R.color.home_guardian));
                    water = true;
                    name = "";
                    style = "";
                }
                break;
            case R.id.lt_reminders_bed://睡觉
                if (bed) {
                    defaultLayout();
                    img_reminders_bed
                            .setBackgroundResource(R.drawable.reminders_bed_true);
                    tv_reminders_bed.setTextColor(getResources().getColor(
                            R.color.main_tilte_bg));
                    et_name.setText(R.string.reminders_bed);
                    bed = false;
                    name = getString(R.string.reminders_bed);
                    // bed sends style "6" and exercise, in the next case, sends "5". This matches
                    // the mapping in initData even though the tiles are handled in the opposite
                    // order here.
                    style = "6";
                } else {
                    defaultLayout();
                    et_name.setText("");
                    et_name.setHint(getResources().getString(R.string.inputname));
                    img_reminders_bed
                            .setBackgroundResource(R.drawable.reminders_bed_false);
                    tv_reminders_bed.setTextColor(getResources().getColor(
                            R.color.home_guardian));
                    bed = true;
                    name = "";
                    style = "";
                }
                break;
            case R.id.lt_reminders_exercise://运动
                if (exercise) {
                    defaultLayout();
                    img_reminders_exercise
                            .setBackgroundResource(R.drawable.reminders_exercise_true);
                    tv_reminders_exercise.setTextColor(getResources().getColor(
                            R.color.main_tilte_bg));
                    et_name.setText(R.string.reminders_exercise);
                    exercise = false;
                    name = getString(R.string.reminders_exercise);
                    style = "5";
                } else {
                    defaultLayout();
                    et_name.setText("");
                    et_name.setHint(getResources().getString(R.string.inputname));
                    img_reminders_exercise
                            .setBackgroundResource(R.drawable.reminders_exercise_false);
                    tv_reminders_exercise.setTextColor(getResources().getColor(
                            R.color.home_guardian));
                    exercise = true;
                    name = "";
                    style = "";
                }
                break;
            // Only the custom tile gives focus to et_other for typing. Deselecting it also empties
            // et_other, yet et_other stays visible and et_name stays hidden in both branches.
            case R.id.lt_reminders_other://其他
                if (other) {
                    defaultLayout();
                    img_reminders_other
                            .setBackgroundResource(R.drawable.reminders_other_true);
                    tv_reminders_other.setTextColor(getResources().getColor(
                            R.color.main_tilte_bg));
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
                    img_reminders_other
                            .setBackgroundResource(R.drawable.reminders_other_false);
                    tv_reminders_other.setTextColor(getResources().getColor(
                            R.color.home_guardian));
                    other = true;
                    name = "";
                    et_other.setVisibility(View.VISIBLE);
                    et_name.setVisibility(View.GONE);
                    style = "";
                }
                break;
            // Daily mode needs no day list. For type "0", TextJudge checks only the time, and
            // confirm_add adds no days parameter.
            case R.id.flday_layout://每天

                day_layout.setSelected(true);
                week_layout.setSelected(false);
                month_layout.setSelected(false);
                all_txt.setTextColor(getResources().getColor(R.color.white));
                man_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
                woman_txt.setTextColor(getResources()
                        .getColor(R.color.main_page_bg));
                tv_every_day.setText(R.string.every_day);
                lt_week.setVisibility(View.GONE);
                calendarcard.setVisibility(View.GONE);
                Scrollgridview.setVisibility(View.GONE);
                type = "0";
                tv_every_day.setText(getString(R.string.every_day));
                break;
            case R.id.flmonth_layout: //每周
                day_layout.setSelected(false);
                week_layout.setSelected(true);
                month_layout.setSelected(false);
                all_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
                man_txt.setTextColor(getResources().getColor(R.color.white));
                woman_txt.setTextColor(getResources()
                        .getColor(R.color.main_page_bg));

                // The count comes from splitting recorDate on '|'. String.split drops trailing
                // empty strings, so "0|6|" and "0|6" both give 2, and the label reads every_week +
                // 2 + days.
                if(StringUtils.isEmpty(recorDate)){
                    tv_every_day.setText(getString(R.string.please_select));
                }else{
                    String timedate[]=recorDate.split("\\|");
                    tv_every_day.setText( getString(R.string.every_week)+timedate.length+getString(R.string.days));
                }
                lt_week.setVisibility(View.GONE);
                calendarcard.setVisibility(View.GONE);
                Scrollgridview.setVisibility(View.GONE);
                et_time.setVisibility(View.VISIBLE);
                type = "1";
                break;
            // Switching mode does not clear the other mode's selection. recorDate and recormonth
            // both survive, and confirm_add sends only the one for the current type.
            case R.id.flyear_layout://每月
                day_layout.setSelected(false);
                week_layout.setSelected(false);
                month_layout.setSelected(true);
                all_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
                man_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
                woman_txt
                        .setTextColor(getResources().getColor(R.color.white));
                // Same counting as the weekly case: "3|15|" splits to ["3", "15"], giving a count
                // of 2.
                if(StringUtils.isEmpty(recormonth)){
                    tv_every_day.setText(getString(R.string.please_select));
                }else{
                    String timemonth[]=recormonth.split("\\|");
                    tv_every_day.setText(getString(R.string.every_month)+timemonth.length+getString(R.string.days) );
                }
                lt_week.setVisibility(View.GONE);
                et_time.setVisibility(View.VISIBLE);
                calendarcard.setVisibility(View.GONE);
                Scrollgridview.setVisibility(View.GONE);
                type = "2";
                break;
            // Opens the time picker anchored on et_time. The chosen time returns through
            // i_selecttime, created in initData, which stores hour and minute and rewrites
            // et_time.
            case R.id.rl_time: {
                SelectTimePopupWindos selecttime = new SelectTimePopupWindos(aty);
                selecttime.controldate(false, false, false, true, true, false);
                selecttime.stataPopupWindow(et_time);
                selecttime.setI_selecttime(i_selecttime);
                break;
            }
            // Only the weekly and monthly modes open a popup, in selectDate. A rapid repeat click
            // returns here without reaching super.widgetClick.
            case R.id.rl_day:
                if (!SystemUtils.isFastDoubleClick()) {
                    selectDate();//日期选择
                    break;
                } else {
                    return;
                }
            // Both branches check et_other, so a name is required for every category, not just the
            // custom one. uid is read here and read again in confirm_add.
            case R.id.tv_customadd:
                uid = PreferenceHelper.readString("user", "uid");
                if(style.equals("7")){ //判断是不是自定义的提醒
                    if (et_other.getText().toString().equals("")) {
                        showTips(R.string.inputname);//名称不可以为空
                    } else {
                        TextJudge();//判断有没有选中时间之类的
                    }
                }else {
                    if (et_other.getText().toString().equals("")) {
                        showTips(R.string.inputname);//名称不可以为空
                    } else {
                        TextJudge();//判断有没有选中时间之类的
                    }
                }

                break;
        }

        super.widgetClick(v);

    }

    /**
     * 日期选择
     */
    private void selectDate() {
        // The popup receives the current selection string and reports back through setDate or
        // setMonth, because this activity is passed as its I_AddRemDatas. In daily mode, or with
        // any other type, nothing opens.
        if (type.equals("1")) {
            PopupWindowsWeeks popupWindowsWeeks = new PopupWindowsWeeks(aty,
                    back_img);
            popupWindowsWeeks.setI_AddRemDatas(this);
            popupWindowsWeeks.setRecord(recorDate);
        } else if (type.equals("2")) {
            PopupWindowsMonth popupWindowsMonth = new PopupWindowsMonth(aty,
                    back_img);
            popupWindowsMonth.setI_AddRemDatas(this);
            popupWindowsMonth.setMonth(recormonth);
        }
    }

    /**
     * 判断输入的内容够不够，够则提交
     */
    private void TextJudge() {
        // Checks run in this order: time, then the days for weekly or monthly, then connectivity.
        // The submit dialog is shown just before confirm_add, and the request's onFinish dismisses
        // it.
        if (et_time.getText().toString().equals("")) {
            showTips(R.string.select_time);//选择时间
        } else if (type.equals("1")) {
            LogUtils.e("周", temp);
            if (recorDate.equals("")) {
                showTips(R.string.select_date);
            } else {
                if (NetworkUtil.isConnectedOrConnecting(MyApplication
                        .getInstance().getApplicationContext())) {
                    showDialogById(R.string.submit_data);
                    confirm_add();
                } else {
                    showTips(R.string.network_no_connection);
                }
            }
        } else if (type.equals("2")) {
            if (recormonth.equals("")) {
                showTips(R.string.select_date);//选择日期
            } else {
                if (NetworkUtil.isConnectedOrConnecting(MyApplication
                        .getInstance().getApplicationContext())) {
                    showDialogById(R.string.submit_data);
                    confirm_add();
                } else {
                    showTips(R.string.network_no_connection);
                }
            }

        } else {
            if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance()
                    .getApplicationContext())) {
                showDialogById(R.string.submit_data);
                confirm_add();
            } else {
                showTips(R.string.network_no_connection);
            }
        }
    }

    /*验证通过 执行修改自定义提醒*/
    private String uid;

    /**
     * type, minute, hour, aid and style travel in the query string. days and name go in the posted
     * parameters. For example, type "1", hour "8", minute "30" and style "3" append
     * uid=…&type=1&minute=30&hour=8&aid=…&style=3 to ALARM_MODIFY.
     */
    private void confirm_add() {
        uid = PreferenceHelper.readString("user", "uid");
        String url = AppConfig.ALARM_MODIFY + "uid=" + uid + "&type=" + type
                + "&minute=" + minute + "&hour=" + hour + "&aid=" + aid + "&style=" + style;
        Map<String, String> params = new HashMap<String, String>();
        if (type.equals("1")) {
            // Days from the popup end with '|', which is cut: "0|6|" becomes "0|6". Days from the
            // days extra are sent as they are.
            if (!recorDate.endsWith("|")) {
                params.put("days", recorDate);
                LogUtils.e("days111", recorDate);
            } else {
                LogUtils.e("days111", recorDate.substring(0, recorDate.length() - 1));
                params.put("days", recorDate.substring(0, recorDate.length() - 1));//截选字符串
            }
        } else if (type.equals("2")) {
            // Monthly days are trimmed like weekly ones: "3|15|" becomes "3|15". A value without a
            // trailing '|', such as the unchanged days extra, is sent as is.
            if (!recormonth.endsWith("|")) {
                params.put("days", recormonth);
                LogUtils.e("days222", recormonth);
            } else {
                LogUtils.e("days222", recormonth.substring(0, recormonth.length() - 1));
                params.put("days", recormonth.substring(0, recormonth.length() - 1));
            }
        }
        // Both branches send the trimmed et_other text, so built-in categories also submit
        // whatever name is typed there.
        if (style.equals("7")) { //如果等于自定义
            params.put("name", et_other.getText().toString().trim());
            LogUtils.e("name111", et_other.getText().toString().trim());
        } else {
            params.put("name", et_other.getText().toString().trim());
            LogUtils.e("name222", et_other.getText().toString().trim());

        }
        LogUtils.e("修改自定义提醒：", url);
        // The response is handled in the anonymous HttpCallBack. onFinish dismisses the dialog
        // that TextJudge opened.
        YHOkHttp.post("host_cherish", url, params,
                new HttpCallBack() {
                    // Holds the parsed response so the "result" field can be read.
                    private JSONObject json;

                    @Override
                    public void onSuccess(String t) {
                        LogUtils.e("修改", t);
                        try {
                            json = new JSONObject(t);
                            // A result of "0" counts as success, and any other value shows
                            // change_fail. Text that is not JSON, or that lacks "result", makes
                            // org.json throw JSONException, which is only printed: no tip appears
                            // and the screen stays open.
                            if (json.getString("result").equals("0")) {
                                // On success this posts an EventBusBean wrapping an Intent with
                                // action cherish.fitcome.net.UPDATE_DATA to the default EventBus.
                                // It then sets result code 1 with an Intent naming CustomActivity
                                // and finishes.
                                Intent intent2 = new Intent();
                                intent2.setAction("cherish.fitcome.net.UPDATE_DATA");
                                EventBus.getDefault().post(new EventBusBean(intent2));
                                Intent aintent = new Intent(
                                        ModifyRemindActivity.this,
                                        CustomActivity.class);
                                ModifyRemindActivity.this.setResult(1, aintent);
                                ModifyRemindActivity.this.finish();
                            } else {
                                ModifyRemindActivity.this.showTips(R.string.change_fail);//修改失败
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // Transport failures show the same change_fail tip as a non-zero result.
                        // strMsg is only logged.
                        ModifyRemindActivity.this.showTips(R.string.change_fail);
                        LogUtils.e("strMsg 1111", strMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ModifyRemindActivity.this.dismissDialog();
                    }

                }, TAG);

    }

    /**
     * @describe 恢复默认状态
     */
    private void defaultLayout() {
        // Resets the eight category flags, icons and captions only. name, style, et_name, et_other
        // and watch are left for the caller, which is why every category branch sets them after
        // calling this.
        other = true;
        medicine = true;
        check = true;
        children = true;
        eat = true;
        water = true;
        bed = true;
        exercise = true;
        img_reminders_other
                .setBackgroundResource(R.drawable.reminders_other_false);
        img_reminders_medicine
                .setBackgroundResource(R.drawable.reminders_medicine_false);
        img_reminders_check
                .setBackgroundResource(R.drawable.reminders_check_false);
        img_reminders_children
                .setBackgroundResource(R.drawable.reminders_children_false);
        img_reminders_eat
                .setBackgroundResource(R.drawable.reminders_eat_false);
        img_reminders_water
                .setBackgroundResource(R.drawable.reminders_water_false);
        img_reminders_bed
                .setBackgroundResource(R.drawable.reminders_bed_false);
        img_reminders_exercise
                .setBackgroundResource(R.drawable.reminders_exercise_false);
        tv_reminders_other
                .setTextColor(getResources().getColor(R.color.home_guardian));
        tv_reminders_medicine
                .setTextColor(getResources().getColor(R.color.home_guardian));
        tv_reminders_check
                .setTextColor(getResources().getColor(R.color.home_guardian));
        tv_reminders_children
                .setTextColor(getResources().getColor(R.color.home_guardian));
        tv_reminders_eat
                .setTextColor(getResources().getColor(R.color.home_guardian));
        tv_reminders_water
                .setTextColor(getResources().getColor(R.color.home_guardian));
        tv_reminders_bed
                .setTextColor(getResources().getColor(R.color.home_guardian));
        tv_reminders_exercise
                .setTextColor(getResources().getColor(R.color.home_guardian));
    }

    //周
    public boolean sunday = true;//周日
    public boolean monday = true;//周一
    public boolean tuesday = true;//周二
    public boolean wednesday = true;//周三
    public boolean thursday = true;//周四
    public boolean friday = true;//周五
    public boolean saturday = true;//周六


    /**
     * Exits at once when both name and time fields are empty. It also exits at once when et_other
     * equals name and et_time equals the rebuilt time string. Only these two values are compared,
     * so a change to the repeat mode or days alone also exits without the dialog. In every other
     * case a confirm dialog is shown.
     */
    private void setFinish() { //未修改则直接结束，否则提示是否离开
        if (StringUtils.isEmpty(et_other.getText().toString()) && StringUtils.isEmpty(et_time.getText().toString())) {
            finish();
        } else {
            if (name.equals(et_other.getText().toString())) {
                // Rebuilt the same way initData and the time callback write et_time. With hour "8"
                // and minute "30" untouched, both sides are 8 + select_point + 30 +
                // health_measure_grade.
                String time = hour + getString(R.string.select_point) + minute + getString(R.string.health_measure_grade);
                if (time.equals(et_time.getText().toString())) {
                    finish();
                    return;
                }
            }

            // Cancel only closes the dialog. OK finishes the activity and then dismisses the
            // dialog.
            final MyAlertDialog dMyAlertDialog = new MyAlertDialog(aty);
            dMyAlertDialog.setTitle(R.string.health_hint, 16.0F);
            dMyAlertDialog.setMessage(R.string.esc_device_msg);
            dMyAlertDialog.setNegativeButton(R.string.cancel,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dMyAlertDialog.dismiss();
                        }
                    });
            dMyAlertDialog.setPositiveButton(R.string.ok,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModifyRemindActivity.this.finish();
                            dMyAlertDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Repeat mode: "0" daily, "1" weekly, "2" monthly. initData forces any loaded value other than
     * "0" and "1" to "2".
     */
    public String type = "";//时间类型
    /**
     * minute and hour are strings from the extras or the time picker, sent unchanged in the query
     * string and used to rebuild et_time.
     */
    public String minute = "";//分钟
    public String hour = "";//小时

    /**
     * Created in initData and handed to each time picker opened from rl_time.
     */
    public I_SelectTime i_selecttime;//选中数据
    /**
     * Raw '|'-separated day string from the extras. initData copies it into recorDate or
     * recormonth, depending on type.
     */
    public String days = "";//日期
    /**
     * Category code "0" to "7", or "" when no tile is selected. It has no value until initData
     * reads it from the extras, so widgetClick's equals calls depend on initData having run.
     */
    private String style;//提醒类型
    /**
     * Taken from the aid extra and sent unchanged as the aid query parameter. Nothing here changes
     * it.
     */
    private String aid;

    /**
     * Starts as the loaded reminder name. Category clicks replace it with the category title or
     * "", and setFinish compares it with et_other.
     */
    public String name = "";//名称
    public String content = "";//描述内容
    /**
     * Month days from the extras that matched a grid item. Its size is the count shown on the
     * monthly label, and the back key clears it.
     */
    ArrayList<String> time = new ArrayList<String>();//存储选中的数字
    private DateCustomAdaptet adapter;
    /**
     * Grid items with content "1" to "31"; initData sets isclick on the loaded days.
     */
    private ArrayList<CustomJsonItem> list;

    /**
     * @describe 初始化数据
     */
    @Override
    public void initData() {
        // Every extra is read through getIntent().getExtras(), so the launching Intent must carry
        // a Bundle. A missing style or type extra leaves null, and the equals calls below would
        // throw.
        super.initData();
        et_other.setShowDel(false);
        tv_customadd.setVisibility(View.VISIBLE);
        back_img.setBackgroundResource(R.drawable.return_del_select);
        location_name.setVisibility(View.VISIBLE);
        location_name.setText(R.string.custom_modify);//修改自定义
        title_txt.setText(R.string.back);
        days = getIntent().getExtras().getString("days");
        name = getIntent().getExtras().getString("name");
        type = getIntent().getExtras().getString("type");
        minute = getIntent().getExtras().getString("minute");
        hour = getIntent().getExtras().getString("hour");
        content = getIntent().getExtras().getString("content");
        style = getIntent().getExtras().getString("style");
        aid = getIntent().getExtras().getString("aid");

        // Default visuals come first so that the style and type branches below can overwrite only
        // the selected items.
        tv_sunday.setBackground(getResources().getDrawable(R.drawable.add_remidesr_assess));

        tv_sunday.setTextColor(getResources().getColor(
                R.color.home_guardian));
        et_name.setText("");
        et_name.setHint(getResources().getString(R.string.inputname));
        et_name.setVisibility(View.GONE);
        et_other.setVisibility(View.VISIBLE);

        // The check icon is reset here to match check = true. The style "1" branch re-highlights
        // it when needed.
        img_reminders_check
                .setBackgroundResource(R.drawable.reminders_check_false);
        tv_reminders_check.setTextColor(getResources().getColor(
                R.color.home_guardian));
        // The picker reports hour and minute as strings. They are stored as they are and formatted
        // into et_time. The return value and settime are not used for anything here.
        i_selecttime = new I_SelectTime() {
            @Override
            public ReturnTimeUtile returnTime(ReturnTimeUtile time) {
                hour = time.time;
                minute = time.min;
                et_time.setText(time.time
                        + getString(R.string.select_point) + time.min
                        + getString(R.string.health_measure_grade));
                return null;
            }

            @Override
            public void settime(SelectTimePopupWindos selecttime) {
            }
        };
        // The loaded category gets its flag set false, so the first tap on that tile runs the
        // deselect branch. For example, style "3" highlights eat and sets eat = false, and tapping
        // eat then clears name and style.
        if (style.equals("0")) { //吃药
            et_name.setText(R.string.reminders_medicine);//吃药
            img_reminders_medicine
                    .setBackgroundResource(R.drawable.reminders_medicine_true);
            tv_reminders_medicine.setTextColor(getResources().getColor(
                    R.color.main_tilte_bg));
            medicine = false;
        } else if (style.equals("1")) { //测量
            et_name.setText(R.string.reminders_check);//测量
            check = false;
            img_reminders_check
                    .setBackgroundResource(R.drawable.reminders_check_true);
            tv_reminders_check.setTextColor(getResources().getColor(
                    R.color.main_tilte_bg));
        } else if (style.equals("2")) { //儿童
            et_name.setText(R.string.reminders_childr);//儿童
            children = false;
            img_reminders_children
                    .setBackgroundResource(R.drawable.reminders_children_true);
            tv_reminders_children.setTextColor(getResources().getColor(
                    R.color.main_tilte_bg));
        } else if (style.equals("3")) { //吃饭
            et_name.setText(R.string.reminders_eat);
            eat = false;
            img_reminders_eat
                    .setBackgroundResource(R.drawable.reminders_eat_true);
            tv_reminders_eat.setTextColor(getResources().getColor(
                    R.color.main_tilte_bg));
        } else if (style.equals("4")) { //喝水
            et_name.setText(R.string.reminders_water);
            water = false;
            img_reminders_water
                    .setBackgroundResource(R.drawable.reminders_water_true);
            tv_reminders_water.setTextColor(getResources().getColor(
                    R.color.main_tilte_bg));
        } else if (style.equals("5")) { //运动
            et_name.setText(R.string.reminders_exercise);
            exercise = false;
            img_reminders_exercise
                    .setBackgroundResource(R.drawable.reminders_exercise_true);
            tv_reminders_exercise.setTextColor(getResources().getColor(
                    R.color.main_tilte_bg));
        } else if (style.equals("6")) { //睡觉
            et_name.setText(R.string.reminders_bed);
            bed = false;
            img_reminders_bed
                    .setBackgroundResource(R.drawable.reminders_bed_true);
            tv_reminders_bed.setTextColor(getResources().getColor(
                    R.color.main_tilte_bg));
        } else if (style.equals("7")) {//自定义
            et_name.setText(name);
            et_other.setText(name);
            other = false;
            img_reminders_other
                    .setBackgroundResource(R.drawable.reminders_other_true);
            tv_reminders_other.setTextColor(getResources().getColor(
                    R.color.main_tilte_bg));
            et_other.setVisibility(View.VISIBLE);
            et_name.setVisibility(View.GONE);
        }
        // Runs for every style, overwriting what the custom branch set, so the editable field
        // always starts with the stored name.
        et_other.setText(name);
        et_time.setText(hour + getString(R.string.select_point) + minute
                + getString(R.string.health_measure_grade));

        // Items hold plain numbers as strings. A month day matches only when its text is
        // identical: "5" matches, but "05" would not.
        list = new ArrayList<CustomJsonItem>();
        for (int i = 1; i < 32; i++) {
            CustomJsonItem item = new CustomJsonItem();
            item.setContent(i + "");
            item.setIsclick(false);
            list.add(item);
        }
        adapter = new DateCustomAdaptet(aty, list);
        Scrollgridview.setAdapter(adapter);
        // The else branch handles "2" and every other value, so after initData type is always one
        // of "0", "1" or "2".
        if (type.equals("0")) {
            day_layout.setSelected(true);
            week_layout.setSelected(false);
            month_layout.setSelected(false);
            all_txt.setTextColor(getResources().getColor(R.color.white));
            man_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
            woman_txt.setTextColor(getResources()
                    .getColor(R.color.main_page_bg));
            lt_week.setVisibility(View.GONE);
            calendarcard.setVisibility(View.GONE);
            type = "0";
            tv_every_day.setText(R.string.every_day);
        } else if (type.equals("1")) { //每周

            day_layout.setSelected(false);
            week_layout.setSelected(true);
            month_layout.setSelected(false);
            all_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
            man_txt.setTextColor(getResources().getColor(R.color.white));
            woman_txt.setTextColor(getResources()
                    .getColor(R.color.main_page_bg));
            // recorDate takes days unchanged, so submitting without touching the days resends it
            // as it is.
            recorDate = days;

            // Each code from "0" to "6" styles its weekday label. For example, "1|3|5" marks
            // Monday, Wednesday and Friday, and the label reads every_week + 3 + days.
            String daystime[] = days.split("\\|");//根据|来截选内容存到数组中
            int i;
            for (i = 0; i < daystime.length; i++) {
                String time = daystime[i];
                if (time.equals("0")) { //周日
                    tv_sunday.setBackground(getResources().getDrawable(R.drawable.choice_remidesr_assess));
                    tv_sunday.setTextColor(getResources().getColor(
                            R.color.white));
                    sunday = false;
                } else if (time.equals("1")) { //周一
                    tv_monday.setBackground(getResources().getDrawable(R.drawable.choice_remidesr_assess));
                    tv_monday.setTextColor(getResources().getColor(
                            R.color.white));
                    monday = false;
                } else if (time.equals("2")) { //周二
                    tv_tuesday.setBackground(getResources().getDrawable(R.drawable.choice_remidesr_assess));
                    tv_tuesday.setTextColor(getResources().getColor(
                            R.color.white));
                } else if (time.equals("3")) { //周三
                    tv_wednesday.setBackground(getResources().getDrawable(R.drawable.choice_remidesr_assess));
                    tv_wednesday.setTextColor(getResources().getColor(
                            R.color.white));
                } else if (time.equals("4")) { //周四
                    thursday = false;
                    tv_thursday.setBackground(getResources().getDrawable(R.drawable.choice_remidesr_assess));
                    tv_thursday.setTextColor(getResources().getColor(
                            R.color.white));
                } else if (time.equals("5")) { //周五
                    tv_friday.setBackground(getResources().getDrawable(R.drawable.choice_remidesr_assess));
                    tv_friday.setTextColor(getResources().getColor(
                            R.color.white));
                    friday = false;
                } else if (time.equals("6")) { //周六
                    tv_saturday.setBackground(getResources().getDrawable(R.drawable.choice_remidesr_assess));
                    tv_saturday.setTextColor(getResources().getColor(
                            R.color.white));
                    saturday = false;
                }
            }
            // Stores the loaded weekday count. Nothing else in this class changes it.
            every_week=daystime.length;
            tv_every_day.setText(getString(R.string.every_week) + daystime.length+getString(R.string.days));
            lt_week.setVisibility(View.GONE);
            calendarcard.setVisibility(View.GONE);
            et_time.setVisibility(View.VISIBLE);
            type = "1";
        } else {
            /**
             * 每月标注
             */
            day_layout.setSelected(false);
            week_layout.setSelected(false);
            month_layout.setSelected(true);
            all_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
            man_txt.setTextColor(getResources().getColor(R.color.main_page_bg));
            woman_txt
                    .setTextColor(getResources().getColor(R.color.white));
            // recormonth keeps the original order of the extra. The sort below reorders only the
            // local array.
            recormonth = days;
            String daystime[] = days.split("\\|");//根据|来截选内容存到数组中
            //根据数字的大小进行排序
            for (int i = daystime.length - 1; i >= 0; i--) {
                for (int j = 0; j < i; j++) {
                    if (Integer.valueOf(daystime[j]) > Integer
                            .valueOf(daystime[j + 1])) {
                        int temp = Integer.valueOf(daystime[j]);
                        daystime[j] = daystime[j + 1];
                        daystime[j + 1] = String.valueOf(temp);
                    }
                }
            }
            // Every match adds to time, so the count counts repeats: "3|3" marks item 3 once but
            // leaves time with 2 entries, and the label says 2 days.
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < daystime.length; j++) {
                    if (list.get(i).getContent().equals(daystime[j])) {
                        list.get(i).setIsclick(true);
                        time.add(daystime[j]);
                    }
                }
            }
            adapter.notifyDataSetChanged();

            // The count shown comes from time, after matching, not from the split length, so
            // entries outside 1 to 31 are not counted.
            tv_every_day.setText(getString(R.string.every_month)+time.size() + getString(R.string.days));
            lt_week.setVisibility(View.GONE);
            et_time.setVisibility(View.VISIBLE);
            calendarcard.setVisibility(View.GONE);
            Scrollgridview.setVisibility(View.GONE);
            type = "2";
        }
        tv_confirm_add.setText(R.string.confirm_modify);

        // Registered last, after all preloaded state is in place.
        calendarcard.setmCallBack(this);
    }

    @Override
    public void clickDate(CustomDate date) {
    }

    /**
     * Called by the weekly popup with the number of chosen days and their '|'-joined string. The
     * string is stored verbatim, and an empty one makes TextJudge refuse a weekly submit.
     */
    @Override
    public void setDate(int data, String record) {
        if (data == 0) {
            tv_every_day.setText(getString(R.string.please_select));
        }else {
            tv_every_day.setText(getString(R.string.every_week) + data + getString(R.string.days));

        }
        recorDate = record;
    }

    /**
     * Set only by initData, from the loaded weekday count. setDate does not update it.
     */
    public int every_week=0;
    /**
     * Monthly counterpart of setDate: value replaces recormonth verbatim, and a count of 0 shows
     * please_select.
     */
    @Override
    public void setMonth(int data, String value) {
        if(data == 0){
            tv_every_day.setText(getString(R.string.please_select));
        }else {
            tv_every_day.setText(getString(R.string.every_month) + data + getString(R.string.days));
        }
        recormonth = value;
    }
    String temp="";

    /**
     * Back is routed to setFinish instead of the default handling, since super.onKeyDown is never
     * called. list and time are cleared right after setFinish returns, whether or not the confirm
     * dialog is still showing.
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
