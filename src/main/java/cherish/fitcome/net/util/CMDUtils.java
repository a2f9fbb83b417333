package cherish.fitcome.net.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import net.elrebex.health.i.E_DeviceType;

/**
 * 蓝牙设备的名称前缀、GATT的UUID与指令包
 * <p>
 * A packet starts with 0x7F and ends with 0x8F; bytes 1-2 hold the whole packet's length, high
 * byte first. A command to the device is 0x7F, length, two product-code bytes (0 here), the
 * command, its data, a checksum (the low byte of the sum of every byte from the length up to
 * the last data byte) and 0x8F: eight bytes plus the data.
 */
public class CMDUtils {

	/** 血糖仪 */
	public static final String _FITGLU = "FitGlu_";
	/** 血糖尿酸血脂仪 */
	public static final String _FITBLD = "FitBld_";
	/** 血压计 */
	public static final String _FITPRE = "FitPre_";
	/** 体脂秤 */
	public static final String _FITSCA = "FitSca_";
	/** 额温枪 */
	public static final String _FITTHM = "FitThm_";
	/** 食物秤 */
	public static final String _FITSCF = "FitScf_";
	/** 血氧仪 */
	public static final String _FITSPO = "FitSpo_";
	/** GPRS血糖仪（xt：血糖） */
	public static final String _FIGPRS_GLU = "Fitgprs_xt_";
	/** GPRS血压计（xy：血压） */
	public static final String _FIGPRS_PRE = "Fitgprs_xy_";

	/** 当前要连接的设备名称前缀，由测量页设置 */
	public static String DEVICE_NAME = "";
	/** 限定连接的设备地址；为空时按名称前缀连接 */
	public static List<String> DEVICE_MAC = new ArrayList<String>();

	public static String GATT_SERVICE_PRIMARY = "00001000-0000-1000-8000-00805f9b34fb";
	public static String CHARACTERISTIC_WRITEABLE = "00001001-0000-1000-8000-00805f9b34fb";
	public static String CHARACTERISTIC_NOTIFY = "00001002-0000-1000-8000-00805f9b34fb";
	public static String CHARACTERISTIC_READABLE = "00001003-0000-1000-8000-00805f9b34fb";
	/** 标准的特征值配置描述符，开启通知时写入 */
	public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

	private static final byte HEAD = 0x7F;
	private static final byte TAIL = (byte) 0x8F;

	/**
	 * 组指令包：len为整包长度（8加数据长度），data可为null
	 */
	public static byte[] getCMD(byte cmd, byte len, byte[] data) {
		byte[] packet = new byte[len & 0xFF];
		packet[0] = HEAD;
		packet[1] = (byte) ((packet.length >> 8) & 0xFF);
		packet[2] = (byte) (packet.length & 0xFF);
		packet[3] = 0;
		packet[4] = 0;
		packet[5] = cmd;
		if (data != null) {
			System.arraycopy(data, 0, packet, 6, data.length);
		}
		int sum = 0;
		for (int i = 1; i < packet.length - 2; i++) {
			sum += packet[i] & 0xFF;
		}
		packet[packet.length - 2] = (byte) sum;
		packet[packet.length - 1] = TAIL;
		return packet;
	}

	/** 当前时间：年（两位）、月、日、时、分、秒 */
	public static byte[] getTimeDatas() {
		Calendar c = Calendar.getInstance();
		return new byte[] { (byte) (c.get(Calendar.YEAR) % 100), (byte) (c.get(Calendar.MONTH) + 1),
				(byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
				(byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND) };
	}

	/**
	 * 体脂秤的开始指令数据：当前时间后接身高（厘米）、年龄和性别
	 */
	public static byte[] setFitScaData(int height, int age, int sex) {
		byte[] time = getTimeDatas();
		byte[] data = new byte[time.length + 3];
		System.arraycopy(time, 0, data, 0, time.length);
		data[time.length] = (byte) height;
		data[time.length + 1] = (byte) age;
		data[time.length + 2] = (byte) sex;
		return data;
	}

	/** 由DEVICE_NAME得出的设备种类 */
	public static E_DeviceType getType() {
		if (DEVICE_NAME.startsWith(_FITGLU)) {
			return E_DeviceType._FITGLU;
		} else if (DEVICE_NAME.startsWith(_FITBLD)) {
			return E_DeviceType._FITBLD;
		} else if (DEVICE_NAME.startsWith(_FITPRE)) {
			return E_DeviceType._FITPRE;
		} else if (DEVICE_NAME.startsWith(_FITSCA)) {
			return E_DeviceType._FITSCA;
		} else if (DEVICE_NAME.startsWith(_FITTHM)) {
			return E_DeviceType._FITTHM;
		} else if (DEVICE_NAME.startsWith(_FITSCF)) {
			return E_DeviceType._FITSCF;
		}
		return E_DeviceType._NONE;
	}

	/**
	 * 经写特征值发出指令包，返回是否已交给系统发送
	 */
	public static boolean sendMessage(BluetoothGatt gatt, byte[] data) {
		if (gatt == null || data == null) {
			return false;
		}
		BluetoothGattService service = gatt.getService(UUID.fromString(GATT_SERVICE_PRIMARY));
		if (service == null) {
			return false;
		}
		BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(CHARACTERISTIC_WRITEABLE));
		if (characteristic == null) {
			return false;
		}
		characteristic.setValue(data);
		return gatt.writeCharacteristic(characteristic);
	}
}
