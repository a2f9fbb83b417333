/*
 * Lets a chat user pick a location to send. The map opens on the last position stored in the local
 * LonLatItem table, and a tap on the map or on a list row moves the single marker there. Each move
 * runs lineDrawing, which redraws the marker and starts an asynchronous reverse-geocode request.
 * onRegeocodeSearched then fills lItem with the address and up to ten nearby places and refreshes
 * LocationAdapter. The send button turns chooseItem into a JSON message and returns it by
 * broadcast. startLat/startLon, mMapStart and latLonPoint hold the same current point and are
 * updated together before each redraw.
 */
package cherish.elrebex.net.im;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.LonLatItem;
import cherish.fitcome.net.frame.BaseActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天：发送地理位置
 */
public class ImLocationActivity extends BaseActivity implements AMap.OnMapClickListener,
        GeocodeSearch.OnGeocodeSearchListener {

    @BindView(id = R.id.mMapView)
    private MapView mapView;
    private AMap aMap;   //地图的移动与缩放
    private UiSettings mUiSettings;//设置地图显示的状态

    @BindView(id = R.id.mMsg)
    private ListView mMsg;

    @BindView(click = true, id = R.id.title_back)
    LinearLayout titleBack;      //返回键
    /**
     * Query point for reverse geocoding. It is created in onLocationChanged during onCreate and
     * only mutated afterwards, so the tap handlers depend on that having run first.
     */
    private LatLonPoint latLonPoint;

    @BindView(id = R.id.location_name)
    private TextView location_name;
    @BindView(id = R.id.tv_health_send, click = true)
    private TextView tv_health_send;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is used straight after super.onCreate, so the view binding must already have
        // filled it. The map view gets its lifecycle forwarded here and in onResume, onPause and
        // onDestroy.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();

            setUpMap();
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_im_location);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        location_name.setText("位置");
        location_name.setVisibility(View.VISIBLE);
        tv_health_send.setVisibility(View.VISIBLE);

        // Marker icon used by every lineDrawing call. It must exist before onCreate reaches
        // setUpMap, and it is recycled in onDestroy.
        bdSt = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(aty.getResources(),
                R.drawable.icon_gcoding));

        mMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 holds the current selection, so tapping it does nothing; any other row
                // becomes the new selected point.
                if (position != 0) {
                    showDialogByMessage("定位中");
                    chooseItem = lItem.get(position);
                    // Marked "0" so LocationAdapter draws it as the selected row, with the choose
                    // image and no snippet.
                    chooseItem.setChoose("0");

                    startLat = Double.parseDouble(chooseItem.getLat());
                    startLon = Double.parseDouble(chooseItem.getLon());

                    latLonPoint.setLatitude(startLat);
                    latLonPoint.setLongitude(startLon);

                    mMapStart = new LatLng(startLat, startLon);

                    // The list is cleared and refreshed before chooseItem is put back, so it sits
                    // at index 0. Because lItem is then non-empty, onRegeocodeSearched adds no
                    // address row and only appends nearby places after it.
                    lItem.clear();
                    upAdapter();
                    lItem.add(chooseItem);

                    lineDrawing();
                    mMsg.setSelection(0);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_health_send:
                // The title is set only by onRegeocodeSearched or by picking a list row, and a
                // send needs it non-empty.
                if (!StringUtils.isEmpty(chooseItem.getTitle())) {
                    // The body is a JSON object with lon, lat and title as strings, e.g.
                    // {"lon":"116.4","lat":"39.9","title":"..."}. It travels as the msg extra of
                    // the CHAT_LOCATION broadcast.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("lon", chooseItem.getLon());
                        json.put("lat", chooseItem.getLat());
                        json.put("title", chooseItem.getTitle());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String msg = json.toString();
                    Intent in = new Intent("cherish.fitcome.net.CHAT_LOCATION");
                    in.putExtra("msg", msg);
                    sendBroadcast(in);
                    finish();
                } else {
                    showTips("未获取到位置信息");
                }
                break;
        }
    }

    /**
     * Rows shown in mMsg: index 0 is the selected point or the reverse-geocoded address, followed
     * by up to ten nearby places.
     */
    private ArrayList<LocationMSGItem> lItem = new ArrayList<LocationMSGItem>();
    /**
     * Location that the send button packs into the broadcast; a map tap, a list pick or a new
     * address row replaces it.
     */
    private LocationMSGItem chooseItem = new LocationMSGItem();
    private LocationAdapter lAdapter;

    /**
     * Creates LocationAdapter on first use and refreshes it with lItem after that. It goes through
     * runOnUiThread so the geocode callback and the tap handlers can both call it.
     */
    private void upAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lAdapter == null) {
                    lAdapter = new LocationAdapter(mMsg, lItem,
                            R.layout.item_location, aty);
                    mMsg.setAdapter(lAdapter);
                }

                lAdapter.refresh(lItem);
            }
        });
    }

    @Override
    public void onMapClick(LatLng onClickLatLng) {
        showDialogByMessage("定位中");
        // A map tap starts a new selection. The list and chooseItem are reset, so the coming
        // reverse-geocode result adds its address as the new selected row.
        mMapStart = onClickLatLng;
        startLat = onClickLatLng.latitude;
        startLon = onClickLatLng.longitude;

        latLonPoint.setLatitude(startLat);
        latLonPoint.setLongitude(startLon);

        lItem.clear();
        chooseItem = new LocationMSGItem();
        upAdapter();
        lineDrawing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!StringUtils.isEmpty(mapView))
            mapView.onDestroy();
        if (!StringUtils.isEmpty(bdSt))
            bdSt.recycle();
    }

    /**
     * Registers this activity for map taps and reverse-geocode results before onLocationChanged
     * issues the first request.
     */
    private void setUpMap() {
        aMap.setOnMapClickListener(this);
        UiSettings settings = aMap.getUiSettings();
        settings.setMyLocationButtonEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        onLocationChanged();
    }

    /**
     * Reads the first LonLatItem row as the starting point. With no row, startLat and startLon
     * keep their current values, which are 0.0 in a new instance.
     */
    private void onLocationChanged() {
        QueryBuilder<LonLatItem> qb = null;
        qb = new QueryBuilder<LonLatItem>(LonLatItem.class);
        ArrayList<LonLatItem> users = Constants.Config.db.query(qb);
        if (!StringUtils.isEmpty(users)) {
            startLon = Float.parseFloat(users.get(0).getLon());
            startLat = Float.parseFloat(users.get(0).getLat());
        }

        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(startLat, startLon), 13));//位置移动位置，缩放   
        mMapStart = new LatLng(startLat, startLon);

        latLonPoint = new LatLonPoint(startLat, startLon);

        lineDrawing();
    }

    /**
     * Clears every overlay so only one marker shows, adds it at mMapStart, animates there at zoom
     * 13, then requests the address of latLonPoint. Callers must update both points before
     * calling.
     */
    private void lineDrawing() {
        if (!StringUtils.isEmpty(aMap))
            aMap.clear();

        markerStart = new MarkerOptions();
        markerStart.position(mMapStart);
        markerStart.icon(bdSt);

        ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
        markerOptionlst.add(markerStart);
        aMap.addMarkers(markerOptionlst, false);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mMapStart, 13.0f));

        getAddress(latLonPoint);
    }

    private GeocodeSearch geocoderSearch;
    private MarkerOptions markerStart;//起点标示
    private BitmapDescriptor bdSt;//标记图片

    private double startLat, startLon;
    private LatLng mMapStart;

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, final int rCode) {
        // Handled on the UI thread because it changes lItem and the list adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("定位信息回调rCode", "" + rCode);
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        // An address row is added only when the list is empty, which is after a
                        // map tap or the first load; after a list pick the picked row already sits
                        // at index 0.
                        if (StringUtils.isEmpty(lItem) &&
                                !"".equals(result.getRegeocodeAddress().getFormatAddress())) {
                            //位置信息逆编码错误时，不添加
                            LocationMSGItem item = new LocationMSGItem();
                            item.setLat("" + startLat);
                            item.setLon("" + startLon);
                            item.setSn("");
                            item.setTitle("" + result.getRegeocodeAddress().getFormatAddress());
                            item.setChoose("0");
                            lItem.add(item);

                            chooseItem = item;
                        }
                        LogUtils.e(rCode + "rCode", "" + result.getRegeocodeAddress().getFormatAddress());
                        ArrayList<PoiItem> pItem = (ArrayList<PoiItem>) result.getRegeocodeAddress().getPois();

                        if (!StringUtils.isEmpty(pItem)) {
                            // Caps the places at ten: 25 results add 10 rows, and 4 results add 4.
                            int szie = 10;
                            if (pItem.size() <= 10) {
                                szie = pItem.size();
                            }

                            for (int i = 0; i < szie; i++) {
                                LogUtils.e("位置" + i, pItem.get(i).getSnippet());
                                LogUtils.e("title", pItem.get(i).getTitle());

                                LocationMSGItem item = new LocationMSGItem();
                                item.setLat("" + pItem.get(i).getLatLonPoint().getLatitude());
                                item.setLon("" + pItem.get(i).getLatLonPoint().getLongitude());
                                item.setSn(pItem.get(i).getSnippet());
                                item.setTitle(pItem.get(i).getTitle());
                                // Marked "1" so the adapter shows title and snippet without the
                                // choose image; these are the rows a tap can pick.
                                item.setChoose("1");
                                lItem.add(item);
                            }
                        }
                        upAdapter();
                    } else {
                        LogUtils.e(rCode + "rCode", "没有搜到信息");
                    }
                } else if (rCode == 27) {
                    LogUtils.e(rCode + "rCode", "无网络");
                } else if (rCode == 32) {
                    LogUtils.e(rCode + "rCode", "K无效");
                } else {
                    LogUtils.e(rCode + "rCode", "未知错误");
                }
                // Runs for every rCode, closing the progress dialog that the tap handlers opened.
                dismissDialog();
            }
        });
    }

    /**
     * 发起逆地理编码请求
     */
    public void getAddress(LatLonPoint latLonPoint) {
        // The result arrives in onRegeocodeSearched through the listener set in setUpMap; nothing
        // is returned here.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng
        // 第二参数表示范围多少米
        // 第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
    }
}
