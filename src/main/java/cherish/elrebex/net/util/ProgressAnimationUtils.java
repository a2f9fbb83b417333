/*
 * Counts a TextView up from 0 to i over 2000 ms. The ValueAnimator emits floats, and each update
 * truncates the value to an int and shows it as text. Each call creates and starts its own
 * animator.
 */
package cherish.elrebex.net.util;

import android.animation.ValueAnimator;
import android.widget.TextView;

public class ProgressAnimationUtils {
	
	public void progressanimation(final TextView tv,int i){
		ValueAnimator insceneanimation = ValueAnimator.ofFloat(0f, i);
		insceneanimation.setDuration(2000);
        	insceneanimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
             
           @Override
            public void onAnimationUpdate(ValueAnimator animation) {
       
                float heig = (Float) animation.getAnimatedValue();
                int vole=(int)heig;
                tv.setText(vole+"");
                }
            });
        	insceneanimation.start();
	}
	
	
	 
}
