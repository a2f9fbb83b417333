/*
 * Shows the images of a group chat full-screen in a swipeable pager, starting on the item the user
 * tapped, and offers saving the image to the album. onCreate reads the tapped item and the full
 * list from the launching Intent, builds a GChatImagePagerAdapter over the list and jumps to the
 * tapped item's position, or to the position saved before recreation. A broadcast receiver
 * registered in onCreate and unregistered in onDestroy listens for an image action, and the url
 * extra on that broadcast opens a popup whose button loads that image through ImageLoader and
 * writes it to the album.
 */
package cherish.elrebex.net.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.fitcome.net.frame.BaseActivity;
import net.elrebex.frame.uitl.FileUtils;
import cherish.elrebex.net.util.NetDisposeUrl;
import cherish.fitcome.net.util.TipsUtil;
import cherish.elrebex.net.view.HackyViewPager;
import cherish.fitcome.net.view.OptionPopupwinChat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.frame.uitl.StringUtils;

public class GChatImagePagerActivity extends BaseActivity {

	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_URLS_ITEM = "image_curr";// 当前图片
	private static final String STATE_POSITION = "STATE_POSITION";

	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView indicator;
	private ChatBroadcast mChatBroadcast = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		// Registering first keeps the receiver active for the activity's whole life, and
		// registerBroadcast creates a receiver only while mChatBroadcast is null, so a second call
		// does not register twice.
		registerBroadcast();

		// 获取点击的图片item
		GroupChatItem curItem = (GroupChatItem) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS_ITEM);
		ArrayList<GroupChatItem> urls = (ArrayList<GroupChatItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
		// indexOf relies on GroupChatItem equality and returns -1 when no list element equals the
		// tapped item.
		pagerPosition = urls.indexOf(curItem);
		LogUtils.e("pagerPosition", pagerPosition + "");
		mPager = (HackyViewPager) findViewById(R.id.pager);
		GChatImagePagerAdapter mAdapter = new GChatImagePagerAdapter(
				getSupportFragmentManager(), urls);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);
		indicator.setVisibility(View.GONE);
		// The indicator is hidden, but its text is still kept current: it starts as 1 of count,
		// and onPageSelected rewrites it.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager
				.getAdapter().getCount());
		indicator.setText(text);
		// 更新下标
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {

				// arg0 is zero-based, hence the +1, so selecting the third of five pages shows 3
				// of 5 through the viewpager_indicator format.
				CharSequence text = getString(R.string.viewpager_indicator,
						arg0 + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
			}
		});
		// After recreation the saved page takes priority over the tapped item's index, so rotation
		// keeps the page the user had swiped to.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		// The adapter is set before this call because ViewPager needs an adapter with a count to
		// move to a position.
		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!StringUtils.isEmpty(mChatBroadcast)) {
			unregisterReceiver(mChatBroadcast);
		}
	}

	@Override
	public void registerBroadcast() {
		// 注册监听
		if (mChatBroadcast == null) {
			mChatBroadcast = new ChatBroadcast();
			registerReceiver(mChatBroadcast, makeGattUpdateIntentFilter());
		}
	}

	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cherish.fitcome.net.UPDATE_IMG");
		return intentFilter;
	}

	/**
	 * 
	 * 监听获取图片状态
	 *
	 */
	private class ChatBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (null != intent) {
				String action = intent.getAction();
				// This action string must match the one in makeGattUpdateIntentFilter, so the two
				// change together.
				if ("cherish.fitcome.net.UPDATE_IMG".equals(action)) {
					final String saveUrl = intent.getStringExtra("url");
					// 图片消息长按对话框
					final OptionPopupwinChat option = new OptionPopupwinChat(
							GChatImagePagerActivity.this);
					option.item_popupwindows_dalete.setText("保存图片到相册");
					option.item_popupwindows_dalete
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 隐藏dialog
									option.mpopupwindow.dismiss();
									// 保存图片到相册
									final String picName = "IMG_"
											+ System.currentTimeMillis();
									// loadImage delivers the bitmap asynchronously. The file
									// name is IMG_ plus epoch milliseconds, so saves made at
									// different milliseconds get distinct names.
									ImageLoader.getInstance().loadImage(
											NetDisposeUrl.Imgurl(saveUrl),
											new SimpleImageLoadingListener() {
												@Override
												public void onLoadingComplete(String imageUri,
														View view, Bitmap mBitmap) {
													// A failed or empty load ends here without a tip, so
													// the user gets no confirmation in that case.
													if (mBitmap == null) {
														return;
													}
													// 文件路径
													String path = FileUtils
															.saveBitmapForAlbum(mBitmap,
																	picName, "jpg");
													TipsUtil.showTips("图片已保存,可以到相册中查看！");
													LogUtils.e("文件路径:", path);
												}
											});
								}
							});
					option.item_popupwindows_back
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 隐藏dialog
									option.mpopupwindow.dismiss();
								}
							});
					// The popup is anchored to the pager, so it shows over the image being viewed.
					option.stataPopupWindow(mPager);
				}
			}
		}
	}

	@Override
	public void setRootView() {
	}
}
