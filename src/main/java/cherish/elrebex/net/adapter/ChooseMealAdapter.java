/*
 * Binds a list of ChooseFoods into rows of R.layout.diet_item for one meal group. It picks
 * background drawables and divider visibility from the meal type and from the row's place in the
 * list, so that the rows stack into one card. Clicking a row builds an OptionPopupwinFoot whose
 * buttons start a details screen, a measuring screen or, unless times is set, a ChooseMealActivity
 * that receives the stored fro, many, type, type_name and position_type. The constructor sets all
 * state, and updata later swaps the list, both arrays, the flag and the type, then asks the list
 * to redraw.
 */
package cherish.elrebex.net.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.activity.ChooseMealActivity;
import cherish.fitcome.net.activity.FootMSGActivity;
import cherish.fitcome.net.activity.ScfMeasureActivity;
import cherish.elrebex.net.entity.ChooseFoods;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.view.OptionPopupwinFoot;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.elrebex.frame.uitl.StringUtils;

public class ChooseMealAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Scratch reference to the item being bound; getView overwrites it on every call, so it only
	 * holds a meaningful value while a row is being bound.
	 */
	private ChooseFoods fooditem;
	private ArrayList<ChooseFoods> item;
	
	// 为设置listview细节作保存
	private int[] fro;
	/**
	 * Passed on as the "calories" extra, and fro as the "form" extra, when the replace option
	 * starts ChooseMealActivity; this adapter never indexes into either array.
	 */
	private int[] many;
	/**
	 * Meal type code: 1 and 6 select the eat_breakfirst drawables, 2 and 3 the eat_lunch ones, 4
	 * and 5 the eat_dinner ones; any other value sets no backgrounds, so a recycled row keeps
	 * whatever it had before.
	 */
	private int type;
	/**
	 * When true, the popup hides its third option, cloose_3, which is the one that starts
	 * ChooseMealActivity.
	 */
	private boolean times;
	/**
	 * type_name and position_type are set only in the constructor; updata does not change them.
	 */
	private String type_name;
	private int position_type;
	private DisplayImageOptions options;
	/**
	 * Shared by all rows; each bind whose name_cn is non-empty overwrites it just before writing
	 * txt_name.
	 */
	private String name = "";
	public ChooseMealAdapter(Context mContext, ArrayList<ChooseFoods> item,
			int[] fro, int[] many, boolean times, int type,int position,String type_name) {
		this.mContext = mContext;
		this.item = item;
		this.fro = fro;
		this.many = many;
		this.times = times;
		this.type_name = type_name;
		this.type = type;
		position_type=position;
		// One options object serves every row: icon_loading is shown while loading, for an empty
		// URI and on failure, and decoded bitmaps use RGB_565 (two bytes per pixel) and are cached
		// both in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_loading) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.icon_loading) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.icon_loading) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return item.size();
	}

	@Override
	public Object getItem(int position) {
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list, both arrays, times and type, then notifyDataSetChanged makes the ListView
	 * call getView again for the visible rows.
	 */
	public void updata(ArrayList<ChooseFoods> item, int[] fro, int[] many,
			boolean times, int type) {
		this.item = item;
		this.fro=fro;
		this.many=many;
		this.times=times;
		this.type=type;
		notifyDataSetChanged();
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views are looked up once; a recycled row reuses the
		// ViewHolder stored in its tag, so every visible property must be set again below.
		if (convertView == null) {
			holder = new ViewHolder();
			// Because the parent is null, layout attributes on the row's root are not resolved
			// against the ListView; this is why InflateParams is suppressed.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.diet_item, null);
			holder.layout_home = (RelativeLayout) convertView
					.findViewById(R.id.layout_home);
			holder.img_picture = (ImageView) convertView
					.findViewById(R.id.img_picture);
			holder.lt_time = (TextView) convertView
					.findViewById(R.id.txt_table);

			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);

			holder.txt_time = (TextView) convertView
					.findViewById(R.id.txt_time);

			holder.txt_table = (TextView) convertView
					.findViewById(R.id.txt_table);

			holder.txt_point = (ImageView) convertView
					.findViewById(R.id.txt_point);
			holder.view3 = convertView.findViewById(R.id.view3);
			holder.lt_bac = (LinearLayout) convertView
					.findViewById(R.id.lt_bac);
			holder.view1=convertView.findViewById(R.id.view1);
			holder.view=convertView.findViewById(R.id.view);
			holder.view2=convertView.findViewById(R.id.view2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// txt_time is hidden on every bind, so recycled rows never show it.
		holder.txt_time.setVisibility(View.GONE);

		fooditem= item.get(position);

		// The weight is shown with the 克 suffix; for example, 150 becomes "150克".
		holder.txt_table.setText(fooditem.getWeight()+"克");
		Integer.valueOf(fooditem.getType());
		// The picture URL is built by NetDisposeUrl.Imgurl from the item's pic value and loaded
		// asynchronously with the shared options.
		ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(fooditem.getPic()),
				holder.img_picture,options);
		String name_cn=fooditem.getName_cn();
		// view1 is the top piece and view2 the bottom piece, while view and view3 are shown only
		// on rows that have another row after them. The single-row case must be tested first,
		// because position 0 of a one-item list would otherwise match the last-row branch before
		// reaching the first-row branch.
		if (item.size()==1) {
			holder.view.setVisibility(View.GONE);
			holder.view1.setVisibility(View.VISIBLE);
			holder.view2.setVisibility(View.VISIBLE);
			holder.view3.setVisibility(View.GONE);
			// Only this branch sets both the top and bottom drawables, because a lone row shows
			// both pieces.
			switch (type) {
			case 1://breakfast
				holder.lt_bac.setBackgroundResource(R.drawable.eat_breakfirst_angle);
				holder.view2.setBackgroundResource(R.drawable.eat_breakfirst_botton);
				holder.view1.setBackgroundResource(R.drawable.eat_breakfirst_top);
				holder.layout_home.setBackgroundResource(R.drawable.eat_breakfirst_centent);
				break;
			case 2://lunch
				holder.lt_bac.setBackgroundResource(R.drawable.eat_lunch_angle);
				holder.view2.setBackgroundResource(R.drawable.eat_lunch_botton);
				holder.view1.setBackgroundResource(R.drawable.eat_lunch_top);
				holder.layout_home.setBackgroundResource(R.drawable.eat_lunch_centent);
				break;
			case 3:
				holder.lt_bac.setBackgroundResource(R.drawable.eat_lunch_angle);
				holder.view2.setBackgroundResource(R.drawable.eat_lunch_botton);
				holder.view1.setBackgroundResource(R.drawable.eat_lunch_top);
				holder.layout_home.setBackgroundResource(R.drawable.eat_lunch_centent);
				break;
			case 4://dinner
				holder.lt_bac.setBackgroundResource(R.drawable.eat_dinner_angle);
				holder.view2.setBackgroundResource(R.drawable.eat_dinner_botton);
				holder.view1.setBackgroundResource(R.drawable.eat_dinner_top);
				holder.layout_home.setBackgroundResource(R.drawable.eat_dinner_centent);
				break;
			case 5:
				holder.lt_bac.setBackgroundResource(R.drawable.eat_dinner_angle);
				holder.view2.setBackgroundResource(R.drawable.eat_dinner_botton);
				holder.view1.setBackgroundResource(R.drawable.eat_dinner_top);
				holder.layout_home.setBackgroundResource(R.drawable.eat_dinner_centent);
				break;
			case 6:
				holder.lt_bac.setBackgroundResource(R.drawable.eat_breakfirst_angle);
				holder.view2.setBackgroundResource(R.drawable.eat_breakfirst_botton);
				holder.view1.setBackgroundResource(R.drawable.eat_breakfirst_top);
				holder.layout_home.setBackgroundResource(R.drawable.eat_breakfirst_centent);
				break;
			default:
				break;
			}
		} else if (position == item.size() - 1) {
			holder.view.setVisibility(View.GONE);
			holder.view3.setVisibility(View.GONE);
			holder.view1.setVisibility(View.GONE);
			holder.view2.setVisibility(View.VISIBLE);
			switch (type) {
			case 1:
				holder.lt_bac.setBackgroundResource(R.drawable.eat_breakfirst_angle);
				holder.layout_home.setBackgroundResource(R.drawable.eat_breakfirst_centent);
				holder.view2.setBackgroundResource(R.drawable.eat_breakfirst_botton);

				break;
			case 2:
				holder.lt_bac.setBackgroundResource(R.drawable.eat_lunch_angle);
				holder.layout_home.setBackgroundResource(R.drawable.eat_lunch_centent);
				holder.view2.setBackgroundResource(R.drawable.eat_lunch_botton);
				break;
			case 3:	
				holder.lt_bac.setBackgroundResource(R.drawable.eat_lunch_angle);
				holder.layout_home.setBackgroundResource(R.drawable.eat_lunch_centent);
				holder.view2.setBackgroundResource(R.drawable.eat_lunch_botton);
				break;
			case 4:
				holder.lt_bac.setBackgroundResource(R.drawable.eat_dinner_angle);
				holder.layout_home.setBackgroundResource(R.drawable.eat_dinner_centent);
				holder.view2.setBackgroundResource(R.drawable.eat_dinner_botton);
				break;
			case 5:
				holder.lt_bac.setBackgroundResource(R.drawable.eat_dinner_angle);
				holder.layout_home.setBackgroundResource(R.drawable.eat_dinner_centent);
				holder.view2.setBackgroundResource(R.drawable.eat_dinner_botton);
				break;
			case 6:
				holder.lt_bac.setBackgroundResource(R.drawable.eat_breakfirst_angle);
				holder.layout_home.setBackgroundResource(R.drawable.eat_breakfirst_centent);
				holder.view2.setBackgroundResource(R.drawable.eat_breakfirst_botton);
				break;
			default:
				break;
			}

		} else if (position == 0) {
			holder.view3.setVisibility(View.VISIBLE);
			holder.view.setVisibility(View.VISIBLE);
			holder.view1.setVisibility(View.VISIBLE);
			holder.view2.setVisibility(View.GONE);
			switch (type) {
			case 1:
				holder.view3.setBackgroundColor(Color.rgb(255, 240, 223));
				holder.lt_bac.setBackgroundResource(R.drawable.eat_breakfirst_angle);
				holder.view1.setBackgroundResource(R.drawable.eat_breakfirst_top);
				holder.layout_home.setBackgroundResource(R.drawable.eat_breakfirst_centent);
				break;
			case 2:
				holder.view3.setBackgroundColor(Color.rgb(254, 227, 227));
				holder.lt_bac.setBackgroundResource(R.drawable.eat_lunch_angle);
				holder.view1.setBackgroundResource(R.drawable.eat_lunch_top);
				holder.layout_home.setBackgroundResource(R.drawable.eat_lunch_centent);
				break;
			case 3:	
				holder.view3.setBackgroundColor(Color.rgb(254, 227, 227));
				holder.lt_bac.setBackgroundResource(R.drawable.eat_lunch_angle);
				holder.view1.setBackgroundResource(R.drawable.eat_lunch_top);
				holder.layout_home.setBackgroundResource(R.drawable.eat_lunch_centent);
				break;
			case 4:
				holder.view3.setBackgroundColor(Color.rgb(226, 228, 255));
				holder.lt_bac.setBackgroundResource(R.drawable.eat_dinner_angle);
				holder.view1.setBackgroundResource(R.drawable.eat_dinner_top);
				holder.layout_home.setBackgroundResource(R.drawable.eat_dinner_centent);
				break;
			case 5:
				holder.view3.setBackgroundColor(Color.rgb(226, 228, 255));
				holder.lt_bac.setBackgroundResource(R.drawable.eat_dinner_angle);
				holder.view1.setBackgroundResource(R.drawable.eat_dinner_top);
				holder.layout_home.setBackgroundResource(R.drawable.eat_dinner_centent);
				break;
			case 6:
				holder.view3.setBackgroundColor(Color.rgb(255, 240, 223));
				holder.lt_bac.setBackgroundResource(R.drawable.eat_breakfirst_angle);
				holder.view1.setBackgroundResource(R.drawable.eat_breakfirst_top);
				holder.layout_home.setBackgroundResource(R.drawable.eat_breakfirst_centent);
				break;
			default:
				break;
			}
		} else {
			holder.view.setVisibility(View.VISIBLE);
			holder.view1.setVisibility(View.GONE);
			holder.view2.setVisibility(View.GONE);
			holder.view3.setVisibility(View.VISIBLE);
			switch (type) {
			case 1:
				holder.view3.setBackgroundColor(Color.rgb(255, 240, 223));
				holder.lt_bac.setBackgroundResource(R.drawable.eat_breakfirst_angle);
				holder.layout_home.setBackgroundResource(R.drawable.eat_breakfirst_centent);
				break;
			case 2:
				holder.view3.setBackgroundColor(Color.rgb(254, 227, 227));
				holder.lt_bac.setBackgroundResource(R.drawable.eat_lunch_angle);
				holder.layout_home.setBackgroundResource(R.drawable.eat_lunch_centent);
				break;
			case 3:	
				holder.view3.setBackgroundColor(Color.rgb(254, 227, 227));
				holder.lt_bac.setBackgroundResource(R.drawable.eat_lunch_angle);
				holder.layout_home.setBackgroundResource(R.drawable.eat_lunch_centent);
				break;
			case 4:
				holder.view3.setBackgroundColor(Color.rgb(226, 228, 255));
				holder.lt_bac.setBackgroundResource(R.drawable.eat_dinner_angle);
				holder.layout_home.setBackgroundResource(R.drawable.eat_dinner_centent);
				break;
			case 5:
				holder.view3.setBackgroundColor(Color.rgb(226, 228, 255));
				holder.lt_bac.setBackgroundResource(R.drawable.eat_dinner_angle);
				holder.layout_home.setBackgroundResource(R.drawable.eat_dinner_centent);
				break;
			case 6:
				holder.view3.setBackgroundColor(Color.rgb(255, 240, 223));
				holder.lt_bac.setBackgroundResource(R.drawable.eat_breakfirst_angle);
				holder.layout_home.setBackgroundResource(R.drawable.eat_breakfirst_centent);
				break;
			default:
				break;
			}
		}
		// Names longer than 11 characters are cut to their first 10 plus "...", so a 12-character
		// name becomes 13 characters and an 11-character name is kept whole. txt_name is written
		// only when name_cn is non-empty.
		if (!StringUtils.isEmpty(name_cn)) {
			if (name_cn.length()>11) {
				//对名字进行判断,若是大于11位,则截断
				name =name_cn.substring(0,10)+"...";
			}else {
				name= name_cn;
			}
			
			holder.txt_name.setText(name);
		}

		// 点击弹出菜单: 查看详情、测量或更换餐
		holder.layout_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Values are read from item when the click happens, so after updata the listener
				// uses the current list at the captured position.
				String name_cn = item.get(position).getName_cn();
				// getType is parsed as an integer and mapped by getFt to the category label shown
				// in the popup.
				int ft  = Integer.valueOf(item.get(position).getType());
				String ft_name = getFt(ft);
				final OptionPopupwinFoot optionFoot = new OptionPopupwinFoot(mContext,item.get(position).getPic(),name_cn,ft_name,item.get(position).getSubname(),item.get(position).getWeight()+"克");
				if (times) {
					optionFoot.cloose_3.setVisibility(View.GONE);
				}
				else {
					optionFoot.cloose_3.setVisibility(View.VISIBLE);
				}
				optionFoot.cloose_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent  in = new Intent(mContext,FootMSGActivity.class);
						// Opens the details screen with a URL that ends in the item's fid, then
						// closes the popup.
						in.putExtra("url", "http://data.mealapp.example/web/foods/details/"+item.get(position).getFid());
						mContext.startActivity(in);
						optionFoot.mpopupwindow.dismiss();
					}
				});
				optionFoot.cloose_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Starts the measuring screen with the fid and with the weight as a string
						// in grams.
						Intent  in = new Intent(mContext,ScfMeasureActivity.class);
						in.putExtra("fid", item.get(position).getFid());
						//weight传递的肯定是克
						in.putExtra("weight",item.get(position).getWeight()+"");
						mContext.startActivity(in);
						optionFoot.mpopupwindow.dismiss();
					}
				});
				optionFoot.cloose_3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Acts only when StringUtils.isEmpty reports fro as non-empty; otherwise
						// the tap does nothing and the popup stays open.
						if (!StringUtils.isEmpty(fro)) {
							Intent changeIntent = new Intent(mContext,ChooseMealActivity.class);
							// The extras map as follows: form carries fro, whichLunch the meal
							// type, name type_name, position position_type and calories the many
							// array, together with a fixed type of 1.
							changeIntent.putExtra("type", 1);
							changeIntent.putExtra("form", fro);
							changeIntent.putExtra("whichLunch", type);
							changeIntent.putExtra("name", type_name);
							changeIntent.putExtra("position", position_type);
							changeIntent.putExtra("calories", many);
							mContext.startActivity(changeIntent);
							optionFoot.mpopupwindow.dismiss();
						}
					}
				});
				optionFoot.cloose_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						optionFoot.mpopupwindow.dismiss();
					}
				});
				// The popup is anchored to the clicked row's view.
				optionFoot.stataPopupWindow(v);
			}

		});

		return convertView;
	}
	/**
	 * Maps a food category code to a Chinese label in parentheses. Codes 3 and 4 share (畜禽类), 13
	 * gives (水饮料), and any code outside 0 to 13 returns an empty label.
	 */
	private String getFt(int ft) {
		String ft_item = "";
		switch (ft) {
		case 0:
			ft_item = "(主食)";
			break;

		case 1:
			ft_item = "(薯类)";
			break;
		case 2:
			ft_item = "(蔬菜类)";
			break;
		case 3:
			ft_item = "(畜禽类)";
			break;
		case 4:
			ft_item = "(畜禽类)";
			break;
		case 5:
			ft_item = "(蛋类)";
			break;
		case 6:
			ft_item = "(乳类)";
			break;
		case 7:
			ft_item = "(大豆类)";
			break;
		case 8:
			ft_item = "(鱼虾蟹)";
			break;
		case 9:
			ft_item = "(坚果类)";
			break;
		case 10:
			ft_item = "(水果类)";
			break;
		case 11:
			ft_item = "(藻菌类)";
			break;
		case 12:
			ft_item = "(小吃)";
			break;
		case 13:
			ft_item = "(水饮料)";
			break;
		default:
			break;
		}
		return ft_item;

	}
	/**
	 * Caches a row's child views in the convertView tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public RelativeLayout layout_home;
		public ImageView img_picture;
		public TextView lt_time;
		public TextView txt_name;
		public TextView txt_time;
		public TextView txt_table;
		public ImageView txt_point;
		public View view;
		public View view1;
		public View view2;
		public View view3;
		public LinearLayout lt_bac;
	}

}
