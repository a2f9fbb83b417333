/*
 * Sends and receives UDP datagrams over one socket and hands results to a Handler. NetUdpLink must
 * run first: it opens the socket on a free local port and starts the receive thread. Each datagram
 * goes through parsintIM. A frame that passes is copied and given to imData. Every datagram is
 * also posted as message 0 with a NetDataLink. Each NetUdpSendMsg call sends on its own thread and
 * posts message 2 with an error code in arg1.
 */
package net.elrebex.frame.im;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import net.elrebex.frame.uitl.LogUtils;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ApnsNetLinkLayer {

	/**
	 * Shared by every receive, so a datagram longer than 1024 bytes is truncated.
	 */
	byte byRxBuf[] = new byte[1024];
	DatagramSocket mUdpSocket;
	int mUdpPort;
	Handler mRxPostHandler;
	I_ApnsData  imData;

	public void setImData( I_ApnsData imData) {
		this.imData = imData;
	}

	/**
	 * Built once with the object, so the thread can be started only once; a second NetUdpLink call
	 * makes Thread.start throw IllegalThreadStateException.
	 */
	Thread mRxThread = new Thread() {

		public void run() {
			// The flag is checked between receives; stopSocket closes the socket to end a blocked
			// receive.
			while (bRxThreadRunFlag) {
				try {
					DatagramPacket mRxPacket = new DatagramPacket(byRxBuf,
							byRxBuf.length);
					mUdpSocket.receive(mRxPacket);
					byte strMsg[] = mRxPacket.getData();
					// getData returns the whole 1024-byte buffer, so the frame length is checked
					// against the buffer size rather than the datagram length.
					byte[] sj = ApnsNetLinkLayer.parsintIM(strMsg);
					if (sj != null) {
						imData.apnsData(sj);
					} else {
						LogUtils.e("\u6536\u5230\u7684\u6570\u636e", "\u9519\u8bef\u7684\u5305");
					}
					int ioffset = mRxPacket.getOffset();
					int ilength = mRxPacket.getLength();
					NetDataLink mRecMsg = new NetDataLink();

					InetAddress SrcIp = mRxPacket.getAddress();
					mRecMsg.strSrcIp = SrcIp.getHostName();
					// Offset and length limit the text to this datagram's bytes, decoded with the
					// platform default charset.
					String strMsg1 = new String(strMsg, ioffset, ilength);
					mRecMsg.strMsg = strMsg1;
					// Posted for every datagram, whether or not parsintIM accepted it.
					Message postMsg = mRxPostHandler.obtainMessage(0,
							mRecMsg);
					mRxPostHandler.sendMessage(postMsg);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Reached once the flag is false; after stopSocket the socket is already closed.
			mUdpSocket.close();
		}
	};
	/**
	 * Result of the last send: 0 sent, 1 unknown host, 3 I/O error, 4 any other exception.
	 */
	int iError = 0;
	volatile boolean bRxThreadRunFlag = true;

	public ApnsNetLinkLayer(Handler mRxPostHandler, int mUdpPort) {
		this.mRxPostHandler = mRxPostHandler;
		this.mUdpPort = mUdpPort;// 发送和接送端口号;
	}

	public void NetUdpLink() throws SocketException {
		// No port is given, so the socket binds to any free local port; mUdpPort does not set the
		// local port.
		mUdpSocket = new DatagramSocket();
		bRxThreadRunFlag = true;
		mRxThread.start();
	}

	/**
	 * post is the destination port; NetUdpSend's return value is dropped, so a skipped empty
	 * message still reports 0.
	 */
	public void NetUdpSendMsg(final String strIp, final byte[] strMsg,
			final int post) {
		Thread mTxThread = new Thread() {
			public void run() {
				try {
					ApnsNetLinkLayer.this.NetUdpSend(strIp, strMsg, post);
					iError = 0;
					Message postMsg = mRxPostHandler.obtainMessage(2,
							iError, 0);
					mRxPostHandler.sendMessage(postMsg);
				} catch (UnknownHostException e) {
					iError = 1;
					Message postMsg = mRxPostHandler.obtainMessage(2,
							iError, 0);
					mRxPostHandler.sendMessage(postMsg);
					e.printStackTrace();
				} catch (IOException e) {
					iError = 3;
					Message postMsg = mRxPostHandler.obtainMessage(2,
							iError, 0);
					mRxPostHandler.sendMessage(postMsg);

					LogUtils.e("33", e.getMessage().toString());
				} catch (Exception e) {
					iError = 4;
					Message postMsg = mRxPostHandler.obtainMessage(2,
							iError, 0);
					mRxPostHandler.sendMessage(postMsg);

					e.printStackTrace();
				}
			}
		};
		mTxThread.start();
	}

	/**
	 * Returns 0 after sending and 1, without sending, when the IP text is empty or the message is
	 * null or empty; the socket must already exist.
	 */
	public int NetUdpSend(final String strIp, final byte[] strMsg,
			final int mUdpPort) throws UnknownHostException, SocketException,
			IOException {

		int ierr = 0;
		if (!strIp.isEmpty() && strMsg != null && strMsg.length != 0) {
			InetAddress DesIp = InetAddress.getByName(strIp);
			int iLength = strMsg.length;

			DatagramPacket mTxPacket = new DatagramPacket(strMsg, iLength,
					DesIp, mUdpPort);

			LogUtils.e("mUdpSocket.getPort();", mUdpSocket.getLocalPort() + " "
					+ DesIp + " " + mUdpPort);

			mUdpSocket.send(mTxPacket);

		} else {
			ierr = 1;
		}
		return ierr;
	}

	public int GetLastUdpLayerError() {
		return iError;
	}

	public void stopSocket() {
		// Closing the socket makes a blocked receive throw; the loop then sees the cleared flag
		// and exits.
		bRxThreadRunFlag = false;
		if (mUdpSocket != null)
			mUdpSocket.close();
	}
	
	
	/**
	 * 整数转化为byte型的数组
	 * */
	public static byte[] int2byte(int n) {
		// Little-endian split: n = 74565 (0x12345) gives low_short 9029 and hig_short 1, so the
		// bytes are 0x45, 0x23, 0x01, 0x00.
		int low_short = n % 0x10000;// 低16位
		short hig_short = (short) (n / 0x10000);
		byte low_low_short = (byte) (low_short % 0x100);// 四段中的低段
		byte hig_low_short = (byte) (low_short / 0x100);
		byte low_hig_short = (byte) (hig_short % 0x100);
		byte hig_hig_short = (byte) (hig_short / 0x100);
		byte[] int_str = { low_low_short, hig_low_short, low_hig_short,
				hig_hig_short };
		return int_str;
	}

	/**
	 * @param uid
	 *            用户id
	 * @param d_code
	 *            通信代码
	 * */
	public static byte[] IMComX(String uid, int d_code) {// 两个参数，用户的id
		// Builds a 13-byte frame: 127, 10, two zero bytes, the uid little-endian, the code
		// little-endian, then a checksum; uid must parse as an int or NumberFormatException is
		// thrown.
		byte[] uidArray = ApnsNetLinkLayer.int2byte(Integer.parseInt(uid));
		byte[] dArray = ApnsNetLinkLayer.int2byte(d_code);
		byte[] iMCom = new byte[13];
		byte as = 0;
		iMCom[0] = (byte) 127;//第一位是=127
		iMCom[1] = (byte) 10;//第二位=10
		iMCom[2] = (byte) 0; // =0 ,总长
		iMCom[3] = 0;
		for (int i = 0; i < 4; i++) {
			iMCom[i + 4] = uidArray[i];
		}
		for (int i = 0; i < 4; i++) {
			iMCom[i + 8] = dArray[i];
		}
		// The checksum is the byte-wrapped sum of bytes 0 to 11. For uid 1 and code 2: 127+10+1+2
		// = 140, stored as (byte)140 = -116.
		for (int i = 0; i < (iMCom.length - 1); i++) {
			as = (byte) (iMCom[i] + as);
		}
		iMCom[12] = as;// 校验和
		return iMCom;

	}

	/**
	 * Accepts a frame only if byte 0 is 127 and the length (byte 1 low, byte 2 high) is above 0
	 * and below the buffer size. The byte at length-1 must also be 127. Then it returns a copy of
	 * that many bytes, and otherwise null. Example: byte 1 = 13 and byte 2 = 0 give length 13, so
	 * byte 12 is checked.
	 */
	private static byte[] parsintIM(byte par[]) {
		if (par[0] == (byte) 127) {
			int lenth = byteToInt(par[2], par[1]);
			if (lenth >= par.length || lenth <= 0) {
				return null;
			} else {
				byte[] bs = new byte[lenth];
				if (par[lenth - 1] == (byte) 127) {
					for (int i = 0; i < lenth; i++) {
						bs[i] = par[i];
					}
					return bs;
				} else {
					return null;
				}

			}
		} else {
			return null;
		}

	}

	/**
	 * 二个byte转int
	 * */
	public static  int byteToInt(byte higth, byte low) {
		// Only the low byte is made unsigned: byteToInt(1, -56) = 256 + 200 = 456. A negative high
		// byte gives a negative result.
		int i = low; 
		i =i<0?i+256:i;
		return higth * 256 + i;
	}

}
