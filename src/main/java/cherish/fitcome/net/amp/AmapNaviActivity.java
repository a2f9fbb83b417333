package cherish.fitcome.net.amp;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.BaseActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;

/**
 * 找寻手表：地图上标出"START"（我的位置）和"END"（手表位置），两者都是 {纬度, 经度}，并显示直线距离
 */
public class AmapNaviActivity extends BaseActivity {
    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;
    @BindView(id = R.id.tv_distance)
    TextView tv_distance;
    @BindView(id = R.id.map)
    MapView mapView;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_amap_navi);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        double[] start = getIntent().getDoubleArrayExtra("START");
        double[] end = getIntent().getDoubleArrayExtra("END");
        LatLng mapStart = new LatLng(start[0], start[1]);
        LatLng mapEnd = new LatLng(end[0], end[1]);
        tv_distance.setText(getString(R.string.navi_distance, (int) AMapUtils.calculateLineDistance(mapStart, mapEnd)));

        View endView = View.inflate(aty, R.layout.map_view_end, null);
        ((TextView) endView.findViewById(R.id.map_end_name)).setText(R.string.navi_title);
        ArrayList<MarkerOptions> markers = new ArrayList<MarkerOptions>();
        markers.add(new MarkerOptions().position(mapStart));
        markers.add(new MarkerOptions().position(mapEnd).icon(BitmapDescriptorFactory.fromView(endView)));
        AMap aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        aMap.addMarkers(markers, true);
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.title_back) {
            finish();
        }
    }
}
