/*
 * Holds up to four views and an I_InterpolationAnimation callback, and forwards values given to
 * getChangeView0Value to that callback. The callback field starts null, so setBoundviewchage has
 * to be called before the first getChangeView0Value. Views left out by the shorter constructors
 * stay null.
 */
package cherish.elrebex.net.util;

import android.view.View;

import net.elrebex.health.i.I_InterpolationAnimation;

public class BoundAnimation {

	
	private I_InterpolationAnimation interpolation;

	
	private View boundview0;
	private View boundview1;
	private View boundview2;
	private View boundview3;

	
	/**
	 * With this constructor, views 2 and 3 stay null.
	 */
	public BoundAnimation(View view0,View view1){
		setBoundview0(view0);
		setBoundview1(view1);
	
	}
	
	
	public BoundAnimation(View view0,View view1,View view2){
		setBoundview0(view0);
		setBoundview1(view1);
		setBoundview2(view2);
	}
	
	
	public BoundAnimation(View view0,View view1,View view2,View view3){
		setBoundview0(view0);
		setBoundview1(view1);
		setBoundview2(view2);
		setBoundview3(view3);
	}
	
	/**
	 * 通过这个方法,获取通过插值器计算出来的值
	 * 
	 * */
	public void getChangeView0Value(int value) {
		// Only the callback receives the value; none of the stored views is touched here.
		interpolation.InterpolationAnimation(value);
	}

	public void setBoundviewchage(I_InterpolationAnimation interpolationAnimation) {
		interpolation = interpolationAnimation;
	}

	public View getBoundview0() {
		return boundview0;
	}

	public void setBoundview0(View boundview0) {
		this.boundview0 = boundview0;
	}

	
	public View getBoundview1() {
		return boundview1;
	}


	public void setBoundview1(View boundview1) {
		this.boundview1 = boundview1;
	}


	public View getBoundview2() {
		return boundview2;
	}


	public void setBoundview2(View boundview2) {
		this.boundview2 = boundview2;
	}


	public View getBoundview3() {
		return boundview3;
	}


	public void setBoundview3(View boundview3) {
		this.boundview3 = boundview3;
	}

}
