/*
 * Contract for a loading layout that holds one State from the enum, reacts to pull distance
 * through onPull and reports its layout height.
 */
package cherish.fitcome.net.frame.listview;

public interface I_LoadingLayout {

	public enum State {

		/**
		 * 初始状态.
		 */
		NONE,
		/**
		 * 重置状态.
		 */
		RESET,

		/**
		 * 下拉刷新.
		 */
		PULL_TO_REFRESH,

		/**
		 * 松开刷新
		 */
		RELEASE_TO_REFRESH,

		/**
		 * 正在刷新中.
		 */
		REFRESHING,

		/**
		 * 加载更多.
		 */
		@Deprecated
		LOADING,

		/**
		 * 没有更多数据
		 */
		NO_MORE_DATA;

	}

	public State getState();

	public void setState(State state);

	public void onPull(float delta);

	/**
	 * 获取layout 高度
	 */
	public int getContentSize();

}
