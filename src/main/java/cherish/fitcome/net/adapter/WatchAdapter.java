/*
 * Binds a list of IndexMeals into rows of the watch_more_advice layout, each with a name, a remote
 * picture and a tap target. getView reuses recycled rows through ViewHolder tags and toggles a top
 * spacer and a bottom divider by position. It hands the picture to Universal Image Loader and sets
 * a click listener that opens NewsActivity on a details page built from the item's id.
 */
package cherish.fitcome.net.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.activity.NewsActivity;
import cherish.elrebex.net.entity.IndexMeals;
import cherish.elrebex.net.util.NetDisposeUrl;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.elrebex.frame.uitl.LogUtils;

public class WatchAdapter extends android.widget.BaseAdapter {

	private Context con;
	private PopupWindow mpopupwindow;
	private ViewHolder holder;

	private ArrayList<IndexMeals> autos;

	/**
	 * The loading placeholder is shown while loading, for an empty URI and on failure; RGB_565
	 * uses two bytes per pixel instead of four.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_loading)
			.showImageForEmptyUri(R.drawable.icon_loading)
			.showImageOnFail(R.drawable.icon_loading).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public WatchAdapter(Context con, ArrayList<IndexMeals> custom,
			PopupWindow mpopupwindow) {
		this.con = con;
		// Keeps the caller's list reference, so getCount, getItem and clicks all see later edits
		// to it once the adapter is notified.
		this.autos = custom;
		this.mpopupwindow = mpopupwindow;
	}

	public int getCount() {
		return autos.size();
	}

	public Object getItem(int position) {
		return autos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(con).inflate(
					R.layout.watch_more_advice, null);
			holder.img_face = (ImageView) convertView
					.findViewById(R.id.img_face);
			holder.txt_children = (TextView) convertView
					.findViewById(R.id.txt_children);
			holder.lt_select = (LinearLayout) convertView
					.findViewById(R.id.lt_select);
			holder.view = convertView.findViewById(R.id.view);
			holder.tv_blank = (TextView) convertView
					.findViewById(R.id.tv_blank);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches must run on every bind because convertView may be a recycled row left in
		// the other state; the spacer shows only above the first row and the divider is dropped
		// below the last.
		if(position == 0){
			holder.tv_blank.setVisibility(View.VISIBLE);
		}else{
			holder.tv_blank.setVisibility(View.GONE);
		}
		
		if (position == autos.size()-1) {
			holder.view.setVisibility(View.GONE);
		} else {
			holder.view.setVisibility(View.VISIBLE);
		}

		IndexMeals xx = autos.get(position);

		holder.txt_children.setText(xx.getName());

		
		LogUtils.e("图片地址", xx.getPic()+"    "+xx.getName());
		
		ImageLoader.getInstance().displayImage(
				NetDisposeUrl.Imgurl(xx.getPic()), holder.img_face, options);

		// The listener is replaced on each bind so a recycled row never keeps an earlier position;
		// it reads the item at click time and passes "stata" 0 along with the URL.
		holder.lt_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				String watch_id = autos.get(position).getId();
				
				String url = "http://data.healthapp.example/web/foods/details/" + watch_id;

				Intent in = new Intent(con, NewsActivity.class);
				in.putExtra("url", url);
				in.putExtra("stata", 0);
				con.startActivity(in);

			}
		});
		return convertView;
	}

	static class ViewHolder {
		public LinearLayout lt_select;
		public ImageView img_face;
		public TextView txt_children;
		public View view;
		public TextView tv_blank;
	}

}
