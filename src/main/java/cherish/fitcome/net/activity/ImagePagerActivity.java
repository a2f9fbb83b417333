package cherish.fitcome.net.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.ImagePagerAdapter;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.elrebex.net.view.HackyViewPager;

import net.elrebex.frame.ui.BindView;

/**
 * 大图浏览：翻看传入的图片地址，从点击的那张开始；点图片关闭
 */
public class ImagePagerActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    @BindView(id = R.id.pager)
    private HackyViewPager mPager;
    @BindView(id = R.id.indicator)
    private TextView indicator;

    @Override
    public void setRootView() {
        setContentView(R.layout.image_detail_pager);
    }

    @Override
    public void initData() {
        super.initData();
        String[] urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        mPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), urls));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        mPager.setCurrentItem(pagerPosition);
        showIndicator(mPager.getCurrentItem());
    }

    /** 下标从1数起，如 2/5 */
    private void showIndicator(int position) {
        indicator.setText(getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount()));
    }
}
