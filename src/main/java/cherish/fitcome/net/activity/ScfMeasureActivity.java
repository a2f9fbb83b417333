/*
 * Guides a food-weighing session on a Bluetooth food scale: it loads a food's per-100 nutrient
 * values, then turns each weight reading from the scale into a colored weight and scaled nutrient
 * totals. initData sets the shared CMDUtils scan settings, reads the food id and target weight
 * from the intent, and fills the nutrient fields from the local database or, failing that, from a
 * network request. The start button calls startMeasure. Scale readings arrive through userDatas
 * and are applied on the UI thread by upDate. Spoken prompts run on short-lived background
 * threads, and each one calls MyApplication.offline.stop() before speaking.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.FitScfDataBean;
import cherish.elrebex.net.entity.SctMSGItem;
import cherish.fitcome.net.util.CMDUtils;
import cherish.elrebex.net.util.MathUtil;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.fitcome.net.util.SystemUtils;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.elrebex.frame.entity.BaseModel;
import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class ScfMeasureActivity extends BLEBaseActivity {
	@BindView(id = R.id.foot_class)
	private TextView foot_class;
	@BindView(id = R.id.foot_face)
	private ImageView foot_face;
	@BindView(id = R.id.foot_weight)
	private TextView foot_weight;
	@BindView(id = R.id.foot_heat)
	private TextView foot_heat;
	@BindView(id = R.id.foot_fat)
	private TextView foot_fat;
	@BindView(id = R.id.foot_sugar)
	private TextView foot_sugar;
	@BindView(id = R.id.foot_protein)
	private TextView foot_protein;
	@BindView(id = R.id.foot_purone)
	private TextView foot_purone;
	@BindView(id = R.id.foot_name)
	private TextView foot_name;
	@BindView(click = true, id = R.id.foot_back)
	public ImageView foot_back;
	@BindView(id = R.id.foot_heat_unit)
	private TextView foot_heat_unit;
	@BindView(id = R.id.foot_fat_unit)
	private TextView foot_fat_unit;
	@BindView(id = R.id.foot_sugar_unit)
	private TextView foot_sugar_unit;
	@BindView(id = R.id.foot_protein_unit)
	private TextView foot_protein_unit;
	@BindView(id = R.id.foot_purone_unit)
	private TextView foot_purone_unit;
	/**
	 * Food record for fid. It stays null until it is found in the database or parsed from the
	 * server reply, and mSGwith needs it to be non-null.
	 */
	private SctMSGItem sctList = null;
	@BindView(click = true, id = R.id.save_report_note)
	Button save_report_note;
	String fid;
	/**
	 * True until the first press of save_report_note. That press starts measuring, and any later
	 * press closes the screen.
	 */
	boolean isMeasurement = true;
	String url;
	/**
	 * Per-100 nutrient values copied from sctList by mSGwith. Until then they keep their default
	 * of 0, so readings that arrive before the food data is loaded scale from zero.
	 */
	double fat,sugar,protein,purine,calorie;
	// 目标食物重量
	int fWeight;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_scf_measure);
	}

	@Override
	public void initData() {
		super.initData();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading)
				.showImageForEmptyUri(R.drawable.icon_loading).showImageOnFail(R.drawable.icon_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// These are static CMDUtils settings, so the values written here replace any left by
		// another screen and apply to whatever reads CMDUtils afterwards. The notify, read and
		// write characteristics all use the same UUID.
		CMDUtils.DEVICE_NAME = "FitScf_";
		CMDUtils.DEVICE_MAC.clear();
		CMDUtils.GATT_SERVICE_PRIMARY = "0000ffb0-0000-1000-8000-00805f9b34fb";
		CMDUtils.CHARACTERISTIC_NOTIFY = "0000ffb2-0000-1000-8000-00805f9b34fb";
		CMDUtils.CHARACTERISTIC_READABLE = "0000ffb2-0000-1000-8000-00805f9b34fb";
		CMDUtils.CHARACTERISTIC_WRITEABLE = "0000ffb2-0000-1000-8000-00805f9b34fb";
		uid = PreferenceHelper.readString("user", "uid");
		fid = getIntent().getStringExtra("fid");
		// The intent must carry "weight" as an integer string; a missing or non-numeric extra
		// makes parseInt throw and initData stops here.
		fWeight=Integer.parseInt(getIntent().getStringExtra("weight"));
		url = AppConfig.GET_FOOT_MSG + "&id=" + fid;
		// Looks for a stored record with the same food id and uses the first match; when there is
		// none, the data is requested from the server instead.
		QueryBuilder<SctMSGItem> qb = new QueryBuilder<SctMSGItem>(SctMSGItem.class).where("_fid =?",
				new String[] { fid });
		ArrayList<SctMSGItem> sctMSG = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(sctMSG))
			sctList = sctMSG.get(0);
		if (StringUtils.isEmpty(sctList)) {
			sendSctMSG();
		} else {
			mSGwith();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		new Thread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				// 语音播报：请把食物秤放在平稳的地方后按下开始称重
				MyApplication.offline.stop();
				Context btn = MyApplication.getInstance().getApplicationContext();
				SystemUtils.speakToStr(btn, "请把食物秤放在平稳的地方后按下开始称重", false);
			}
		}).start();
	}

	private boolean isFirst = true;

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.save_report_note:
			if (isMeasurement) {
				new Thread(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						// 语音提示设备正在连接
						MyApplication.offline.stop();
						Context btn = MyApplication.getInstance().getApplicationContext();
						SystemUtils.speakToStr(btn, "请稍后，设备正在连接中", false);
					}
				}).start();
				// The flag and the button label change right after startMeasure, so the next press
				// of the same button finishes the screen.
				startMeasure();
				isMeasurement = false;
				save_report_note.setText(R.string.end_measurement);
			} else {
				finish();
			}
			break;
		case R.id.foot_back:
			finish();
			break;
		}
	}

	/**
	 * Copies the record into the header views and the nutrient fields. Purine and calorie fall
	 * back to 0 when empty, but fat, sugar and protein are parsed as they are, so an empty or
	 * non-numeric value there throws NumberFormatException.
	 */
	private void mSGwith() {
		LogUtils.e("sctList数据：", sctList.toString());
		foot_name.setText(sctList.getNamecn());
		foot_class.setText("(" + sctList.getPname() + ")");
		ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(sctList.getPhoto()), foot_face, options);
		fat = Double.parseDouble(sctList.getFat());
		sugar = Double.parseDouble(sctList.getSugar());
		protein = Double.parseDouble(sctList.getProtein());
		if(StringUtils.isEmpty(sctList.getPurine())){
			purine=0;
		}else{
		purine = Double.parseDouble(sctList.getPurine());
		}
		if(StringUtils.isEmpty(sctList.getCalorie())){
			calorie=0;
		}else{
		calorie = Double.parseDouble(sctList.getCalorie());}
	}

	/**
	 * Only reached when no stored record exists. Without a connection it just shows a tip and the
	 * nutrient fields stay 0. dismissDialog runs in onFinish whether the request succeeded or
	 * failed.
	 */
	private void sendSctMSG() {// 请求食物详细信息
		if (NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
			LogUtils.e("食物数据", url);
			YHOkHttp.get("host_data", url, new HttpCallBack() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					LogUtils.e("得到的数据", content);
					// A parse result judged empty is handled the same way as a failed request.
					sctList = ParserUtils.getSctMSG(aty, content, fid);
					if (StringUtils.isEmpty(sctList))
						showTips(R.string.get_foot_mst_fal);
					else {
						mSGwith();
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					showTips(R.string.get_foot_mst_fal);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dismissDialog();
				}
			}, TAG);
		} else {
			showTips(R.string.network_no_connection);
		}
	}

	@Override
	public void didConnected(BluetoothDevice device) {
		// isFirst makes the start prompt play only on the first connection; later reconnects stay
		// silent.
		if (isFirst) {
			new Thread(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					// 连接后语音播报：请开始称重，把食物放在秤托上，调整食物重量
					MyApplication.offline.stop();
					Context btn = MyApplication.getInstance().getApplicationContext();
					SystemUtils.speakToStr(btn, "请开始称重，把食物放在秤托上，调整食物重量", false);
				}
			}).start();
			isFirst = false;
		}
	}

	@Override
	public void disConnected(BluetoothDevice device) {
		showTips("断开了");
	}

	@Override
	public void disConnectedTimeOut() {
		showTips("超时了");
	}

	@Override
	public void userDatas(final BaseModel model) {
		// The scale data may arrive off the UI thread, and upDate sets views, so the update is
		// posted to the main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				upDate(model);

			}
		});

	}

	/**
	 * Handles two message kinds by cmd: "2" is a live reading and "3" a stopped or stable one.
	 * Other cmd values and readings without a weight change nothing. The model is cast without a
	 * check, so it must be a FitScfDataBean. Each nutrient is its per-100 value times weight /
	 * 100. For example, calorie 52 and weight 250 give 52*250/100 = 130 before passing through
	 * MathUtil.decimalTo2.
	 */
	private void upDate(BaseModel model) {
		FitScfDataBean item = (FitScfDataBean) model;
		if (!StringUtils.isEmpty(item)&&!StringUtils.isEmpty(item.getCmd())) {
			// 测量时实时显示食物重量和各营养成分
			LogUtils.e("shiwuchengshuju",model.toString());
			String cmd = item.getCmd();
			if (cmd.equals("2")) {
				// 实时值
				if (!StringUtils.isEmpty(item.getWeight())) {
					foot_weight.setText(item.getWeight() + "");
					double weight = Double.parseDouble(item.getWeight());
					// Live color bands relative to the target: with fWeight 200, a weight of 230
					// or more turns red and 215 or less light yellow. Only values strictly between
					// 215 and 230 are green.
					if(fWeight*1.15<=weight){
						foot_weight.setTextColor(getResources().getColor(R.color.red));
					}else if(fWeight*1.075>=weight){
						foot_weight.setTextColor(getResources().getColor(R.color.light_yellow));
					}else{
						foot_weight.setTextColor(getResources().getColor(R.color.test_color_green));
					}
					if (!StringUtils.isEmpty(calorie)){	
						double cal=MathUtil.decimalTo2(calorie * weight / 100, 1, false);
						// Calorie totals of 10000 or more are divided by 1000 and shown with the
						// larger unit, so 12500 shows as 12.5. Smaller totals keep the small unit.
						if(cal>=10000){
							foot_heat.setText(MathUtil.decimalTo2(cal/1000, 1, false) +"");
							foot_heat_unit.setText("千卡"); 
						}else{
							foot_heat.setText(cal +"");
							foot_heat_unit.setText("卡");
						}
					}
					if (!StringUtils.isEmpty(fat)){						
						foot_fat.setText(MathUtil.decimalTo2(fat * weight / 100, 1, false) + "");
						foot_fat_unit.setText("克");
					}
					if (!StringUtils.isEmpty(sugar)){
						foot_sugar.setText(MathUtil.decimalTo2(sugar * weight / 100, 1, false) + "");
						foot_sugar_unit.setText("克");
					}
					if (!StringUtils.isEmpty(protein)){
						foot_protein.setText(MathUtil.decimalTo2(protein * weight / 100, 1, false) + "");
						foot_protein_unit.setText("克");
					}
					if (!StringUtils.isEmpty(purine)){
						// The live purine total is shown as "0" when its computed value is zero or
						// negative; the stable branch below has no such clamp.
						if(MathUtil.decimalTo2(purine * weight / 100, 1, false)<=0){
							foot_purone.setText("0");
						}else{							
							foot_purone.setText(MathUtil.decimalTo2(purine * weight / 100, 1, false) + "");
						}
						foot_purone_unit.setText("毫克");
					}
				}
			} else if (cmd.equals("3")) {
				// 停止值或稳区值
				if (!StringUtils.isEmpty(item.getWeight())) {
					foot_weight.setText(item.getWeight() + "");
					double weight = Double.parseDouble(item.getWeight());
					// Stable bands are tighter and symmetric: with fWeight 200, 220 or more is
					// red, 180 or less light yellow, and anything strictly between 180 and 220
					// green. Every stable message speaks a prompt, so repeated stable readings
					// repeat the speech.
					if(fWeight*1.1<=weight){
						foot_weight.setTextColor(getResources().getColor(R.color.red));
						new Thread(new Runnable() {
							@SuppressLint("NewApi")
							@Override
							public void run() {
								MyApplication.offline.stop();
								Context btn = MyApplication.getInstance().getApplicationContext();
								SystemUtils.speakToStr(btn, "请调整食物重量", false);
							}
						}).start();
					}else if(fWeight*0.9>=weight){
						foot_weight.setTextColor(getResources().getColor(R.color.light_yellow));
						new Thread(new Runnable() {
							@SuppressLint("NewApi")
							@Override
							public void run() {
								MyApplication.offline.stop();
								Context btn = MyApplication.getInstance().getApplicationContext();
								SystemUtils.speakToStr(btn, "请调整食物重量", false);
							}
						}).start();
					}else{
						foot_weight.setTextColor(getResources().getColor(R.color.test_color_green));
						new Thread(new Runnable() {
							@SuppressLint("NewApi")
							@Override
							public void run() {
								MyApplication.offline.stop();
								Context btn = MyApplication.getInstance().getApplicationContext();
								SystemUtils.speakToStr(btn, "重量准确，请按下完成撑重", false);
							}
						}).start();
					}
					if (!StringUtils.isEmpty(calorie)){							
						double cal=MathUtil.decimalTo2(calorie * weight / 100, 1, false);
						if(cal>=10000){
							foot_heat.setText(MathUtil.decimalTo2(cal/1000, 1, false) +"");
							foot_heat_unit.setText("千卡"); 
						}else{
							foot_heat.setText(cal +"");
							foot_heat_unit.setText("卡");
						}
					}
					if (!StringUtils.isEmpty(fat)){						
						foot_fat.setText(MathUtil.decimalTo2(fat * weight / 100, 1, false) + "");
						foot_fat_unit.setText("克");
					}
					if (!StringUtils.isEmpty(sugar)){
						foot_sugar.setText(MathUtil.decimalTo2(sugar * weight / 100, 1, false) + "");
						foot_sugar_unit.setText("克");
					}
					if (!StringUtils.isEmpty(protein)){
						foot_protein.setText(MathUtil.decimalTo2(protein * weight / 100, 1, false) + "");
						foot_protein_unit.setText("克");
					}
					if (!StringUtils.isEmpty(purine)){
						foot_purone.setText(MathUtil.decimalTo2(purine * weight / 100, 1, false) + "");						
						foot_purone_unit.setText("毫克");
					}
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key on ACTION_DOWN is consumed. Speech is stopped before finishing so no
		// prompt keeps playing. Every other key returns false.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				MyApplication.offline.stop();
				finish();
				flag = true;
			}
		}
		return flag;

	}

}
