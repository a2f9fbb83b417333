/*
 * Animates an ImageView by swapping among three drawables. A background loop started by setStart
 * ticks about every 60 ms, advances its counters and posts a redraw. Roughly every 7 s it also
 * starts a separate blink thread that steps showimg through a timed frame sequence. Both threads
 * only change showimg and post message 0, and the Handler then sets actionimg[showimg] on its own
 * thread. setStop ends the loop after its current tick.
 */
package cherish.elrebex.net.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import cherish.elrebex.net.R;

public class NurseActionView  extends ImageView{

	public static final int action_quiet_down=0;
	public static final int action_blink_start_down=1;
	public static final int action_blink_down=2;
	
	public static final int action_battom_hand=11;
	public static final int action_top_hand=11;
	public static final int action_speak=12;
	public static final int action_blink=13;
	public static final int action_quiet=15;
	
	boolean startAndstot=false;
	private Thread myThread=null;
	
	private int hand_action=11;//11,静止状态只将手摆动  12讲话状态  手和嘴一起动  13眨眼状态 闭一下眼
	/**
	 * Index into actionimg, so it must stay between 0 and 2. It is written by the worker threads
	 * and read on the Handler's thread.
	 */
	public int showimg;
	private boolean speak=false;
	private int blink=0;
	private int hand=0;

	
	public int [] actionimg={
				R.drawable.little_nurse_img,
				R.drawable.nurse_action_start,
				R.drawable.nurse_action_blink,
				};
	
	
	
    /**
     * Created without a Looper, so its messages run on the thread that constructs the view.
     */
    Handler bakehand=new Handler(){
    	   @Override
    	public void dispatchMessage(Message msg) {
    		super.dispatchMessage(msg);
       	     switch (msg.what) {
			case 0:
				 setImageDrawable(getResources().
        		   getDrawable(actionimg[showimg]));
				break;

			}
    	}
    };	
	
	public NurseActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setStart() {
		// The flag stops a second loop from starting while one is running; after setStop, a new
		// call starts a fresh thread.
		if(!startAndstot){
			startAndstot=true;
			myThread=new Thread(new Runnable() {
				
				@Override
				public void run() {
					while (startAndstot) {
						try {
							if(hand_action==11){
								if(hand>10000){
									hand=0;
									hand_action=11;
								}else {
									hand=hand+60;
								}
							}else{
								if(hand>5000){
									hand=0;
									hand_action=11;
								}else {
									hand=hand+60;
								}
							}
							// blink gains 60 per tick from 0, so it first reaches 7020 after 117
							// ticks, about 7 s. At that point the blink starts and the count
							// restarts.
							if(blink>=7000){
								blink=0;
								onBlink();
							}else {
								blink=blink+60;
							}
							Thread.sleep(60);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						bakehand.sendEmptyMessage(0);
						
					}
				}
			});
			
			myThread.start();
		}
	}
	
	public void setStop() {
		startAndstot=false;
	}
	
	/**
	 * Only changes the index; the picture changes at the next redraw message from the loop or a
	 * blink.
	 */
	public void onquiet() {
		if(!speak){
			if(hand_action==11){
				showimg=0; 				
			}
		}
	}
	
	//眨眼睛
	public void onBlink() {
	// The blink runs on its own thread, so its sleeps of more than 2.8 s in total do not hold up
	// the 60 ms loop.
	new Thread(new Runnable() {
		
		@Override
		public void run() {
			// Frames go 2, 1, 2, 0 at 200 ms steps, then hold 0 for 2 s, then show 2 and 0 again.
			// A speaking state skips the blink entirely, and a frame is only changed while
			// hand_action is 11.
			if(!speak){
				try {
					if(hand_action==11){
						showimg=2; 				
					}
					bakehand.sendEmptyMessage(0);
					Thread.sleep(200);
					
					if(hand_action==11){
						showimg=1; 				
					}
					bakehand.sendEmptyMessage(0);
					Thread.sleep(200);
					
					if(hand_action==11){
						showimg=2; 				
					}
					bakehand.sendEmptyMessage(0);
					Thread.sleep(200);
					
					if(hand_action==11){
						showimg=0; 				
					}
					bakehand.sendEmptyMessage(0);
					Thread.sleep(2000);
					
					if(hand_action==11){
						showimg=2; 				
					}
					bakehand.sendEmptyMessage(0);
					Thread.sleep(200);
					
					if(hand_action==11){
						showimg=0; 				
					}
					bakehand.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}).start();
	
}
	
	
	
}
