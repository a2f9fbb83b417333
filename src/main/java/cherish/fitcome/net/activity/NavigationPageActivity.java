package cherish.fitcome.net.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.frame.BaseActivity;

import net.elrebex.frame.ui.BindView;

/**
 * 首次打开的引导页：翻过几页介绍后进入登录页。first_open 由登录成功时写入，这里不写。
 */
public class NavigationPageActivity extends BaseActivity {
    @BindView(id = R.id.vp_navigation)
    private ViewPager vp_navigation;
    @BindView(id = R.id.btn_start, click = true)
    private Button btn_start;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_navigation_page);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        final String[] titles = getResources().getStringArray(R.array.navigation_titles);
        final String[] lines = getResources().getStringArray(R.array.navigation_lines);
        vp_navigation.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = View.inflate(aty, R.layout.item_navigation_page, null);
                ((TextView) page.findViewById(R.id.tv_title)).setText(titles[position]);
                ((TextView) page.findViewById(R.id.tv_line)).setText(lines[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // 只在最后一页显示进入按钮
        vp_navigation.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                btn_start.setVisibility(position == titles.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.btn_start) {
            skipActivity(aty, LoginActivity.class);
        }
    }
}
