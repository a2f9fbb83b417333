/*
 * Feeds the image pager by turning each chat item into an ImageDetailFragment whose image URL is
 * read from the item's JSON content, with the key chosen by the item's sar value.
 */
package cherish.elrebex.net.im;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cherish.elrebex.net.view.ImageDetailFragment;

import java.util.ArrayList;

import net.elrebex.frame.uitl.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GChatImagePagerAdapter extends FragmentStatePagerAdapter {

	public ArrayList<GroupChatItem> fileList;

	public GChatImagePagerAdapter(FragmentManager fm,
			ArrayList<GroupChatItem> fileList) {
		super(fm);
		this.fileList = fileList;
	}

	@Override
	public int getCount() {
		return fileList == null ? 0 : fileList.size();
	}

	@Override
	public Fragment getItem(int position) {
		String sar = fileList.get(position).getSar();// 是否是自己发送图片0,左
														// 1右
		String msg = fileList.get(position).getContent();// Json内容
		String url = "";
		try {
			JSONObject json = new JSONObject(msg);
			// A sar of "0" reads the url key and any other value reads picurl, so sar "1" with
			// content {"picurl":"a.jpg"} yields "a.jpg". If parsing fails or the key is absent,
			// url stays empty and a fragment is still returned.
			if ("0".equals(sar)) {
				url = json.getString("url");
			} else {
				url = json.getString("picurl");
			}
		} catch (JSONException e) {
			LogUtils.e("json解析", "失败");
		}
		return ImageDetailFragment.newInstance(url, position);
	}
}
