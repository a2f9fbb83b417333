/*
 * Lets the user place an electronic fence on an AMap map and save it to a server, either creating
 * one (intent extra addOrRev "1") or editing one ("0"). initData reads the start point from the
 * intent, and in edit mode also the stored name, range, times and alarm type. setUpMap centres the
 * map on that point and lineDrawing drops the centre marker; each later map tap moves the marker
 * and refreshes lat/lon. Pressing save checks the form, builds a query-string URL and posts the
 * fence name. On success it broadcasts SACE_FENCE_SUCEESS, which the registered WacthBroadcast
 * turns into finish().
 */
package cherish.fitcome.net.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.i.I_SelectTime;
import cherish.elrebex.net.util.DataChageUtils;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.elrebex.net.util.ReturnTimeUtile;
import cherish.fitcome.net.view.SelectTimePopupWindos;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:添加电子围栏
 */
public class AddFenceActivity extends BaseActivity implements AMap.OnMapClickListener{

    /**
     * Action string that getfenceoperte sends after a successful save and that WacthBroadcast
     * listens for.
     */
    public static final  String  SACE_FENCE_SUCEESS = "net.elrebex.care.SaveFenceSuccess";//关闭编辑围栏界面广播

    /**
     * Marker icon decoded once in initWidget, reused by every redraw in lineDrawing and recycled
     * in onDestroy.
     */
    private BitmapDescriptor bdSt;
    private MarkerOptions markerStart;
    private AMap aMap;
    private UiSettings mUiSettings;
    @BindView(id = R.id.add_fence)
    private LinearLayout add_fence;
    @BindView(id = R.id.mine_fence)
    private LinearLayout mine_fence;

    @BindView(id = R.id.title_txt)
    private TextView titleText;
    @BindView(id = R.id.location_name)
    private TextView location_name;
    @BindView(id = R.id.mMapView)
    private MapView mapView;
    /**
     * Current fence centre: set by onLocationChanged on the first draw, then replaced by each map
     * tap in onMapClick.
     */
    private LatLng mMapStart;
    /**
     * Start point read from the intent; the keys differ between add mode and edit mode.
     */
    private double startLon;
    private double startLat;
    @BindView(click = true, id = R.id.tv_add)
    TextView tv_add;
    @BindView(click = true, id = R.id.title_back)
    LinearLayout titleBack;
    @BindView(id = R.id.name_txt)
    EditText name_txt;
    @BindView(id = R.id.range_txt)
    EditText range_txt;
    @BindView(click = true, id = R.id.s_time_btn)
    RelativeLayout s_time_btn;
    @BindView(click = true, id = R.id.e_time_btn)
    RelativeLayout e_time_btn;
    @BindView(click = true, id = R.id.tv_left)
    TextView tv_left;
    @BindView(click = true, id = R.id.tv_right)
    TextView tv_right;
    @BindView(click = true, id = R.id.s_time)
    TextView s_time;
    @BindView(click = true, id = R.id.e_time)
    TextView e_time;


    //	页面类型（1为添加围栏,0为编辑围栏）
    String addOrRev;
    int type = 0;
    // 围栏id
    String tid = "0";
    //	电子围栏类型 0为离开时报警  1为进入时报警
    int alarm = 1;
    // 围栏接口
    String url;
    /**
     * Copied from mMapStart in lineDrawing; these, not startLat/startLon, are the coordinates sent
     * on save.
     */
    double lat;
    double lon;
    //	开始，结束时间
    String sTime = "";
    String eTime = "";
    //	选择开始，结束时间的标记
    int whichTime = 0;

    //	广播
    private WacthBroadcast watchBroadcast = null;
    //	判断是否第一次
    private boolean isFirst = true;
    //电子围栏类型
    private int sosType;
    /** 围栏相关*/
    private String range ;//围栏范围
    /** 关注人uid, */
    private String uid;
    /** 关注电子围栏id, */
    private String fid;
    /** 关注围栏URL, */
    private String urlHost;
    /** 关注围栏名称, */
    private String name;
    ArrayList<LatLng> lineLatLng = new ArrayList<LatLng>();
    /**
     * Callback built in initData and handed to each time popup opened by showTime.
     */
    public I_SelectTime i_selecttime;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_addfence_layout);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView lifecycle is forwarded here and in onResume, onPause, onSaveInstanceState
        // and onDestroy below.
        mapView.onCreate(savedInstanceState);
        // The null check means the map is set up and the first marker drawn only once per activity
        // instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
    }
    @Override
    public void initData() {
        super.initData();
        addOrRev = getIntent().getStringExtra("addOrRev");
        titleText.setText(R.string.electronic_fence);
        location_name.setVisibility(View.VISIBLE);
        add_fence.setVisibility(View.VISIBLE);
        mine_fence.setVisibility(View.GONE);
        tv_add.setVisibility(View.VISIBLE);
        tv_add.setText("保存");
        if ("1".equals(addOrRev)) { //添加围栏
            // Add mode reads "start_lat"/"start_lon" while edit mode reads "lat"/"lon"; the extras
            // must be Double values, because the cast result is unboxed into a double.
            startLat = (Double) getIntent().getSerializableExtra("start_lat");
            startLon = (Double) getIntent().getSerializableExtra("start_lon");
            tid = getIntent().getStringExtra("id");
            fid = getIntent().getStringExtra("fid");
            location_name.setText(R.string.savefence1);
            tid = getIntent().getStringExtra("tid");
        }else if ("0".equals(addOrRev)) { //编辑围栏
            startLat = (Double) getIntent().getSerializableExtra("lat");
            startLon = (Double) getIntent().getSerializableExtra("lon");
            location_name.setText(R.string.modify_fence);
            // Defaults to 0 when the extra is absent.
            sosType = getIntent().getIntExtra("sosType", 0); // 电子围栏类型 0为离开时报警  1为进入时报警
            uid =  getIntent().getStringExtra("uid");
            fid =  getIntent().getStringExtra("fid");
            urlHost =  getIntent().getStringExtra("url");//更新围栏接口
            name =  getIntent().getStringExtra("name");//围栏名称
            range = getIntent().getStringExtra("range");//围栏范围
            sTime = getIntent().getStringExtra("sTime");//围栏开始时间
            eTime = getIntent().getStringExtra("eTime");//围栏结束时间
            LogUtils.e("结束时间: ", eTime);
            tid = getIntent().getStringExtra("tid");

            name_txt.setText(name);
            range_txt.setText(range);
            s_time.setText(sTime);
            e_time.setText(eTime);
            // Only 0 and 1 restyle the buttons and copy the type into alarm; any other value
            // leaves alarm at its default 1 and the buttons in their layout styles.
            if (sosType == 0) {
                alarm = sosType;
                tv_left.setBackgroundResource(R.drawable.addfence_left_one);
                tv_left.setTextColor(getResources().getColor(R.color.text_color));
                tv_right.setBackgroundResource(R.drawable.addfence_right_one);
                tv_right.setTextColor(getResources().getColor(R.color.white));
            } else if (sosType == 1) {
                alarm = sosType;
                tv_left.setBackgroundResource(R.drawable.addfence_left_two);
                tv_left.setTextColor(getResources().getColor(R.color.white));
                tv_right.setBackgroundResource(R.drawable.addfence_right_two);
                tv_right.setTextColor(getResources().getColor(R.color.text_color));
            }
        }
        // Range is held to 4 characters, so at most 9999, with the 100 minimum checked on save;
        // the name is held to 8 characters.
        range_txt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
        name_txt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
        i_selecttime = new I_SelectTime() {
            @Override
            public void settime(
                    SelectTimePopupWindos selecttime) {
            }

            @Override
            public ReturnTimeUtile returnTime(ReturnTimeUtile time) {
                // whichTime is set by widgetClick before the popup opens and picks the field to
                // fill; the text is hour and minute joined by a colon, the shape the save step
                // splits on ':'.
                switch (whichTime) {
                    case 0:
                        s_time.setText(time.time + ":"+time.min);
                        break;
                    case 1:
                        e_time.setText( time.time + ":"+time.min);
                        break;

                    default:
                        break;
                }
                LogUtils.e("time", time.year+" "+time.month+" "+time.day+" "+time.time+" "+time.min+" "+time.second);
                // Nothing is returned to the popup.
                return null;
            }
        };

    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Decoded here so that lineDrawing can use it as the marker icon.
        bdSt = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.icon_gcoding));
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                AddFenceActivity.this.finish();
                break;
            case R.id.tv_left:
                // The left button selects alarm 1 and the right button alarm 0; their styles
                // mirror the matching branches in initData.
                alarm = 1;
                tv_left.setBackgroundResource(R.drawable.addfence_left_two);
                tv_left.setTextColor(getResources().getColor(R.color.white));
                tv_right.setBackgroundResource(R.drawable.addfence_right_two);
                tv_right.setTextColor(getResources().getColor(R.color.text_color));
                break;
            case R.id.tv_right:
                alarm = 0;
                tv_left.setBackgroundResource(R.drawable.addfence_left_one);
                tv_left.setTextColor(getResources().getColor(R.color.text_color));
                tv_right.setBackgroundResource(R.drawable.addfence_right_one);
                tv_right.setTextColor(getResources().getColor(R.color.white));

                break;
            // The row and its text view open the same picker; whichTime has to be set before
            // showTime, because the callback reads it only when a time is chosen.
            case R.id.s_time_btn:
                whichTime = 0;
                showTime();
                break;
            case R.id.s_time:
                whichTime = 0;
                showTime();
                break;
            case R.id.e_time_btn:
                whichTime = 1;
                showTime();
                break;
            case R.id.e_time:
                whichTime = 1;
                showTime();
                break;
            case R.id.tv_add:
                // The logged-in user's id is read from the "user" preferences.
                String my_uid= PreferenceHelper.readString("user", "uid");
                if ("1".equals(addOrRev)) { //添加围栏
                    // Add mode uses the intent URL with uid=fid and bid=my_uid, and edit mode uses
                    // urlHost with uid and fid. Both end with the current marker, e.g. lat 22.5
                    // and lon 113.9 give "&lat=22.5&lon=113.9".
                    url = getIntent().getStringExtra("url") +
                            "uid=" + fid + "&bid=" +my_uid +
                            "&lat=" + lat + "&lon=" + lon;

                } else if ("0".equals(addOrRev)){ //编辑围栏
                    url = this.urlHost +
                            "uid=" + uid + "&fid=" + fid +
                            "&lat=" + lat + "&lon=" + lon;
                }

                String name = name_txt.getText().toString().trim(); // 电子围栏名称
                String range = range_txt.getText().toString().trim(); // 电子围栏范围
                String stime_txt = s_time.getText().toString().trim(); // 开始时间
                String etime_txt = e_time.getText().toString().trim(); // 结束时间
                //判断文本框是否为空
                if(name == null || "".equals(name)){
                    showTips(R.string.name_null);
                    name_txt.setFocusable(true);
                    break;
                }
                if (range == null || "".equals(range)) {
                    showTips(R.string.rall_null);
                    range_txt.setFocusable(true);
                    break;
                }
                // 100 is the smallest range accepted: 99 is rejected and its text selected for
                // re-entry.
                if(Integer.parseInt(range) < 100){
                    showTips(R.string.no_100);
                    range_txt.setFocusable(true);
                    range_txt.selectAll();
                    break;
                }

                if (stime_txt == null || "".equals(stime_txt) || etime_txt == null || "".equals(etime_txt)) {
                    showTips(R.string.time_null);
                    break;
                }

                // Equal times are rejected before the order comparison.
                if (stime_txt.equals(etime_txt)) {
                    showTips(R.string.start_time_equal);
                    break;
                }
                // Only a compare_Date result of 1 for the start and end pair blocks the save with
                // the start_time_end tip.
                if (DataChageUtils.compare_Date(stime_txt, etime_txt,"HH:mm") == 1) {
                    showTips(R.string.start_time_end);
                    break;
                }
                //时间截取
                String[] stime = stime_txt.split(":");
                // Index 0 holds the hour and index 1 the minute; e.g. "08:30" to "18:00" gives
                // bin_hour=08&bin_minute=30&end_hour=18&end_minute=00.
                String stimem = stime[1].toString();
                String stimeh = stime[0].toString();
                String[] etime = etime_txt.split(":");
                String etimem = etime[1].toString();
                String etimeh = etime[0].toString();
                // Range, alarm type and the four time parts are appended to the mode-specific URL
                // built above.
                String opurl = url + "&range=" + range
                            + "&type=" + alarm + "&bin_hour=" + stimeh
                            + "&bin_minute=" + stimem + "&end_hour=" + etimeh
                            + "&end_minute=" + etimem;
                // The name goes in the POST body, not in the URL.
                getfenceoperte(opurl,name.trim());
                break;
            default:
                break;
        }
    }


    private void showTime() {
        // 隐藏键盘
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        SelectTimePopupWindos selecttime=new SelectTimePopupWindos(aty);
        selecttime.controldate(false, false, false, true, true, false);
        // The popup is anchored to location_name, and the chosen time comes back through
        // i_selecttime.
        selecttime.stataPopupWindow(location_name);
        selecttime.setI_selecttime(i_selecttime);
    }

    @Override
    public void registerBroadcast() {
        super.registerBroadcast();
        // The null check keeps the receiver registered only once; onDestroy unregisters it.
        if (watchBroadcast == null) {
            watchBroadcast = new WacthBroadcast();
            registerReceiver(watchBroadcast, makeGattUpdateIntentFilter());
        }
    }

    // 接收监听
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SACE_FENCE_SUCEESS);
        return intentFilter;
    }

    private class WacthBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            // This activity sends the same action itself after a successful save, so every
            // instance that registered the receiver closes.
            if (SACE_FENCE_SUCEESS.equals(action)) {//保存围栏成功
                AddFenceActivity.this.finish();
            }
        }
    }

    /**
     * 移动地图到初始点并标记
     */
    public void onLocationChanged() {
        // The camera is recentred at zoom 13 on each call, but the marker is placed only on the
        // first call, because isFirst is cleared after it.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(startLat, startLon), 13));
        if(isFirst){
            mMapStart = new LatLng(startLat, startLon);
            lineDrawing();
            isFirst = false;
        }
    }



    /**
     * 设置地图相关属性
     */
    private void setUpMap() {
        // Map taps go to onMapClick, which moves the fence centre.
        aMap.setOnMapClickListener(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        // The location layer is on while its default button is hidden above.
        aMap.setMyLocationEnabled(true);// 显示定位层并且可以触发定位
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        mUiSettings.setZoomControlsEnabled(false);
        // Draws the initial marker at the start point.
        onLocationChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!StringUtils.isEmpty(mapView)) {
            // Forwards destroy to the MapView before the marker bitmap is recycled below.
            mapView.onDestroy();
        }
        if (!StringUtils.isEmpty(watchBroadcast)) {
            unregisterReceiver(watchBroadcast);
        }
        if (bdSt != null) {
            // Frees the marker bitmap decoded in initWidget.
            bdSt.recycle();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    /**
     * 绘制围栏中心点
     */
    private void lineDrawing() {
        if (!StringUtils.isEmpty(aMap)) {
            // Clearing first keeps only one centre marker on the map.
            aMap.clear();
        }

        markerStart = new MarkerOptions();
        markerStart.position(mMapStart);
        markerStart.icon(bdSt);
        ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
        markerOptionlst.add(markerStart);
        // The second argument is isFirst: true only for the draw from onLocationChanged and false
        // for every map tap.
        aMap.addMarkers(markerOptionlst, isFirst);
        // The saved coordinates follow the last drawn marker.
        lat = mMapStart.latitude;
        lon = mMapStart.longitude;
    }

    /**
     * 获取电子围栏当前点的坐标
     */
    @Override
    public void onMapClick(LatLng onClickLatLng) {
        // Each tap replaces the centre and redraws the marker.
        mMapStart = onClickLatLng;
        lineDrawing();
    }
    //	电子围栏修改，添加接口
    private void getfenceoperte(String opurl, final String name) {
        // Without a connection, only a tip is shown and nothing is sent.
        if (NetworkUtil.isConnectedOrConnecting(MyApplication
                .getInstance().getApplicationContext())) {
            showDialogById(R.string.saveing);
            // Only the name goes in the form body; everything else is already in opurl.
            Map<String, String> params = new HashMap<String, String>();
            params.put("name", name);
            LogUtils.e("添加电子围栏：", url);
            YHOkHttp.post("", opurl, params,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            LogUtils.e("返回的数据", t);
                            dismissDialog();
                            // A result of "0" counts as success and "1" shows the failure tip,
                            // while any other value shows no tip. A missing result field or bad
                            // JSON raises JSONException, which also shows the failure tip.
                            try {
                                JSONObject response = new JSONObject(t);
                                String result = response.getString(AppConfig.RESULT);
                                if ("0".equals(result)) {
                                    showTips(R.string.measure_save_successful);
                                    // Closes every registered instance; a second action string is
                                    // broadcast alongside it.
                                    sendBroadcast(new Intent(
                                            SACE_FENCE_SUCEESS));
                                    sendBroadcast(new Intent(
                                            "net.elrebex.health.ELECTRONIC_FENCE"));
                                    finish();
                                } else if ("1".equals(result)) {
                                    LogUtils.e("返回出错result:", result);
                                    showTips(R.string.measure_save_failure);
                                }

                            } catch (JSONException e) {
                                LogUtils.e("数据解析异常", e.getMessage());
                                showTips(R.string.measure_save_failure);

                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            showTips(R.string.measure_save_failure);
                            dismissDialog();
                            LogUtils.e("电子围栏接口出错：", strMsg);

                        }
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // The dialog is dismissed in onSuccess and onFailure too; onFinish
                            // repeats it.
                            dismissDialog();
                        }
                    }, TAG);
        } else {
            showTips(R.string.network_no_connection);
        }
    }
}
