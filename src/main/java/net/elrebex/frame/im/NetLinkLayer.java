package net.elrebex.frame.im;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

/**
 * Receive loop, sender and frame builders for the IM UDP protocol; frames start and end with 0x7f
 * and carry little-endian integers.
 */
@TargetApi(9)
public class NetLinkLayer {
	DatagramSocket mUdpSocket; //声明一个UDP Socket
	byte[] byRxBuf = new byte[1024];
	int mUdpPort;
	Handler mRxPostHandler;
    I_ImData imData;
    public void setImData(I_ImData imData)
    {
    	this.imData  = imData;
    }
	//接收线程
	Thread mRxThread = new Thread() // Recsieve Thread
	{
		public void run() {
			// The flag is checked between packets; stopSocket closes the socket to end a blocked
			// receive.
			while (bRxThreadRunFlag) {
				try {  //得到一个接收任务
					DatagramPacket mRxPacket = new DatagramPacket(byRxBuf, byRxBuf.length);  //初始化
			        mUdpSocket.receive(mRxPacket);  							//获取数据包
			        // This is the whole 1024-byte shared buffer, not only the received bytes;
			        // parsintIM relies on the frame's own length field.
			        byte[] lbyRxBuf = mRxPacket.getData();
			        byte[] sj= parsintIM(lbyRxBuf);
			        if(sj != null)
			            imData.imData(sj);
			        else
			        	LogUtils.e("收到的数据","错误的包");
			        int ioffset = mRxPacket.getOffset();
			        int ilength = mRxPacket.getLength();
					NetDataLink mRecMsg = new NetDataLink();  //初始化数据链路层包					
					InetAddress  SrcIp  = mRxPacket.getAddress(); 
					// getHostName may do a reverse DNS lookup on this receive thread.
					mRecMsg.strSrcIp = SrcIp.getHostName();
					String strMsg  = new String(lbyRxBuf,ioffset,ilength);
					mRecMsg.strMsg = strMsg;
					// what 0 carries the raw text of every datagram, including ones parsintIM
					// rejected.
					Message postMsg = mRxPostHandler.obtainMessage(0, mRecMsg);
					mRxPostHandler.sendMessage(postMsg);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	        mUdpSocket.close();  //关闭掉Socket
		}
	};
	/**
	 * 构造函数 
	 * @param mHandler                主线程消息句柄，用来传递接收数据
	 * @param iSrcPort             接收数据的端口
	 * */
	public NetLinkLayer(Handler mHandler, int iSrcPort) {
		this.mRxPostHandler = mHandler;
		this.mUdpPort = iSrcPort;
	}
	
	/**
	 * 建立UDP连接
	 * @throws SocketException 
	 * */
	public void NetUdpLink() throws SocketException {
	    mUdpSocket = new  DatagramSocket();  //初始化Udp Socket
	    bRxThreadRunFlag = true;
	    // A Thread starts only once, so a second NetUdpLink call throws
	    // IllegalThreadStateException.
	    mRxThread.start();//启动接收线程
	}
	
    /**
     * 在新线程中发送消息，结果通过消息 2 通知
     * @param strIp    目标地址
     * @param strMsg  消息内容
     * @param post              目标端口
     * */
	 int iError = 0;
	 /**
	  * Reports on the handler as what 2 with arg1 0 for success, 1 for unknown host, 3 for other
	  * I/O errors and 4 for anything else.
	  */
	 public void NetUdpSendMsg(final String strIp,final byte[] strMsg,final int post) 
	 {
		 new Thread()
		 {

			@Override
			public void run() {
				try {
					NetUdpSend(strIp,strMsg,post);
					iError = 0x0;
					Message postMsg = mRxPostHandler.obtainMessage(2, iError, 0);
					mRxPostHandler.sendMessage(postMsg);//发送消息 接收
					
				} catch (UnknownHostException e) {
					iError = 0x01;
					Message postMsg = mRxPostHandler.obtainMessage(2, iError, 0);
					mRxPostHandler.sendMessage(postMsg);//发送消息 接收
					e.printStackTrace();
				} catch (IOException e) {
					iError  = 0x03;
					Message postMsg = mRxPostHandler.obtainMessage(2, iError, 0);
					mRxPostHandler.sendMessage(postMsg);//发送消息 接收
					LogUtils.e("33", e.getMessage().toString());
				} catch (Exception e) {
					iError  = 0x04;
					Message postMsg = mRxPostHandler.obtainMessage(2, iError, 0);
					mRxPostHandler.sendMessage(postMsg);//发送消息 接收
					e.printStackTrace();
				}
				
			}
			 
		 }.start();
	 }
    /**
     * 发送消息
     * @param strIp    目标地址
     * @param strMsg  消息内容
     * @param mUdpPort              目标端口
     * @return 0 成功，1 参数为空
     * @throws SocketException 
     * @throws IOException 
     * @throws UnknownHostException 
     * */
    public int NetUdpSend(String strIp,byte[] strMsg,int mUdpPort) throws UnknownHostException, SocketException, IOException
    {
	    int ierr = 0;
        if((strIp.isEmpty())||(strMsg==null)||(strMsg.length==0))
        	ierr = 1;
        else
        {
	        InetAddress DesIp = InetAddress.getByName(strIp);
	        int iLength = strMsg.length;
	        DatagramPacket mTxPacket = new DatagramPacket(strMsg,iLength,DesIp,mUdpPort);
	        // mUdpSocket is created in NetUdpLink, so that must run before any send.
	        LogUtils.e("UPD信息:", mUdpSocket.getLocalPort()+" "+DesIp+" "+mUdpPort);
			mUdpSocket.send(mTxPacket);
		 }
        return ierr;
    }
	
	/**
	 * 返回 底层错误
	 * */
	public int GetLastUdpLayerError()
	{
		return iError;
	}
	
	/**
	 * 标志位 表示接收线程是否在运行
	 * */
	volatile boolean bRxThreadRunFlag = true;

	public void stopSocket()
	{
		bRxThreadRunFlag = false;
		if (mUdpSocket != null)
			mUdpSocket.close();
	}
			
	//int转成四个byte，低位在前
	public static byte[] int2byte(int n) {
		// 例如：data=258 00000000 00000000 00000001 00000010

		short low_short = (short) (n % 65536);
		// 258 gives {2, 1, 0, 0}.
		short hig_short = (short) (n / 65536);

		// 高八位 00000000 00000001 底八位 00000000 00000010
		byte low_low_short = (byte) (low_short % 256);
		byte hig_low_short = (byte) (low_short >> 8);

		byte low_hig_short = (byte) (hig_short % 256);
		byte hig_hig_short = (byte) (hig_short / 256);
		byte[] int_str = { low_low_short, hig_low_short, low_hig_short, hig_hig_short };
		return int_str;

	}
	/**
	 * 
	 * @param cmd
	 *            命令 1
	 * @param uid
	 *            用户ID 4
	 * @param d_code
	 *            DistrIbutor_code (代理商号)通常为0 4
	 * @param p_code
	 *            Platform_code 通常为0 1 1
	 * @return 位数组
	 */

	public static byte[] IMComX(byte cmd, String uid, int d_code, byte p_code) {
		// uid must parse as an int, or NumberFormatException is thrown.
		byte[] uidArray = int2byte(Integer.parseInt(uid));
		byte[] dArray = int2byte(d_code);

		// Layout: 0 start, 1-2 length, 3 cmd, 4 session, 5-8 uid, 9-12 distributor, 13 platform,
		// 14 extend, 15 check, 16 end.
		int lenth = 17;
		byte[] iMCom = new byte[lenth];
		byte as = 0;

		// Start_code 1
		iMCom[0] = (byte) 0x7f;
		// Length 2
		iMCom[1] = (byte) 17;
		iMCom[2] = (byte) 0;

		// Cmd_code 1
		iMCom[3] = (byte) cmd;

		// Session_code 1 会话ID，通常为0
		iMCom[4] = (byte) 0;
		// Src_id 4
		int i = 0;
		for (i = 0; i < 4; i++) {
			iMCom[i + 5] = uidArray[i];
		}
		// DistrIbutor_code 4
		for (i = 0; i < 4; i++) {
			iMCom[i + 9] = dArray[i];
		}
		// Platform_code 1
		iMCom[13] = p_code;

		// Extend_code 1
		iMCom[14] = (byte) 0;
		// End_code 1
		iMCom[16] = (byte) 0x7f;
		// Check_code 1
		for (i = 0; i < iMCom.length - 2; i++) {
			as += iMCom[i];
		}
		as += 0x7f;
		// Check_code is the byte sum of indexes 0..14 plus the 0x7f end code.
		iMCom[15]  = (byte) as;

		return iMCom;
	}

	/***
	 * 生成发送指定数据格式的byte数组
	 * 
	 * @param cmd
	 *            命令 1
	 * @param uid
	 *            用户ID 4
	 * @param d_code
	 *            DistrIbutor_code (代理商号)通常为0 4
	 * @param p_code
	 *            Platform_code 通常为0 1
	 * @param fid
	 *            发送对象的ID 4
	 * @param type
	 *            消息类型 1
	 * @param mType
	 *            消息类型 1
	 * @param mid
	 *            消息ID 4
	 * @return 位数组
	 */
	public static byte[] IMComT(byte cmd, String uid, int d_code, byte p_code, String fid, byte type, byte mType, String mid) {
		byte[] uidArray = int2byte(Integer.parseInt(uid));
		byte[] dArray = int2byte(d_code);
		byte[] fidArray = int2byte(Integer.parseInt(fid));

		// 21 bytes without mid; with mid, mType goes at 19, mid at 20-23, and check and end move
		// to 24 and 25.
		int lenth;
		if (StringUtils.isEmpty(mid))
			lenth = 21;
		else
			lenth = 26;

		byte[] iMCom = new byte[lenth];
		byte as = 0x0;

		// Start_code 1
		iMCom[0] = (byte) 0x7f;
		// Length 2
		iMCom[1] = (byte) (lenth % 255);
		// For 21 and 26 the high length byte is 0.
		iMCom[2] = (byte) (lenth / 255);

		// Cmd_code 1
		iMCom[3] = (byte) cmd;

		// Session_code 1 会话ID，通常为0
		iMCom[4] = (byte) 0;
		// Src_id 4
		int i = 0;
		for (i = 0; i < 4; i++) {
			iMCom[i + 5] = uidArray[i];
		}
		// DistrIbutor_code 4
		for (i = 0; i < 4; i++) {
			iMCom[i + 9] = dArray[i];
		}
		// Platform_code 1
		iMCom[13] = p_code;
		// Des_id 4
		for (i = 0; i < 4; i++) {
			iMCom[i + 14] = fidArray[i];
		}
		// type 1
		iMCom[18] = (byte) type;

		// MType
		// MID
		if (!StringUtils.isEmpty(mid)) {
			iMCom[19] = (byte) mType;

			byte[] midArray = int2byte(Integer.parseInt(mid));
			for (i = 0; i < 4; i++) {
				iMCom[i + 20] = midArray[i];
			}
		}
		// End_code 1
		iMCom[lenth - 1] = (byte) 0x7f;
		
		// Check_code 1
		for (i = 0; i < iMCom.length - 2; i++) {			
			as += iMCom[i];
		}
		as += 0x7f;		
		// Sum of every byte before the check byte, plus the 0x7f end code.
		iMCom[lenth - 2] = (byte) as;

		return iMCom;
	}
	// 校验起止符并按长度字段截取数据包，不合法时返回null
	private static byte[] parsintIM(byte[] par)
	{
		if(par[0] != 0x7f)
			return null;
		// Length is little-endian: index 1 low, index 2 high.
		int lenth = byteToInt(par[2], par[1]);
		// Frames must be shorter than the 1024-byte receive buffer; a negative length from a high
		// byte of 0x80 or more is rejected.
		if(lenth <= 0 || lenth >= par.length)
			return null;
		byte[] bs = new byte[lenth];
		// Only the start and end markers are checked, not Check_code.
		if(par[lenth - 1] == 0x7f)	
		{
			for (int i = 0; i < lenth; i++) 		
			{			
				bs[i] = par[i];
			}
			return bs;
		}
			
		else 
			return null;	
	}
	
	/**
	 * The low byte is read unsigned and the high byte signed, so 0x01, 0x02 gives 258.
	 */
	public static int byteToInt(byte higth, byte low) {
		int i = low;
		return higth * 256 + (i < 0 ? i + 256 : i);
	}
}
