/*
 * Supplies one ImageDetailFragment per chat image message, reading the image address from each
 * message's JSON content.
 */
package cherish.fitcome.net.im;

import cherish.elrebex.net.im.ChatMSGItem;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cherish.elrebex.net.view.ImageDetailFragment;

import java.util.ArrayList;

import net.elrebex.frame.uitl.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatImagePagerAdapter extends FragmentStatePagerAdapter {
	public ArrayList<ChatMSGItem> fileList;
	public ChatImagePagerAdapter(FragmentManager fm, ArrayList<ChatMSGItem> imageUrls) {
		super(fm);
		this.fileList = imageUrls;
	}
	@Override
	public int getCount() {
		// A null list gives zero pages.
		return fileList == null ? 0 : fileList.size();
	}

	@Override
	public Fragment getItem(int position) {
		String sar = fileList.get(position).getSar();
		String msg = fileList.get(position).getContent();
		String url ="";
		JSONObject json;
		try {
			json = new JSONObject(msg);
			// A sar of "0" reads the "url" key, any other value reads "picurl"; for example, sar
			// "0" with content {"url":"a.jpg"} gives "a.jpg".
			if ("0".equals(sar)) {
				url = json .getString("url");
			}else {
				url = json .getString("picurl");
			}
		} catch (JSONException e) {
			// On a parse failure url stays empty, and the fragment is still created with it.
			LogUtils.e("json解析", "失败");
		}
		return ImageDetailFragment.newInstance(url,position);
	}
}
