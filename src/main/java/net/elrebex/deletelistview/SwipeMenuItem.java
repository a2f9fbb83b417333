package net.elrebex.deletelistview;

import android.content.Context;

/**
 * 左滑菜单项：背景、图标、文字，以及宽度或左右内边距
 */
public class SwipeMenuItem {

	private int background;
	private int icon;
	private String title;
	private int titleSize;
	private int titleColor;
	private int width;
	private int ping;

	/**
	 * @param context 调用者的上下文（菜单项的视图由 SwipeMenuListView 创建）
	 */
	public SwipeMenuItem(Context context) {
	}

	public int getBackground() {
		return background;
	}

	/**
	 * @param background 背景的drawable或颜色资源
	 */
	public void setBackground(int background) {
		this.background = background;
	}

	public int getIcon() {
		return icon;
	}

	/**
	 * @param icon 图标的drawable资源
	 */
	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	/**
	 * @param titleSize 文字大小(sp)
	 */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * @param width 宽度(px)；0 时按内容加左右内边距
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public int getPing() {
		return ping;
	}

	/**
	 * @param ping 左右内边距(px)
	 */
	public void setPing(int ping) {
		this.ping = ping;
	}
}
