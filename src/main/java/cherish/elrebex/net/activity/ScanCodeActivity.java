/*
 * Scans barcodes and QR codes from the live camera preview with ZBar, then routes the decoded text
 * according to the "type" extra the activity was started with. initData reads that extra, sets up
 * the beep and builds the holder, scanner and focus handler. The surface callbacks then open the
 * camera, start the preview and a repeating focus loop, and release the camera. Each preview frame
 * starts an AsyncDecode task unless one is already running. The first non-empty result beeps, goes
 * through dgCode and releases the camera; dgCode opens a chat, group, equipment or companion-app
 * screen, or shows "无法识别".
 */
package cherish.elrebex.net.activity;

import cherish.fitcome.net.activity.EquipmentCenterActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.im.AddGroupActivity;
import cherish.fitcome.net.im.ChatDetailsActivity;
import cherish.fitcome.net.im.GChatWindowActivity;
import cherish.elrebex.net.im.GroupsMSGItem;
import cherish.fitcome.net.util.SystemUtils;
import cherish.elrebex.net.view.MyAlertDialog;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.io.IOException;
import java.util.ArrayList;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 
 * @Description 二维码
 */
public class ScanCodeActivity extends BaseActivity implements SurfaceHolder.Callback {
	/**
	 * Opened in surfaceCreated. It is null when opening failed or after a release, and doAutoFocus
	 * and releaseCamera check for that.
	 */
	private Camera mCamera;
	private SurfaceHolder mHolder;
	/**
	 * Posts doAutoFocus one second after each focus attempt completes, so focusing repeats for as
	 * long as the camera exists.
	 */
	private Handler autoFocusHandler;
	@BindView(id = R.id.back_img)
	private TextView back_img;
	@BindView(id = R.id.location_name)
	private TextView location_name;
	@BindView(id = R.id.surface_view)
	private SurfaceView surface_view;
	@BindView(id = R.id.title_back, click = true)
	LinearLayout titleBack;
	/** 根据手机当前环境设置铃声模式，当处于标准模式时，手机震动播放声音 */
	private boolean playBeep;
	/** 是否振动 */
	private boolean vibrate;
	/** 播放声音 */
	private MediaPlayer mediaPlayer;
	/** 提示音音量 */
	private static final float BEEP_VOLUME = 0.10f;
	/** 振动时长 */
	private static final long VIBRATE_DURATION = 200L;
	/**
	 * Shared by every AsyncDecode task: scanImage fills the scanner's result set, and getResults
	 * reads it right after.
	 */
	private ImageScanner scanner;
	/**
	 * Starts as a task that has never run, so isStoped is true and the first preview frame starts
	 * a decode. It is replaced for each decode because an AsyncTask instance can execute only
	 * once.
	 */
	private AsyncDecode asyncDecode;
	/**
	 * Launch mode read from the intent. dgCode handles 0, 1 and 2; the default of -1, or any other
	 * value, routes nothing.
	 */
	private int type = -1;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_capture);
		// Portrait is locked to match the fixed 90-degree display rotation set in surfaceChanged.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void initData() {
		super.initData();
		// The beep is kept only in normal ringer mode; silent and vibrate modes turn it off, but
		// vibration below stays on.
		playBeep = true;
		android.media.AudioManager audioManager = (android.media.AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.getRingerMode() != android.media.AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Must run after playBeep is decided, because initBeepSound builds a player only when
		// playBeep is true.
		initBeepSound();
		vibrate = true;
		// Read before init so the value is in place when a decoded code reaches dgCode.
		type = getIntent().getIntExtra("type", -1);
		LogUtils.e("二维码type:", "" + type);
		init();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		back_img.setBackground(getResources().getDrawable(R.drawable.return_del_select));
		location_name.setVisibility(View.VISIBLE);
		location_name.setText(getString(R.string.sacn_title));
	}

	/** 播放声音并且振动 */
	private void playBeepSoundAndVibrate() {
		// mediaPlayer stays null when the beep is disabled or its preparation failed, so only
		// vibration happens then.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.title_back:// 返回
				finish();
				break;

			default:
				break;
		}
	}

	/** 初始化声音 */
	private void initBeepSound() {
		// Builds the player at most once and not at all when the beep is off.
		if (playBeep && mediaPlayer == null) {
			// Points the volume keys at the music stream, the same stream the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// Dropping the player on an IOException makes playBeepSoundAndVibrate skip the
				// sound.
				mediaPlayer = null;
			}
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	private void init() {
		// Registering this activity lets surfaceCreated, surfaceChanged and surfaceDestroyed drive
		// opening, previewing and releasing the camera.
		mHolder = surface_view.getHolder(); // 预览摄像头
		mHolder.addCallback(this);
		scanner = new ImageScanner();// 条码扫描器
		// Symbol type 0 applies the setting to all symbologies. A density of 3 on both axes makes
		// ZBar scan every third line, trading some accuracy for speed.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);
		autoFocusHandler = new Handler();// 自动对焦
		// A task that has not run yet reports isStoped as true, so decoding can begin on the first
		// frame.
		asyncDecode = new AsyncDecode();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Nothing can be shown until the surface exists.
		if (mHolder.getSurface() == null)
			return;
		try {
			// Any running preview is stopped before reconfiguring. Its failure is ignored because
			// the preview may not have started yet.
			mCamera.stopPreview(); // 停止预览
		} catch (Exception e) {

		}
		try {
			mCamera.setDisplayOrientation(90);// 顺时针旋
			mCamera.setPreviewDisplay(mHolder);
			// From here on every frame goes to previewCallback, which decides whether to start a
			// decode.
			mCamera.setPreviewCallback(previewCallback);
			mCamera.startPreview();
			// Starts the focus loop; each completion reschedules itself through autoFocusCallback.
			mCamera.autoFocus(autoFocusCallback); // 自动对焦
		} catch (Exception e) {
			LogUtils.d("DBG", "Error starting camera preview: " + e.getMessage());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mHolder != null) {
			mHolder.addCallback(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// On devices whose Build.BRAND equals this literal, the camera is not released here or in
		// surfaceDestroyed.
		if (!Build.BRAND.equals("Meizu")) {
			releaseCamera();
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			// The preview callback is cleared first so no frame reaches previewCallback while the
			// camera is being released.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();// 停掉preview
			mCamera.release();// 释放照相机
			// Nulling the field stops doAutoFocus and later releases from touching a released
			// camera.
			mCamera = null;
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// If this fails, a dialog explains it and its OK button closes the activity, because
			// there is no camera to scan with.
			mCamera = Camera.open();
		} catch (Exception e) {
			mCamera = null;
			LogUtils.e("无法打开摄像头", e.getMessage());
			final MyAlertDialog dialog = new MyAlertDialog(aty);
			dialog.setTitle(R.string.tips, 0.0f);
			dialog.setMessage(R.string.scan_nodata);
			dialog.setCenterButton(R.string.ok, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			}, 1);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only acts when a camera is held, so a failed open leaves nothing to release.
		if (mCamera != null) {
			// The callback is unregistered so that later surface events no longer reach this
			// activity until onResume registers it again.
			holder.removeCallback(this);
			if (!Build.BRAND.equals("Meizu")) {
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();// 停掉preview
				mCamera.lock();
				mCamera.release();// 释放照相机
				mCamera = null;
			}

		}
	}

	Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {
			// Allows only one decode at a time; frames that arrive while a task is running are
			// dropped.
			if (asyncDecode.isStoped()) {
				Camera.Parameters parameters = camera.getParameters();
				Camera.Size size = parameters.getPreviewSize();

				// ZBar reads the first width×height bytes as 8-bit grayscale. With the default
				// NV21 preview format these bytes are the luminance plane; a 640×480 preview uses
				// 307,200 of its 460,800 bytes.
				Image barcode = new Image(size.width, size.height, "Y800");
				barcode.setData(data);
				// A fresh task is needed per decode because an executed AsyncTask cannot run
				// again.
				asyncDecode = new AsyncDecode();
				asyncDecode.execute(barcode);

			}

		}
	};

	private Runnable doAutoFocus = new Runnable() {
		public void run() {
			// The loop stops by itself once releaseCamera has set mCamera to null.
			if (mCamera != null && autoFocusCallback != null) {
				mCamera.autoFocus(autoFocusCallback);
			}
		}
	};

	// Mimic continuous auto-focusing
	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			autoFocusHandler.postDelayed(doAutoFocus, 1000);
		}
	};

	/**
	 * 异步解码
	 * */
	private class AsyncDecode extends AsyncTask<Image, Void, Void> {

		/**
		 * True before the task runs and again after onPostExecute, which is how previewCallback
		 * knows it may start another decode.
		 */
		private boolean stoped = true;

		/**
		 * Holds the decoded text. Each task starts with an empty string.
		 */
		private String str = "";

		@Override
		protected Void doInBackground(Image... params) {
			stoped = false;

			Image barcode = params[0];

			// Returns the number of symbols found; 0 skips all handling, so blank frames cause no
			// tip.
			int result = scanner.scanImage(barcode);

			if (result != 0) {
				SymbolSet syms = scanner.getResults();
				// Every branch stores the symbol's data and differs only in its log label, so with
				// several symbols in one frame the last one wins.
				for (Symbol sym : syms) {
					switch (sym.getType()) {
						case Symbol.NONE:
							LogUtils.e(ScanCodeActivity.class.getSimpleName(), "未知:" + sym.getData());
							str = sym.getData();
							break;
						case Symbol.ISBN10:
							LogUtils.e(ScanCodeActivity.class.getSimpleName(), "ISBN10图书查询:  " + sym.getData());
							str = sym.getData();
							break;
						case Symbol.QRCODE:
							LogUtils.e(ScanCodeActivity.class.getSimpleName(), "QR码二维码:  " + sym.getData());
							str = sym.getData();
							break;
						case 38:
							LogUtils.e(ScanCodeActivity.class.getSimpleName(), "条形码  :  " + sym.getData());
							str = sym.getData();
							break;
						case Symbol.ISBN13:
							LogUtils.e(ScanCodeActivity.class.getSimpleName(), "ISBN13图书查询  :  " + sym.getData());
							str = sym.getData();
							break;
						case Symbol.CODE128:
							LogUtils.e(ScanCodeActivity.class.getSimpleName(), "128编码格式二维码:  " + sym.getData());
							str = sym.getData();
							break;
						default:
							LogUtils.e(ScanCodeActivity.class.getSimpleName(), "其他:" + sym.getData());
							str = sym.getData();
							break;
					}
				}
				if (!TextUtils.isEmpty(str)) {
					// Only the first successful decode is routed. Frames decoded before the camera
					// stops are ignored, and nothing shown sets the flag back to true.
					if (isFisrtCode) {
						// Runs on the UI thread because dgCode shows dialogs and starts
						// activities, and the camera is released there too.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								playBeepSoundAndVibrate();
								isFisrtCode = false;
								playBeepSoundAndVibrate();
								dgCode(str);
								if (!StringUtils.isEmpty(mCamera)) {
									mCamera.setPreviewCallback(null);
									mCamera.stopPreview();
								}
								// The camera is released once the code has been routed, so no more
								// frames arrive while a dialog or a new screen is up.
								releaseCamera();
							}
						});
					}
				} else {
					// Symbols were found but their data was empty, so a tip is shown and scanning
					// continues.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showTips(R.string.ble_is_non);
						}
					});
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after the background work and reopens the gate for the next
			// frame.
			stoped = true;
		}

		public boolean isStoped() {
			return stoped;
		}
	}

	private boolean isFisrtCode = true;

	/**
	 * 对二维码内容进行解析
	 * */
	private void dgCode(String str) {
		Intent mIntent = null;
		Intent mIntentGrop = null;
		Intent mIntentSw = null;
		Intent mIntentSuit = null;
		JSONObject mJson = null;
		switch (type) {
			case 0:
				try {
					// The "type" field must hold an integer string. A JSONException or a
					// NumberFormatException shows "无法识别".
					mJson = new JSONObject(str);
					String mType = mJson.getString("type");
					// The "type" field is a string that is parsed to int, so a non-numeric value
					// lands in the catch block.
					switch (Integer.parseInt(mType)) {
						case 1:// 亲友
							mIntent = new Intent(aty, ChatDetailsActivity.class);
							mIntent.putExtra("name", mJson.getString("name"));
							mIntent.putExtra("face", mJson.getString("face"));
							mIntent.putExtra("type", 3);
							mIntent.putExtra("fid", mJson.getString("fid"));
							startActivity(mIntent);
							finish();
							break;
						case 3:// 群组
							// Checks the local database for the group by its "id". A known group
							// opens its chat window; an unknown one opens the join screen with its
							// name, pic, count and id.
							QueryBuilder<GroupsMSGItem> qb1 = new QueryBuilder<GroupsMSGItem>(GroupsMSGItem.class)
									.where("_gid =?", new String[]{mJson.getString("id")});
							ArrayList<GroupsMSGItem> sList = Constants.Config.db.query(qb1);
							if (!StringUtils.isEmpty(sList)) {
								mIntentGrop = new Intent(aty, GChatWindowActivity.class);
								mIntentGrop.putExtra("fid", mJson.getString("id"));
								startActivity(mIntentGrop);
							} else {
								mIntentGrop = new Intent(aty, AddGroupActivity.class);
								mIntentGrop.putExtra("name", mJson.getString("name"));
								mIntentGrop.putExtra("face", mJson.getString("pic"));
								mIntentGrop.putExtra("number", mJson.getString("count"));
								mIntentGrop.putExtra("gid", mJson.getString("id"));
								startActivity(mIntentGrop);
							}
							finish();
							break;
						default:
							showTips("无法识别");
							finish();
							break;
					}
				} catch (JSONException | NumberFormatException e) {
					showTips("无法识别");
				}
				finish();
				break;
			case 1:
				// The watch check comes first, so text that passes both it and a later test always
				// takes the watch path.
				if (StringUtils.isWatch(str)) {
					// If the companion package is installed, skipapp offers to launch it.
					// Otherwise a dialog offers a download page through ACTION_VIEW, and both of
					// its buttons close this activity.
					if (SystemUtils.isAvilible(aty, "safe.cherish.elrebex.net")) {
						skipapp(R.string.skip_watch, "safe.cherish.elrebex.net", "safe.cherish.elrebex.net.activity.AppStart");
					} else {
						final MyAlertDialog alertDialog = new MyAlertDialog(aty);
						alertDialog.setMessage("请下载并安装示例安全,扫描此二维码添加手表！");
						alertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse("http://app-downloads.example/download/safety");
								intent.setData(content_url);
								startActivity(intent);
								alertDialog.dismiss();
								finish();
							}
						});
						alertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								alertDialog.dismiss();
								finish();
							}
						});
					}

				} else if (str.startsWith("VSTB-")) {
					if (SystemUtils.isAvilible(aty, "camera.cherish.elrebex.net")) {
						skipapp(R.string.skip_camera, "camera.cherish.elrebex.net", "camera.cherish.elrebex.net.activity.AppStart");
					} else {
						final MyAlertDialog alertDialog = new MyAlertDialog(aty);
						alertDialog.setMessage("请下载并安装示例监控,扫描此二维码添加视频！");
						alertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse("http://app-downloads.example/download/camera");
								intent.setData(content_url);
								startActivity(intent);
								alertDialog.dismiss();
								finish();
							}
						});
						alertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								alertDialog.dismiss();
								finish();
							}
						});
					}
				} else {
					// Text that matches none of the checks above must be JSON; anything else shows
					// "无法识别" and closes the activity.
					try {
						mJson = new JSONObject(str);
						String mType = mJson.getString("type");
						switch (Integer.parseInt(mType)) {
							case 2:// 监控
								if (SystemUtils.isAvilible(aty, "camera.cherish.elrebex.net")) {
									skipapp(R.string.skip_camera, "camera.cherish.elrebex.net", "camera.cherish.elrebex.net.activity.AppStart");
								} else {
									final MyAlertDialog alertDialog = new MyAlertDialog(aty);
									alertDialog.setMessage("请下载并安装示例监控,扫描此二维码添加视频！");
									alertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											Intent intent = new Intent();
											intent.setAction("android.intent.action.VIEW");
											Uri content_url = Uri.parse("http://app-downloads.example/download/camera");
											intent.setData(content_url);
											startActivity(intent);
											alertDialog.dismiss();
											finish();
										}
									});
									alertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											alertDialog.dismiss();
											finish();
										}
									});
								}
								break;
							case 4:// 套装
								// A missing "sn" throws JSONException and is reported as
								// unrecognized.
								String sn = mJson.getString("sn");
								mIntentSuit = new Intent(aty, EquipmentCenterActivity.class);
								mIntentSuit.putExtra("sn", sn);
								mIntentSuit.putExtra("type", "0");
								startActivity(mIntentSuit);
								finish();
								break;
							default:
								showTips("无法识别");
								finish();
								break;
						}
					} catch (JSONException | NumberFormatException e) {
						showTips("无法识别");
						finish();
					}

				}
				break;
			case 2:
				if (StringUtils.isWatch(str)) {
					if (SystemUtils.isAvilible(aty, "safe.cherish.elrebex.net")) {
						skipapp(R.string.skip_watch, "safe.cherish.elrebex.net", "safe.cherish.elrebex.net.activity.AppStart");
					} else {
						final MyAlertDialog alertDialog = new MyAlertDialog(aty);
						alertDialog.setMessage("请下载并安装示例,扫描此二维码添加手表！");
						alertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								alertDialog.dismiss();
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse("http://app-downloads.example/download/safety");
								intent.setData(content_url);
								startActivity(intent);
								finish();
							}
						});
						alertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								alertDialog.dismiss();
								finish();
							}
						});
					}
				} else if (StringUtils.isGPRS_Glu(str)) {
					mIntentSw = new Intent(aty, EquipmentCenterActivity.class);
					mIntentSw.putExtra("sn", str);
					mIntentSw.putExtra("type", "2");
					mIntentSw.putExtra("tType", "0");
					startActivity(mIntentSw);
					finish();
				} else if (StringUtils.isGPRS_Pre(str)) {
					mIntentSw = new Intent(aty, EquipmentCenterActivity.class);
					mIntentSw.putExtra("sn", str);
					mIntentSw.putExtra("type", "2");
					mIntentSw.putExtra("tType", "1");
					startActivity(mIntentSw);
					finish();
				} else if (str.startsWith("VSTB-")) {
					if (SystemUtils.isAvilible(aty, "camera.cherish.elrebex.net")) {
						skipapp(R.string.skip_camera, "camera.cherish.elrebex.net", "camera.cherish.elrebex.net.activity.AppStart");
					} else {
						final MyAlertDialog alertDialog = new MyAlertDialog(aty);
						alertDialog.setMessage("请下载并安装示例监控,扫描此二维码添加视频！");
						alertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								alertDialog.dismiss();
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse("http://app-downloads.example/download/camera");
								intent.setData(content_url);
								startActivity(intent);
								finish();
							}
						});
						alertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								alertDialog.dismiss();
								finish();
							}
						});
					}

				} else {
					// The JSON fallback for type 2 handles the contact, camera, group and suit
					// cases with the same extras as the other two modes.
					try {
						mJson = new JSONObject(str);
						String mType = mJson.getString("type");
						switch (Integer.parseInt(mType)) {
							case 1:// 亲友
								mIntent = new Intent(aty, ChatDetailsActivity.class);
								mIntent.putExtra("name", mJson.getString("name"));
								mIntent.putExtra("face", mJson.getString("face"));
								mIntent.putExtra("type", 3);
								mIntent.putExtra("fid", mJson.getString("fid"));
								startActivity(mIntent);
								finish();
								break;
							case 2:// 监控
								if (SystemUtils.isAvilible(aty, "camera.cherish.elrebex.net")) {
									skipapp(R.string.skip_camera, "camera.cherish.elrebex.net", "camera.cherish.elrebex.net.activity.AppStart");
								} else {
									final MyAlertDialog alertDialog = new MyAlertDialog(aty);
									alertDialog.setMessage("请下载并安装示例监控,扫描此二维码添加视频！");
									alertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											alertDialog.dismiss();
											Intent intent = new Intent();
											intent.setAction("android.intent.action.VIEW");
											Uri content_url = Uri.parse("http://app-downloads.example/download/camera");
											intent.setData(content_url);
											startActivity(intent);
											finish();
										}
									});
									alertDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											alertDialog.dismiss();
											finish();
										}
									});
								}
								break;
							case 3:// 群组
								QueryBuilder<GroupsMSGItem> qb1 = new QueryBuilder<GroupsMSGItem>(GroupsMSGItem.class)
										.where("_gid =?", new String[]{mJson.getString("id")});
								ArrayList<GroupsMSGItem> sList = Constants.Config.db.query(qb1);
								if (!StringUtils.isEmpty(sList)) {
									mIntentGrop = new Intent(aty, GChatWindowActivity.class);
									mIntentGrop.putExtra("fid", mJson.getString("id"));
									startActivity(mIntentGrop);
								} else {
									mIntentGrop = new Intent(aty, AddGroupActivity.class);
									mIntentGrop.putExtra("name", mJson.getString("name"));
									mIntentGrop.putExtra("face", mJson.getString("pic"));
									mIntentGrop.putExtra("number", mJson.getString("count"));
									mIntentGrop.putExtra("gid", mJson.getString("id"));
									startActivity(mIntentGrop);
								}
								finish();
								break;
							case 4:// 套装
								String sn = mJson.getString("sn");
								mIntentSuit = new Intent(aty, EquipmentCenterActivity.class);
								mIntentSuit.putExtra("sn", sn);
								mIntentSuit.putExtra("type", "0");
								startActivity(mIntentSuit);
								finish();
								break;
							default:
								showTips("无法识别");
								finish();
								break;
						}
					} catch (JSONException | NumberFormatException e) {
						showTips("无法识别");
						finish();
					}
				}
				break;
			// An unknown launch type routes nothing and leaves the activity open.
			default:
				break;
		}
	}

	/**
	 * Asks before handing off to another app. OK starts the named component in a new task and
	 * closes this activity; Cancel only closes it.
	 */
	public void skipapp(int msg, final String packageName, final String className) {
		final MyAlertDialog alert = new MyAlertDialog(aty);
		alert.setTitle(R.string.tips, 0.0f);
		alert.setMessage(msg);
		alert.setPositiveButton(R.string.ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				ComponentName component = new ComponentName(packageName, className);
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(component);
				startActivity(intent);
				finish();
			}
		});
		alert.setNegativeButton(R.string.cancel, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
				finish();
			}
		});
	}
}
