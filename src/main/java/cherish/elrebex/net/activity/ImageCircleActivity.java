/*
 * Shows the pictures of the shared CircleFriendsBean.item in a full-screen pager, starting at the
 * index passed in the intent and keeping a position label in sync. The caller must set
 * CircleFriendsBean.item and its piclist before starting this screen, because initData reads them
 * directly.
 */
package cherish.elrebex.net.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.adapter.ImagePagerAdapter;
import cherish.elrebex.net.entity.CircleFriendsBean;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.view.HackyViewPager;

import net.elrebex.frame.ui.BindView;

public class ImageCircleActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_BODY = "body";
    @BindView(id = R.id.location_name)
    public TextView location_name;
    @BindView(id = R.id.pager)
    private HackyViewPager mPager;
    private int pagerPosition;
    private CircleFriendsBean circlebean;

    @Override
    public void setRootView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏显示
        setTitleBgColorId(R.color.lucency);
        setContentView(R.layout.activity_image_circle);
    }

    @Override
    public void initData() {
        super.initData();
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // Read from a static field rather than from the intent, so it reflects whichever item was
        // stored last.
        circlebean = CircleFriendsBean.item;
        int size = circlebean.piclist.size();
        String[] urls = new String[size];
        for (int i = 0; i < size; i++) {
            urls[i] = circlebean.piclist.get(i).imagePath;
        }
        // The label is 1-based: an index extra of 2 with five pictures shows "3/5"; later pages
        // use the viewpager_indicator string instead.
        location_name.setText(pagerPosition + 1 + "/" + size);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);

        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
                location_name.setText(text);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
        // Called after the listener is attached; the label for the start page has already been
        // written above.
        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
    }
}
