/*
 * Runs an I_RepostHelper's run() on a new background thread, then posts message 1 to a Handler
 * that calls finish(). The no-argument Handler binds to the Looper of the thread that creates
 * RequestHelper, so finish runs there, on whichever helper the field then holds.
 */
package cherish.elrebex.net.util;

import android.os.Handler;
import android.os.Message;

import net.elrebex.frame.uitl.StringUtils;
import net.elrebex.health.i.I_RepostHelper;

public class RequestHelper {
	public I_RepostHelper reposthelper;
	public void getHelper(I_RepostHelper rh){
		reposthelper = rh;
		new Thread(new Runnable() {

			@Override
			public void run() {
				if(!StringUtils.isEmpty(reposthelper)){
					reposthelper.run();
					m_handler.sendEmptyMessage(1);
				}
			}
		}).start();
		
	}
	
	public void  cleaHelper(){
		
	}
	
	Handler m_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				reposthelper.finish();
				break;
			}
		}
	};
}
