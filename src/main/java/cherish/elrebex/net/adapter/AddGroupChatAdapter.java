/*
 * Backs an expandable list of friends to pick for a group chat. setData hands every FriendItem to
 * spelllist and sorts its keys with a Chinese-language comparator, and all counts, groups and
 * children are then read back from spelllist by index. Group rows show the key text; child rows
 * show the friend's name, face image and a selection badge taken from the item's choose value.
 * Each row view is tagged with its group and child positions so code holding the view can recover
 * them. getAssort returns this same spelllist instance.
 */
package cherish.elrebex.net.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.im.AssortSpellList;
import cherish.elrebex.net.im.FriendItem;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.SystemUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.elrebex.frame.uitl.AppConfig;
import net.elrebex.frame.uitl.LanguageComparator_CN;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 添加群组列表适配器
 */
public class AddGroupChatAdapter extends BaseExpandableListAdapter{

	public Context aty;

	public List<FriendItem> titlelist;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public AssortSpellList spelllist = new AssortSpellList();

	private LayoutInflater inflater;
	
	private DisplayImageOptions options;

	private LanguageComparator_CN cnSort = new LanguageComparator_CN();

	public AddGroupChatAdapter(Context aty, List<FriendItem> titlelist) {
		this.aty = aty;
		this.inflater = LayoutInflater.from(aty);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading).showImageForEmptyUri(R.drawable.icon_loading)
				.showImageOnFail(R.drawable.icon_loading).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		setData(titlelist);
	}

	/**
	 * Rebuilds the grouping from the new list but does not call notifyDataSetChanged, so a caller
	 * changing data after display must do that itself.
	 */
	public void setData(List<FriendItem> titlelist) {
		this.titlelist = titlelist;
		sort();
	}

	private void sort() {
		// Clearing first keeps items from an earlier setData out of the rebuilt grouping.
		spelllist.getHashList().clear();
		for (FriendItem groupitem : titlelist) {
			spelllist.getHashList().add(groupitem);
		}

		spelllist.getHashList().sortKeyComparator(cnSort);
	}

	@Override
	public int getGroupCount() {
		return spelllist != null ? spelllist.getHashList().size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return spelllist != null ? spelllist.getHashList().getValueListIndex(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return spelllist != null ? (String) spelllist.getHashList().getKeyIndex(groupPosition) : null;
	}

	@Override
	public FriendItem getChild(int groupPosition, int childPosition) {
		return spelllist != null ? (FriendItem) spelllist.getHashList().getValueIndex(groupPosition, childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, since only childPosition is returned; hasStableIds
		// reports false to match.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@SuppressLint("InflateParams") @Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_parent, null);
		}

		TextView txt = (TextView) convertView.findViewById(R.id.txt_parent);

		txt.setText(getGroup(groupPosition).toString());

		// Group rows carry -1 under the item_children key so they can be told apart from child
		// rows, which store their real child position there.
		convertView.setTag(R.layout.item_parent, groupPosition);
		convertView.setTag(R.layout.item_children, -1);
		return convertView;
	}

	@SuppressLint("InflateParams") @Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final FriendItem item = getChild(groupPosition, childPosition);

		// A fresh view is inflated on every call and convertView is ignored, so no badge or image
		// from a previous child is left on the row.
		View view = inflater.inflate(R.layout.item_add_children, null);

		TextView txt = (TextView) view.findViewById(R.id.txt_children);

		ImageView img = (ImageView) view.findViewById(R.id.img_children);
		
		ImageView choose = (ImageView) view.findViewById(R.id.img_select);
		
		
		// Choose "0" shows the yes icon, "1" or an empty value the default group background, "2"
		// the no icon; any other value keeps the layout's own background.
		if (!StringUtils.isEmpty(item.getChoose())) {
			if ("0".equals(item.getChoose())) {// 已经存在群里
				choose.setBackgroundResource(R.drawable.icon_yes);
			}else if ("1".equals(item.getChoose())) {// 默认可以选中状态
				choose.setBackgroundResource(R.drawable.background_group);
			}else if ("2".equals(item.getChoose())) {// 不能选中状态
				choose.setBackgroundResource(R.drawable.icon_no);
			}
		}else {
			choose.setBackgroundResource(R.drawable.background_group);
		}
		
		

		txt.setText(item.getName());

		// The face path goes through NetDisposeUrl.Imgurl and SystemUtils.getFaceUrl with the high
		// image setting before Universal Image Loader shows it with the loading-icon options.
		ImageLoader.getInstance().displayImage(SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(item.getFace()),AppConfig.HIGHT_IMG),img,options,animateFirstListener);

		view.setTag(R.layout.item_parent, groupPosition);
		view.setTag(R.layout.item_children, childPosition);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 记录已显示过的图片，首次显示时淡入
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * URIs already shown; entries are only added, so each URI fades in over 500 ms once for
		 * the life of this adapter.
		 */
		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	public AssortSpellList getAssort() {
		return spelllist;
	}

}
