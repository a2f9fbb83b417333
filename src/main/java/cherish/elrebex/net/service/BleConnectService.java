package cherish.elrebex.net.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import cherish.elrebex.net.entity.FitGluDataBean;
import cherish.elrebex.net.entity.FitPreDataBean;
import cherish.elrebex.net.entity.FitScfDataBean;
import cherish.elrebex.net.entity.FitScsDataBean;
import cherish.elrebex.net.entity.FitThmDataBean;
import cherish.elrebex.net.entity.User;
import cherish.fitcome.net.util.CMDUtils;
import cherish.elrebex.net.util.MathUtil;
import cherish.fitcome.net.util.PreferenceHelper;
import cherish.elrebex.net.util.ProtocolDataProcess;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.elrebex.frame.entity.BaseModel;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.E_DeviceType;
import net.elrebex.health.i.I_BleUserDatas;

@SuppressLint("NewApi")
public class BleConnectService extends Service implements ProtocolDataProcess.DataCallBack {
	static final String TAG = "BleConnectService";
	/**
	 * Assigned only in initialize(), so getInstance, getBtGatt and getBtManager need initialize()
	 * to have run; otherwise getBtGatt and getBtManager dereference null.
	 */
	private static BleConnectService mThis = null;

	private final IBinder binder = new LocalBinder();
	// Bluetooth API
	private BluetoothManager mBluetoothManager = null;
	private BluetoothAdapter mBtAdapter = null;
	private BluetoothGatt mBluetoothGatt = null;
	private BluetoothGattCharacteristic mWriteCharacteristic, mNotiCharacteristic;

	public final static String ACTION_GATT_CONNECTED = "net.elrebex.ble.sdk.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "net.elrebex.ble.sdk.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "net.elrebex.ble.sdk.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_NOTIFY = "net.elrebex.ble.sdk.ACTION_DATA_NOTIFY";
	public final static String ACTION_Display_DATA = "net.elrebex.ble.sdk.ACTION_Display_DATA";
	public final static String ACTION_Measure_DATA = "net.elrebex.ble.sdk.ACTION_Measure_DATA";

	public final static String EXTRA_DATA = "net.elrebex.ble.sdk.EXTRA_DATA";
	public final static String EXTRA_STATUS = "net.elrebex.ble.sdk.EXTRA_STATUS";
	public final static String EXTRA_ADDRESS = "net.elrebex.ble.sdk.EXTRA_ADDRESS";
	public final static String Display_DATA = "net.elrebex.ble.sdk.Display_DATA";
	public final static String Measure_DATA = "net.elrebex.ble.sdk.Measure_DATA";

	public final static long SCAN_PERIOD_AGNE = 60000;
	/**
	 * Set true only while a client-configuration descriptor write is pending; while true,
	 * checkGatt() reports the GATT as unusable. The descriptor callbacks and every broadcast
	 * helper set it back to false.
	 */
	private volatile boolean mBusy = false;

	private boolean mConnect = false;// 判断是否连接成功
	private Handler mFatTestHandler;

	/**
	 * Any decoded frame with a known command sets this true, which ends the 500 ms resend loops
	 * and makes the next disconnect report at once instead of retrying; startMeasure, againMeasure
	 * and onDestroy also write it.
	 */
	private volatile boolean isSendMsg = false;// 判断是否收到数据
	private ProtocolDataProcess protocolDataProcess;
	/**
	 * Cleared only in onDestroy so the waiting loop in startMeasure can exit even when no device
	 * was found.
	 */
	private volatile boolean isWoork = true;// 判断service是否终止
	/**
	 * Written on a scan-filter thread and polled by startMeasure; a non-empty value is the signal
	 * that a matching device was found.
	 */
	private volatile String currMac = "";// 当前测量的MAC地址
	// 计数器
	private int count = 0;
	// 当前连接的设备
	BluetoothDevice curr_device = null;

	// 监听BluetoothGatt 当前连接状态
	private BluetoothGattCallback mGattCallbacks = new BluetoothGattCallback() {

		/*
		 * status 0为成功; newState为连接状态, 2为已连接, 0为已断开
		 */
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// Callbacks that arrive after onDestroy has nulled mBluetoothGatt are only logged.
			if (mBluetoothGatt == null) {
				LogUtils.e(TAG, "BluetoothGatt中央未创建");
			} else {

				// Remembered for the didConnected/disConnected listener calls made later by
				// mGattUpdateReceiver.
				curr_device = gatt.getDevice();
				String macAddress = curr_device.getAddress();
				String devicename = curr_device.getName();
				LogUtils.e(TAG, "连接回调 (" + macAddress + ") " + newState + " status: " + status);
				if (status == BluetoothGatt.GATT_SUCCESS) {
					switch (newState) {
					// Service discovery is started right after the connected broadcast;
					// characteristics are set up in displayGattServices once
					// ACTION_GATT_SERVICES_DISCOVERED comes back.
					case BluetoothProfile.STATE_CONNECTED:// 2
						broadcastUpdate(ACTION_GATT_CONNECTED, macAddress + "@" + devicename, status);
						mBluetoothGatt.discoverServices();
						if (mNotiCharacteristic != null) {
							mBluetoothGatt.setCharacteristicNotification(mNotiCharacteristic, true);
						}
						break;
					case BluetoothProfile.STATE_DISCONNECTED:// 0
						if (isSendMsg == false) {
							// Retries while no data has arrived: with count at 0, 1 and 2 a
							// reconnect is made, so three reconnects in all; the fourth such
							// disconnect finds count 3, resets it and reports
							// ACTION_GATT_DISCONNECTED.
							if (count <= 2) {
								if (!StringUtils.isEmpty(macAddress)) {
									connect(macAddress);
									LogUtils.e("断开重新连接：", macAddress + count);
								}
								count++;
							} else {
								count = 0;
								broadcastUpdate(ACTION_GATT_DISCONNECTED, macAddress, status);
								isSendMsg = true;
							}
						} else {
							// Once data has been received, a disconnect is reported at once and no
							// reconnect is tried.
							count = 0;
							broadcastUpdate(ACTION_GATT_DISCONNECTED, macAddress, status);
							isSendMsg = true;
						}

						break;
					}
				} else if (status == 8) {// 连接超时
					broadcastUpdate(ACTION_GATT_DISCONNECTED, macAddress, status);
				} else if (status == 133) {// GATT错误, 重新连接
					if (!StringUtils.isEmpty(macAddress)) {
						connect(macAddress);
					}
				}

			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// Reports the status of the discovery but does not check it; the receiver reads the
			// service list either way.
			BluetoothDevice device = gatt.getDevice();
			broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, device.getAddress(), status);
		}

		/*
		 * characteristic为设备上报的数据，分包发送的数据在broadcastUpdate中合并之后解析。
		 */
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Every notification goes through the chunk-joining overload of broadcastUpdate; the
			// status passed is always 0.
			broadcastUpdate(ACTION_DATA_NOTIFY, characteristic, 0);
		}

		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			// Both descriptor callbacks only end the pending state begun in
			// setCharacteristicNotification.
			mBusy = false;
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			mBusy = false;
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

		}

	};

	/**
	 * Filtering runs on a new thread for each scan result, so several results can race to set
	 * currMac; the last writer wins, and startMeasure reads whichever value it sees first.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, final byte[] scanRecord) {
			LogUtils.e(TAG, "搜索回调 蓝牙名称：" + device.getName() + " " + device.getAddress() + " " + CMDUtils.DEVICE_NAME);
			new Thread(new Runnable() {
				public void run() {
					String name = device.getName();
					String mac = device.getAddress();
					// With no MAC list in CMDUtils.DEVICE_MAC, a device is chosen by
					// advertised-name prefix; otherwise only devices whose address is in that list
					// are taken, whatever their name.
					if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(mac)) {
						if (StringUtils.isEmpty(CMDUtils.DEVICE_MAC)) {
							// When the wanted type is _FITGLU or _FITBLD, a name starting with
							// either the wanted prefix or _FITBLD is accepted.
							if (CMDUtils.DEVICE_NAME.equals(CMDUtils._FITGLU) || CMDUtils.DEVICE_NAME.equals(CMDUtils._FITBLD)) {
								if (name.trim().startsWith(CMDUtils.DEVICE_NAME) || name.trim().startsWith(CMDUtils._FITBLD)) {
									if (CMDUtils.DEVICE_NAME.equals(CMDUtils._FITSPO)) {
										readSpoSn(scanRecord);
									}
									currMac = device.getAddress();
								}
							} else {
								if (name.trim().startsWith(CMDUtils.DEVICE_NAME)) {
									if (CMDUtils.DEVICE_NAME.equals(CMDUtils._FITSPO)) {
										readSpoSn(scanRecord);
									}
									currMac = device.getAddress();
								}
							}
						} else if (CMDUtils.DEVICE_MAC.contains(mac.trim())) {
							// The SPO serial number, when read, is taken from the raw scan record
							// before the match is published through currMac.
							if (CMDUtils.DEVICE_NAME.equals(CMDUtils._FITSPO)) {
								readSpoSn(scanRecord);
							}
							currMac = device.getAddress();
						}
					}

				}
			}).start();
		}
	};
	/**
	 * Must be set through setI_BleUserDats before any connect, disconnect or data broadcast
	 * reaches mGattUpdateReceiver, because it is called there without a null check.
	 */
	private I_BleUserDatas i_BleUserDats;// 回调接口

	/**
	 * * 接收广播，判断蓝牙开与关的状态
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The service's own ACTION_* intents carry no EXTRA_STATE, so they get -1, match no
			// case here and fall through to the action checks below.
			int ble_state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
			switch (ble_state) {
			case BluetoothAdapter.STATE_OFF:
				LogUtils.e("蓝牙当前状态:", "蓝牙关闭成功");
				break;
			case BluetoothAdapter.STATE_ON:
				LogUtils.e("蓝牙当前状态:", "蓝牙打开成功");
				// The scan starts 500 ms after the adapter reports on, on a new thread, because
				// startMeasure blocks its thread until a device is found.
				new Thread() {
					@Override
					public void run() {
						try {
							sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						startMeasure();
					};
				}.start();

				break;
			case BluetoothAdapter.STATE_TURNING_ON:
				LogUtils.e("蓝牙当前状态:", "蓝牙打开中");
				break;
			case BluetoothAdapter.STATE_TURNING_OFF:
				LogUtils.e("蓝牙当前状态:", "蓝牙关闭中");
				// Whenever the adapter starts turning off, it is turned back on after 1 s;
				// together with openBle, an adapter that was already on when the service was bound
				// goes off and then on, and the STATE_ON case above then starts the scan.
				new Thread() {
					public void run() {
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (!StringUtils.isEmpty(mBluetoothManager)) {
							mBluetoothManager.getAdapter().enable();
						}
					}
				}.start();
				break;
			}
			// These branches handle the package-scoped broadcasts this service sends to itself, so
			// listener calls and frame decoding run on the thread that delivers broadcasts to the
			// receiver.
			final String action = intent.getAction();
			if (ACTION_GATT_CONNECTED.equals(action)) {
				i_BleUserDats.didConnected(curr_device);
				LogUtils.e(TAG, "连接回调");
				mConnect = true;
				broadcastDisplay(ACTION_Display_DATA, "result-status-connect");
			} else if (ACTION_GATT_DISCONNECTED.equals(action)) {
				LogUtils.e(TAG, "断开回调");
				i_BleUserDats.disConnected(curr_device);
				mConnect = false;
				broadcastDisplay(ACTION_Display_DATA, "result-status-disconnect");
			} else if (ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
				LogUtils.e(TAG, "发现服务");
				displayGattServices(getSupportedGattServices());
			} else if (ACTION_DATA_NOTIFY.equals(action)) {
				final byte[] datas = intent.getByteArrayExtra(EXTRA_DATA);
				// Frames shorter than 10 bytes are dropped before decoding. The decoder is picked
				// by DEVICE_NAME prefix, and "AES-XY" by exact name, because each device family
				// lays out its payload differently.
				if (datas != null && datas.length >= 10) {
					if (CMDUtils.DEVICE_NAME.startsWith(CMDUtils._FITSCA)) {
						receiveFitScaData(datas);
					} else if (CMDUtils.DEVICE_NAME.startsWith(CMDUtils._FITPRE)) {
						receiveFitPreData(datas);
					} else if (CMDUtils.DEVICE_NAME.startsWith(CMDUtils._FITGLU) || CMDUtils.DEVICE_NAME.startsWith(CMDUtils._FITBLD)) {
						receiveFitGluData(datas);
					} else if (CMDUtils.DEVICE_NAME.startsWith(CMDUtils._FITTHM)) {
						receiveThmGluData(datas);
					} else if (CMDUtils.DEVICE_NAME.startsWith(CMDUtils._FITSCF)) {
						receiveFitScfData(datas);
					} else if (CMDUtils.DEVICE_NAME.equals("AES-XY")) {
						receiveFitPreDataK(datas);
					}

				}

			}
		}
	};
	// 保存sn号
	byte[] spoSn;

	/**
	 * The serial length comes from scanRecord[7] minus one, and the bytes start at index 9; e.g.
	 * scanRecord[7] = 5 gives 4 bytes taken from indices 9 to 12, which needs a record of at least
	 * 13 bytes.
	 */
	private void readSpoSn(byte[] scanRecord) {
		if (scanRecord == null || scanRecord.length <= 7) {
			return;
		}
		int len = scanRecord[7] - 1;
		if (len < 0 || scanRecord.length < len + 9) {
			return;
		}
		spoSn = new byte[len];
		for (int i = 0; i < len; i++) {
			spoSn[i] = scanRecord[i + 9];
		}
	}

	/*
	 * 动态注册蓝牙状态改变监听
	 */

	@Override
	public IBinder onBind(Intent intent) {
		// Bluetooth setup, receiver registration and the user lookup all happen here rather than
		// in onCreate, so they run when a client binds.
		mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
		mBtAdapter = mBluetoothManager.getAdapter();
		openBle();

		// Created with no Looper argument, so it uses the looper of the thread calling onBind;
		// writeChar posts its delayed writes here.
		mFatTestHandler = new Handler();
		// From API 33 a context-registered receiver must declare whether it is exported; it is
		// marked not exported because it handles only system adapter-state broadcasts and this
		// service's own package-scoped intents.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		}
		// Loads the signed-in user by the uid kept in preferences; mUser and age are later used to
		// build the _FITSCA start command, so that device type needs a matching row.
		mUid = PreferenceHelper.readString("user", "uid");
		QueryBuilder<User> qb = new QueryBuilder<User>(User.class).where("_uid =?", new String[] { mUid });
		ArrayList<User> user = Constants.Config.db.query(qb);
		if (!StringUtils.isEmpty(user)) {
			mUser = user.get(0);
			age = mUser.getAge();
		}
		// Only the "AES-XY" device gets a ProtocolDataProcess, so broadcastUpdate and onDestroy
		// rely on DEVICE_NAME being the same as it was at bind time.
		if (CMDUtils.DEVICE_NAME.equals("AES-XY")) {

			protocolDataProcess = new ProtocolDataProcess();
			protocolDataProcess.setDataCallBackListener(this);
		}

		LogUtils.e(TAG, "蓝牙服务启动 ....");
		return binder;
	}

	/**
	 * @param activity
	 *            获取当前activity
	 */
	public void setI_BleUserDats(I_BleUserDatas activity) {
		// The listener gets connection events and every decoded data bean.
		this.i_BleUserDats = activity;

	}

	private User mUser;
	private String mUid;
	private String age;

	// ==================================体重秤协议=======================================
	private void receiveFitScfData(byte[] data) {

		// Frame layout shared by the decoders: bytes 1-2 give the frame length (high byte first),
		// bytes 4-5 a product code, byte 6 battery, byte 7 the command, and payload from byte 8.
		int pnum = byteToInt(data[4], data[5]);
		// 协议长度转换
		int cmd_len = byteToInt(data[1], data[2]);
		int battery = data[6];
		int command = data[7];
		FitScfDataBean bleDataBean = new FitScfDataBean();
		int weight;
		switch (command) {
		case 0:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");
			int year = data[8];
			int month = data[9];
			bleDataBean.setDataTime(year + "年" + month + "月");
			// The serial number fills the frame after 10 header bytes and before 2 trailing bytes;
			// e.g. a frame length of 20 gives 8 serial bytes taken from indices 10 to 17.
			int sn_length = cmd_len - 12;
			if (sn_length >= 0 && data.length >= 10 + sn_length) {
				byte[] sn = new byte[sn_length];
				for (int i = 0; i < sn_length; i++) {
					sn[i] = data[i + 10];
				}
				bleDataBean.setSn(new String(MathUtil.riDofZeroByArray(sn)));
			}
			break;
		case 1:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");
			// Commands 1 to 4 are each answered with a frame built by CMDUtils.getCMD from the
			// same command code and 8.
			CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 1, (byte) 8, null));
			break;
		case 2:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");

			// Weight is the raw big-endian 16-bit value, e.g. bytes 0x01, 0xF4 give "500", with no
			// scaling here.
			weight = byteToInt(data[8], data[9]);
			bleDataBean.setWeight(weight + "");

			CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 2, (byte) 8, null));
			break;
		case 3:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");

			int year1 = data[8];
			int month1 = data[9];
			int day = data[10];
			int hour = data[11];
			int minute = data[12];
			int second = data[13];
			bleDataBean.setMeasuringTime(year1 + "年" + month1 + "月" + day + "日" + hour + "时" + minute + "分" + second + "秒");
			weight = byteToInt(data[14], data[15]);
			bleDataBean.setWeight(weight + "");

			CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 3, (byte) 8, null));
			break;
		case 4:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");
			CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 4, (byte) 8, null));
			break;
		}
		// A bean is passed on for every frame, even when the command matched no case, so the
		// listener may get a bean with no fields set.
		broadcastDisplay(ACTION_Measure_DATA, bleDataBean);

	}

	/**
	 * Set by bleConnect; when false, the fat-scale and pre-check decoders skip the setting command
	 * they would otherwise send after commands 0 and 1.
	 */
	private boolean isSendOtherCmd = true;

	// ==================================体脂称协议=======================================
	private void receiveFitScaData(byte[] data) {

		int pnum = byteToInt(data[4], data[5]);
		// 协议长度转换
		int cmd_len = byteToInt(data[1], data[2]);
		int battery = data[6];
		int command = data[7];
		FitScsDataBean bleDataBean = new FitScsDataBean();
		int weight;
		switch (command) {
		case 0:
			// A frame length of at least 13 ensures a serial of at least one byte; shorter
			// command-0 frames are ignored and no bean is passed on.
			if (cmd_len >= 13) {
				isSendMsg = true;
				bleDataBean.setpCode(pnum + "");
				bleDataBean.setBatt(battery + "");
				bleDataBean.setCmd(command + "");
				int year = data[8];
				int month = data[9];
				bleDataBean.setDataTime(year + "年" + month + "月");
				int sn_length = cmd_len - 12;
				byte[] sn = new byte[sn_length];
				if (data.length >= 10 + sn_length) {
					for (int i = 0; i < sn_length; i++) {
						sn[i] = data[i + 10];
					}
					bleDataBean.setSn(new String(MathUtil.riDofZeroByArray(sn)));
				}
				if (isSendOtherCmd) {
					CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 1, (byte) 8, null));
				}
			} else {
				// Returns before broadcastDisplay, so the listener hears nothing for this frame.
				return;
			}
			break;
		case 1:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");
			if (isSendOtherCmd) {
				CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 1, (byte) 8, null));
			}
			break;
		case 2:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");

			weight = byteToInt(data[8], data[9]);
			bleDataBean.setWeight(weight + "");

			CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 2, (byte) 8, null));
			break;
		case 3:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");

			int year1 = data[8];
			int month1 = data[9];
			int day = data[10];
			int hour = data[11];
			int minute = data[12];
			int second = data[13];
			bleDataBean.setMeasuringTime("20" + year1 + "-" + month1 + "-" + day + " " + hour + ":" + minute + ":" + second);
			weight = byteToInt(data[14], data[15]);
			bleDataBean.setWeight(weight + "");

			 // Body readings follow the weight as four more big-endian pairs at indices 16 to 23,
			 // passed on as raw integers.
			 bleDataBean.setFat(byteToInt(data[16], data[17])+"");
			 bleDataBean.setMoisture(byteToInt(data[18], data[19])+"");
			 bleDataBean.setBone(byteToInt(data[20], data[21])+"");
			 bleDataBean.setMuscle(byteToInt(data[22], data[23])+"");

			CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 3, (byte) 8, null));
			break;
		case 4:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");
			CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 4, (byte) 8, null));
			break;
		}

		broadcastDisplay(ACTION_Measure_DATA, bleDataBean);

	}

	/*
	 * 二字节 转十进制
	 */
	private int byteToInt(byte higth, byte low) {
		// Joins a signed high byte with an unsigned low byte: byteToInt(0x01, (byte)0xF4) gives
		// 244 + 256 = 500; a negative high byte gives a negative result, e.g. (byte)0xFF, 0x00
		// gives -256.
		int x;
		if (low < 0) {
			x = low + 0x100;
		}else{
			x=low;
		}
		LogUtils.e("测试蓝牙",(x + higth * 0x100)+"");
		return x + higth * 0x100;
	}

	// 两个ASCII十六进制字符转成十进制
		public int byteASIICToInt(byte higth, byte low)  {
			
			// Reads two ASCII characters as one hexadecimal number, e.g. '7','8' gives 0x78 = 120;
			// characters that are not hex digits make Integer.parseInt throw
			// NumberFormatException.
			int res = 0;
			byte[] aa = new byte[] { higth, low };
			res=Integer.parseInt(new String(aa),16);
			return res;
		}

	// ==================================预检仪协议=======================================
	private void receiveFitPreData(byte[] datas) {
		// Same header layout as receiveFitScfData, decoded into a FitPreDataBean.
		int pnum = byteToInt(datas[4], datas[5]);
		int cmd_len = byteToInt(datas[1], datas[2]);
		int battery = datas[6];
		int command = datas[7];

		FitPreDataBean bleDataBean = new FitPreDataBean();
		switch (command) {
		// 查询
		case 0:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");
			int year = datas[8];
			int month = datas[9];
			bleDataBean.setDataTime(year + "年" + month + "月");
			int sn_len = cmd_len - 12;
			if (sn_len >= 0 && datas.length >= 10 + sn_len) {
				byte[] sn = new byte[sn_len];
				for (int i = 0; i < sn_len; i++) {
					sn[i] = datas[i + 10];
				}
				bleDataBean.setSn(new String(MathUtil.riDofZeroByArray(sn)));
			}
			if (isSendOtherCmd) {
				CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 1, (byte) 8, null));
			}
			break;
		// 设置
		case 1:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");
			if (isSendOtherCmd) {
				CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 1, (byte) 8, null));
			}
			break;
		// 测量过程数据
		case 2:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");

			// Only the values 0 and 1 set the flag; any other byte leaves the bean's default.
			int haveHears = datas[8];
			switch (haveHears) {
			case 0:
				bleDataBean.setIsHaveHaers(false);
				break;
			case 1:
				bleDataBean.setIsHaveHaers(true);
				break;
			}
			// The live reading is the single unsigned byte at index 10, e.g. (byte)0x96 gives 150.
			bleDataBean.setBloodData(byteToInt((byte) 0x00, datas[10]) + "");
			break;
		// 血压
		case 3:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");
			int year1 = datas[8];
			int month1 = datas[9];
			int day = datas[10];
			int hour = datas[11];
			int minute = datas[12];
			int second = datas[13];
			bleDataBean.setMeasuringTime("20" + year1 + "-" + month1 + "-" + day + " " + hour + ":" + minute + ":" + second);
			bleDataBean.setSys(byteToInt(datas[14], datas[15]) + "");
			bleDataBean.setDia(byteToInt(datas[16], datas[17]) + "");
			// When byte 18 is zero the pulse is read from byte 19 as unsigned; otherwise byte 18
			// itself is used as a signed value.
			if (cmd_len >= 19) {
				if (datas[18] == 0) {
					bleDataBean.setHeart(byteToInt(datas[18], datas[19]) + "");
				} else {
					bleDataBean.setHeart(datas[18] + "");
				}
			}
			CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 3, (byte) 8, null));
			break;
		case 4:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");

			CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 4, (byte) 8, null));
			break;
		}
		broadcastDisplay(ACTION_Measure_DATA, bleDataBean);

	}

	// ==================================预检仪协议=======================================
	boolean fistk = true;// 判断是否第一次

	/**
	 * Decodes the "AES-XY" frames, which carry no header and are told apart only by their length;
	 * the first 3-byte frame after construction is reported as the start (command 0), and each
	 * later one as a live reading (command 2).
	 */
	private void receiveFitPreDataK(byte[] datas) {
		FitPreDataBean bleDataBean = new FitPreDataBean();
		switch (datas.length) {
		case 3:
			isSendMsg = true;
			if (fistk) {
				// 启动测量
				bleDataBean.setCmd("0");
				fistk = false;
			} else {
				// 返回实时数据
				bleDataBean.setCmd("2");
				// The live reading is little-endian: byte 1 is the low byte and byte 2 the high
				// byte.
				bleDataBean.setBloodData(byteToInt(datas[2], datas[1]) + "");
			}

			break;
		// 血压
		case 13:
			isSendMsg = true;
			bleDataBean.setCmd("3");
			// Each 13-byte result field is a pair of ASCII hex digits stored low digit first, so
			// the higher index is passed as the high digit; e.g. datas[4]='7', datas[3]='8' gives
			// 120.
			bleDataBean.setSys(byteASIICToInt(datas[4], datas[3])+ "");
			bleDataBean.setDia(byteASIICToInt(datas[6], datas[5])+ "");
			bleDataBean.setHeart(byteASIICToInt(datas[8], datas[7]) + "");
			break;
		}
		broadcastDisplay(ACTION_Measure_DATA, bleDataBean);

	}

	// ==================================血糖仪协议=======================================
	private void receiveFitGluData(byte[] datas) {
		// Same header layout as the other framed decoders; command 0 is answered by asking for
		// command 3, and command 3 results are converted from raw integers.
		int pnum = byteToInt(datas[4], datas[5]);
		// 协议长度转换
		int cmd_len = byteToInt(datas[1], datas[2]);
		int battery = datas[6];
		int command = datas[7];
		FitGluDataBean bleDataBean = new FitGluDataBean();

		switch (command) {
		case 0:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");
			int year = datas[8];
			int month = datas[9];
			bleDataBean.setDataTime(year + "年" + month + "月");
			int sn_len = cmd_len - 12;
			if (sn_len >= 0 && datas.length >= 10 + sn_len) {
				byte[] sn = new byte[sn_len];
				for (int i = 0; i < sn_len; i++) {
					sn[i] = datas[i + 10];
				}
				bleDataBean.setSn(new String(MathUtil.riDofZeroByArray(sn)));
				LogUtils.e("sn号", Arrays.toString(sn) + "");
			}
			// After the device information arrives, the service asks straight away for the
			// measurement with command 3.
			CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 3, (byte) 8, null));
			break;
		case 3:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");
			// The layout of a command-3 frame is picked by the length returned from
			// MathUtil.cmdBytes: 18 means a glucose-only frame, 19 means a typed frame with a type
			// byte at index 14.
			byte[] cmd3 = MathUtil.cmdBytes(datas);
			int year1 = datas[8];
			int month1 = datas[9];
			int day = datas[10];
			int hour = datas[11];
			int minute = datas[12];
			int second = datas[13];
			bleDataBean.setMeasuringTime("20" + year1 + "-" + month1 + "-" + day + " " + hour + ":" + minute + ":" + second);
			// 血糖数据
			if (cmd3.length == 18) {
				// The raw value is divided by 10 and then by 18 before MathUtil.decimalTo2; e.g.
				// raw 1080 gives 108.0 / 18 = 6.0.
				double glu = MathUtil.decimalTo2(byteToInt(datas[14], datas[15]) / 10.0 / 18,1,false);
				bleDataBean.setMeasureType("0");
				bleDataBean.setValue(glu+"");
				CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 3, (byte) 8, null));
			} else if (cmd3.length == 19) {
				// 测量类型
				switch (datas[14]) {
				// 血糖
				case 0x00:
					bleDataBean.setMeasureType("0");
					bleDataBean.setValue(MathUtil.decimalTo2(byteToInt(datas[15], datas[16]) / 10.0 / 18,1,false)+"");
					CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 3, (byte) 9, new byte[] { (byte) 0x00 }));
					break;
				// 血酮
				case 0x01:
					// Each typed result is stored with its own type label and divisor or
					// multiplier, and is answered with command 3 carrying the same type byte as a
					// one-byte payload.
					bleDataBean.setMeasureType("7");
					bleDataBean.setValue(MathUtil.decimalTo2(byteToInt(datas[15], datas[16]) / 10.0 / 38.67,1,false)+"");
					CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 3, (byte) 9, new byte[] { (byte) 0x01 }));
					break;
				// 尿酸
				case 0x02:
					bleDataBean.setMeasureType("8");
					bleDataBean.setValue(MathUtil.decimalTo2(byteToInt(datas[15], datas[16]) / 10.0 * 59.5,0,false)+"");
					CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 3, (byte) 9, new byte[] { (byte) 0x02 }));
					break;
				// 总胆固醇
				case 0x03:
					bleDataBean.setMeasureType("10");
					bleDataBean.setValue(MathUtil.decimalTo2(byteToInt(datas[15], datas[16]) / 10.0 / 38.67,0,false)+"");
					CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 3, (byte) 9, new byte[] { (byte) 0x03 }));
					break;
				}
			}

			break;
		case 4:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");
			CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 4, (byte) 8, null));
			break;
		}
		broadcastDisplay(ACTION_Measure_DATA, bleDataBean);

	}

	// ==================================耳温枪协议=======================================
	private void receiveThmGluData(byte[] datas) {
		// Same header layout; command 3 carries the temperature as a raw big-endian pair at
		// indices 8-9, passed on unscaled.
		int pnum = byteToInt(datas[4], datas[5]);
		// 协议长度转换
		int cmd_len = byteToInt(datas[1], datas[2]);
		int battery = datas[6];
		int command = datas[7];
		FitThmDataBean bleDataBean = new FitThmDataBean();

		switch (command) {
		case 0:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");
			int year = datas[8];
			int month = datas[9];
			bleDataBean.setDataTime(year + "年" + month + "月");
			int sn_len = cmd_len - 12;
			if (sn_len >= 0 && datas.length >= 10 + sn_len) {
				byte[] sn = new byte[sn_len];
				for (int i = 0; i < sn_len; i++) {
					sn[i] = datas[i + 10];
				}
				bleDataBean.setSn(new String(MathUtil.riDofZeroByArray(sn)));
			}
			break;
		case 3:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");
			// 温度
			bleDataBean.setThm(byteToInt(datas[8], datas[9]) + "");

			// Only commands 3 and 4 send a reply; the information frame (command 0) does not.
			CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 3, (byte) 8, null));
			break;
		case 4:
			isSendMsg = true;
			bleDataBean.setpCode(pnum + "");
			bleDataBean.setBatt(battery + "");
			bleDataBean.setCmd(command + "");
			CMDUtils.sendMessage(mBluetoothGatt, CMDUtils.getCMD((byte) 4, (byte) 8, null));
			break;
		}

		broadcastDisplay(ACTION_Measure_DATA, bleDataBean);

	}

	/**
	 * 数据 处理
	 * 
	 * @param action
	 * @param address
	 * @param status
	 */
	private void broadcastUpdate(final String action, final String address, final int status) {
		// Broadcasts are limited to this app's package, so only receivers in this app, such as
		// mGattUpdateReceiver, get them.
		final Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		intent.putExtra(EXTRA_ADDRESS, address);
		intent.putExtra(EXTRA_STATUS, status);
		sendBroadcast(intent);

		// Every status broadcast also ends any pending descriptor write, so checkGatt() becomes
		// true again even if no descriptor callback arrived.
		mBusy = false;
	}

	private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic, final int status) {
		final Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		// Notifications may split one frame over several chunks; a frame begins with 0x7f and,
		// when it spans chunks, ends with a 0x8f byte, and joined frames are broadcast as
		// ACTION_DATA_NOTIFY.
		byte[] data = characteristic.getValue();
		if (!StringUtils.isEmpty(data)) {
			LogUtils.e("蓝牙原始数据TAG：", ProtocolDataProcess.toHexbyte(data));
			if (CMDUtils.DEVICE_NAME.equals("AES-XY")) {

				protocolDataProcess.setKzProtocol(true);
				protocolDataProcess.SetData(data);

			} else {
				int recv_len = data.length;
				// A chunk that starts with 0x7f always begins a new frame and drops any partial
				// frame still being joined.
				if (data[0] == 0x7f) {
					parse_header(data, recv_len, intent);
				} else {
					// A continuation chunk is ignored unless a frame start has been seen.
					if (!recv_head)
						return;
					int i = 0;
					for (; i < recv_len; i++) {
						// A frame that would run past the 128-byte buffer is dropped and joining
						// starts over.
						if (last_recv_len >= data_recv.length) {
							recv_head = false;
							last_recv_len = 0;
							break;
						}
						data_recv[last_recv_len] = data[i];
						last_recv_len++;
						// On the terminator, the whole 128-byte buffer is sent, not just the
						// joined bytes, so decoders read by index and the 10-byte length check in
						// the receiver always passes for joined frames.
						if (data[i] == (byte) 0x8f) {
							recv_head = false;
							last_recv_len = 0;
							intent.putExtra(EXTRA_DATA, data_recv);
							sendBroadcast(intent);
							i++;
							break;
						}

					}
					// Bytes after the terminator that begin with 0x7f start the next frame in the
					// same chunk.
					if (i < data.length && data[i] == 0x7f) {
						byte[] even = new byte[data.length - i];
						for (int j = i; j < data.length; j++) {
							even[j - i] = data[j];
						}
						parse_header(even, even.length, intent);
					}

				}
			}
			mBusy = false;
		}
	}

	/**
	 * Holds the frame being joined; recv_head means a start has been seen, and last_recv_len is
	 * the next free index.
	 */
	byte[] data_recv = new byte[128];
	boolean recv_head = false;
	int last_recv_len = 0;
	int pack_len;

	/**
	 * Decides whether a chunk starting with 0x7f is a whole frame, by comparing its stated length
	 * with the chunk length; if not, it is stored in data_recv as the start of a longer frame.
	 */
	private void parse_header(byte[] data, int recv_len, Intent intent) {
		// A chunk of fewer than 3 bytes cannot hold the length field, so it is only stored and
		// later chunks are appended to it.
		if (recv_len < 3) {
			recv_head = true;
			last_recv_len = recv_len;
			for (int i = 0; i < last_recv_len; i++) {
				data_recv[i] = data[i];
			}
			return;
		}
		// The length is read low byte first when byte 1 is positive, and high byte first
		// otherwise; e.g. bytes 0x12, 0x00 and bytes 0x00, 0x12 both give 18.
		if (data[1] > 0) {
			pack_len = byteToInt(data[2], data[1]);
		} else {
			pack_len = byteToInt(data[1], data[2]);
		}
		// A complete single-chunk frame is broadcast as it is, with no 0x8f terminator needed.
		if (pack_len == recv_len) {
			recv_head = false;
			intent.putExtra(EXTRA_DATA, data);
			sendBroadcast(intent);
		} else if (recv_len > data_recv.length) {
			recv_head = false;
			last_recv_len = 0;
		} else {
			// Otherwise the chunk is kept as the start of a frame to be finished by later chunks.
			recv_head = true;
			last_recv_len = recv_len;
			for (int i = 0; i < last_recv_len; i++) {
				data_recv[i] = data[i];
			}
		}
	}

	/**
	 * The action is not used: beans go straight to the listener rather than out as a broadcast.
	 */
	private void broadcastDisplay(final String action, BaseModel bleDataBean) {
		if (!StringUtils.isEmpty(bleDataBean)) {
			i_BleUserDats.userDatas(bleDataBean);
		}
		mBusy = false;
	}

	/**
	 * Connection status strings are broadcast under Display_DATA for other receivers in the app;
	 * mGattUpdateReceiver does not subscribe to ACTION_Display_DATA.
	 */
	private void broadcastDisplay(final String action, String dat) {
		final Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		intent.putExtra(Display_DATA, dat);
		sendBroadcast(intent);

		mBusy = false;
	}

	/**
	 * 检查Gatt是否可用
	 * 
	 * @return
	 */
	private boolean checkGatt() {
		// The GATT counts as usable only when the adapter and connection exist and no descriptor
		// write is pending.
		return !(mBtAdapter == null || mBluetoothGatt == null || mBusy);
	}

	/**
	 * 处理发现的服务
	 * 
	 * @param gattServices
	 */
	private void displayGattServices(List<BluetoothGattService> gattServices) {
		// Only the service whose UUID equals CMDUtils.GATT_SERVICE_PRIMARY is used: its notify
		// characteristic is enabled and its writable one starts the command loop.
		if (gattServices == null)
			return;
		for (BluetoothGattService gattService : gattServices) {
			String uuid = gattService.getUuid().toString();
			if (uuid.equals(CMDUtils.GATT_SERVICE_PRIMARY)) {
				List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
				for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
					uuid = gattCharacteristic.getUuid().toString().trim();
					if (uuid.equals(CMDUtils.CHARACTERISTIC_NOTIFY)) {
						// Marks mBusy true until the descriptor write completes.
						setCharacteristicNotification(gattCharacteristic, true);
					}
					if (uuid.equals(CMDUtils.CHARACTERISTIC_WRITEABLE)) {
						// cmdData is rebuilt for the current device type; types not listed keep
						// the last value and start no loop.
						mWriteCharacteristic = gattCharacteristic;
						switch (CMDUtils.getType()) {
						case _FITGLU:
						case _FITBLD:
							cmdData = CMDUtils.getCMD((byte) 0, (byte) 14, CMDUtils.getTimeDatas());
							break;
						case _FITPRE:
							cmdData = CMDUtils.getCMD((byte) 0, (byte) 14, CMDUtils.getTimeDatas());
							break;
						case _FITTHM:
							cmdData = CMDUtils.getCMD((byte) 0, (byte) 14, CMDUtils.getTimeDatas());
							break;
						// The fat-scale start command needs mUser from onBind and numeric height,
						// age and sex strings; Integer.parseInt throws NumberFormatException on
						// anything else.
						case _FITSCA:
							cmdData = CMDUtils.getCMD((byte) 0, (byte) 17,
									CMDUtils.setFitScaData(Integer.parseInt(mUser.getHeight()), Integer.parseInt(age), Integer.parseInt(mUser.getSex())));
							break;
						case _FITSCF:
							cmdData = CMDUtils.getCMD((byte) 0, (byte) 14, CMDUtils.getTimeDatas());
							break;
						default:
							break;
						}
						switch (CMDUtils.getType()) {
						case _FITGLU:
						case _FITBLD:
						case _FITPRE:
						case _FITTHM:
						case _FITSCF:
						case _FITSCA:
							// Resends cmdData every 500 ms until a decoded reply sets isSendMsg;
							// "AES-XY" never enters the loop, and onDestroy ends it by setting
							// isSendMsg.
							new Thread() {
								@Override
								public void run() {
									boolean isC;
									// 未收到设备回应前每500ms重发一次
									while (!isSendMsg && !CMDUtils.DEVICE_NAME.equals("AES-XY")) {
										try {
											sleep(500);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										if (!isSendMsg) {
											isC = CMDUtils.sendMessage(mBluetoothGatt, cmdData);
											LogUtils.e("BleConnectService", "发包。。。。。。" + isC);
										}
									}

								}
							}.start();
							break;

						}

					}

				}
			}
		}
	}

	/**
	 * 广播注册
	 * 
	 * @return
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		// Adapter state changes are included with the service's own actions so one receiver
		// handles both.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_GATT_CONNECTED);
		intentFilter.addAction(ACTION_GATT_DISCONNECTED);
		intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(ACTION_DATA_NOTIFY);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return intentFilter;
	}

	/**
	 * 初始化
	 */
	public boolean initialize() {
		// Returns false when no adapter was obtained in onBind, so it must be called after
		// binding.
		mThis = this;
		if (mBluetoothManager == null) {
			/*
			 * If device doesn't support Bluetooth 4.0, mBluetoothManager is
			 * null and cannot get BluetoothAdapter
			 */
		}
		if (mBtAdapter == null) {
			return false;
		}
		LogUtils.e(TAG, "initialize初始化成功");
		return true;
	}

	/**
	 * 获取设备支持的服务
	 * 
	 * @return
	 */
	public List<BluetoothGattService> getSupportedGattServices() {
		// Returns null before the first connect and after onDestroy.
		return mBluetoothGatt == null ? null : mBluetoothGatt.getServices();
	}

	public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		// Notifications are turned on locally first, then the client configuration descriptor is
		// written so the device itself starts sending; returns false if the GATT is busy or
		// missing, or the descriptor is absent.
		if (checkGatt() && mBluetoothGatt.setCharacteristicNotification(characteristic, enabled)) {
			BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString(CMDUtils.CLIENT_CHARACTERISTIC_CONFIG));
			if (clientConfig != null) {
				if (enabled) {
					LogUtils.e(TAG, "可读");
					clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				} else {
					LogUtils.e(TAG, "不可读");
					clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
				}
				// Set before the write so a second call fails in checkGatt() until
				// onDescriptorWrite or a broadcast clears it.
				mBusy = true;
				return mBluetoothGatt.writeDescriptor(clientConfig);
			}
		}
		return false;
	}

	public boolean isNotificationEnabled(BluetoothGattCharacteristic characteristic) {
		if (checkGatt()) {
			BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString(CMDUtils.CLIENT_CHARACTERISTIC_CONFIG));
			return clientConfig != null && (clientConfig.getValue() == BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		}
		return false;
	}

	/**
	 * 连接
	 * 
	 * @param address
	 * @return
	 */
	private boolean connect(final String address) {
		// Returns false for a missing adapter or address; getRemoteDevice throws
		// IllegalArgumentException for a badly formed address, which is caught here.
		if (mBtAdapter == null || address == null)
			return false;

		BluetoothDevice device;
		try {
			device = mBtAdapter.getRemoteDevice(address);
			if (device == null)
				return false;
		} catch (Exception e) {
			LogUtils.e("错误", e.getMessage());
			return false;
		}
		// A new connection is made only when the manager reports the device as disconnected; in
		// any other state nothing is done and false is returned.
		int connectState = mBluetoothManager.getConnectionState(device, BluetoothProfile.GATT);
		if (connectState == BluetoothProfile.STATE_DISCONNECTED) {
			if (mBluetoothGatt != null) {
				mBluetoothGatt.disconnect();
			}
			if (mBluetoothGatt != null) {
				mBluetoothGatt.close();
			}
			if (mBluetoothGatt != null) {
				mBluetoothGatt = null;
			}
			LogUtils.e(TAG, "开始连接.");
			// Any earlier GATT object has been closed above, so only one connection is held;
			// autoConnect is false, so this is a direct connection attempt.
			mBluetoothGatt = device.connectGatt(this, false, mGattCallbacks);
			LogUtils.e(TAG, "连接OK" + mBluetoothGatt);
			return true;
		}
		return false;
	}

	/**
	 * 获取当前的BluetoothGatt
	 * 
	 * @return
	 */
	public static BluetoothGatt getBtGatt() {
		// These static accessors read through the instance stored by initialize().
		return mThis.mBluetoothGatt;
	}

	/**
	 * 获取当前BluetoothManager
	 * 
	 * @return
	 */
	public static BluetoothManager getBtManager() {
		return mThis.mBluetoothManager;
	}

	/**
	 * 获取当前BluetoothService
	 * 
	 * @return
	 */
	public static BleConnectService getInstance() {
		return mThis;
	}

	/**
	 * 判断是否已连接设备
	 * 
	 * @return
	 */
	public boolean ismConnect() {
		// Set by mGattUpdateReceiver when the connect or disconnect broadcast arrives, not
		// straight from the GATT callback.
		return mConnect;
	}

	/**
	 * 开始扫描
	 */
	public void startMeasure() {
		LogUtils.e(TAG, "startMeasure()");

		// Clears the last match and the reply flag so the scan waits for a new device and the next
		// resend loop runs again.
		currMac = "";
		isSendMsg = false;
		if (StringUtils.isEmpty(mBtAdapter) || StringUtils.isEmpty(mLeScanCallback)) {
		} else {
			LogUtils.e(TAG, "开始收索");
			mBtAdapter.startLeScan(mLeScanCallback);
		}
		// 等待扫描到设备
		while (isWoork && StringUtils.isEmpty(currMac)) {

		}

		// Reached when the scan filter has set currMac, or when onDestroy has cleared isWoork;
		// until then the calling thread spins without sleeping.
		if (StringUtils.isEmpty(mBtAdapter) || StringUtils.isEmpty(mLeScanCallback)) {
		} else {
			mBtAdapter.stopLeScan(mLeScanCallback);
			LogUtils.e(TAG, "发现设备结束收索");

		}

		// 连接一次
		if (!StringUtils.isEmpty(currMac)) {
			// Connects only when a device was matched, not when the wait ended through onDestroy.
			connect(currMac);
		}
	}

	/**
	 * 关闭蓝牙
	 */
	public void colosBle() {
		// Turns the adapter off only if it is on; onDestroy calls this.
		if (!StringUtils.isEmpty(mBluetoothManager)) {
			if (mBluetoothManager.getAdapter().isEnabled()) {
				mBluetoothManager.getAdapter().disable();
			}
		}
	}

	/**
	 * 开启蓝牙
	 */
	public void openBle() {
		// Runs on a new thread and flips the adapter state: off becomes on, and on becomes off,
		// which mGattUpdateReceiver then turns back on before starting the scan.
		new Thread() {
			public void run() {
				super.run();
				if (!StringUtils.isEmpty(mBluetoothManager)) {
					if (!mBluetoothManager.getAdapter().isEnabled()) {
						mBluetoothManager.getAdapter().enable();
					} else {
						mBluetoothManager.getAdapter().disable();
					}
				}
			}
		}.start();

	}

	/**
	 * 直接根据MAC连接
	 * 
	 * @param mac
	 */
	public void bleConnect(String mac, boolean isSendOtherCmd) {
		// Skips scanning; the flag decides whether setting commands are sent after the device
		// information reply.
		this.isSendOtherCmd = isSendOtherCmd;
		connect(mac);
	}

	/**
	 * 再测试
	 */
	public void againMeasure() {
		// With a live connection the start command is rebuilt with fresh time data and resent
		// until a reply; without one a full scan is started on the calling thread.
		isSendMsg = false;
		if (mConnect) {
			switch (CMDUtils.getType()) {
			case _FITGLU:
			case _FITBLD:
				cmdData = CMDUtils.getCMD((byte) 0, (byte) 14, CMDUtils.getTimeDatas());
				break;
			case _FITPRE:
				cmdData = CMDUtils.getCMD((byte) 0, (byte) 14, CMDUtils.getTimeDatas());
				break;
			case _FITTHM:
				cmdData = CMDUtils.getCMD((byte) 0, (byte) 14, CMDUtils.getTimeDatas());
				break;
			case _FITSCA:
				cmdData = CMDUtils.getCMD((byte) 0, (byte) 17,
						CMDUtils.setFitScaData(Integer.parseInt(mUser.getHeight()), Integer.parseInt(age), Integer.parseInt(mUser.getSex())));
				break;
			case _FITSCF:
				cmdData = CMDUtils.getCMD((byte) 0, (byte) 14, CMDUtils.getTimeDatas());
				break;
			default:
				break;
			}
			// The thermometer path goes through writeChar, which writes after a 1 s delay, while
			// the loop posts a new write every 500 ms until a reply.
			if (CMDUtils.getType() == E_DeviceType._FITTHM) {
				new Thread() {
					@Override
					public void run() {

						while (!isSendMsg) {
							try {
								sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (!isSendMsg) {
								writeChar(cmdData);
							}
						}

					}
				}.start();
			} else {
				switch (CMDUtils.getType()) {
				case _FITGLU:
				case _FITBLD:
				case _FITPRE:
				case _FITTHM:
				case _FITSCF:
				case _FITSCA:

					// Other types resend through CMDUtils.sendMessage every 500 ms, as in
					// displayGattServices.
					new Thread() {
						@Override
						public void run() {
							while (!isSendMsg &&!CMDUtils.DEVICE_NAME.equals("AES-XY")) {
								try {
									sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if (!isSendMsg) {
									boolean isC = CMDUtils.sendMessage(mBluetoothGatt, cmdData);
									LogUtils.e("BleConnectService", "发包。。。。。。" + isC);
								}
							}

						}
					}.start();
					break;
				default:
					break;
				}

			}
		} else {
			startMeasure();
		}
	}

	// 写入特征值, 延时1秒发送
	private void writeChar(byte[] byBuffer) {
		// The value is set on mWriteCharacteristic at once, but the write is posted to
		// mFatTestHandler 1 s later, so a later call can replace the value before an earlier post
		// runs.
		if (StringUtils.isEmpty(byBuffer)) {
			return;
		}
		if (!StringUtils.isEmpty(mWriteCharacteristic)) {
			mWriteCharacteristic.setValue(byBuffer);
		}
		if (!StringUtils.isEmpty(mFatTestHandler)) {
			mFatTestHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!StringUtils.isEmpty(mBluetoothGatt)) {
						mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
					}
				}
			}, 1000);
		}
	}

	/**
	 * The last start command built by displayGattServices or againMeasure, read by the resend
	 * threads.
	 */
	byte[] cmdData;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Setting these flags first lets the blocking scan wait and the resend loops exit before
		// the Bluetooth objects are released.
		isWoork = false;
		isSendMsg = true;
		if (StringUtils.isEmpty(mBtAdapter) || StringUtils.isEmpty(mLeScanCallback)) {
		} else {
			mBtAdapter.stopLeScan(mLeScanCallback);
		}
		if (!StringUtils.isEmpty(protocolDataProcess)) {
			protocolDataProcess.DestroyThread();
		}

		colosBle();
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		currMac = "";
		// Forgets the address list, so the next scan matches by name prefix.
		CMDUtils.DEVICE_MAC.clear();
		if (!StringUtils.isEmpty(mBtAdapter)) {
			mBtAdapter = null;
		}
		if (!StringUtils.isEmpty(mBluetoothManager)) {
			mBluetoothManager = null;
		}
		if (!StringUtils.isEmpty(mBluetoothGatt)) {
			mBluetoothGatt.disconnect();
		}

		if (!StringUtils.isEmpty(mBluetoothGatt)) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		// Unregisters the receiver registered in onBind.
		if (!StringUtils.isEmpty(mGattUpdateReceiver)) {
			unregisterReceiver(mGattUpdateReceiver);
		}
		LogUtils.e(TAG, "onDestroy() 服务停止");
	}

	/**
	 * Cleared after the first 13-byte result packet, so later packets from ProtocolDataProcess are
	 * no longer forwarded.
	 */
	private boolean isFsendData = true;

	@Override
	public void SetDataCallBack(byte[] data) {
		// Called by ProtocolDataProcess with decoded "AES-XY" packets, which are broadcast as
		// ACTION_DATA_NOTIFY through the shared intent field and then decoded by
		// receiveFitPreDataK.
		intent.setPackage(getPackageName());
		if (CMDUtils.DEVICE_NAME.equals("AES-XY")) {

			if (isFsendData) {
				intent.putExtra(EXTRA_DATA, data);
				sendBroadcast(intent);
			}
			if (data.length == 13) {// 收到血压结果包后不再转发
				isFsendData = false;
			}

		} else {
			intent.putExtra(EXTRA_DATA, data);
			sendBroadcast(intent);
		}

	}

	/**
	 * One intent is reused for every forwarded packet, and each call replaces its EXTRA_DATA.
	 */
	final Intent intent = new Intent(ACTION_DATA_NOTIFY);

	/**
	 * 返回BleSevice实例
	 * 
	 */
	public class LocalBinder extends Binder {
		/**
		 * Lets a client in the same process get this instance after binding.
		 */
		public BleConnectService getService() {
			return BleConnectService.this;
		}
	}

}
