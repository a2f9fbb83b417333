/*
 * Holder for one UDP message; the receive loop sets source and text.
 */
package net.elrebex.frame.im;

public class NetDataLink {
	public String strDesIp;//目的ip
	public String strSrcIp;//来源ip
	public String strMsg;
}
