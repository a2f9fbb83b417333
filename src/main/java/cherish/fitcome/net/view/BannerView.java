package cherish.fitcome.net.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The advert banner: swipeable pages with a row of dots at the bottom that marks the page shown.
 * With the loop on, it moves to the next page every few seconds and starts over after the last.
 */
public class BannerView extends FrameLayout {

	private static final long LOOP_INTERVAL = 4000;

	private final ViewPager pager;
	private final LinearLayout dots;
	private final List<View> pages = new ArrayList<>();
	private final float density;
	private boolean loop;

	private final Runnable advance = new Runnable() {
		@Override
		public void run() {
			if (pages.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
			}
			postDelayed(this, LOOP_INTERVAL);
		}
	};

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		dots.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = (int) (8 * density);
		addView(dots, lp);
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(position);
			}
		});
	}

	/** Turns the automatic turning of pages on or off. */
	public void startLoop(boolean loop) {
		this.loop = loop;
		removeCallbacks(advance);
		if (loop) {
			postDelayed(advance, LOOP_INTERVAL);
		}
	}

	/**
	 * Shows views as the pages, from the first, with one dot each. urls are the picture addresses
	 * the caller loaded into them; the pages already show them.
	 */
	public void setViewList(List<View> views, List<String> urls) {
		pages.clear();
		pages.addAll(views);
		adapter.notifyDataSetChanged();
		dots.removeAllViews();
		int size = (int) (6 * density);
		for (int i = 0; i < pages.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = lp.rightMargin = size / 2;
			dots.addView(dot, lp);
		}
		pager.setCurrentItem(0, false);
		markDot(0);
	}

	private void markDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
			dots.getChildAt(i).setBackground(dot);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startLoop(loop);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(advance);
		super.onDetachedFromWindow();
	}

	private final PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// New pages replace all the old ones.
			return POSITION_NONE;
		}
	};
}
