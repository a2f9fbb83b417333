/*
 * Shows one row per inner list of a list of food lists, taking a single FoodsItem from a row to
 * show its category label, picture, shortened name and a gram amount derived from the matching
 * entry of many and the item's calorie value. The mode field it decides which item and which rows
 * are filled. setData changes that mode and the row and item indexes, while setMeal and
 * setDataValue replace the meal or the data, and each asks the list to re-bind. Taps on a row's
 * picture, gram block or main block compute grams with getGrams and open a PopGuideSeclct pop-up,
 * handing it the activity, the whole food set, the row's list and the meal.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.activity.FoodsActivity;
import cherish.elrebex.net.entity.FoodsItem;
import cherish.elrebex.net.view.PopGuideSeclct;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class FoodsAdaptet extends android.widget.BaseAdapter {
	private Context con;
	/**
	 * Rows of the list; many is read at the same index, so many must hold at least getCount
	 * entries.
	 */
	private ArrayList<ArrayList<FoodsItem>> listFoods;
	private ArrayList<FoodsItem> item;
	private FoodsItem fodsitem;
	private ArrayList<ArrayList<FoodsItem>> allFoods ;
	private FoodsActivity foodsActivity;
	/**
	 * arry and index start at 0 and change only through setData: arry is the one row filled when
	 * it is not 1, and index is the item taken from that row.
	 */
	private int arry = 0;
	private int index = 0;
	private int grams;
	/**
	 * Gates only the picture tap; it is not the display mode.
	 */
	private int   type;
	/**
	 * Display mode; the constructor's arry argument lands here, not in the field arry.
	 */
	private int it;
	private int eat_position;
	private int[] many;
	private int meal;
	private DisplayImageOptions options;

	public FoodsAdaptet(Context ctonext, ArrayList<ArrayList<FoodsItem>> beans2,
			int[] many,int arry ,FoodsActivity activity,ArrayList<ArrayList<FoodsItem>> foodsAll,int type,int position,int meal) {
		super();
		this.con = ctonext;
		this.many=many;
		listFoods = beans2;
		this.it = arry;
		foodsActivity = activity;
		allFoods=foodsAll;
		this.type=type;
		this. meal=meal;
		this.eat_position = position;
		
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
		return listFoods.size();
	}

	@Override
	public Object getItem(int position) {
		return listFoods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(con).inflate(
					R.layout.foods_item, null);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			holder.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl1);
			holder.img_food = (ImageView) convertView.findViewById(R.id.img_food);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_foodname = (TextView) convertView.findViewById(R.id.tv_foodname);
			holder.tv_foodvalue = (TextView) convertView.findViewById(R.id.tv_foodvalue);
			holder.lt_foodvalue = (LinearLayout) convertView.findViewById(R.id.lt_foodvalue);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		item = listFoods.get(position);
		// item and fodsitem are overwritten on each getView call, so the click listeners keep this
		// final copy to act on the list of the row they were set on.
		final ArrayList<FoodsItem> rowItem = item;
		int tgrams = 0;
		float mangy=0;
		float v = 0;
		// Mode 1: row n shows element n of its own list, so each row list needs more than n
		// entries or the get throws.
		if (it==1){
			if (!StringUtils.isEmpty(item)) {
				holder.rl1.setVisibility(View.VISIBLE);
				holder.tv3.setVisibility(View.VISIBLE);
				fodsitem  = item.get(position);
				mangy = many[position];
				v = Integer.valueOf(fodsitem.getCalorie());
				// Example: many 200000 and calorie 100 give 200000/1000/100*100 = 200. The int
				// cast truncates, so 199.9 shows as 199. Calorie must parse as an int, or
				// Integer.valueOf throws NumberFormatException. Calorie 0 leaves it at 0.
				tgrams = v == 0 ? 0 : (int) ((mangy/1000/v)*100);
				holder.tv_foodvalue.setText(new StringBuilder().append(tgrams)
						.append("克").toString());
				// ft must parse as an int; values 0 to 13 pick a fixed category label, and any
				// other value leaves the label the recycled row last showed.
				int ft = Integer.valueOf(fodsitem.getFt());
				ImageLoader.getInstance()
				.displayImage(fodsitem.getPic(), holder.img_food, options);
				switch (ft) {
				case 0:
					holder.tv_name.setText("主食");
					break;
				case 1:
					holder.tv_name.setText("薯类");
					break;
				case 2:
					holder.tv_name.setText("蔬菜类");
					break;
				case 3:
					holder.tv_name.setText("畜肉类");
					break;
				case 4:
					holder.tv_name.setText("禽肉类");
					break;
				case 5:
					holder.tv_name.setText("蛋类");
					break;
				case 6:
					holder.tv_name.setText("乳类");
					break;
				case 7:
					holder.tv_name.setText("大豆类");
					break;
				case 8:
					holder.tv_name.setText("鱼虾蟹");
					break;
				case 9:
					holder.tv_name.setText("坚果类");
					break;
				case 10:
					holder.tv_name.setText("水果类");
					break;
				case 11:
					holder.tv_name.setText("藻菌类");
					break;
				case 12:
					holder.tv_name.setText("小吃");
					break;
				case 13:
					holder.tv_name.setText("水饮料");
					break;
				}
				String name_cn = fodsitem.getName_cn();
				
				
				// Names over eight characters keep their first eight, lose any spaces among them
				// and gain four dots, so a 10-character name shows as at most 8 characters plus
				// "....".
				if (name_cn.length() > 8) {
					LogUtils.e("饮食数据",name_cn.substring(0, 8)+"....");
					String shortName=name_cn.substring(0, 8).replace(" ","");
					String label=shortName+"....";
					
					holder.tv_foodname.setText(label);
				} else {
					holder.tv_foodname.setText(name_cn);
				}
			}else {
				holder.tv3.setVisibility(View.GONE);
				holder.rl1.setVisibility(View.GONE);
			}
		}else {
			// Other modes fill only row arry, using item index of that row and many[arry]; here
			// the gram text has no unit suffix and long names get three dots. All other rows are
			// left untouched and keep their inflated or recycled content.
			if (position == arry ) {
				
				if (!StringUtils.isEmpty(item)) {
					holder.rl1.setVisibility(View.VISIBLE);
					holder.tv3.setVisibility(View.VISIBLE);
					fodsitem  = item.get(index);
					mangy = many[arry];
					v = Integer.valueOf(fodsitem.getCalorie());
					tgrams = v == 0 ? 0 : (int) ((mangy/1000/v)*100);
					holder.tv_foodvalue.setText(""+tgrams);
					int ft = Integer.valueOf(fodsitem.getFt());
					ImageLoader.getInstance()
					.displayImage(fodsitem.getPic(), holder.img_food, options);
					switch (ft) {
					case 0:
						holder.tv_name.setText("主食");
						break;
					case 1:
						holder.tv_name.setText("薯类");
						break;
					case 2:
						holder.tv_name.setText("蔬菜类");
						break;
					case 3:
						holder.tv_name.setText("畜肉类");
						break;
					case 4:
						holder.tv_name.setText("禽肉类");
						break;
					case 5:
						holder.tv_name.setText("蛋类");
						break;
					case 6:
						holder.tv_name.setText("乳类");
						break;
					case 7:
						holder.tv_name.setText("大豆类");
						break;
					case 8:
						holder.tv_name.setText("鱼虾蟹");
						break;
					case 9:
						holder.tv_name.setText("坚果类");
						break;
					case 10:
						holder.tv_name.setText("水果类");
						break;
					case 11:
						holder.tv_name.setText("藻菌类");
						break;
					case 12:
						holder.tv_name.setText("小吃");
						break;
					case 13:
						holder.tv_name.setText("水饮料");
						break;
					
					}
					String name_cn = fodsitem.getName_cn();
					if (name_cn.length() > 8) {
						holder.tv_foodname.setText(name_cn.substring(0, 8)+"...");
					} else {
						holder.tv_foodname.setText(name_cn);
					}
				}else {
					holder.tv3.setVisibility(View.GONE);
					holder.rl1.setVisibility(View.GONE);
				}
				
			}
		}
		
		// Listeners are set again on every bind, so a recycled row acts on its current position
		// and rowItem.
		holder.img_food.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				
				// Only constructor type 1 opens the pop-up from the picture; with other types that
				// tap does nothing.
				switch (type) {
				case 1:
						float calculation=many[position];
						grams = getGrams(position);
						new PopGuideSeclct(con, v, foodsActivity, position, allFoods,eat_position,rowItem,grams,calculation,meal);
					
					break;
				}
			}

			
		});
		
		// The gram block and the main block open the same pop-up whatever the type.
		holder.lt_foodvalue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				float calculation=many[position];
				grams = getGrams(position);
				if (grams==0) {
					grams = getGrams(position);
					
				}
				new PopGuideSeclct(con, v, foodsActivity, position, allFoods,eat_position,rowItem,grams,calculation,meal);
			}
		});
		
		holder.rl1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				float calculation=many[position];
				grams = getGrams(position);
			
				new PopGuideSeclct(con, v, foodsActivity, position, allFoods,eat_position,rowItem,grams,calculation,meal);
			}
		});
		return convertView;
	}

	public interface onclick {
		void onCLickListener(int posi, int arry, String bj);
	}

	static class ViewHolder {
		public TextView tv3;
		public RelativeLayout rl1;
		public ImageView img_food;
		public TextView tv_name;
		public TextView tv_foodname;
		public TextView tv_foodvalue;
		public LinearLayout lt_foodvalue;
	}
	/**
	 * This reads the row list at the given position, at that same position. It uses the same
	 * formula as the row text, truncated to int.
	 */
	public int getGrams(int position){
		float mangy=0;
		float v = 0;
		int grams = 0;
		// Worked example: many 150000 and calorie 50 give 150000/1000 = 150, /50 = 3, *100 = 300
		// grams.
		mangy = many[position];
		// The item is chosen without regard to it, arry or index, so outside mode 1 it can differ
		// from the item the row shows.
		v = Integer.valueOf(listFoods.get(position).get(position).getCalorie());
		int tgrams = v == 0 ? 0 : (int) ((mangy/1000/v)*100);
		// Multiplying by 1.00 and converting back leaves the int as it was, so 300 stays 300.
		int vate = new Float((float) (tgrams*(1.00))).intValue();
		grams = vate;
		return grams;
	}
	/**
	 * The first argument becomes the mode, the second the item index and the third the row;
	 * setData(2, 1, 3) fills only row 3 with its item 1.
	 */
	public void setData(int type ,int position,int data2) {
		this.it = type;
		arry = data2;
		index = position;
		notifyDataSetChanged();
	}
	/**
	 * The listeners read meal when tapped, so the new value reaches every pop-up opened after this
	 * call.
	 */
	public void setMeal(int st) {
		this.meal = st;
		notifyDataSetChanged();
	}
	/**
	 * Replaces only the row lists; many is kept, so it must still cover the new row count.
	 */
	public void setDataValue(ArrayList<ArrayList<FoodsItem>> list){
		listFoods = list ;
		notifyDataSetChanged();
	}
}
