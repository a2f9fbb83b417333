/*
 * Lists ChooseFoods as rows of R.layout.item_choose_more_meal, each showing the food's name_cn in
 * a fixed grey and its picture loaded through NetDisposeUrl.Imgurl. A selected position, starting
 * at 0, is stored by setSelectItem and returned by getSelectItem.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.ChooseFoods;
import cherish.elrebex.net.util.NetDisposeUrl;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChooseMoreAdapter extends BaseAdapter {

	private Context mContext;

	private int selectPosition = 0;

	/**
	 * Holds the holder of the most recently bound row; getView replaces it on each call, so it
	 * means nothing between calls.
	 */
	private Hoder hoder;

	private List<ChooseFoods> listMore;

	public ChooseMoreAdapter(Context context,List<ChooseFoods> list) {
		listMore = list;
		mContext = context;
	}
	/**
	 * Only stores the index and does not call notifyDataSetChanged, so rows change only when the
	 * ListView next binds them.
	 */
	public void setSelectItem(int selectItem) {
		selectPosition = selectItem;
	}
	public int getSelectItem() {
		return selectPosition;
	}

	@Override
	public int getCount() {
		return listMore.size();
	}

	@Override
	public Object getItem(int position) {
		return listMore.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows are inflated once and their two views cached in a Hoder tag; recycled rows
		// reuse that holder.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_choose_more_meal, null);
			hoder = new Hoder(convertView);
			convertView.setTag(hoder);
		} else {
			hoder = (Hoder) convertView.getTag();
		}
		hoder.textView.setText(listMore.get(position).getName_cn());
		// The colour is set on every bind, so every recycled row shows #666666.
		hoder.textView.setTextColor(Color.parseColor("#666666"));
		ImageLoader.getInstance().displayImage(NetDisposeUrl.Imgurl(listMore.get(position).getPic()),hoder.imageView);
		if (position == selectPosition) {
		}
		return convertView;
	}

	private static class Hoder {

		private TextView textView;
		private ImageView imageView;

		public Hoder(View view) {
			imageView = (ImageView) view.findViewById(R.id.moreItem_img);
			textView = (TextView) view.findViewById(R.id.moreItem_text);
		}
	}
}
