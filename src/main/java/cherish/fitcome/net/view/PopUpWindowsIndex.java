/*
 * Full-screen popup that offers to start a measurement. The constructor inflates the layout,
 * animates it in and posts the show to the parent, so it appears once the parent can take a
 * window. Tapping the measurement row opens IntoMeasureActivity and then closes the popup. The
 * delete icon only closes it. setText fills the two text lines.
 */
package cherish.fitcome.net.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.activity.IntoMeasureActivity;

public class PopUpWindowsIndex extends PopupWindow {

	public Context con;
	View view;
	TextView tv1, tv2;
	RelativeLayout rl_measurement;
	ImageView img_delete;
	@SuppressWarnings("deprecation")
	public PopUpWindowsIndex(final Context mContext, final View parent) {  
        con = mContext;  
        view = View.inflate(mContext.getApplicationContext(), R.layout.pop_index, null);  
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));  
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);  
        ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));  
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);  
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);  
        // An empty bitmap background is set so that outside taps and back close this focusable
        // popup.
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
        img_delete = (ImageView) view.findViewById(R.id.img_delete);
        rl_measurement = (RelativeLayout) view.findViewById(R.id.rl_measurement);
        
        rl_measurement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The activity is started from the Context passed in; starting an activity from a
				// non-Activity context needs a new-task flag, which is not set here.
				Intent intent = new Intent(con,IntoMeasureActivity.class);
				con.startActivity(intent);
				dismiss();
			}
		});
        img_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
    }  
	
	/**
	 * Can be called right after construction, because the views are looked up in the constructor
	 * rather than when the popup is shown.
	 */
	public void setText(String text1,String test2){
		tv1.setText(text1);
		tv2.setText(test2);
	}
}
