package cherish.fitcome.net.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.ImagePagerAdapter;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.Bimp;
import cherish.elrebex.net.view.HackyViewPager;

import net.elrebex.frame.ui.BindView;

/**
 * 发帖时已选的图片（Bimp.drr）大图翻看，从"ID"那张开始；删除当前这张，删完关闭。
 * 发帖页回到前台时按 Bimp.drr 重画。
 */
public class PhotoActivity extends BaseActivity {
    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;
    @BindView(id = R.id.location_name)
    TextView location_name;
    @BindView(click = true, id = R.id.title_tis)
    TextView title_tis;// 删除
    @BindView(id = R.id.pager)
    HackyViewPager mPager;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_photo);
    }

    @Override
    public void initData() {
        super.initData();
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        showPhotos(getIntent().getIntExtra("ID", 0));
    }

    private void showPhotos(int position) {
        String[] urls = new String[Bimp.drr.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = "file://" + Bimp.drr.get(i);
        }
        mPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), urls));
        mPager.setCurrentItem(position);
        showIndicator(mPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        location_name.setText(getString(R.string.viewpager_indicator, position + 1, Bimp.drr.size()));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_tis:
                int position = mPager.getCurrentItem();
                Bimp.drr.remove(position);
                if (Bimp.drr.isEmpty()) {
                    finish();
                } else {
                    showPhotos(Math.min(position, Bimp.drr.size() - 1));
                }
                break;
        }
    }
}
