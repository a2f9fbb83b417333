package net.elrebex.deletelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的左滑菜单：按添加的顺序从左到右排列的菜单项
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
