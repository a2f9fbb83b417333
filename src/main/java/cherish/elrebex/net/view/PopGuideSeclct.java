/*
 * A full-screen popup that slides a menu up from the bottom of parent with weigh, details,
 * change-meal and cancel actions for the food at position in item. The constructor builds, shows
 * and wires the popup, so creating an instance displays it at once. Weigh opens ScfMeasureActivity
 * with the food id and grams. Details opens FootMSGActivity with a URL ending in the food id.
 * Change-meal forwards the remaining arguments to ProducePopupWindowUtil.showFoodsMeals, and every
 * action dismisses the popup afterwards.
 */
package cherish.elrebex.net.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cherish.elrebex.net.R;
import cherish.fitcome.net.activity.FoodsActivity;
import cherish.fitcome.net.activity.FootMSGActivity;
import cherish.fitcome.net.activity.ScfMeasureActivity;
import cherish.elrebex.net.entity.FoodsItem;
import cherish.fitcome.net.util.ProducePopupWindowUtil;

import java.util.ArrayList;

public class PopGuideSeclct extends PopupWindow {
	/**
	 * Set from mContext and used to start activities and show the toast.
	 */
	public Context con;

	/**
	 * position indexes into item; allFoods, eat_position and calculation are only forwarded by
	 * change-meal; meal of 0 hides the change-meal option.
	 */
	public PopGuideSeclct(final Context mContext, View parent,
			final FoodsActivity foodsActivity,final int position,final ArrayList<ArrayList<FoodsItem>> allFoods,final int eat_position,final  ArrayList<FoodsItem> item,
          final int grams,final float calculation, int meal) {
		super();
		this.con = mContext;
		View view = View.inflate(mContext, R.layout.item_popupwindows, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
		RelativeLayout rl1=(RelativeLayout)view.findViewById(R.id.rl1);
		
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,	R.anim.push_bottom_in_2));
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// A non-null background, together with setOutsideTouchable, lets PopupWindow dismiss on
		// outside touches.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		// The popup is shown before the buttons are wired; the listeners still work because clicks
		// can only arrive later.
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();

		Button item_popupwindows_camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
		// The layout's buttons are relabeled in code here as 称重 and 详情.
		item_popupwindows_camera.setText("称重");
		Button item_popupwindows_Photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		item_popupwindows_Photo.setText("详情");
		
		TextView tv1=(TextView) view.findViewById(R.id.tv1);
		
		Button item_popupwindows_three = (Button) view.findViewById(R.id.item_popupwindows_three);
		item_popupwindows_three.setVisibility(View.VISIBLE);
		item_popupwindows_three.setText("换餐");
		Button item_popupwindows_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

		// A meal of 0 hides tv1 and the change-meal button; any other value leaves them visible.
		if(meal==0){
			tv1.setVisibility(View.GONE);
			item_popupwindows_three.setVisibility(View.GONE);
		}
		
		
		// Tapping the full-screen backdrop closes the popup.
		rl1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				dismiss();
			}
			
		});
		
		// 称重
		item_popupwindows_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With grams 150, for example, the toast reads "克    150" and the weight extra is
				// sent as the string "150".
				Toast.makeText(con, "克    "+grams, Toast.LENGTH_LONG).show();
				Intent in=new Intent(mContext,ScfMeasureActivity.class);
				// item.get(position) runs at click time, so position must still be in range when
				// the user taps.
				in.putExtra("fid",item.get(position).getFid());
				in.putExtra("weight",grams+"");
				con.startActivity(in);
				dismiss();
			}
		});
		// 详情
		item_popupwindows_Photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in=new Intent(con,FootMSGActivity.class);
				// The details page address is the fixed prefix followed by the food's fid.
				in.putExtra("url", "http://catalog.example/web/foods/details/"+item.get(position).getFid());
				con.startActivity(in);
				dismiss();
			}
		});

		// 换餐
		item_popupwindows_three.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen food's type and Chinese name are read at click time and passed on
				// with the other arguments.
				int type=item.get(position).getType();
				String name=item.get(position).getName_cn();
				ProducePopupWindowUtil.showFoodsMeals(foodsActivity,position,allFoods,eat_position,type,name,calculation);
				dismiss();
			}
		});

		// 取消
		item_popupwindows_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the popup, with no other effect.
				dismiss();
			}
		});
	}

}
