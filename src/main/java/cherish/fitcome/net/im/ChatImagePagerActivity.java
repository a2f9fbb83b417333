/*
 * Full-screen, portrait-only viewer that pages through a chat's image messages and opens on the
 * one the user tapped. Both the list and the tapped item arrive as serializable intent extras.
 * ChatImagePagerAdapter turns each message into an image fragment, and a page listener keeps a
 * position label in step even though that label is hidden. While the screen is open, a receiver
 * listens for an UPDATE_IMG broadcast carrying an image url and offers a popup to save that image
 * to the photo album.
 */
package cherish.fitcome.net.im;

import cherish.elrebex.net.im.ChatMSGItem;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cherish.fitcome.net.R;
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

public class ChatImagePagerActivity extends BaseActivity {
    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_URLS_ITEM = "image_curr";

    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
    private ChatBroadcast mChatBroadcast = null;  

    /**
     * Left empty because onCreate sets the layout itself, after the window feature has been
     * requested.
     */
    @Override
    public void setRootView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// requestWindowFeature has to run before any content is set, so both window settings come
    	// before super.onCreate and setContentView.
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	requestWindowFeature(Window.FEATURE_NO_TITLE); 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        registerBroadcast();
        ChatMSGItem curItem =(ChatMSGItem) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS_ITEM);
        ArrayList<ChatMSGItem> urls =(ArrayList<ChatMSGItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
        // Relies on ChatMSGItem's equals; if no element matches, indexOf gives -1.
        pagerPosition = urls.indexOf(curItem);
        LogUtils.e("pagerPosition", pagerPosition+"");
        mPager = (HackyViewPager) findViewById(R.id.pager);
        ChatImagePagerAdapter mAdapter = new ChatImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);
        indicator.setVisibility(View.GONE);
        // The first label always reads 1 of the count, whatever page the pager opens on.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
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
                // arg0 is zero-based, so with five images the first page is labelled with 1 and 5.
                CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager
                        .getAdapter().getCount());
                indicator.setText(text);
            }

        });
        // A saved position replaces the indexOf result, so a recreated screen returns to the page
        // last viewed rather than the tapped one.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Unregisters only if registerBroadcast created the receiver.
    	if (!StringUtils.isEmpty(mChatBroadcast)) {
    		unregisterReceiver(mChatBroadcast);
		}
    }
    
    @Override
    public void registerBroadcast() {
    	if (mChatBroadcast == null) {
    		mChatBroadcast = new ChatBroadcast();
    		registerReceiver(mChatBroadcast, makeGattUpdateIntentFilter());
		}
    }
    
    
    private class ChatBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent !=null) {
				String action = intent.getAction();
				if ("cherish.fitcome.net.UPDATE_IMG".equals(action)) {
					final String saveUrl = intent.getStringExtra("url");
					// The popup's delete entry is relabelled and reused as the save-to-album
					// action.
					final OptionPopupwinChat option =new OptionPopupwinChat(ChatImagePagerActivity.this);
					option.item_popupwindows_dalete.setText("保存图片到相册");
					option.item_popupwindows_dalete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							option.mpopupwindow.dismiss();
							// The name is fixed when the user taps, and the millisecond timestamp
							// keeps each saved file's name distinct.
							final String picName = "IMG_"+System.currentTimeMillis();
							// The url is passed through NetDisposeUrl.Imgurl before loading; a
							// null bitmap ends the save silently, with no tip.
							ImageLoader.getInstance().loadImage(NetDisposeUrl.Imgurl(saveUrl), new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
									if (bitmap == null) {
										return;
									}
									String path = FileUtils.saveBitmapForAlbum(bitmap, picName, "jpg");
									TipsUtil.showTips("图片已保存,可以到相册中查看！");
									LogUtils.e("文件路径:", path);
								}
							});
						}
					});
					option.item_popupwindows_back.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							option.mpopupwindow.dismiss();
						}
					});
					// The popup is anchored to the pager view.
					option.stataPopupWindow(mPager);
				}
			}
		}
    	
    }
    
    private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cherish.fitcome.net.UPDATE_IMG");
		return intentFilter;
	}

}
