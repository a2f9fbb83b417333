package cherish.fitcome.net.frame.listview;

import android.view.View;

/**
 * group头标显示状态
 */

public interface I_GropHeaderAdapter {
	/**
	 * 初始状态(不可见)
	 */
	public final int PINNED_HEADER_GONE = 0;
	/**
	 * 显示Header
	 */
	public final int PINNED_HEADER_VISIBLE = 1;
	/**
	 * Header向上移动
	 */
	public final int PINNED_HEADER_PUSHED_UP = 2;

	/**
	 * 通过位置获取组的显示/隐藏状态
	 * 
	 * @param position
	 * @param childPosition
	 * @return
	 */
	public int getQQHeaderState(int position,int childPosition);

	/**
	 * 通过位置配置组的显示状态
	 * @param header
	 * @param position 组位置
	 * @param alpha
	 * @param groupSize
	 */
	public void configureQQHeader(View header, int position, int alpha,int groupSize);

	/**
	 * 设置组的点击状态
	 * @param groupPosition
	 * @param status
	 */
	public void setGroupClickStatus(int groupPosition, int status);

	/**
	 * 获取组的点击状态
	 * @param groupPosition
	 * @return
	 */
	public int getGroupClickStatus(int groupPosition);
}
