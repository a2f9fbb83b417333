/*
 * Shows one electronic fence passed in the intent as "EleFenceItem": its name, time window, centre
 * coordinates, radius and alarm type as text, plus a map with the fence circle and a centre
 * marker. initData copies the item's fields into strings, and initWidget writes them to the views
 * and prepares the marker icon. onCreate then forwards the saved state to the MapView and draws;
 * lineDrawing reads lat, lon, range and bdSt, so these must be filled by then. The map's pause,
 * resume, save and destroy calls are forwarded from the activity's own lifecycle.
 */
package cherish.fitcome.net.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.entity.EleFenceItem;
import cherish.fitcome.net.frame.BaseActivity;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

//围栏管理----查看电子围栏详情	
public class EleFenceExamineActivity extends BaseActivity {

	// 标题
	@BindView(id = R.id.title_txt)
	private TextView titleText;
	// 标题返回
	@BindView(id = R.id.title_back, click = true)
	LinearLayout titleBack;
	// 标题
	@BindView(id = R.id.location_name)
	private TextView location_name;

	// 地图
	@BindView(id = R.id.mMapView)
	private MapView mapView;


	// 时间点
	private String sTime;
	private String eTime;
	// 纬度
	private String lat;
	// 经度
	private String lon;
	// 半径
	private String range;
	/**
	 * Alarm label derived from the fence type in initData; stays null for types other than "0" and
	 * "1".
	 */
	private String fence;
	private String name;
	// 名字
	@BindView(id = R.id.tv_name)
	TextView tv_name;
	// 时间
	@BindView(id = R.id.tv_time)
	TextView tv_time;
	// 纬度
	@BindView(id = R.id.lat_text)
	private TextView lat_text;
	// 经度
	@BindView(id = R.id.lon_text)
	private TextView lon_text;
	// 半径
	@BindView(id = R.id.range_text)
	private TextView range_text;
	// 开始时间
	@BindView(id = R.id.start_time)
	private TextView start_time;
	// 结束时间
	@BindView(id = R.id.end_time)
	private TextView end_time;
	// 围栏类型
	@BindView(id = R.id.fence_text)
	private TextView fence_text;
	
	/**
	 * Taken from the MapView once in onCreate; null before that.
	 */
	private AMap aMap;
	private LatLng mMapStart;
	private BitmapDescriptor bdSt;

	
	private MarkerOptions  markerStart;
	Circle circle;
	/**
	 * Zoom level chosen from the radius in initWidget; 15 until then.
	 */
	float ranges=15f;;
	private EleFenceItem  eleFenceListItem;
	public AMapLocationClient mLocationClient = null;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_fence_examine);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 绘制地图
		mapView.onCreate(savedInstanceState);
		// The null check makes the map setup and drawing run only once per activity instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	@Override
	public void initData() {
		super.initData();
		
		// A missing extra gives null here and the next line throws.
		eleFenceListItem = (EleFenceItem) getIntent().getSerializableExtra("EleFenceItem");
		
		lat=eleFenceListItem.getClat();
		lon=eleFenceListItem.getClon();
		// Hour and minute are joined as they are with a colon, e.g. values 8 and 30 give 8:30.
		sTime=eleFenceListItem.getBinhour()+":"+eleFenceListItem.getBinmin();
		eTime=eleFenceListItem.getEndhour()+":"+eleFenceListItem.getEndmin();
		range=eleFenceListItem.getRange();
		name=eleFenceListItem.getName();
		// Only types "0" and "1" set a label; any other value leaves fence null, so the type text
		// shows empty.
		if(eleFenceListItem.getType().equals("0")){
     	   fence="进栏报警";
		}else  if(eleFenceListItem.getType().equals("1")){
			fence="出栏报警";
		}
		
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleText.setText(getResources().getString(R.string.electronic_fence));
		location_name.setText("电子围栏详情");
		location_name.setVisibility(View.VISIBLE);
		//时间,
		tv_time.setText(sTime+"~"+eTime);
		
		tv_name.setText(name);
		lat_text.setText(lat); // 纬度
		lon_text.setText(lon); // 经度
		start_time.setText(sTime); // 开始时间
		end_time.setText(eTime); // 结束时间
		fence_text.setText(fence); // 围栏类型
		range_text.setText(range+getResources().getString(R.string.meter));// 半径
		bdSt = BitmapDescriptorFactory.fromBitmap(BitmapFactory
				.decodeResource(aty.getResources(), R.drawable.icon_gcoding));
		// A smaller radius gives a closer zoom: range 150 fails the first test and passes the
		// second, giving 17, and anything over 1000 gives 12. A non-numeric range throws
		// NumberFormatException.
		if(Integer.parseInt(range)<=100){
			ranges=18f;
		}else if(Integer.parseInt(range)<=200){
			ranges=17f;
		}else if(Integer.parseInt(range)<=500){
			ranges=16f;
		}else if(Integer.parseInt(range)<=1000){
			ranges=15f;
		}else{
			ranges=12f;
		}
		LogUtils.e("ranges:", ranges+"range:"+range);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}

	private void setUpMap() {
		lineDrawing();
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
			mapView.onDestroy();
		}
		// Frees the marker bitmap only after the map view is destroyed.
		if (bdSt != null) {
			bdSt.recycle();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	/**
	 * 绘制围栏圆及中心标记点
	 */
	private void lineDrawing() {
		if(!StringUtils.isEmpty(aMap)){
			// Clears earlier overlays so a repeat call does not stack circles and markers.
			aMap.clear();
		}
		
		mMapStart = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
		// Centres the camera on the fence at a fixed zoom of 13.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mMapStart, 13f));
		
		//画圆
		circle=aMap.addCircle(new CircleOptions().center(mMapStart)
                .radius(Integer.parseInt(range))
				.strokeColor(Color.argb(255, 234, 56, 56))
                .fillColor(Color.argb(50, 234, 56, 56))
                .strokeWidth(1));
		
		
		//画点
		markerStart = new MarkerOptions();
		markerStart.position(mMapStart);
		markerStart.icon(bdSt);
		
		ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
		markerOptionlst.add(markerStart);
		
		 // With the flag set, the map is asked to bring the added markers into view.
		 aMap.addMarkers(markerOptionlst, true);
	}
	
	

}
