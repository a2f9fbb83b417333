/*
 * Full-screen popup showing a task's progress and its rewards, with a cancel button handled by the
 * caller. The constructor inflates the layout, starts a fade animation on the root and a slide-in
 * on the inner panel, and posts the show to the parent. Posting means the popup is shown only once
 * the parent can take a window. setText then fills in the texts, the reward lines and the progress
 * bar.
 */
package cherish.fitcome.net.view;

import cherish.elrebex.net.view.MyProgress;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.fitcome.net.R;

public class PopTaskComfin extends PopupWindow {
	public Context con;
	View view;
	TextView tv1, tv2, tv3, tv4, tv_cancl, tv_number;
	MyProgress progress;
	@SuppressWarnings("deprecation")
	public PopTaskComfin(final Context mContext, final View parent, View.OnClickListener itemsOnClick) {  
        con = mContext;  
        view = View.inflate(mContext.getApplicationContext(), R.layout.pop_task_comfin, null);  
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));  
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);  
        ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));  
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);  
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);  
        // A non-null background is what lets the focusable popup close on outside touches and on
        // back.
        this.setBackgroundDrawable(new BitmapDrawable());  
        this.setFocusable(true);  
        this.setOutsideTouchable(true);  
        this.setContentView(view);  
        parent.post(new Runnable() {   
               @Override  
               public void run() {  
                   showAtLocation(parent, Gravity.CENTER, 0, 0);  
                   update();  
               }  
           });  
        tv1 = (TextView) view.findViewById(R.id.tv1);  
        tv2 = (TextView) view.findViewById(R.id.tv2);  
        tv3 = (TextView) view.findViewById(R.id.tv3);  
        tv4 = (TextView) view.findViewById(R.id.tv4);
        progress = (MyProgress) view.findViewById(R.id.progress);
        tv_cancl = (TextView) view.findViewById(R.id.tv_cancl);  
        tv_number = (TextView) view.findViewById(R.id.tv_number);  
          
        // Cancel only calls the caller's listener; the popup does not dismiss itself, so the
        // listener has to do that.
        tv_cancl.setOnClickListener(itemsOnClick);  
    }  
	
	public void setText(String text1,String text2,String todayReward,String extraReward,String maxValue,String progressValue){
		tv1.setText(text1);
		tv2.setText(text2);
		// A reward of exactly "0" hides its line; any other string, including an empty one, is
		// shown. A null reward throws.
		if(todayReward.equals("0")){
			tv3.setVisibility(View.GONE);
		}else{
			tv3.setText("今日奖励："+todayReward+"元气豆");
		}
		if(extraReward.equals("0")){
			tv4.setVisibility(View.GONE);
		}else{
			tv4.setText("任务额外奖励："+extraReward+"元气豆");
		}
		tv_number.setText(progressValue+"/"+maxValue);
		// Both counts must be decimal integer strings, or Integer.valueOf throws
		// NumberFormatException. For example, "3" and "10" show "3/10" and fill the bar to 3 of
		// 10.
		progress.setMax(Integer.valueOf(maxValue));
		progress.setProgress(Integer.valueOf(progressValue).intValue());
	}
}
