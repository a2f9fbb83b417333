/*
 * Shows a list of strings in one of two row layouts, chosen once by the type passed to the
 * constructor. Types 0, 1 and 3 use item_lowtype with an icon and text, and type 2 uses
 * item_tea_generations with a Glide-loaded image. getView follows the view-holder pattern,
 * inflating and tagging views only when no recycled view is passed in. setData swaps the backing
 * list and refreshes the list.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class RevisionFoodAdapter extends BaseAdapter  {


	private Context con;
	private List<String> autos;
	private ViewHolder holder;
	private int width;
	/**
	 * Fixed for the adapter's lifetime, so every recycled view already has the layout and holder
	 * fields this type expects.
	 */
	private int  type;

	public RevisionFoodAdapter(Context con, List<String> custom, int width,int  valuetype ) {
		this.con = con;
		this.autos = custom;
		this.width = width;
		type=valuetype;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case 0:
			case 1:
			case 3:
				// Inflating with a null root means the layout_ attributes of the item's root view
				// are not applied.
				convertView = LayoutInflater.from(con).inflate(R.layout.item_lowtype, null);
				holder.img_drinking = (ImageView) convertView.findViewById(R.id.img_type);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				break;
			case 2:
				convertView = LayoutInflater.from(con).inflate(R.layout.item_tea_generations, null);
				holder.img_drinking = (ImageView) convertView.findViewById(R.id.img_drinking);
				holder.tv_drinking = (TextView) convertView.findViewById(R.id.tv_drinking);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Types 0 and 1 show one fixed icon per type beside the string. Type 3 gives the first row
		// the hypoglycemia icon and every later row the hypotension icon.
		switch (type) {
		case 0:
			holder.img_drinking.setBackgroundResource(R.drawable.img_hypoglycemia);
			holder.tv_content.setText( autos.get(position));
			break;
		case 1:
			holder.img_drinking.setBackgroundResource(R.drawable.img_hypotension);
			holder.tv_content.setText( autos.get(position));
			break;
		case 2:
			// Type 2 ignores the string and always loads the same drawable, sized to the given
			// width by 384 pixels.
			Glide.with(con).load(R.drawable.error).asBitmap().override(width, 384).into(holder.img_drinking);
			break;
		case 3:
			holder.tv_content.setText(autos.get(position));
			if(position==0){
				holder.img_drinking.setBackgroundResource(R.drawable.img_hypoglycemia);
			}else{
				holder.img_drinking.setBackgroundResource(R.drawable.img_hypotension);
			}
			break;
		}
		
		return convertView;
	}


	/**
	 * Keeps the given list reference instead of copying it, so later changes to that list appear
	 * on the next refresh.
	 */
	public void setData(List<String> data) {
		autos=data;
		this.notifyDataSetChanged();
	}
	static class ViewHolder {
		public TextView tv_drinking;
		public ImageView img_drinking;
		public TextView tv_content;
	}
	

}
