package net.elrebex.deletelistview;

/**
 * 为列表的每一行创建左滑菜单
 */
public interface SwipeMenuCreator {

	/**
	 * 向 menu 中添加菜单项
	 */
	void create(SwipeMenu menu);
}
