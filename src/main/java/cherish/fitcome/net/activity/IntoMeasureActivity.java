/*
 * Shows the health-measurement hub for the signed-in user: a header with their avatar and name,
 * and six buttons for blood glucose, blood pressure, uric acid, blood lipids, temperature and body
 * composition. initData loads the user row from the local database by the uid stored in
 * preferences, builds the avatar image options and creates the guidance helper, and initWidget
 * then reads that state to fill the header. Each button checks which bound device the user has, by
 * device-name prefix, and opens the matching measurement screen, or else shows a dialog offering
 * device setup or the shop. onDisposeTime fills up to three guidance time slots per measurement
 * kind from the current strategy.
 */
package cherish.fitcome.net.activity;

import cherish.elrebex.net.activity.EnterActivity;
import cherish.elrebex.net.activity.EnterBodyActivity;
import cherish.elrebex.net.activity.EnterFatActivity;
import cherish.elrebex.net.activity.EnterPreActivity;
import cherish.elrebex.net.activity.EnterThmActivity;
import cherish.elrebex.net.activity.EnterUaActivity;
import cherish.elrebex.net.activity.MeasureVideoActivity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.appsdk.GuidanceMeasureBusiness;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.entity.StrategyBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.ProducePopupWindowUtil;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.CircleImageView;
import cherish.elrebex.net.view.MyAlertDialog;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 健康测量入口界面
 *
 */
public class IntoMeasureActivity extends BaseActivity {
    @BindView(id = R.id.image_face, click = false)
    public CircleImageView image_face;
    @BindView(id = R.id.txt_name, click = false)
    public TextView txt_name;
    /**
     * Row from the User table whose _uid matches the stored uid; stays null when no row matches,
     * and initWidget then leaves the header empty.
     */
    public User mUser;
    @BindView(id = R.id.lt_back, click = true)//返回
    public LinearLayout lt_back;
    @BindView(id = R.id.measure_glu_buttn, click = true)//血糖测量按钮
    public LinearLayout measure_glu_buttn;
    @BindView(id = R.id.measure_pre_buttn, click = true)//血压测量按钮
    public LinearLayout measure_pre_buttn;
    @BindView(id = R.id.measure_ua_buttn, click = true)//尿酸测量按钮
    public LinearLayout measure_ua_buttn;
    @BindView(id = R.id.measure_fat_buttn, click = true)//血脂测量按钮
    public LinearLayout measure_fat_buttn;
    @BindView(id = R.id.measure_thm_buttn, click = true)//温度测量按钮
    public LinearLayout measure_thm_buttn;
    @BindView(id = R.id.measure_body_buttn, click = true)//体成分测量按钮
    public LinearLayout measure_body_buttn;

    @BindView(click = true, id = R.id.detection_layout_1)
    public LinearLayout detection_layout_1;
    @BindView(click = true, id = R.id.detection_layout_2)
    public LinearLayout detection_layout_2;

    @BindView(id = R.id.layout_pre_time1, click = false)
    public LinearLayout layout_pre_time1;
    @BindView(id = R.id.layout_pre_time2, click = false)
    public LinearLayout layout_pre_time2;
    @BindView(id = R.id.layout_pre_time3, click = false)
    public LinearLayout layout_pre_time3;

    @BindView(id = R.id.layout_glu_time1, click = false)
    public LinearLayout layout_glu_time1;
    @BindView(id = R.id.layout_glu_time2, click = false)
    public LinearLayout layout_glu_time2;
    @BindView(id = R.id.layout_glu_time3, click = false)
    public LinearLayout layout_glu_time3;

    @BindView(id = R.id.layout_ua_time1, click = false)
    public LinearLayout layout_ua_time1;
    @BindView(id = R.id.layout_ua_time2, click = false)
    public LinearLayout layout_ua_time2;
    @BindView(id = R.id.layout_ua_time3, click = false)
    public LinearLayout layout_ua_time3;

    @BindView(id = R.id.layout_fat_time1, click = false)
    public LinearLayout layout_fat_time1;
    @BindView(id = R.id.layout_fat_time2, click = false)
    public LinearLayout layout_fat_time2;
    @BindView(id = R.id.layout_fat_time3, click = false)
    public LinearLayout layout_fat_time3;

    @BindView(id = R.id.layout_thm_time1, click = false)
    public LinearLayout layout_thm_time1;
    @BindView(id = R.id.layout_thm_time2, click = false)
    public LinearLayout layout_thm_time2;
    @BindView(id = R.id.layout_thm_time3, click = false)
    public LinearLayout layout_thm_time3;

    @BindView(id = R.id.layout_body_time1, click = false)
    public LinearLayout layout_body_time1;
    @BindView(id = R.id.layout_body_time2, click = false)
    public LinearLayout layout_body_time2;
    @BindView(id = R.id.layout_body_time3, click = false)
    public LinearLayout layout_body_time3;
    /**
     * Guidance helper made in initData; onDisposeTime calls markOverdue on it, so onDisposeTime
     * must not run before initData.
     */
    public GuidanceMeasureBusiness business;
    /**
     * Read from the "user" preferences in initData and passed to every device check in
     * widgetClick, so device lookups are scoped to this user.
     */
    public String uid;
    /**
     * Holds the dialog shown when no device is bound; the dialog's click listeners read this field
     * when clicked, so they dismiss whichever dialog was assigned last.
     */
    public MyAlertDialog myDialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.mian_test_layout);
    }

    @Override
    public void initData() {
        // Posts an event wrapping an Intent with the device-update action through EventBus, so
        // subscribers elsewhere can refresh device state when this screen starts.
        super.initData();
        EventBus.getDefault().post(new EventBusBean(new Intent("cherish.fitcome.net.ACTION_UPDATE_DEVICE")));
        // Avatar display options: the loading icon stands in while loading, for an empty URI and
        // on failure; results are cached in memory and on disk, and RGB_565 uses two bytes per
        // pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_loading)
                .showImageForEmptyUri(R.drawable.icon_loading).showImageOnFail(R.drawable.icon_loading)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        uid = PreferenceHelper.readString("user", "uid");
        // Parameterised query on _uid; the uid is passed as a bound argument, not concatenated
        // into the SQL text.
        QueryBuilder<User> user = new QueryBuilder<>(User.class).where("_uid =?  ",
                new String[]{uid});
        ArrayList<User> users = Constants.Config.db.query(user);
        // Only the first matching row is kept; on no match mUser keeps its earlier value (null on
        // a fresh activity). The temporary list is cleared once the user is taken from it.
        if (!StringUtils.isEmpty(users)) {
            mUser = users.get(0);
            users.clear();
        }
        business = new GuidanceMeasureBusiness(aty, TAG);
        // Stopping the offline engine and speaking the screen title run on a background thread, so
        // the main thread is not blocked while initData finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MyApplication.offline.stop();
                SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(),
                        "健康测量", false);
            }
        }).start();
    }
    @Override
    public void initWidget() {
        super.initWidget();
        // Skips the header when initData found no user, avoiding a null dereference on mUser.
        if (mUser != null) {
            // Builds the face path at the high-resolution size from AppConfig, then NetDisposeUrl
            // turns it into the full image URL that ImageLoader fetches with the options built in
            // initData.
            String mHeadUrl = SystemUtils.getFaceUrl(mUser.getFace(), AppConfig.HIGHT_IMG);
            ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(mHeadUrl),
                    image_face, options);
            txt_name.setText(mUser.getName());
        }

        //设置按钮按下缩放效果
        measure_body_buttn.setOnTouchListener(mtouch);
        // All six measurement buttons share one touch listener; mtouch is a field initialiser, so
        // it already exists when initWidget runs.
        measure_thm_buttn.setOnTouchListener(mtouch);
        measure_pre_buttn.setOnTouchListener(mtouch);
        measure_glu_buttn.setOnTouchListener(mtouch);
        measure_ua_buttn.setOnTouchListener(mtouch);
        measure_fat_buttn.setOnTouchListener(mtouch);
    }

    /**
     * Gives press feedback: the view grows to 110% on ACTION_DOWN and returns to 100% on
     * ACTION_UP. Other actions leave the scale as it is.
     */
    View.OnTouchListener mtouch = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    v.setScaleX(1.1f);
                    v.setScaleY(1.1f);
                }
                break;
                case MotionEvent.ACTION_UP: {
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0f);
                }
                break;
                default:
                    break;
            }
            // Returning false leaves the touch unconsumed, so the view still goes on to its normal
            // click handling and widgetClick still fires; returning true would swallow the tap.
            return false;
        }
    };

    @Override
    public void widgetClick(final View v) {
        super.widgetClick(v);
        // Reused by every branch below; each branch builds a new Intent before using it.
        Intent in;
        switch (v.getId()) {
            case R.id.lt_back://返回
                finish();
                break;
            case R.id.measure_glu_buttn://血糖
                // Glucose: a bound device with the FitBld_ or FitGlu_ prefix wins first; only if
                // none is found does the Fitgprs_xt_ check run, and the dialog shows only when
                // both fail.
                if (SystemUtils.isHaveDefultDevice(uid, new String[]{"FitBld_", "FitGlu_"})) {
                    in = new Intent(aty, GluMeasureActivity.class);
                    // measure_type 0 is the glucose code; uric acid (8) and lipids (7) open the
                    // same GluMeasureActivity with their own codes, matching the type numbers
                    // onDisposeTime passes to getMeasureGuidance.
                    in.putExtra("measure_type", 0);
                    aty.startActivity(in);
                } else if (SystemUtils.isHaveDefultDevice(uid, new String[]{"Fitgprs_xt_"})) {
                    in = new Intent(aty, MeasureVideoActivity.class);
                    // The video screen takes its type under the key "type"; 0 here is glucose and
                    // 1 below is blood pressure.
                    in.putExtra("type", 0);
                    showActivity(aty, in);
                } else {
                    // No matching device: the dialog offers two actions. The first listener opens
                    // the device-setup screen and the second opens MallActivity, and each
                    // dismisses the dialog.
                    myDialog = ProducePopupWindowUtil.showHitiCloseDialog(aty,
                            R.string.health_hint, R.string.equipment_null,
                            R.string.setting_glu, R.string.buy_request,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent in = new Intent(aty, EnterActivity.class);
                                    aty.startActivity(in);
                                    myDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                    Intent in = new Intent(aty, MallActivity.class);
                                    aty.startActivity(in);
                                }
                            });
                }
                break;
            case R.id.measure_ua_buttn://尿酸
                // Uric acid uses the same device prefixes as glucose and has no second device
                // option, so without such a device it goes straight to the dialog.
                if (SystemUtils.isHaveDefultDevice(uid, new String[]{"FitBld_", "FitGlu_"})) {
                    in = new Intent(aty, GluMeasureActivity.class);
                    in.putExtra("measure_type", 8);
                    aty.startActivity(in);
                } else {
                    myDialog = ProducePopupWindowUtil.showHitiCloseDialog(aty,
                            R.string.health_hint, R.string.equipment_null,
                            R.string.setting_glu, R.string.buy_request,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent in = new Intent(aty, EnterUaActivity.class);
                                    aty.startActivity(in);
                                    myDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                    Intent in = new Intent(aty, MallActivity.class);
                                    aty.startActivity(in);
                                }
                            });
                }
                break;
            case R.id.measure_fat_buttn://血脂
                // Lipids also rely on the FitBld_/FitGlu_ devices, and pass code 7.
                if (SystemUtils.isHaveDefultDevice(uid, new String[]{"FitBld_", "FitGlu_"})) {
                    in = new Intent(aty, GluMeasureActivity.class);
                    in.putExtra("measure_type", 7);
                    aty.startActivity(in);
                } else {
                    myDialog = ProducePopupWindowUtil.showHitiCloseDialog(aty,
                            R.string.health_hint, R.string.equipment_null,
                            R.string.setting_glu, R.string.buy_request,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the lipid device setup screen, then dismisses the
                                    // dialog; the shop listener dismisses first and then starts
                                    // its screen.
                                    Intent in = new Intent(aty, EnterFatActivity.class);
                                    aty.startActivity(in);
                                    myDialog.dismiss();

                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                    Intent in = new Intent(aty, MallActivity.class);
                                    aty.startActivity(in);
                                }
                            });
                }
                break;
            case R.id.measure_pre_buttn://血压
                // Blood pressure tries three device families in a fixed order: FitPre_, then
                // Fitgprs_xy_, then AES-. A user bound to several families always gets the
                // earliest match.
                if (SystemUtils.isHaveDefultDevice(uid, new String[]{"FitPre_"})) {
                    in = new Intent(aty, PreMeasureActivity.class);
                    // PreMeasureActivity reads the key spelled "tybe": 1 for a FitPre_ device and
                    // 2 for an AES- device, so both keep the same spelling.
                    in.putExtra("tybe", 1);
                    aty.startActivity(in);
                } else if (SystemUtils.isHaveDefultDevice(uid, new String[]{"Fitgprs_xy_"})) {
                    in = new Intent(aty, MeasureVideoActivity.class);
                    in.putExtra("type", 1);
                    showActivity(aty, in);
                } else if (SystemUtils.isHaveDefultDevice(uid, new String[]{"AES-"})) {
                    in = new Intent(aty, PreMeasureActivity.class);
                    in.putExtra("tybe", 2);
                    aty.startActivity(in);
                } else {
                    // Every no-device dialog passes the same title, message and button string
                    // resources; only the setup screen opened by the first button changes per
                    // measurement.
                    myDialog = ProducePopupWindowUtil.showHitiCloseDialog(aty,
                            R.string.health_hint, R.string.equipment_null,
                            R.string.setting_glu, R.string.buy_request,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent in = new Intent(aty, EnterPreActivity.class);
                                    aty.startActivity(in);
                                    myDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                    Intent in = new Intent(aty, MallActivity.class);
                                    aty.startActivity(in);
                                }
                            });
                }
                break;
            case R.id.measure_thm_buttn://体温
                if (SystemUtils.isHaveDefultDevice(uid, new String[]{"FitThm_"})) {
                    in = new Intent(MyApplication.getInstance().getApplicationContext(), ThmMeasureActivity.class);
                    aty.startActivity(in);
                } else {
                    myDialog = ProducePopupWindowUtil.showHitiCloseDialog(aty,
                            R.string.health_hint, R.string.equipment_null,
                            R.string.setting_glu, R.string.buy_request,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent in = new Intent(aty, EnterThmActivity.class);
                                    aty.startActivity(in);
                                    myDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                    Intent in = new Intent(aty, MallActivity.class);
                                    aty.startActivity(in);
                                }
                            });
                }
                break;
            case R.id.measure_body_buttn://体成分
                // Body composition needs a device with the FitSca_ prefix; without one, the setup
                // option opens EnterBodyActivity.
                if (SystemUtils.isHaveDefultDevice(uid, new String[]{"FitSca_"})) {
                    in = new Intent(aty, BodyMeasureActivity.class);
                    aty.startActivity(in);
                } else {
                    myDialog = ProducePopupWindowUtil.showHitiCloseDialog(aty,
                            R.string.health_hint, R.string.equipment_null,
                            R.string.setting_glu, R.string.buy_request,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent in = new Intent(aty, EnterBodyActivity.class);
                                    aty.startActivity(in);
                                    myDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                    Intent in = new Intent(aty, MallActivity.class);
                                    aty.startActivity(in);
                                }
                            });
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Guidance lists from the last onDisposeTime run, one per measurement kind; each is replaced
     * on every run.
     */
    List<IndexMeals> giulists;
    List<IndexMeals> fatlists;
    List<IndexMeals> prelists;
    List<IndexMeals> ualists;
    List<IndexMeals> bosylists;
    List<IndexMeals> thmlists;

    /**
     * For each measurement kind in turn (glucose 0, blood pressure 1, lipids 7, uric acid 8,
     * temperature 3, body composition 9) it fetches the guidance entries from the shared strategy
     * list and marks overdue ones. It then hands at most the first three entries to settingTime,
     * one for each of that kind's three slot layouts. If the strategy list is empty, no slot is
     * touched.
     */
    public void onDisposeTime() {
        ArrayList<StrategyBean> strategyBean = GuidanceMeasureBusiness.getStrategyBean();
        // One strategy snapshot is shared by all six lookups, so every kind is computed from the
        // same data within one call.
        if (!StringUtils.isEmpty(strategyBean)) {
            //血糖
            giulists = GuidanceMeasureBusiness.getMeasureGuidance(0, strategyBean);
            // markOverdue runs on the list before the emptiness check, so the entries passed to
            // settingTime already carry the overdue marking.
            business.markOverdue(giulists);
            if (!StringUtils.isEmpty(giulists)) {
                // Index maps to slot: 0 to time1, 1 to time2, 2 to time3. Entries from index 3 on
                // get no slot. For a list of two entries, only time1 and time2 are passed to
                // settingTime and time3 keeps its previous contents.
                for (int i = 0; i < giulists.size(); i++) {
                    IndexMeals item = giulists.get(i);
                    if (i == 0) {
                        settingTime(layout_glu_time1, item);
                    }
                    if (i == 1) {
                        settingTime(layout_glu_time2, item);
                    }
                    if (i == 2) {
                        settingTime(layout_glu_time3, item);
                    }
                }
                // Logs the count for each kind except body composition, which is not logged.
                LogUtils.e("血糖", giulists.size());
            }
            //血压
            prelists = GuidanceMeasureBusiness.getMeasureGuidance(1, strategyBean);
            business.markOverdue(prelists);
            if (!StringUtils.isEmpty(prelists)) {
                for (int i = 0; i < prelists.size(); i++) {
                    IndexMeals item = prelists.get(i);
                    if (i == 0) {
                        settingTime(layout_pre_time1, item);
                    }
                    if (i == 1) {
                        settingTime(layout_pre_time2, item);
                    }
                    if (i == 2) {
                        settingTime(layout_pre_time3, item);
                    }
                }
                LogUtils.e("血压", prelists.size());
            }
            //血脂
            fatlists = GuidanceMeasureBusiness.getMeasureGuidance(7, strategyBean);
            business.markOverdue(fatlists);
            if (!StringUtils.isEmpty(fatlists)) {
                for (int i = 0; i < fatlists.size(); i++) {
                    IndexMeals item = fatlists.get(i);
                    if (i == 0) {
                        settingTime(layout_fat_time1, item);
                    }
                    if (i == 1) {
                        settingTime(layout_fat_time2, item);
                    }
                    if (i == 2) {
                        settingTime(layout_fat_time3, item);
                    }
                }
                LogUtils.e("血值", fatlists.size());
            }
            //尿酸
            ualists = GuidanceMeasureBusiness.getMeasureGuidance(8, strategyBean);
            business.markOverdue(ualists);
            if (!StringUtils.isEmpty(ualists)) {
                for (int i = 0; i < ualists.size(); i++) {
                    IndexMeals item = ualists.get(i);
                    if (i == 0) {
                        settingTime(layout_ua_time1, item);
                    }
                    if (i == 1) {
                        settingTime(layout_ua_time2, item);
                    }
                    if (i == 2) {
                        settingTime(layout_ua_time3, item);
                    }
                }
                LogUtils.e("尿酸", ualists.size());
            }

            //额温
            thmlists = GuidanceMeasureBusiness.getMeasureGuidance(3, strategyBean);
            business.markOverdue(thmlists);
            if (!StringUtils.isEmpty(thmlists)) {
                for (int i = 0; i < thmlists.size(); i++) {
                    IndexMeals item = thmlists.get(i);
                    if (i == 0) {
                        settingTime(layout_thm_time1, item);
                    }
                    if (i == 1) {
                        settingTime(layout_thm_time2, item);
                    }
                    if (i == 2) {
                        settingTime(layout_thm_time3, item);
                    }
                }
                LogUtils.e("额温", thmlists.size());
            }

            //体成分
            bosylists = GuidanceMeasureBusiness.getMeasureGuidance(9, strategyBean);
            business.markOverdue(bosylists);
            if (!StringUtils.isEmpty(bosylists)) {
                for (int i = 0; i < bosylists.size(); i++) {
                    IndexMeals item = bosylists.get(i);
                    if (i == 0) {
                        settingTime(layout_body_time1, item);
                    }
                    if (i == 1) {
                        settingTime(layout_body_time2, item);
                    }
                    if (i == 2) {
                        settingTime(layout_body_time3, item);
                    }
                }
            }

        }
    }

    /**
     * Receives one slot layout and the guidance entry for it; onDisposeTime calls it once for each
     * filled slot, with at most three calls per measurement kind.
     */
    public void settingTime(LinearLayout lv, IndexMeals item) {
    }

}
