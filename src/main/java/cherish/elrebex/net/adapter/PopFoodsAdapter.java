/*
 * Lists candidate foods inside a PopupWindow and, when one is picked, writes it over the matching
 * entry of the stored strategy's random list. getView shows each item's name, or its name plus a
 * shortened sub-name, and loads its picture with a fade-in the first time each URI appears.
 * Tapping the select icon queries StrategyBean rows from Constants.Config.db, edits the first
 * row's random list, saves, broadcasts FoodsActivity.DATS and closes the pop-up. The name, type
 * and calculation given at construction pick the entry to replace and the amount its grams are
 * worked out from.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.activity.FoodsActivity;
import cherish.elrebex.net.entity.FoodsItem;
import cherish.elrebex.net.entity.StrategyBean;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

public class PopFoodsAdapter extends android.widget.BaseAdapter {
	/**
	 * img and arruser are reassigned on each getView call, so they hold the row bound most
	 * recently.
	 */
	private ImageView img;
	private FoodsItem arruser;
	private PopupWindow pow;
	private Context con;
	private int eat_position;
	private ArrayList<FoodsItem> autos;
	private int data;
	/**
	 * One listener per adapter, so its record of faded-in URIs is shared by every row of this
	 * list.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Amount fed into the gram formula for the picked food.
	 */
	private float calculation;
	/**
	 * name and type select the random-list entry to replace: the first whose name_cn equals name
	 * and whose type equals type.
	 */
	private String name;
	private int type;
	private DisplayImageOptions options;

	public PopFoodsAdapter(Context con, ArrayList<FoodsItem> dat, int data,
			PopupWindow pow,int eat_position,int type,String name,float calculation) {
		super();
		this.con = con;
		this.autos = dat;
		this.data = data;
		this.pow = pow;
		this.calculation=calculation;
		this.eat_position = eat_position;
		this.type = type;
		this.name = name;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(con).inflate(
					R.layout.pop_foods_item, null);
			holder.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl1);
			holder.img_food = (ImageView) convertView.findViewById(R.id.img_food);
			holder.tv_foodvalue = (TextView) convertView.findViewById(R.id.tv_foodvalue);
			holder.lt2 = (LinearLayout) convertView.findViewById(R.id.lt2);
			holder.tv_single = (TextView) convertView.findViewById(R.id.tv_single);
			holder.tv_foodname = (TextView) convertView.findViewById(R.id.tv_foodname);
			holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
			holder.img_select = (ImageView) convertView.findViewById(R.id.img_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		img = holder.img_select;
		arruser  = autos.get(position);
		// Without a sub-name the single-line text shows the name; otherwise lt2 shows name and
		// sub-name. Sub-names of 7 or more characters keep their first 7 plus "...", so one of
		// exactly 7 also gets the dots.
		if (StringUtils.isEmpty(arruser.getSubname())) {
			holder.lt2.setVisibility(View.GONE);
			holder.tv_single.setVisibility(View.VISIBLE);
			holder.tv_single.setText(arruser.getName_cn());
		}else {
			holder.lt2.setVisibility(View.VISIBLE);
			holder.tv_single.setVisibility(View.GONE);
			holder.tv_foodname.setText(arruser.getName_cn());
			String subname=arruser.getSubname();
			if (subname.length()>=7) {
				holder.tv_introduce.setText(subname.substring(0, 7)+"...");
			}else {
				holder.tv_introduce.setText(arruser.getSubname());
			}
			
		}
		ImageLoader.getInstance()
		.displayImage(arruser.getPic(), holder.img_food, options, animateFirstListener);
		
		// Set again on each bind; it reads autos when tapped, so after setData the position maps
		// into the new list.
		holder.img_select.setOnClickListener(new View.OnClickListener() {
			FoodsItem picked;
			@Override
			public void onClick(View v) {
				img.setBackground(con.getResources().getDrawable(R.drawable.icon_yes));
				QueryBuilder<StrategyBean> qb = new QueryBuilder<StrategyBean>(
						StrategyBean.class);
				// Only the first StrategyBean row is edited; when none is stored, nothing is
				// saved, broadcast or dismissed.
				ArrayList<StrategyBean> strategyBean = Constants.Config.db.query(qb);
				if (!StringUtils.isEmpty(strategyBean)) {
					 ArrayList<FoodsItem> list = strategyBean.get(0).getRandom();
					for (int i = 0; i < list.size(); i++) {
						FoodsItem item = list.get(i);
						if (!StringUtils.isEmpty(item)) {
							// The break stops at the first entry matching both name and type; when
							// none matches, the list is saved unchanged and the broadcast still
							// goes out.
							if (item.getName_cn().equals(name)&&item.getType()==type) {
									
									picked = autos.get(position);
									if (!StringUtils.isEmpty(picked)) {
										item.setName_cn(picked.getName_cn());
										item.setName_en(picked.getName_en());
										item.setCalorie(picked.getCalorie());
										item.setFid(picked.getFid());
										item.setFt(picked.getFt());
										item.setPic(picked.getPic());
										item.setPic_path(picked.getPic_path());
										item.setType(type);
										item.setSubname(picked.getSubname());
										item.setUsed(picked.getUsed());
										// calorie must parse as an int. Example: calculation 90000
										// and calorie 45 give 90000/1000 = 90, /45 = 2, *100 = 200
										// grams; calorie 0 gives 0.
										float k = Integer.valueOf(picked.getCalorie());
										float tgrams = k == 0 ? 0 : (float) ((calculation/1000/k)*100);
										int vate = new Float((float) (tgrams)).intValue();
										item.setGrams(vate);
										break;
									}
							}
							
						}
						
					}
					strategyBean.get(0).setRandom(list);;
					
					// The save comes before the broadcast, so a receiver of FoodsActivity.DATS
					// that reads the database finds the replaced entry.
					Constants.Config.db.save(strategyBean);
					 Intent intent = new Intent();
					 intent.setAction(FoodsActivity.DATS);
					 con.sendBroadcast(intent);
					 pow.dismiss();
				
					
				}
				
				
			}
		});
		return convertView;
	}

	public interface onclick {
		void onCLickListener(int posi, int arry, String bj);
	}
	class ViewHolder{
		public RelativeLayout rl1;
		public ImageView img_food;
		public TextView tv_foodvalue;
		
		public LinearLayout lt2;
		public TextView tv_single;
		public TextView tv_foodname;
		public TextView tv_introduce;
		public ImageView img_select;
		
		
	}
	public void setData(ArrayList<FoodsItem> data) {
		autos = data;
		notifyDataSetChanged();
	}
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap leads to no fade and no record of the URI.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Each URI fades in over 500 ms only on its first load; later loads of it,
				// including into recycled rows, appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
