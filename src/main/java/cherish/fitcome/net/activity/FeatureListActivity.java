/*
 * Shows one watch's latest reported position on an AMap map, keeps it refreshed, and links to the
 * watch's other screens. initData starts the chain: initWacthDate reads the intent's
 * DynPointListItem, getWacthInfo fetches the location server's host and port, and refeshWatch
 * loads the watch record, builds the marker views and starts two background loops.
 * getLatestLocation polls the position every 16 s into parsinLastAdress, and sendGPS sends a
 * locate command every 30 s. When the watch has moved, lineDrawing redraws the marker and range
 * circle, and moveLooper steps the marker along a straight line. The flags isStart, isHome, isAs,
 * isDc, isAcc, isAnimation and isMovethehou are shared by these threads and the map callbacks, and
 * decide when redrawing, camera moves and the wave effect happen.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.amp.AmapNaviActivity;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.appsdk.UserBusiness;
import cherish.elrebex.net.entity.DynPointListItem;
import net.elrebex.frame.entity.EventBusBean;
import cherish.elrebex.net.entity.LonLatItem;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.MathUtil;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.SystemUtils;
import cherish.fitcome.net.view.CircleImageView;
import cherish.fitcome.net.view.EmptyLayout;
import cherish.elrebex.net.view.MyAlertDialog;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.frame.view.SeismicWaveView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @name 会员操作界面
 */
@SuppressLint("InflateParams")
public class FeatureListActivity extends BaseActivity implements AMap.OnCameraChangeListener, AMap.OnMapTouchListener, AMap.CancelableCallback {

    /**
     * 标题
     */
    @BindView(id = R.id.title_txt)
    private TextView titleText;

    /**
     * Clicks on this view reach widgetClick, where the title_back case finishes the activity.
     */
    @BindView(id = R.id.title_back, click = true)
    LinearLayout titleBack;

    /**
     * 参数
     */
    private double start_lon;// 起点经度
    /**
     * Loaded from the first LonLatItem row by updateStartEnd. A value of 0 means nothing has been
     * loaded yet, and the navigation and trip buttons reject it.
     */
    private double start_lat;// 起点纬度
    /**
     * Watch position. It is set from clat and clon in refeshWatch and again on every successful
     * poll in parsinLastAdress.
     */
    private double end_lon;// 终点经度
    private double end_lat;// 终点纬度
    public double slope;// 斜率

    /**
     * 地图
     */
    private AMap aMap;// 地图控制类
    private UiSettings mUiSettings;
    private LatLng mMapStart;
    private LatLng mMapEnd;
    private BitmapDescriptor bdSt;
    private BitmapDescriptor bdEn;
    private MarkerOptions markerStart;
    private MarkerOptions markerEnd;
    /**
     * Length of one animation step in coordinate degrees. getXMoveDistance splits it into the
     * latitude change for the current line's slope.
     */
    private static final double DISTANCE = 0.001;// 步长
    public Polyline polyline;// 轨迹
    /**
     * Milliseconds moveLooper sleeps between steps, so each 0.001-degree step takes 600 ms.
     */
    private static final int TIME_INTERVAL = 600;
    private Circle circle;
    /**
     * Loop condition for both polling threads. onDestroy sets it false, so each loop exits at its
     * next check after its current sleep.
     */
    private boolean isStart = true;

    /**
     * Inflated in refeshWatch. The end view is rendered to a bitmap on every lineDrawing and for
     * the wave view in moveMake.
     */
    private View imStart;// 起点图标
    private View imEnd;// 终点图标

    public ImageView img_my;
    public CircleImageView img_cardphoto;

    /**
     * When false, the next lineDrawing draws markers without any camera move or animation and then
     * resets this to true. The trip button sets it false when switched off.
     */
    public boolean isAs = true;// 防止切换执行
    /**
     * Values seen here: 0 at start, 1 after the home-position button, 3 after any map touch. A
     * value of 3 suppresses the wave effect and makes the next camera-finish callback clear
     * isHome.
     */
    public int isMovethehou = 0;// 控制动画是否移动
    public boolean isAccording = true;// 控制按钮是否有效
    /**
     * refeshWatch sets 3. Only 0 adds the start marker in lineDrawing.
     */
    public int isAcc = 0;// 0:行程 1：轨迹2：电子围栏3：不做任何显示
    /**
     * onPause sets this false, so the next moveLooper call does nothing except set it back to
     * true.
     */
    public boolean isAnimation = true;// 动画运行状态
    public int isAdd = 0;// 根据点的经纬度大小建立动画
    /**
     * Zoom level derived from the reported accuracy in parsinLastAdress. For example, a range of
     * 350 gives 16.
     */
    public int ranges = 18;// 根据轨迹长度亦或者距离轨迹长短来判定地图的比例

    /**
     * End marker added by lineDrawing. moveLooper moves it and moveMake reads its screen position.
     */
    private Marker moveMarker;// 移动的小圈圈
    private String dyn_url;
    private ArrayList<LonLatItem> latitem;
    private String name;
    /**
     * Circle radius derived from the item's range in lineDrawing.
     */
    private Integer rag;
    /**
     * Ensures the "no location yet" dialog is created only once. It becomes true again when that
     * dialog is dismissed or when the watch moves 10 or more.
     */
    private boolean isFrist = true;
    /**
     * Holds that dialog so that a later move can dismiss it.
     */
    private MyAlertDialog myDialog;
    private String face;
    /**
     * Cached screen position of moveMarker, used to place the wave view.
     */
    private Point point;
    /**
     * Lets parsinLastAdress set the online label only on the first poll that has an address. Later
     * changes to the label come from getGPS.
     */
    public boolean isWaves = true;
    /**
     * Set false only by the home-position button. The next lineDrawing then recentres the camera
     * on the watch once and sets it back to true.
     */
    public boolean isDc = true;// 判断地图是否滑动过-
    public boolean isLoop = false; // 是否是轨迹循环播放
    /**
     * Gate for redrawing when a poll finds movement. onPause and a map touch clear it; onResume
     * and the camera-finish callback set it again.
     */
    public boolean isHome = true;// 是否改变地图比例

    /**
     * Passed to ParserUtils and replaced by the list it returns.
     */
    private ArrayList<DynPointListItem> watchList = new ArrayList<>();
    /**
     * 控件
     */
    @BindView(id = R.id.seismicwaveview)
    private SeismicWaveView move_view;

    @BindView(id = R.id.mMapView)
    private MapView mapView;

    @BindView(id = R.id.right_txt)
    private TextView right_txt;

    @BindView(click = true, id = R.id.img_position_of)
    ImageView img_position_of;

    @BindView(click = true, id = R.id.img_According)
    ImageView img_According;

    @BindView(click = true, id = R.id.location_rall)
    LinearLayout location_rall;// 电子围栏

    @BindView(click = true, id = R.id.location_log)
    LinearLayout location_log;// 行程

    @BindView(click = true, id = R.id.navigation_btn)
    ImageView navigation;// 导航

    @BindView(click = true, id = R.id.location_report)
    LinearLayout location_report;// 电话监听

    @BindView(click = true, id = R.id.location_cry)
    LinearLayout location_cry;// 哭声提醒

    @BindView(click = true, id = R.id.location_blood_plu)
    LinearLayout location_blood_plu;// 信号监测

    @BindView(id = R.id.gps_command)
    LinearLayout gps_command;

    @BindView(click = true, id = R.id.sleep_time)
    LinearLayout sleep_time;// 个性

    @BindView(click = true, id = R.id.location_sos)
    LinearLayout location_sos;// 紧急

    @BindView(id = R.id.tv_street)
    TextView tv_street;// 详细地址

    @BindView(id = R.id.tv_location)
    TextView tv_location;// 离线

    @BindView(id = R.id.location_name)
    private TextView location_name;// 名字

    @BindView(id = R.id.tv_address)
    TextView tv_address;// 定位方式

    @BindView(id = R.id.tv_little)
    TextView tv_little;// 小红点

    @BindView(click = true, id = R.id.rl_gohome)
    RelativeLayout rl_gohome;// 回家

    @BindView(id = R.id.linearLayout1)
    LinearLayout linearLayout1;

    @BindView(click = true, id = R.id.location_set)
    private ImageView location_set;// 设置

    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    /**
     * 实体类
     */
    private User mUser;// 用户类
    /**
     * Comes first from the intent, is replaced by the first parsed watch in refeshWatch, and is
     * updated in place by each poll. The current object is passed to every child screen.
     */
    private DynPointListItem dynPointListItem;// 定位信息

    /**
     * 常量
     */
    public static final String WACHSET_SUCEESS_MAIN = "net.elrebex.care.SUCEESS_MAIN";

    /**
     * 手表
     */
    private String watchConifUrl;// 服务器配置信息
    /**
     * Required intent extra. It is the uid in the locate_now and locate_close URLs and is
     * forwarded to child screens.
     */
    private String fid;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_operational);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView needs its lifecycle forwarded, starting here, before getMap; onResume, onPause,
        // onSaveInstanceState and onDestroy forward the rest.
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        // The null check keeps setUpMap to a single run per instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();// 实例化UiSettings类对象
            setUpMap();
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // fid, name and face must be in the extras, which are read without a null check.
        fid = getIntent().getExtras().getString("fid");// 设备ID
        name = getIntent().getExtras().getString("name");
        face = getIntent().getExtras().getString("face");
        linearLayout1.setVisibility(View.GONE);
        location_set.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.main_layout_host_item2));
        right_txt.setText(R.string.mobile_yundong_text2);// 点击事件帮助
        right_txt.setVisibility(View.GONE);
        location_name.setText(name);// 设置母亲名称位置
        location_name.setVisibility(View.VISIBLE);
        mUser = UserBusiness.getUser();
        // 首次点击电子围栏
        if (!StringUtils.isEmpty(mUser)) {
            String little = mUser.getFencelittle();
            if (StringUtils.isEmpty(little)) {// 没有查看过
                tv_little.setVisibility(View.VISIBLE);
            } else {// 已经查看过
                tv_little.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void registerBroadcast() {
        super.registerBroadcast();
        // Registers only once. onDestroy unregisters the receiver when it exists.
        if (watchBroadcast == null) {
            watchBroadcast = new WatchBroadcast();
            registerReceiver(watchBroadcast, makeGattUpdateIntentFilter());
        }
    }

    /**
     * 注册成功广播
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        // Matches only the single action that WatchBroadcast reacts to.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("net.elrebex.care.SUCEESS");
        return intentFilter;
    }

    /**
     * Renders a view that was never attached: it is measured with UNSPECIFIED specs to get its
     * natural size, laid out at that size, and drawn into its drawing cache. Markers and the wave
     * view use the resulting bitmap.
     */
    private Bitmap getViewBitmap(View addViewContent) {
        // setDrawingCacheEnabled：如果true -> 当前视图创建一个Bitmap对象
        addViewContent.setDrawingCacheEnabled(true);
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Size = 视图大小
        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());
        // 获取视图
        addViewContent.buildDrawingCache();
        // getDrawingCache：获取通过方法setDrawingCacheEnabled(true)创建的位图对象
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        return bitmap;
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the load chain initWacthDate, getWacthInfo, refeshWatch.
        initWacthDate();
    }

    /**
     * 获取定位服务器配置信息
     */
    private void getWacthInfo() {
        // The progress dialog is dismissed on each failure path here or in refeshWatch's onFinish.
        showDialogByMessage("定位中");
        String imei = dynPointListItem.getImei();
        final String uid = dynPointListItem.getTid();
        // Query built from the intent item's tid and imei, so initWacthDate must set
        // dynPointListItem first.
        watchConifUrl = AppConfig.GET_LBS_CONFIG + "uid=" + uid + "&imei=" + imei;
        LogUtils.e("手表服务器配置信息url:", watchConifUrl);
        YHOkHttp.get("host_lbs", watchConifUrl, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("手表服务器配置信息", t);
                try {
                    JSONObject response = new JSONObject(t);
                    String result = response.getString(AppConfig.RESULT);
                    // Only a result of "0" counts as success. Any other value, or unparsable JSON,
                    // shows the same dialog, which finishes the activity on OK.
                    if ("0".equals(result)) {// 获取服务器信息成功
                        String host = response.getString("host");
                        String port = response.getString("port");
                        // An empty host or port, or one equal to "0", is treated as no server
                        // configured.
                        if (StringUtils.isEmpty(host) || StringUtils.isEmpty(port) || "0".equals(host) || "0".equals(port)) {
                            final MyAlertDialog myDialog = new MyAlertDialog(aty);
                            myDialog.setTitle(R.string.tips, 0f);
                            myDialog.setMessage("无法获取手表主机信息");
                            myDialog.setNegativeButton(R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                    finish();
                                }
                            });
                            dismissDialog();
                        } else {
                            // Base address of the location server. It prefixes dyn_url and is
                            // handed to ParserUtils in refeshWatch.
                            String host_lbs_sp = "http://" + host + ":" + port;// 获取到定位服务器信息
                            dyn_url = host_lbs_sp + "/export/info?os=ad&uid=" + uid + "&imei=" + imei;
                            LogUtils.e("手表信息url:", dyn_url);
                            refeshWatch(host_lbs_sp);
                        }
                    } else {
                        final MyAlertDialog myDialog = new MyAlertDialog(aty);
                        myDialog.setTitle(R.string.tips, 0f);
                        myDialog.setMessage("无法获取手表主机信息");
                        myDialog.setNegativeButton(R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                                finish();
                            }
                        });
                        dismissDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    final MyAlertDialog myDialog = new MyAlertDialog(aty);
                    myDialog.setTitle(R.string.tips, 0f);
                    myDialog.setMessage("无法获取手表主机信息");
                    myDialog.setNegativeButton(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                            finish();
                        }
                    });
                    dismissDialog();

                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                final MyAlertDialog myDialog = new MyAlertDialog(aty);
                myDialog.setTitle(R.string.tips, 0f);
                myDialog.setMessage("无法获取手表主机信息");
                myDialog.setNegativeButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        finish();
                    }
                });
            }
        }, TAG);

    }


    /**
     * 获取手表信息
     *
     * @param lbsUrl
     */
    private void refeshWatch(final String lbsUrl) {
        // Loads the watch record from dyn_url. Success with at least one parsed item sets up the
        // map; an empty list or a failure shows a dialog that finishes the activity on OK.
        YHOkHttp.get("", dyn_url, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.e("手表信息接口：", t);
                watchList = (ArrayList<DynPointListItem>) ParserUtils.getDnyPoint(t, watchList, "1", aty, lbsUrl);
                if (!StringUtils.isEmpty(watchList)) {
                    // Only the first parsed item is used.
                    dynPointListItem = watchList.get(0);// 获取对应设备ID
                    end_lat = Double.parseDouble(dynPointListItem.getClat());
                    end_lon = Double.parseDouble(dynPointListItem.getClon());

                    // A value of 3 makes lineDrawing skip the start marker but still zoom and
                    // animate.
                    isAcc = 3;// 地图不显示其余信息
                    LayoutInflater inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    imStart = inflate.inflate(R.layout.map_view_start, null);// 定义起点图标样式
                    imEnd = inflate.inflate(R.layout.map_view_end, null);// 定义终点图标样式
                    img_my = (ImageView) imStart.findViewById(R.id.img_my);
                    img_cardphoto = (CircleImageView) imEnd.findViewById(R.id.img_cardphoto);
                    TextView textEnd = (TextView) imEnd.findViewById(R.id.map_end_name);
                    textEnd.setText(name);
                    ImageLoader.getInstance().displayImage(face, img_cardphoto);
                    // These descriptors are recycled in onDestroy.
                    bdSt = BitmapDescriptorFactory.fromView(imStart);
                    bdEn = BitmapDescriptorFactory.fromView(imEnd);

                    // Polling starts only after end_lat, end_lon, imEnd and the descriptors exist,
                    // because parsinLastAdress can call lineDrawing, which needs them.
                    getLatestLocation();
                    sendGPS();
                } else {
                    final MyAlertDialog myDialog = new MyAlertDialog(aty);
                    myDialog.setTitle(R.string.tips, 0f);
                    myDialog.setMessage("获取手表信息失败");
                    myDialog.setNegativeButton(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogUtils.e("手表信息接口：", strMsg);
                final MyAlertDialog myDialog = new MyAlertDialog(aty);
                myDialog.setTitle(R.string.tips, 0f);
                myDialog.setMessage("获取手表信息失败");
                myDialog.setNegativeButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the dialog from getWacthInfo always closes
                // once this request ends.
                super.onFinish();
                dismissDialog();
            }
        }, TAG);
    }

    /**
     * Posts an event with time 30 and the CHANG_POSITION action. onDestroy posts the same action
     * with 120.
     */
    private void initWacthDate() {
        // 调用监听频繁
        Intent intent = new Intent();
        intent.putExtra("time", 30);
        intent.setAction("cherish.fitcome.net.CHANG_POSITION");
        EventBus.getDefault().post(new EventBusBean(intent));

        // Must come before getWacthInfo, which reads imei and tid from this item.
        dynPointListItem = (DynPointListItem) getIntent().getSerializableExtra("DynPointListItem");// 获取对应的定位信息
        getWacthInfo();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back: // 返回
                finish();
                break;
            case R.id.location_rall: // 电子围栏
                // The first visit clears the red dot for good by saving "1" to the database.
                if (!StringUtils.isEmpty(mUser)) {
                    String fencelittle = mUser.getFencelittle();
                    if (StringUtils.isEmpty(fencelittle)) {
                        mUser.setFencelittle("1");
                        Constants.Config.db.save(mUser);
                        tv_little.setVisibility(View.GONE);
                    }
                }
                Intent iRall = new Intent(aty, ElectronicFenceActivity.class);
                iRall.putExtra("DynPointListItem", dynPointListItem);
                // Passes whatever start coordinates are held now, which stay 0 until
                // updateStartEnd has found a stored row.
                iRall.putExtra("start_lat", start_lat);
                iRall.putExtra("start_lon", start_lon);
                iRall.putExtra("fid", fid);
                startActivity(iRall);
                break;
            case R.id.location_log: // 行程
                Intent iReport = new Intent(aty, NoteRepActivity.class);
                iReport.putExtra("DynPointListItem", dynPointListItem);
                iReport.putExtra("fid", fid);
                startActivity(iReport);
                break;
            case R.id.location_report: // 电话监听
                final MyAlertDialog dialog = new MyAlertDialog(aty);
                dialog.setTitle(R.string.tips, 0f);
                // With no number stored, the dialog offers the terminal settings screen; otherwise
                // it offers to dial the watch.
                if (StringUtils.isEmpty(dynPointListItem.getNumber())) {
                    dialog.setMessage(R.string.phonecalltask1);
                    dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent iSet = new Intent(aty, WatchTerminalActivity.class);
                            iSet.putExtra("fid", fid);
                            iSet.putExtra("DynPointListItem", dynPointListItem);
                            startActivity(iSet);
                        }
                    });
                    dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    dialog.setMessage(R.string.phonecalltask);
                    dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Checked again because a poll may replace the number between showing
                            // the dialog and the click.
                            if (StringUtils.isEmpty(dynPointListItem.getNumber())) {
                                return;
                            }
                            // ACTION_DIAL opens the dialer with the number filled in; the user
                            // still places the call.
                            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + dynPointListItem.getNumber()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }

                break;
            case R.id.location_cry: // 哭声提醒
                Intent iCry = new Intent(aty, LongReportActivity.class);
                iCry.putExtra("DynPointListItem", dynPointListItem);
                iCry.putExtra("fid", fid);
                startActivity(iCry);
                break;
            case R.id.location_blood_plu: // 信号监测
                Intent watchIntent = new Intent(aty, FrequencyMeasurActivity.class);
                watchIntent.putExtra("DynPointListItem", dynPointListItem);
                watchIntent.putExtra("fid", fid);
                startActivity(watchIntent);
                break;
            // Sends an immediate locate command, the same request sendGPS repeats.
            case R.id.gps_command:// 定位设置
                getGPS();// 启动GPS
                break;
            case R.id.location_sos: // 紧急联系
                // 跳转到设备SOS号界面
                Intent iSos = new Intent(aty, SosNumderActivity.class);
                iSos.putExtra("DynPointListItem", dynPointListItem);
                startActivity(iSos);
                break;
            case R.id.rl_gohome: // 回家--导航
                // Reloads the start point from the database before the distance check.
                updateStartEnd();
                // Any coordinate equal to 0 counts as not yet known.
                if (start_lat == 0 || start_lon == 0 || end_lat == 0 || end_lon == 0) {
                    showTips(R.string.tartg_failure);
                } else {
                    double dis = MathUtil.getDistance(start_lon, start_lat, end_lon, end_lat);
                    // Beyond 200, in MathUtil.getDistance's units, a progress dialog shows for 5 s
                    // before navigation opens. Otherwise a tip is shown and spoken.
                    if (dis > 200) {
                        showDialog();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 跳转到导航页面
                                        Intent intent = new Intent(aty, AmapNaviActivity.class);
                                        // The coordinate arrays are ordered latitude first, then
                                        // longitude.
                                        intent.putExtra("START", new double[]{start_lat, start_lon});
                                        intent.putExtra("END", new double[]{end_lat, end_lon});
                                        startActivity(intent);
                                        dismissDialog();
                                    }
                                });
                            }
                        }).start();
                    } else {
                        showTips("您要找寻的目标就在附近。");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Stops current speech, then speaks the tip, on a worker thread.
                                MyApplication.offline.stop();
                                SystemUtils.speakToStr(MyApplication.getInstance().getApplicationContext(), "您要找寻的目标就在附近。", false);
                            }
                        }).start();
                    }
                }
                break;
            case R.id.img_position_of: // 移动到我家
                // Sets 1, isHome and isDc=false so this lineDrawing recentres the camera on the
                // watch.
                isMovethehou = 1;
                isHome = true;
                isDc = false;
                updateStartEnd();
                img_position_of.setBackgroundResource(R.drawable.img_position_true);
                if (!StringUtils.isEmpty(aMap)) {
                    aMap.clear();// 清除可能存在任何轨迹
                }
                lineDrawing();
                break;
            case R.id.img_According: // 移动行程
                // Also rejects a start whose longitude does not exceed its latitude, the same
                // coordinate test that lineDrawing and moveLooper apply.
                if (start_lat == 0 || start_lon == 0 || start_lon <= start_lat) {
                    showTips(R.string.tartg_failure);
                } else {
                    // Toggle. The first press uses mode 0, which draws the start marker and
                    // animates when isHome. The second clears the map, switches to mode 1 and sets
                    // isAs false, so the redraw skips the camera once.
                    if (isAccording == true) {
                        img_According.setBackgroundResource(R.drawable.img_according_true);
                        isAccording = false;
                        isAcc = 0;
                        lineDrawing();
                    } else {
                        if (!StringUtils.isEmpty(aMap)) {
                            aMap.clear();// 清除可能存在任何轨迹
                        }
                        img_According.setBackgroundResource(R.drawable.img_according_false);
                        isAccording = true;
                        isAcc = 1;
                        isAs = false;
                        lineDrawing();
                    }
                }
                break;
            case R.id.location_set: // 设置
                // 跳转到设备设置
                Intent iSet = new Intent(aty, WatchTerminalActivity.class);
                iSet.putExtra("fid", fid);// 设备ID传到添加设备页面

                iSet.putExtra("DynPointListItem", dynPointListItem);
                startActivity(iSet);
                break;
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Camera-finish and touch events come back to this activity's callbacks.
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapTouchListener(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        mUiSettings.setZoomControlsEnabled(true);// 显示放大缩小
        mUiSettings.setScaleControlsEnabled(true);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops poll-driven redraws while paused, and makes the next moveLooper call skip once.
        isHome = false;
        isAnimation = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends locate_close and uses the item's server address, so it relies on dynPointListItem
        // still being set.
        endGPS();
        // 调用监听频繁
        Intent intent = new Intent();
        intent.putExtra("time", 120);
        intent.setAction("cherish.fitcome.net.CHANG_POSITION");
        EventBus.getDefault().post(new EventBusBean(intent));

        // Ends both polling loops.
        isStart = false;
        isHome = false;
        isAnimation = true;
        if (watchBroadcast != null) {
            unregisterReceiver(watchBroadcast);
        }
        if (!StringUtils.isEmpty(mapView)) {
            mapView.onDestroy();// 方法必须重写
        }
        // Both descriptors exist only after refeshWatch succeeded.
        if (bdSt != null && bdEn != null) {
            bdSt.recycle();// 回收位图
            bdEn.recycle();// 回收位图
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEmptyLayout.dismiss();
        mapView.onResume();
        isHome = true;
        if (isMovethehou != 3) {
            if (!StringUtils.isEmpty(aMap)) {
            }
        }
    }

    /**
     * 获取最后位置
     */
    private void getLatestLocation() {
        // Worker loop: while isStart is true, requests dyn_url whenever the network is up, then
        // sleeps 16 s. Responses go to parsinLastAdress, and parse errors are only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isStart) {
                    if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
                        YHOkHttp.get("", dyn_url, new HttpCallBack() {
                            @Override
                            @SuppressLint("SimpleDateFormat")
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                LogUtils.e("终端最后位置：", dyn_url + "   " + t);
                                try {
                                    JSONObject json = new JSONObject(t);
                                    parsinLastAdress(json);
                                } catch (JSONException e) {
                                    LogUtils.e("最后位置解析报错：", "" + e.toString());
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                super.onFailure(errorNo, strMsg);
                                LogUtils.e("最后位置错误：", strMsg);
                            }
                        }, TAG);
                    }
                    try {
                        Thread.sleep(16000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 定时发送定位命令
     */
    private void sendGPS() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 12 s before the first command, then sends one every 30 s until isStart
                    // turns false.
                    Thread.sleep(12000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while (isStart) {
                    getGPS();// 启动GPS
                    try {
                        Thread.sleep(30000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * 解析最后位置坐标
     *
     * @param json
     * @throws JSONException
     */
    @SuppressLint("SimpleDateFormat")
    private void parsinLastAdress(JSONObject json) throws JSONException {
        // Only result "0" updates anything. getString throws JSONException for a missing key,
        // which the caller logs, and setters that already ran keep their values.
        String rst = json.getString(AppConfig.RESULT);// 服务器结果
        if ("0".equals(rst)) {// 获取最新位置
            dynPointListItem.setLatitude(json.getString("lat"));
            dynPointListItem.setLongitude(json.getString("lon"));
            dynPointListItem.setPwonff(json.getString("flag_pwonff"));
            dynPointListItem.setBatlow(json.getString("flag_batlow"));
            dynPointListItem.setBattery(json.getString("battery"));
            dynPointListItem.setNumber(json.getString("number"));
            dynPointListItem.setPos_time(json.getString("active_time"));
            dynPointListItem.setAddress(json.getString("address"));
            dynPointListItem.setRange(json.getString("range"));
            dynPointListItem.setOnline(json.getString("online"));
            // A missing locate_type defaults to "0", the network-location branch below.
            String loca_type = json.optString("locate_type", "0");// 定位类型
            dynPointListItem.setLocate_type(loca_type);// 设置定位类型
            String adds = json.getString("address");// 截取字符串
            String online = json.getString("online");
            String jd = json.getString("range");// 精度
            String dwTime = json.getString("active_time");
            long x = 0;
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Age of the fix, shown as minutes by the labels below. For example, 150 is more than
            // 60 and becomes 150/60 = 2, shown as hours.
            x = MathUtil.differData(dwTime, f.format(new Date()), "yyyy-MM-dd HH:mm:ss");

            // Accuracy in metres mapped to zoom: up to 100 gives 18, 200 gives 17, 500 gives 16,
            // 1000 gives 15, larger gives 12.
            int jd_int = Integer.parseInt(jd);
            if (jd_int <= 100) {
                ranges = 18;
            } else if (jd_int <= 200) {
                ranges = 17;
            } else if (jd_int <= 500) {
                ranges = 16;
            } else if (jd_int <= 1000) {
                ranges = 15;
            } else {
                ranges = 12;
            }
            long btewTime = x;// 时间间隔
            // btewTime is a long, so this holds for 0 and for negative ages; a fix stamped later
            // than the phone's clock shows as "just now".
            if (btewTime <= 0.7) {
                btewTime = 0;// 防止出现0.9的情况
            }
            if (!StringUtils.isEmpty(adds)) {
                // Addresses longer than 12 characters are cut to 12 and followed by "...".
                if (adds.length() > 12) {
                    String address1 = adds.substring(0, 12) + "...";// 根据显示长度自动截取
                    tv_street.setText(address1);
                } else {
                    tv_street.setText(adds);
                }
                if (isWaves) {
                    if ("1".equals(online)) {
                        tv_location.setText("在线");
                    } else {
                        tv_location.setText("离线");
                    }
                    isWaves = false;
                }
                // "0" means network, "1" satellite, and any other value WIFI. Each branch uses the
                // same just-now, hours and minutes wording.
                if ("0".equals(loca_type)) {// 基站
                    if (btewTime == 0) {
                        tv_address.setText("刚刚网络定位(精度" + jd + "米)");
                    } else if (btewTime > 60) {
                        btewTime = btewTime / 60;
                        tv_address.setText(btewTime + "小时前网络定位(精度" + jd + "米)");
                    } else {
                        tv_address.setText(btewTime + "分钟前网络定位(精度" + jd + "米)");
                    }
                } else if ("1".equals(loca_type)) {// 卫星
                    if (btewTime == 0) {
                        tv_address.setText("刚刚卫星定位(精度" + jd + "米)");
                    } else if (btewTime > 60) {
                        btewTime = btewTime / 60;
                        tv_address.setText(btewTime + "小时前卫星定位(精度" + jd + "米)");
                    } else {
                        tv_address.setText(btewTime + "分钟前卫星定位(精度" + jd + "米)");
                    }
                } else {// WIFI
                    if (btewTime == 0) {
                        tv_address.setText("刚刚WIFI定位(精度" + jd + "米)");
                    } else if (btewTime > 60) {
                        btewTime = btewTime / 60;
                        tv_address.setText(btewTime + "小时前WIFI定位(精度" + jd + "米)");
                    } else {
                        tv_address.setText(btewTime + "分钟前WIFI定位(精度" + jd + "米)");
                    }
                }
            }
            // clat is required, while a missing clon keeps the previous end_lon.
            end_lat = Double.parseDouble(json.getString("clat"));
            end_lon = Double.parseDouble(json.optString("clon", String.valueOf(end_lon)));
            dynPointListItem.setClat(end_lat + "");// 设置终端的经纬度位置
            dynPointListItem.setClon(end_lon + "");
            LogUtils.e("终端最后的位置：", "start_lat:" + start_lat + "start_lon:" + start_lon, "end_lat :" + end_lat + "end_lon:" + end_lon + "end_lat_temp:" + end_lat_temp + "end_lon_temp:" + end_lon_temp);
            // When both coordinates are 0 or below, the dialog is created only once until it is
            // dismissed.
            if (end_lat <= 0 && end_lon <= 0 && isFrist) {
                isFrist = false;
                final MyAlertDialog dialog = new MyAlertDialog(aty);
                dialog.setTitle(R.string.tips, 0f);
                dialog.setMessage("暂未获取到手表定位信息！");
                dialog.setNegativeButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        isFrist = true;
                    }
                });
                myDialog = dialog;
            } else {
                // Compared with the last drawn position. That starts at 0,0, so the first valid
                // fix always passes the 10 threshold and draws.
                double distance = MathUtil.getDistance(end_lon_temp, end_lat_temp, end_lon, end_lat);
                if (distance >= 10) {
                    if (!StringUtils.isEmpty(myDialog)) {
                        myDialog.dismiss();
                        isFrist = true;
                    }
                    // While paused or after a map touch, movement updates the data but not the
                    // map.
                    if (isHome) {
                        lineDrawing(); // 非定时画，终端有移动调用
                    }
                }
            }

        }
    }

    /**
     * 修正起始点
     */
    private void updateStartEnd() {
        // Queries every LonLatItem row and uses the first as the start point. With no rows, the
        // previous start (0 initially) is kept.
        if (!StringUtils.isEmpty(latitem)) {
            latitem.clear();// 防止自动添加数字
        }
        QueryBuilder<LonLatItem> qb = new QueryBuilder<LonLatItem>(LonLatItem.class);
        latitem = (ArrayList<LonLatItem>) Constants.Config.db.query(qb);
        if (!StringUtils.isEmpty(latitem)) {
            start_lat = Double.valueOf(latitem.get(0).getLat());
            start_lon = Double.valueOf(latitem.get(0).getLon());
        }
        mMapStart = new LatLng(start_lat, start_lon);
        // The end point comes from the last drawn position. lineDrawing copies the current
        // position into it just before calling here.
        mMapEnd = new LatLng(end_lat_temp, end_lon_temp);
    }

    /**
     * Last position lineDrawing drew. Polls measure movement from it, and moveLooper starts from
     * it.
     */
    double end_lat_temp = 0;// 上一次最后位置
    double end_lon_temp = 0;

    /**
     * 画线
     */
    private void lineDrawing() {
        move_view.setVisibility(View.GONE);
        if ((end_lat == 0 || end_lon == 0) || (end_lon <= end_lat)) {
        } else {
            if (!StringUtils.isEmpty(aMap)) {
                aMap.clear();// 清除可能存在任何轨迹
            }
            end_lat_temp = end_lat;
            end_lon_temp = end_lon;
            updateStartEnd();// 更新起点坐标以做打印
            if (isAcc == 0) {
                markerStart = new MarkerOptions();
                markerStart.position(mMapStart);
                markerStart.icon(bdSt);
                aMap.addMarker(markerStart);
            }
            // The end marker uses a fresh bitmap of imEnd, so the name and photo set in
            // refeshWatch appear on it.
            Bitmap bit = getViewBitmap(imEnd);
            markerEnd = new MarkerOptions();
            markerEnd.position(mMapEnd);
            markerEnd.icon(BitmapDescriptorFactory.fromBitmap(bit));
            markerEnd.anchor(0.5f, 0.5f);// 图标完美覆盖点的位置
            // 根据范围大小，设置半径大小
            if (StringUtils.isEmpty(dynPointListItem.getRange())) {
                rag = 50;
            } else {
                rag = Integer.valueOf(dynPointListItem.getRange());
                if (rag <= 10) {// 小于10
                    rag = rag + 20;
                }
                if (rag >= 500) { // 大于500
                    if (rag > 300) {
                        rag = 400;
                    }
                }
            }
            circle = aMap.addCircle(new CircleOptions().center(mMapEnd).radius(rag).strokeColor(Color.parseColor("#7F13b9f6")).fillColor(Color.parseColor("#5078cbfb"))
                    .strokeWidth(3));
            moveMarker = aMap.addMarker(markerEnd);
            // Modes 1, 2 and 3 always zoom and animate; mode 0 does so only while isHome is true.
            if (isAs) {
                if (isAcc != 0 && isAcc != 1) {
                    aMap.animateCamera(CameraUpdateFactory.zoomTo(ranges));// 删除轨迹之后，地图刷新
                    moveLooper();

                }
                if ((isAcc == 0) && isHome) {
                    aMap.animateCamera(CameraUpdateFactory.zoomTo(ranges));
                    moveLooper();
                }
                if (isAcc == 1) {
                    aMap.animateCamera(CameraUpdateFactory.zoomTo(ranges));
                    moveLooper();
                }
                if (!isDc) {// 地图没有滑动过，才能用改变大小
                    circle.setCenter(mMapEnd);
                    moveMarker.setPosition(mMapEnd);
                    // Passing this as the callback makes onFinish start the wave effect after the
                    // camera stops.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mMapEnd, ranges), this);
                    isDc = true;
                }
            } else {
                // Consumes the one-time skip, so the next redraw moves the camera again.
                isAs = true;
            }
        }
    }

    /**
     * 地图静止动画
     */
    private void moveMake() {
        // Runs on the UI thread and only while the wave view is hidden. The marker's screen point
        // is computed until a positive one is found, then that cached point is reused to place the
        // wave view with the end-marker bitmap.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (move_view.getVisibility() == View.GONE) {
                    if (isFristPoint) {
                        point = aMap.getProjection().toScreenLocation(moveMarker.getPosition());
                        if (point.x > 0 && point.y > 0) {
                            isFristPoint = false;
                        }
                    }
                    if (point.x > 0 && point.y > 0) {
                        move_view.setVisibility(View.VISIBLE);
                        move_view.setPaint(point);
                        move_view.setBitmap(getViewBitmap(imEnd));
                    }
                }
            }
        });
    }

    /**
     * 发送GPS定位命令
     */
    private void getGPS() {
        // Skipped without network. Result "0" marks the watch online and closes any progress
        // dialog; any other result marks it offline.
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            String url = dynPointListItem.getHost_lbs_sp() + "/export/locate_now?os=ad&uid=" + fid;
            LogUtils.e("GPS命令url：", url);
            YHOkHttp.get("", url, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    LogUtils.e("GPS命令：", t);
                    try {
                        JSONObject json = new JSONObject(t);
                        String rst = json.getString(AppConfig.RESULT);// 服务器结果
                        if ("0".equals(rst)) {
                            tv_location.setText("在线");
                            dismissDialog();
                        } else if ("2".equals(rst)) {// 手表未上线
                            tv_location.setText("离线");
                        } else {
                            tv_location.setText("离线");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.e("GPS错误：", e.getMessage());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                        }
                    });
                }
            }, TAG);
        }
    }

    /**
     * 关闭GPS
     */
    private void endGPS() {
        // Asks the server to stop locating this watch. The reply is parsed but not used.
        if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            String url = dynPointListItem.getHost_lbs_sp() + "/export/locate_close?os=ad&uid=" + fid;
            LogUtils.e("取消GPS命令url：", url);
            YHOkHttp.get("", url, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    LogUtils.e("取消GPS命令：", t);
                    try {
                        JSONObject json = new JSONObject(t);
                        String rst = json.getString(AppConfig.RESULT);// 服务器结果
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }
            }, TAG);

        }
    }

    /**
     * 计算直线截距
     */
    private double getInterception(double slope, LatLng point) {
        // Intercept b of the line lat = slope·lon + b. For example, lat 30, lon 120 and slope 0.5
        // give b = 30 − 60 = −30.
        return point.latitude - point.longitude * slope;
    }

    /**
     * 计算两点间斜率
     */
    private double getSlope(LatLng fromPoint, LatLng toPoint) {
        // Points with the same longitude return Double.MAX_VALUE, a marker value that the two
        // callers test for.
        if (toPoint.longitude == fromPoint.longitude) {
            return Double.MAX_VALUE;
        }
        return ((toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude));

    }

    /**
     * 移动的距离
     */
    private double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        // Latitude part of one DISTANCE-long step along the line, DISTANCE·|k|/√(1+k²). For k = 1
        // this is 0.001/√2 ≈ 0.000707. A vertical line gets the whole step.
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    /**
     * 沿直线逐步移动标记和圆圈
     */
    public void moveLooper() {
        // Worker thread that walks the marker from the last drawn position toward the current one,
        // one step every TIME_INTERVAL ms, moving the circle and camera with it.
        new Thread() {
            public void run() {
                if (isAnimation) {
                    LatLng startPoint = new LatLng(end_lat_temp, end_lon_temp);// 起点坐标
                    LatLng endPoint = new LatLng(end_lat, end_lon);// 终点坐标
                    FeatureListActivity.this.moveMarker.setPosition(startPoint);
                    double slope = getSlope(startPoint, endPoint);
                    boolean isReverse = startPoint.latitude > endPoint.latitude;// 判断是否倒序
                    double intercept = getInterception(slope, startPoint);// 获取截距
                    // The step is subtracted from j, so when the end lies north the negated step
                    // makes latitude grow.
                    double xMoveDistance = isReverse ? getXMoveDistance(slope) : -1 * getXMoveDistance(slope);
                    // Keeps going while j has not passed the end latitude. Northward it runs while
                    // j ≤ end; southward, while j > end.
                    for (double j = startPoint.latitude; !((j > endPoint.latitude) ^ isReverse); j = j - xMoveDistance) {
                        LatLng latLng = null;
                        if (slope != Double.MAX_VALUE) {
                            // Longitude is recovered from the line as (lat − b) / slope. A
                            // vertical line keeps the start longitude.
                            latLng = new LatLng(j, (j - intercept) / slope);
                        } else {
                            latLng = new LatLng(j, startPoint.longitude);
                        }

                        // Stops at any non-positive coordinate or where latitude exceeds
                        // longitude, the same test used before drawing.
                        if ((latLng.latitude <= 0 || latLng.longitude <= 0) || latLng.latitude > latLng.longitude) {
                            break;
                        }
                        moveMarker.setPosition(latLng);
                        circle.setRadius(rag);
                        circle.setCenter(latLng);
                        // Each step animates the camera with this as callback, so onFinish fires
                        // after steps too.
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, ranges), FeatureListActivity.this);
                        try {
                            Thread.sleep(TIME_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Consumes the skip set by onPause, so later calls animate again.
                    isAnimation = true;
                }
            }
        }.start();
    }

    /**
     * 监听地图变化
     */
    @Override
    public void onCameraChange(CameraPosition arg0) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition arg0) {
        int describeContents = arg0.describeContents();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sets isHome and the position-button image from the last interaction: values 0
                // and 1 re-enable redraws, and 3 (after a touch) disables them.
                switch (isMovethehou) {
                    case 0:// 我的位置
                        isHome = true;
                        img_position_of.setBackgroundResource(R.drawable.img_position_true);
                        break;
                    case 1:// 我家
                        isHome = true;
                        img_position_of.setBackgroundResource(R.drawable.img_position_true);
                        break;
                    case 3:// 取消
                        isHome = false;
                        img_position_of.setBackgroundResource(R.drawable.img_position_false);
                        break;
                }
            }
        });
    }

    @Override
    public void onTouch(MotionEvent arg0) {
        // Any touch stops the wave effect and, through the next camera-finish callback, stops
        // poll-driven redraws until the home-position button is pressed.
        isMovethehou = 3;
        move_view.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
        // Waits 2 s after a camera animation, then shows the wave effect unless the map was
        // touched.
        new Thread() {
            public void run() {
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isMovethehou != 3) {
                    moveMake();
                }
            }
        }.start();
    }

    private WatchBroadcast watchBroadcast = null;
    /**
     * Lets moveMake keep computing the marker's screen point until a positive one is found.
     */
    boolean isFristPoint = true;

    /**
     * On the registered action it sends WACHSET_SUCEESS_MAIN and closes this screen.
     */
    private class WatchBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("net.elrebex.care.SUCEESS".equals(action)) {
                    Intent broadIntent = new Intent();
                    broadIntent.setAction(WACHSET_SUCEESS_MAIN);
                    sendBroadcast(broadIntent);
                    finish();
                }
            }
        }

    }
}
