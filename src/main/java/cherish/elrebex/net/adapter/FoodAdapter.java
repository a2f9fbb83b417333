/*
 * Binds a flat list of FoodsItem entries into rows inflated from food_list_item1, caching a
 * ViewHolder in each row's tag so recycled rows skip the view lookups. The type given at
 * construction picks which of the blocks rl1 and rl2 shows in every row. getView then fills the
 * row number, name, picture and gram text from the item at that position, and setData swaps in a
 * new list and asks the list view to re-bind.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.FoodsItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.elrebex.frame.uitl.StringUtils;

public class FoodAdapter extends android.widget.BaseAdapter {
	private Context con;
	private ArrayList<FoodsItem> autos;
	/**
	 * Display mode: 1 shows rl1 and hides rl2, 2 does the reverse, and any other value leaves both
	 * as the inflated or recycled row had them.
	 */
	private int type;
	private DisplayImageOptions options;

	public FoodAdapter(Context con, ArrayList<FoodsItem> foodsDatas, int type) {
		super();
		this.con = con;
		this.autos = foodsDatas;
		this.type = type;
		// One option set shared by every row: loading and fallback drawables, memory and disk
		// caching, and RGB_565 bitmaps at two bytes per pixel.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_loading)
		.showImageForEmptyUri(R.drawable.icon_default_egt)
		.showImageOnFail(R.drawable.icon_default_egt)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public int getCount() {
		return autos.size();
	}

	@Override
	public Object getItem(int position) {
		return autos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent ) {
		final ViewHolder holder;
		// A fresh row looks up all twelve views once and stores them in its tag; a recycled row
		// gets them back from that tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(con).inflate(
					R.layout.food_list_item1, null);
			holder.tv_gam = (TextView) convertView.findViewById(R.id.tv_gam);
			holder.img_food = (ImageView) convertView.findViewById(R.id.img_food);
			holder.tv_foodname = (TextView) convertView.findViewById(R.id.tv_foodname);
			holder.tv_foodweight = (TextView) convertView.findViewById(R.id.tv_foodweight);
			holder.tv_foodvalue = (TextView) convertView.findViewById(R.id.tv_foodvalue);
			holder.tv_number1 = (TextView) convertView.findViewById(R.id.tv_number1);
			holder.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl1);
			holder.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl2);
			holder.img_food1 = (ImageView) convertView.findViewById(R.id.img_food1);
			holder.tv_foodname1 = (TextView) convertView.findViewById(R.id.tv_foodname1);
			holder.tv_foodweight1 = (TextView) convertView.findViewById(R.id.tv_foodweight1);
			holder.tv_foodvalue1 = (TextView) convertView.findViewById(R.id.tv_foodvalue1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(type==1){
			holder.rl1.setVisibility(View.VISIBLE);
			holder.rl2.setVisibility(View.GONE);
		}else if(type==2){
			holder.rl2.setVisibility(View.VISIBLE);
			holder.rl1.setVisibility(View.GONE);
		}
		
		FoodsItem list = autos.get(position) ;
		// When StringUtils.isEmpty reports the item empty, no text or image is set, so the row
		// keeps what it last showed.
		if (!StringUtils.isEmpty(list)) {
			
			holder.tv_foodname1.setText(list.getName_cn());
			
			
			// Row numbers start at 1: position 0 shows "1" and position 4 shows "5".
			holder.tv_number1.setText((position+1)+"");
			ImageLoader.getInstance()
			.displayImage(list.getPic(), holder.img_food1, options);
			holder.tv_gam.setText("不少于"+list.getGrams()+"克");
			
			
		}

		return convertView;
	}
	/**
	 * Stores the caller's list reference itself, so later changes the caller makes to that list
	 * show on the next re-bind.
	 */
	public void setData(ArrayList<FoodsItem> data) {
		autos = data;
		notifyDataSetChanged();
	}

	static class  ViewHolder{
		public ImageView img_food;
		public TextView tv_foodname;
		public TextView tv_foodweight;
		public TextView tv_foodvalue;
		public TextView tv_foodname1;
		public TextView tv_foodweight1;
		public TextView tv_foodvalue1;
		public RelativeLayout rl1;
		public RelativeLayout rl2;
		public TextView tv_gam;
		public TextView tv_number1;
		public ImageView img_food1;
		
	}
}
