/*
 * Shows friends in an expandable list, grouped by pinyin. setData copies the given FriendItem list
 * into spelllist and sorts the group keys with a Chinese-aware comparator. The group and child
 * methods then read groups and members back from spelllist by index. Each row view is tagged with
 * its group and child position, and each friend row loads a face image through the shared
 * ImageLoader.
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
 * spelllist.getHashList().getKeyIndex(groupPosition) 为组名
 * spelllist.getHashList().getValueListIndex(groupPosition) 为子列表
 * 
 */
public class ExpandAdapter extends BaseExpandableListAdapter {
	/**
	 * Rebuilt from titlelist on every setData call; every count, group and child lookup below
	 * reads from it.
	 */
	public AssortSpellList spelllist = new AssortSpellList();
	public List<FriendItem> titlelist;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	/**
	 * 根据拼音排序
	 */
	@SuppressWarnings("rawtypes")
	private LanguageComparator_CN cnSort = new LanguageComparator_CN();

	/**
	 * One listener per adapter, so each face URL fades in only the first time this adapter shows
	 * it.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public static final int keygroupposition = 101, keychildposition = 102;

	public Context aty;

	/**
	 * The same loading drawable is used while loading, for an empty URL and on failure. RGB_565
	 * stores 2 bytes per pixel instead of the 4 of ARGB_8888.
	 */
	public ExpandAdapter(Context context, List<FriendItem> titlelist) {
		aty = context;
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_loading)
				// 正在查询网络
				.showImageForEmptyUri(R.drawable.icon_loading)
				// url地址为空
				.showImageOnFail(R.drawable.icon_loading)
				// 失败
				.cacheInMemory(true) // 可以缓存内存中
				.cacheOnDisk(true) // 可以缓存在sd卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 图片的质量
				.build();
		// Runs last so spelllist is filled before the list first asks for counts.
		setData(titlelist);
	}

	public void setData(List<FriendItem> titlelist) {
		this.titlelist = titlelist;
		sort();
	}

	/**
	 * 按拼音将好友分组并排序
	 */
	@SuppressWarnings({ "unchecked" })
	private void sort() {

		// Clearing first keeps repeated setData calls from adding the same friends again.
		spelllist.getHashList().clear();
		for (FriendItem title : titlelist) {
			spelllist.getHashList().add(title);
		}
		// Orders the group keys by pinyin through LanguageComparator_CN.
		spelllist.getHashList().sortKeyComparator(cnSort);

	}

	@Override
	public int getGroupCount() {
		return (spelllist != null) ? spelllist.getHashList().size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group's child count is the size of the member list stored under that group's index.
		return (spelllist != null) ? spelllist.getHashList()
				.getValueListIndex(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (spelllist != null) ? spelllist.getHashList().getKeyIndex(
				groupPosition)
				: null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return (spelllist != null) ? spelllist.getHashList().getValueIndex(
				groupPosition, childPosition) : null;
	}

	/**
	 * Ids are plain positions and hasStableIds is false, so the list does not track rows by
	 * identity when the data changes.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_parent, null);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.txt_parent);
		txt.setText(getGroup(groupPosition).toString());

		// Layout ids serve as tag keys. A header stores child -1 so a tag reader can tell it from
		// a friend row: the header of group 2 holds (2, -1), and the third friend in that group
		// holds (2, 2).
		convertView.setTag(R.layout.item_parent, groupPosition);
		convertView.setTag(R.layout.item_children, -1);

		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_children, null);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.txt_children);
		ImageView img = (ImageView) convertView.findViewById(R.id.img_children);
		FriendItem item = (FriendItem) getChild(groupPosition, childPosition);
		// Uses nName when it is not empty and falls back to getName otherwise.
		String name = item.getnName();
		if(StringUtils.isEmpty(name)){
			txt.setText(item.getName());	
		}else{
			txt.setText(name);	
		}

		// Builds the face URL at AppConfig.HIGHT_IMG size, then loads it with the options set in
		// the constructor.
		ImageLoader.getInstance().displayImage(SystemUtils.getFaceUrl(NetDisposeUrl.Imgurl(item.getFace()), AppConfig.HIGHT_IMG), img, options,
				animateFirstListener);

		convertView.setTag(R.layout.item_parent, groupPosition);
		convertView.setTag(R.layout.item_children, childPosition);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	public AssortSpellList getAssort() {
		return this.spelllist;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Null bitmaps are ignored. A URI fades in over 500 ms only on its first load, because
			// the synchronized list remembers every URI it has shown and only ever grows.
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

}
