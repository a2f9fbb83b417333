/*
 * Full-screen confirmation popup whose two buttons both close it and report back through
 * CPMOnclick. It is shown directly in the constructor. The caller's type is handed back with each
 * choice, so one callback can tell several dialogs apart. setText sets the message after the popup
 * is already visible.
 */
package cherish.fitcome.net.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.fitcome.net.R;

public class PopupWindowsDeleteReminders  extends PopupWindow {  
    
    TextView tv_cancl,tv_determine,tv_context;  
    ListView listview;  
    CPMOnclick onclick;  
    public Context con;  
    View view;  
    int type;
    @SuppressWarnings("deprecation")  
    public PopupWindowsDeleteReminders(final Context mContext, final View parent, CPMOnclick onclick,int type) {  
        this.type = type;
        con = mContext;  
        this.onclick = onclick;  
        view = View.inflate(mContext, R.layout.pop_deletereminders, null);  
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));  
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);  
        ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));  
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);  
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);  
        this.setBackgroundDrawable(new BitmapDrawable());  
        this.setFocusable(true);  
        this.setOutsideTouchable(true);  
        this.setContentView(view);  
        // The popup is shown right away rather than posted, so the parent must already be attached
        // to a window when the constructor runs.
        this.showAtLocation(parent, Gravity.CENTER, 0, 0);  
        this.update();  
        tv_context = (TextView) view.findViewById(R.id.tv_context);  
        tv_cancl = (TextView) view.findViewById(R.id.tv_cancl);  
        tv_determine = (TextView) view.findViewById(R.id.tv_determine);  
          
        tv_cancl.setOnClickListener(new View.OnClickListener() {  
              
            @Override  
            public void onClick(View arg0) {  
                dismiss();  
                // Cancel reports 1, confirm reports 2; dismissing first means the callback runs
                // with the popup already closed.
                PopupWindowsDeleteReminders.this.onclick.useOnclickconfirm(1,type);
            }  
        });  
          
        tv_determine.setOnClickListener(new View.OnClickListener() {  
              
            @Override  
            public void onClick(View arg0) {   
                dismiss();  
                PopupWindowsDeleteReminders.this.onclick.useOnclickconfirm(2,type);
            }  
        });  
    }  
      
    /**
     * Must be called after the constructor, which looks up tv_context.
     */
    public  void setText(String s){
    	tv_context.setText(s);
    }
      
    /**
     * a is the chosen button (1 cancel, 2 confirm), and type is the value given to the
     * constructor.
     */
    public interface CPMOnclick{  
        public void useOnclickconfirm(int a,int type);  
    }  
      
}
