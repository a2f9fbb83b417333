/*
 * Shows a location received in chat. initData reads lat, lon and title from the launching intent,
 * and lineDrawing marks that target with a circle and a marker. Tapping chat_posit makes
 * updateStartEnd load the user's last stored position from the LonLatItem table, which is then
 * compared with the target. Past a distance of 200, a popup offers Baidu or Amap navigation;
 * otherwise a tip says the target is nearby. A zero coordinate on either side counts as unknown
 * and ends in a failure tip.
 */
package cherish.elrebex.net.im;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.LonLatItem;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.util.MathUtil;
import cherish.fitcome.net.view.OptionPopupwinButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 聊天：查看地理位置
 */
public class LookLocationActivity extends BaseActivity {

    private View view;
    @BindView(id = R.id.mMapView)
    private MapView mapView;
    private String lat, lon, title;
    private AMap aMap;   //地图的移动与缩放

    @BindView(click = true, id = R.id.title_back)
    LinearLayout titleBack;      //返回键
    @BindView(id = R.id.title_posit)
    private TextView title_posit;

    @BindView(id = R.id.chat_posit, click = true)
    public ImageView chat_posit;     //目的位置

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_look_location);
        // A separate, unattached inflation of the same layout, used only as the anchor passed to
        // stataPopupWindow.
        view = getLayoutInflater().inflate(R.layout.activity_look_location, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpMap draws the target, so initData and initWidget must already have set end_lat,
        // end_lon and bdSt by this point.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();

            setUpMap();
        }
    }

    @Override
    public void initData() {
        super.initData();
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");

        // Double.parseDouble throws if an extra is missing or not a number, so the launching
        // intent must carry both as numeric strings.
        end_lat = Double.parseDouble(lat);
        end_lon = Double.parseDouble(lon);

        title = getIntent().getStringExtra("title");

        LogUtils.e("经纬度:", lat + "   " + lon);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        title_posit.setText(title);
        bdSt = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(aty.getResources(),
                R.drawable.icon_gcoding));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.chat_posit:
                updateStartEnd();

                // Zero serves as the not-known value. With no stored row, start_lat stays 0 in a
                // new instance and the failure tip is shown.
                if (start_lat != 0 && start_lon != 0 && end_lat != 0 && end_lon != 0) {
                    // getDistance is called with longitude before latitude for each point. The
                    // result is compared with 200 to choose between the navigation popup and the
                    // nearby tip.
                    double dis = MathUtil.getDistance(end_lon, end_lat, start_lon, start_lat);
                    if (dis > 200) {
                        final OptionPopupwinButton option = new OptionPopupwinButton(aty);

                        // item_baidu is made visible along with its divider line. The Baidu and
                        // Amap entries each check that the app is installed, then dismiss the
                        // popup either way.
                        option.item_baidu.setTextColor(getResources().getColor(R.color.main_tab_bottom_notsel));
                        option.item_baidu.setVisibility(View.VISIBLE);
                        option.line.setVisibility(View.VISIBLE);
                        option.item_baidu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (isAvilible(aty, "com.baidu.BaiduMap")) {
                                    Intent intent = null;
                                    try {
                                        // The location in this URI, as in the Amap one below, is
                                        // start_lat,start_lon, the stored position read by
                                        // updateStartEnd.
                                        intent = Intent.getIntent("intent://map/navi?location=" + start_lat + "," + start_lon
                                                + "&type=BLK&src=thirdapp.navi.yourCompanyName.yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                        startActivity(intent);
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    showTips("您尚未安装百度地图");
                                }
                                option.mpopupwindow.dismiss();
                            }
                        });
                        option.item_popupwindows_dalete.setTextColor(getResources().getColor(R.color.main_tab_bottom_notsel));
                        // The second popup entry is relabeled as the Amap option.
                        option.item_popupwindows_dalete.setText("高德地图");
                        option.item_popupwindows_dalete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (isAvilible(aty, "com.autonavi.minimap")) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    Uri uri = Uri.parse("androidamap://navi?sourceApplication=示例应用&poiname=fangheng&lat=" + start_lat + "&lon=" + start_lon + "&dev=1&style=2");
                                    intent.setData(uri);
                                    startActivity(intent);
                                } else {
                                    showTips("您尚未安装高德地图");
                                }
                                option.mpopupwindow.dismiss();
                            }
                        });
                        option.item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                option.mpopupwindow.dismiss();
                            }
                        });
                        option.stataPopupWindow(view);
                    } else {
                        showTips("您要找寻的目标就在附近。");
                    }
                } else {
                    showTips(R.string.tartg_failure);
                }
                break;
        }
    }

    /**
     * 检查是否安装某软件
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // Collects every installed package name and checks for an exact match; a null list
            // from the package manager leaves the names empty and gives false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * The target is set once from the intent in initData, while the start is reloaded on each
     * chat_posit tap by updateStartEnd.
     */
    private double end_lat, end_lon, start_lat, start_lon;

    //获取起始点位置信息
    private void updateStartEnd() {
        // Takes the first LonLatItem row. With no row, start_lat and start_lon keep their previous
        // values, and mMapStart is still overwritten with them.
        QueryBuilder<LonLatItem> qb = null;

        qb = new QueryBuilder<LonLatItem>(LonLatItem.class);
        ArrayList<LonLatItem> latitem = Constants.Config.db.query(qb);

        if (!StringUtils.isEmpty(latitem)) {
            start_lat = Double.valueOf(latitem.get(0).getLat());
            start_lon = Double.valueOf(latitem.get(0).getLon());
        }

        mMapStart = new LatLng(start_lat, start_lon);
    }

    /**
     * Holds the target after lineDrawing, then the user's position after any updateStartEnd call.
     */
    private LatLng mMapStart;

    private void setUpMap() {
        lineDrawing();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the map view can restore from the bundle that is later passed to
        // mapView.onCreate.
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
        if (!StringUtils.isEmpty(mapView))
            mapView.onDestroy();
        if (bdSt != null)
            bdSt.recycle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Clears all overlays, centers on the target at zoom 13 without animation, and draws a
     * translucent circle of radius 17 plus one marker using bdSt there.
     */
    private void lineDrawing() {
        if (!StringUtils.isEmpty(aMap))
            aMap.clear();

        mMapStart = new LatLng(end_lat, end_lon);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mMapStart, 13));//位置移动位置，缩放   

        circle = aMap.addCircle(new CircleOptions().center(mMapStart).radius(17)
                .strokeColor(Color.argb(255, 234, 56, 56))
                .fillColor(Color.argb(50, 234, 56, 56)).strokeWidth(1));

        markerStart = new MarkerOptions();
        markerStart.position(mMapStart);
        markerStart.icon(bdSt);

        ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
        markerOptionlst.add(markerStart);
        aMap.addMarkers(markerOptionlst, true);
    }

    Circle circle;
    private MarkerOptions markerStart;//目标位置标示
    private BitmapDescriptor bdSt;//标记图片
}
