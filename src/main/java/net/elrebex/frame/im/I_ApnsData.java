/*
 * Callback that receives each validated frame copied from a received datagram.
 */
package net.elrebex.frame.im;

/*
 * 回调服务器的数据
 * */

public interface I_ApnsData {
  
	   public void apnsData(byte[]data);
		
	
}
