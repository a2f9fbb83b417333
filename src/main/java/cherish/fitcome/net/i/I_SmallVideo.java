package cherish.fitcome.net.i;

/**
 * 接口回调
 */

public interface I_SmallVideo {
	
	//当窗口最大或者最小的回调数据
	public void onWindowsChage(int windowsState);
	
	//当前Activty状态回调
	public void onVideoStata(int videoStata);

}
