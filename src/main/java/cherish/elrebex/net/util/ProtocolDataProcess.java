/*
 * Frames raw socket bytes into protocol messages on a background thread. SetData appends bytes to
 * a shared 5 KB buffer under a lock. The worker thread, started by the constructor, polls every 5
 * ms; when the unparsed length has changed, it runs either the FE/FD-0D0A parser or the 0x7F
 * length-prefixed parser, which hand complete frames to the DataCallBack and move calcount past
 * them. setDataCallBackListener must be set before data arrives, because the parsers call the
 * callback directly. Static helpers convert between hex text, bytes and measurement values.
 */
package cherish.elrebex.net.util;

import java.util.Arrays;

import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 这是一个协议处理 当socket收到数据时调用.SetData(byte[] data);方法
 * 然后协议处理后会回调接口接收处理后的数据.它可以根据不同的协议做出对应的处理
 */
public class ProtocolDataProcess {

	// 接口回调
	public interface DataCallBack {
		void SetDataCallBack(byte[] data);
	}

	// 线程结束标识
	private boolean ThreadEnable = true;
	// 具体协议解析 true：开智云康健协议 false：标准协议
	private boolean isKzProtocol = true;
	// 接口实例
	private DataCallBack mDataCallBack;

	// 构建函数 即 启动线程
	public ProtocolDataProcess() {
		// mProCeData is already set here, because field initializers run before the constructor
		// body whatever their position.
		mProCeData.start();
		LogUtils.e("DataProcess", "解析线程开始");
	}

	// 线程解析类
	private ProCeData mProCeData = new ProCeData();

	// 线程结束即 置标识为false
	public void DestroyThread() {
		if (mProCeData != null){
			ThreadEnable = false;
		}
		LogUtils.e("DataProcess", "解析线程结束");
	}

	// 将socket 输入收到的原始数据 发送到此线程解析
	public void SetData(byte[] data) {
		mProCeData.SetDataToThread(data);
	}

	/*******************************************************************
	 * 
	 * 下面是具体的协议
	 */


	// 设置是否使用开智云康健协议
	public void setKzProtocol(boolean isKzProtocol){
		this.isKzProtocol = isKzProtocol;
	}

	/**
	 * Scans the unparsed bytes from calcount. FE xx 00 is delivered at once as a 3-byte frame. FD
	 * FD records a frame start, and a later one replaces it. 0D 0A after that start closes a frame
	 * from StartFd through the 0A: with StartFd=4 and 0D at 9, the frame is 7 bytes.
	 */
	private void parseKzProtocol(ProCeData pro) {
		byte[] bufback;
		for (int i = pro.calcount; i < pro.resevebufend; i++) {
			switch (pro.resevebuf[i]) {

			// FE ** 00 三字节数据
			case (byte) 0xFE:
				if ((i + 3) <= pro.resevebufend) {
					if (pro.resevebuf[i + 2] == 0x00) {
						bufback = new byte[3];
						System.arraycopy(pro.resevebuf, i, bufback, 0, 3);
						pro.calcount = i + 3;
						i = i + 2;
						LogUtils.e("parseKzProtocol",
								"解析结果:" + toHexbyte(bufback));
						// The callback runs on the worker thread while the buffer lock is held.
						mDataCallBack.SetDataCallBack(bufback);
					}
				}
				break;

			// 以 FD FD 开始、0D 0A 结束的数据
			case (byte) 0xFD:
				if ((i + 1) < pro.resevebufend) {
					if (pro.resevebuf[i + 1] == (byte) 0xFD) {
						pro.hasfindFD = true;
						pro.StartFd = i;
					}
				}
				break;

			case (byte) 0x0D:
				if ((i + 1) < pro.resevebufend) {
					if (pro.resevebuf[i + 1] == (byte) 0x0A) {
						if (pro.hasfindFD == true && pro.StartFd >= 0
								&& pro.StartFd < i) {
							pro.Start0A = i + 1;
							bufback = new byte[pro.Start0A - pro.StartFd + 1];
							System.arraycopy(pro.resevebuf, pro.StartFd, bufback,
									0, pro.Start0A - pro.StartFd + 1);
							pro.calcount = i + 2;
							i = i + 1;
							LogUtils.e("parseKzProtocol",
									"解析结果:" + toHexbyte(bufback));
							mDataCallBack.SetDataCallBack(bufback);
							pro.hasfindFD = false;
						}
					}
				}
				break;

			}
		}
		// Writing the remaining unparsed length into both fields ends run's inner loop until new
		// bytes change resevebufend.
		pro.spacelenbefore = pro.resevebufend - pro.calcount;
		pro.spacelen = pro.spacelenbefore;
	}
	
	// 以0x7F为起始位生成的数据
	private void parseStardProtocol(ProCeData pro) {
		// A frame is 0x7F, then a 2-byte big-endian length counting the whole frame, which must be
		// at least 10 and fully received. The high length byte must be 0, so frames run 10-255
		// bytes: 7F 00 0C plus 9 more bytes is one 12-byte frame.
		byte[] bufback;
		int legth;
		for (int i = pro.calcount; i < pro.resevebufend; i++) {
			if (pro.resevebuf[i] == 0x7F && (i + 2) < pro.resevebufend) {// 带0x7F第一个字节
				legth = byteToInt(pro.resevebuf[i + 1], pro.resevebuf[i + 2]);
				if (legth >= 10) {
					if (i + legth <= pro.resevebufend) {
						if (pro.resevebuf[i + 1] == 0) {// 第一个字节为0
							bufback = new byte[legth];
							System.arraycopy(pro.resevebuf, i, bufback, 0,
									legth);
							pro.calcount = i + legth;
							// Jumps i to the frame's last byte so the loop resumes right after it.
							i = i + legth - 1;
							if (!StringUtils.isEmpty(bufback)
									&& bufback.length > 0) {
								LogUtils.e("parseStardProtocol",
										"解析结果:" + toHexbyte(bufback) + "      "
												+ bufback.length);
								mDataCallBack.SetDataCallBack(bufback);
							}
						}
					}
				}
			}
		}
		pro.spacelenbefore = pro.resevebufend - pro.calcount;
		pro.spacelen = pro.spacelenbefore;

	}

	/*******************************************************************
	 * 接口方法 数据将通过此接口返回
	 * 
	 * @param OnDataCallBackListener
	 */
	public void setDataCallBackListener(
			DataCallBack OnDataCallBackListener) {
		mDataCallBack = OnDataCallBackListener;
	}

	/*****************************************************************************
	 * LIB
	 */
	static public String StringToByte(String s) {
		// Returns the text after the last newline with spaces removed; text before any newline is
		// never kept, so "hdr\nAB CD" gives "ABCD".
		String str = "";
		int enable = 0;
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (enable == 1)
				if (ch != ' ')
					str += ch;
			if (ch == '\n') {
				str = "";
				enable = 1;
			}
		}
		return str;
	}

	static public byte[] StrToHexbyte(String stringin) {

		// Converts each pair of hex characters into one byte, so "1aFF" gives {0x1A, (byte) 0xFF};
		// an odd last character is ignored.
		int count = stringin.length();
		byte[] bs = new byte[count];
		byte ch, cl;
		int chh, chl, sum;

		byte data[] = stringin.getBytes();
		byte data1[] = new byte[count / 2];
		for (int i = 0; i < data.length / 2; i++) {
			ch = data[i * 2];
			cl = data[i * 2 + 1];
			chh = ch & 0xff;
			if (chh >= 'a') {
				chh = chh - ('a' - 10);
			} else if ('A' <= chh) {
				chh = chh - ('A' - 10);
			} else {
				chh = chh - '0';
			}
			chl = cl & 0xff;
			if (chl >= 'a') {
				chl = chl - ('a' - 10);
			} else if ('A' <= chl) {
				chl = chl - ('A' - 10);
			} else {
				chl = chl - '0';
			}
			sum = (chh << 4) | chl;
			data1[i] = (byte) sum;
		}

		return data1;
	}

	// 返回 00 "0" 格式
	static public String toHexbyte(byte[] bytein) {
		// Writes two lowercase hex digits and a space per byte: {0x0A, (byte) 0xFE} gives "0a fe
		// ".
		String str = "", hex = "";

		int count = bytein.length, chi;

		for (int i = 0; i < count; i++) {
			byte ch = bytein[i];
			chi = ch & 0xff;

			if (chi < 16) {
				hex = Integer.toHexString(chi);
				hex = "0" + hex;
			} else
				hex = Integer.toHexString(chi);
			str += hex + " ";
		}
		return str;
	}

	static private int toint1(byte bytein) {
		int sum = bytein & 0xff;

		return sum;
	}

	/**
	 * Reads two ASCII hex digits as 0-255. Codes above 63 count as letters with 'A' as 10, others
	 * as digits, so '3','F' gives 0x3F = 63.
	 */
	static public int char_to_int(byte charin[]) {
		int ch0, ch1, set;
		int t = '0';
		if (toint1(charin[0]) > 63)
			t = 'A' - 10;
		ch0 = toint1(charin[0]) - t;
		if (toint1(charin[1]) > 63)
			t = 'A' - 10;
		else
			t = '0';
		ch1 = toint1(charin[1]) - t;
		set = (ch0 << 4) | ch1;
		return set;
	}

	static public int toint(byte bytein[]) {
		byte ch0 = bytein[0], ch1 = bytein[1];
		int chh, chl, sum;
		// Keeps the high byte signed: {0x01,0x02} gives 258, and {(byte) 0xFF,0x00} gives -256.
		chh = ch0 * 256;
		chl = ch1 & 0xff;
		sum = chh + chl;

		return sum;
	}

	static public float GetBloodSugerValue(byte[] bytein) {
		int sum;
		float sumf = 0;

		if (bytein.length < 7)
			return 0;
		// Expects '{', 'D' and then four ASCII digits; "{D0126" plus one more byte gives 126 / 18
		// = 7.0. Any other input gives 0.
		if ((bytein[0] == '{') && (bytein[1] == 'D')) {
			sum = ((bytein[2] - '0') * 1000) + ((bytein[3] - '0') * 100)
					+ ((bytein[4] - '0') * 10) + ((bytein[5] - '0') * 1);
			sumf = sum / 18f;
			return sumf;
		}
		return 0;
	}

	static public float GetTemperatureValue(byte[] bytein) {
		int highinteger, lowinteger;
		float sumf = 0;

		if (bytein.length >= 13)
			if ((bytein[0] == (byte) 0xFF) && (bytein[1] == (byte) 0xFF)) {
				// In frames starting FF FF and at least 13 bytes long, byte 9 is the whole part
				// and byte 10 the hundredths: 36 and 52 give 36.52.
				highinteger = bytein[9];
				lowinteger = bytein[10];
				sumf = highinteger + lowinteger * 0.01f;
				return sumf;
			}
		return 0;
	}

	/**
	 * Signed high byte times 256 plus unsigned low byte: 0x00,0x0C gives 12, and 0x01,0xFF gives
	 * 511.
	 */
	private int byteToInt(byte higth, byte low) {
		int lowValue = low;
		if (lowValue < 0)
			lowValue += 0x100;
		return higth * 256 + lowValue;
	}

	/**
	 * Worker thread and parser state in one object. resevebuf doubles as the lock. receivedLength
	 * is the write position, resevebufend is the per-pass snapshot of it, and calcount marks where
	 * parsing resumes.
	 */
	private class ProCeData extends Thread {

		// 是否已找到 FD FD 起始位
		private boolean hasfindFD = false;
		// 相对空间数据
		private int spacelen = 0;
		private int spacelenbefore = 0;

		// 数据起始索引 起始字符索引 结束字符索引
		private int StartFd = 0;
		private int Start0A = 0;

		// 数据起始索引 起始字符索引 结束字符索引 （在此解析前进行保存）
		private int resevebufend = 0;
		private int calcount = 0;
		// 数据空间长度及接收数据起始位置
		private byte[] resevebuf = new byte[5 * 1024];
		private int receivedLength = 0;

		// 【往线程发送数据 】
		public void SetDataToThread(byte[] data) {
			if (data == null) {
				return;
			}
			// 超出接收空间的数据只保留末尾部分
			if (data.length >= resevebuf.length) {
				// Keeps the last 5119 bytes, so an oversized chunk still fits after a reset.
				data = Arrays.copyOfRange(data,
						data.length - (resevebuf.length - 1), data.length);
			}
			// 加锁 塞入数据 且将索引移动
			synchronized (resevebuf) {
				// 判断接收空间是否不足
				if (receivedLength + data.length >= resevebuf.length) {
					receivedLength = 0;
					calcount = 0;
				}
				// 将新数据保存至空间中
				System.arraycopy(data, 0, resevebuf, receivedLength, data.length);
				receivedLength += data.length;
			}
		}

		@Override
		public void run() {
			super.run();
			while (ThreadEnable) {

				synchronized (resevebuf) {
					// Taking the snapshot under the lock keeps the parsers within bytes already
					// written.
					resevebufend = receivedLength;
					spacelen = resevebufend - calcount;

					// 存在有效数据空间 就调用函数
					while (spacelen != spacelenbefore) {
						// The inner loop runs only when the unparsed length changed since the last
						// pass, and each parser sets the two lengths equal before returning.
						if (isKzProtocol)
							parseKzProtocol(this);
						else
							parseStardProtocol(this);

					}
				}
				// Leaves the lock free for a moment, so SetDataToThread can store new bytes.
				try {
					sleep(5);
				} catch (InterruptedException e) {
					// An interrupt also ends the worker loop.
					break;
				}
			}
		}
	}

}
