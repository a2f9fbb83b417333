/*
 * Gives Bluetooth measurement screens a shared base. It loads the current user from the local
 * database, holds a screen-bright wake lock while the screen is in front, binds BleConnectService
 * in startMeasure and registers itself as the service's data callback. Progress is kept in
 * measure_schedule_state. The back key, the countdown timer and the retry dialogs read or reset
 * this state, and setMeasure_Schedule is then called so a subclass can react. An EventBus event
 * with the BLE close action shows a tip and finishes the screen a second later.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;

import cherish.fitcome.net.R;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.service.BleConnectService;
import cherish.elrebex.net.util.CountDownTime;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.elrebex.net.view.MyAlertDialog;
import cherish.elrebex.net.view.PopupWindowsHint;

import com.litesuits.orm.db.assit.QueryBuilder;

import net.elrebex.frame.entity.BaseModel;
import net.elrebex.frame.entity.EventBusBean;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_BleUserDatas;
import net.elrebex.health.i.I_Count_Down_return;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint({"NewApi", "HandlerLeak"})
public class BLEBaseActivity extends BaseActivity implements I_BleUserDatas {
    protected static final String TAG = BLEBaseActivity.class.getSimpleName();

    protected String mac; //设备mac地址
    protected BleConnectService bleConnectService;
    protected Handler mHandler;
    public User mUser;
    public String uid;
    public String url;
    // whether_Save decides what the back key does in the save state: if it is still false, the
    // user is asked before leaving.
    public boolean whether_capacity_Save = false, whether_Save = false, allow_uploading = true;
    public String history_url = " ";
    public PopupWindowsHint pwht;
    // These are the values of measure_schedule_state. This class itself tests only for initialize
    // (timer expiry) and save (back key), and it sets initialize from the retry buttons.
    public final static int measure_schedule_initialize = 0;//初始化测量
    public final static int measure_schedule_resurvey = 6;//重新测量
    public final static int measuring_schedule_measurement_failure = 4;//测量中\测量失败
    public final static int measure_schedule_connecting = 1;//连接中
    public final static int measure_schedule_connection_fail = 2;//连接失败
    public final static int measure_schedule_measurement = 3;//测量中
    public final static int measure_schedule_save = 5;//保存数据
    public final static int measure_schedule_stop = 7;//暂停测量

    // These are codes for measure_type, which subclasses assign. Nothing in this class reads them.
    public final static int measure_type_glu = 0;//血糖
    public final static int measure_type_pre = 1;//血压
    public final static int measure_type_plu = 2;//脉搏波
    public final static int measure_type_thm = 3;//体温
    public final static int measure_type_sle = 4;//睡眠
    public final static int measure_type_run = 5;//跑步机
    public final static int measure_type_spo = 6;//血氧
    public final static int measure_type_fat = 7;//脂肪
    public final static int measure_type_ua = 8;//尿酸
    public final static int measure_type_wig = 9;//体重


    public final static int outto_measure = 30;//退出测量
    public final static int into_measure_point = 20;//进入测量指示视频
    public final static int into_measure_video = 10;//进入测量视屏

    public int old_proportion = 0;
    // The state starts at connecting, not initialize, so a timer that ends before a subclass sets
    // initialize reports no timeout.
    public int measure_schedule_state = measure_schedule_connecting;//测量进度状态;
    public boolean flow = false, bool_history = true, startstata = true;
    public MyAlertDialog returnDialog;
    public int measure_type;

    public PowerManager.WakeLock wl;

    @Override
    public void setRootView() {

    }

    @Override
    public void initData() {
        super.initData();
        mac = getIntent().getStringExtra("mac");
        mHandler = new Handler();
        uid = PreferenceHelper.readString("user", "uid");
        // get(0) expects a stored user whose _uid matches the uid saved in preferences. Without
        // one, initData fails.
        QueryBuilder<User> user = new QueryBuilder<>(User.class).where("_uid =?  ", new String[]{uid});
        mUser = Constants.Config.db.query(user).get(0);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // The wake lock is created here, taken in onResume and given up in onStop. The isHeld
        // checks keep it from being taken twice or released when it is not held.
        wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MyTag");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initAnimation();
    }

    public void initAnimation() {
    }

    // Binding is asynchronous: bleConnectService stays null until onServiceConnected runs. isStart
    // records the bind so endMeasure unbinds only once.
    protected void startMeasure() {

        Intent serviceIntent = new Intent(this, BleConnectService.class);

        bindService(serviceIntent, mServiceConntion, Context.BIND_AUTO_CREATE);
        isStart = true;
    }

    // Does nothing until the service is connected, and again after it disconnects.
    protected void againMeasure() {
        if (!StringUtils.isEmpty(bleConnectService)) {
            bleConnectService.againMeasure();
        }
    }

    boolean isStart = false;

    // The isStart check prevents a second unbindService, which Android rejects with
    // IllegalArgumentException for a connection that is no longer bound.
    protected void endMeasure() {
        if (!StringUtils.isEmpty(mServiceConntion) && isStart) {
            unbindService(mServiceConntion);
            isStart = false;
        }
    }

    // This is a hook for subclasses. The retry buttons set the state to initialize and then call
    // it.
    public void setMeasure_Schedule() {

    }
    public MyAlertDialog timeDialog;

    // The dialog is built once and kept in timeDialog. A later call finds it cached, shows it
    // again and ignores the tips and message passed in.
    protected void showTimeOutDialog(int tips, int message) {
        if (StringUtils.isEmpty(timeDialog)) {
            timeDialog = new MyAlertDialog(aty);
            timeDialog.setTitle(tips, 0);
            timeDialog.setMessage(message);
            timeDialog.setNegativeButton(R.string.another_time_measure, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timeDialog.dismiss();
                    finish();
                }
            });
            timeDialog.setPositiveButton(R.string.health_recur_once, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timeDialog.dismiss();
                    measure_schedule_state = measure_schedule_initialize;
                    setMeasure_Schedule();
                }
            });
        } else {
            timeDialog.show();
        }
    }

    // Dismisses only when the dialog exists and is showing.
    protected void closeTimeOutDialog() {
        if (!StringUtils.isEmpty(timeDialog) && timeDialog.isShow()) {
            timeDialog.dismiss();
        }
    }

    // The local timeDialog hides the field of the same name, so this builds a new dialog on each
    // call and leaves the cached timeout dialog untouched.
    protected void showResurveyDialog(int tips, int message) {
        MyAlertDialog timeDialog = new MyAlertDialog(aty);
        timeDialog.setTitle(tips, 0);
        timeDialog.setMessage(message);
        timeDialog.setNegativeButton(R.string.another_time_measure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.dismiss();
                finish();
            }
        });
        timeDialog.setPositiveButton(R.string.health_recur_once, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.dismiss();
                measure_schedule_state = measure_schedule_initialize;
                setMeasure_Schedule();
            }
        });
    }

    // Cached in the same way as the timeout dialog. The back button only closes the dialog, and
    // the leave button also finishes the screen.
    protected void showRrturnDialog(int tips, int message) {

        if (StringUtils.isEmpty(returnDialog)) {
            returnDialog = new MyAlertDialog(aty);
            returnDialog.setTitle(tips, 0);
            returnDialog.setMessage(message);
            returnDialog.setNegativeButton(R.string.back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnDialog.dismiss();
                }
            });
            returnDialog.setPositiveButton(R.string.health_leave, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnDialog.dismiss();
                    finish();
                }
            });
        } else {
            returnDialog.show();
        }
    }

    // The service calls these device callbacks. They move to the UI thread, but the runnables are
    // empty here, so subclasses override them.
    @Override
    public void didConnected(BluetoothDevice device) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void disConnected(BluetoothDevice device) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    // Called from the countdown's endTime when the state is still initialize, meaning no device
    // was found in time.
    @Override
    public void disConnectedTimeOut() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!StringUtils.isEmpty(wl) && !wl.isHeld())
            wl.acquire();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!StringUtils.isEmpty(wl) && wl.isHeld())
            wl.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        endMeasure();

        // The countdown is cancelled so its endTime cannot run against a destroyed screen.
        if (!StringUtils.isEmpty(count_down_time))
            count_down_time.cancel();
    }

    // Every back key press is consumed. An open hint popup handles it first. In the save state, an
    // unsaved result asks for confirmation and a saved one leaves at once. Any other state asks
    // with the general leave message. Other keys return false.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!StringUtils.isEmpty(pwht) && pwht.stata) {
                pwht.i_hint.do_bake();
            } else if (measure_schedule_state == measure_schedule_save) {
                if (!whether_Save)
                    showRrturnDialog(R.string.health_hint, R.string.health_real_return1);
                else
                    finish();
            } else {
                showRrturnDialog(R.string.health_hint, R.string.health_real_return);
            }
            b = true;
        }
        return b;
    }

    /**
     * 时间监听器
     */
    public CountDownTime count_down_time;

    // The timer is built but not started: the stataTime callback starts it. For example,
    // measureAnimation(60000) makes a CountDownTime with a total of 60000 and a step of 1000.
    public void measureAnimation(int time) {

        count_down_time = new CountDownTime(time, 1000);
        count_down_time.count_down_return = new I_Count_Down_return() {
            @Override
            public void Count_Down_return(int m) {
            }

            @Override
            public void stataTime() {
                count_down_time.starttimestata = true;
                count_down_time.start();
            }

            // Stops the timer and reports a timeout only when the state is still initialize and
            // the screen is not already finishing.
            @Override
            public void endTime() {
                count_down_time.starttimestata = false;
                count_down_time.cancel();
                if (BLEBaseActivity.this.measure_schedule_state == BLEBaseActivity.measure_schedule_initialize) {
                    if (!isFinishing()) {
                        LogUtils.e(TAG, "连接超时,未找到设备");
                        BLEBaseActivity.this.disConnectedTimeOut();
                    }
                }
            }
        };

    }

    /**
     * mServiceConntion，用来监听 service 的生命周期等，绑定成功后 bleConnectService 不为空
     */
    private final ServiceConnection mServiceConntion = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The cast to LocalBinder, and any other exception during setup, leads to the
                // "open Bluetooth failed" tip and finish. If initialize returns false, the screen
                // finishes with its own tip.
                bleConnectService = ((BleConnectService.LocalBinder) service).getService();

                bleConnectService.setI_BleUserDats(BLEBaseActivity.this);
                if (!bleConnectService.initialize()) {
                    LogUtils.e(TAG, "Unable to initialize Bluetooth");
                    showTips("蓝牙初始化失败。。");
                    finish();
                }
            } catch (Exception e) {
                showTips("打开蓝牙失败。。");
                BLEBaseActivity.this.finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes againMeasure do nothing until the service is bound
            // again.
            bleConnectService = null;
        }
    };

    @Override
    public void userDatas(BaseModel bm) {

    }

    // Runs on the main thread. The action string is compared only after the bean and its intent
    // pass the emptiness checks. A background thread waits one second and then finishes the screen
    // on the UI thread, after the tip has appeared.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverService(EventBusBean eb) {
        if (!StringUtils.isEmpty(eb) && !StringUtils.isEmpty(eb.getIntent()) &&
                eb.getIntent().getAction().equals("cherish.fitcome.net.BLE_CLOSE")) {
            showTips("请允许蓝牙权限,否则无法正常使用测量功能！");
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }.start();
        }
    }
}
