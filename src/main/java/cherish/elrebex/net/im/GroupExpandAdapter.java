/*
 * Expandable list adapter that groups GFriendItem entries under index keys and shows each entry's
 * name and avatar. setData stores the list, and sort rebuilds the AssortSpellList from it and
 * orders the keys with a Chinese-aware comparator. Every count and lookup method reads from that
 * rebuilt structure, so changes show only after setData followed by a notify on the list. Avatars
 * load through the shared ImageLoader with placeholder images, and each URL fades in on its first
 * successful load.
 */
package cherish.elrebex.net.im;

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

public class GroupExpandAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	public Context aty;
	public static final int keygroupposition = 101;
	public static final int keychildposition = 102;
	public List<GFriendItem> titlelist;
	/**
	 * Holds the grouped data; getAssort exposes it so an index bar can look up a key's group
	 * position.
	 */
	public AssortSpellList spelllist = new AssortSpellList();
	private LanguageComparator_CN cnSort = new LanguageComparator_CN();
	private DisplayImageOptions options;
	/**
	 * One listener is shared by every row, so its record of shown URLs spans the whole list.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public GroupExpandAdapter(Context aty, List<GFriendItem> titlelist) {
		this.aty = aty;
		inflater = LayoutInflater.from(aty);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_loading)
				.showImageForEmptyUri(R.drawable.icon_loading)
				.showImageOnFail(R.drawable.icon_loading).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		setData(titlelist);
	}

	public void setData(List<GFriendItem> titlelist) {
		this.titlelist = titlelist;
		sort();
	}

	/**
	 * 将传入的List<GFriendItem>集合进行转换成assortlist集合
	 */
	private void sort() {
		// Clearing first makes setData replace the data rather than append to it.
		spelllist.getGHashList().clear();
		for (GFriendItem str : titlelist) {
			spelllist.getGHashList().add(str);
		}
		spelllist.getGHashList().sortKeyComparator(cnSort);
	}

	@Override
	public int getGroupCount() {
		// Each group is one key, and its children are the items stored under that key.
		return spelllist != null ? spelllist.getGHashList().size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return spelllist != null ? spelllist.getGHashList()
				.getValueListIndex(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return spelllist != null ? spelllist.getGHashList().getKeyIndex(
				groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return spelllist != null ? (GFriendItem) spelllist.getGHashList()
				.getValueIndex(groupPosition, childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions that shift when data changes, so ids are reported as unstable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 组视图
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_parent, null);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.txt_parent);
		txt.setText(getGroup(groupPosition).toString());
		// Tags keyed by layout ids record the positions; a child tag of -1 marks the view as a
		// group header.
		convertView.setTag(R.layout.item_parent, groupPosition);
		convertView.setTag(R.layout.item_children, -1);
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_children, null);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.txt_children);
		ImageView img = (ImageView) convertView.findViewById(R.id.img_children);
		GFriendItem item = (GFriendItem) getChild(groupPosition, childPosition);
		txt.setText(item.getName());
		// The face value goes through NetDisposeUrl.Imgurl and then SystemUtils.getFaceUrl with
		// AppConfig.HIGHT_IMG. The options show icon_loading while loading, for an empty URI and
		// on failure, and they cache in memory and on disk.
		ImageLoader.getInstance().displayImage(SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(item.getFace()),AppConfig.HIGHT_IMG), img,
				options, animateFirstListener);
		convertView.setTag(R.layout.item_parent, groupPosition);
		convertView.setTag(R.layout.item_children, childPosition);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public AssortSpellList getAssort() {
		return spelllist;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * A synchronized list, so concurrent callbacks cannot interleave updates; it only grows,
		 * by one entry per distinct URL.
		 */
		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed load of a URL fades in over 500 ms; recycled rows that
				// show the same URL again appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
