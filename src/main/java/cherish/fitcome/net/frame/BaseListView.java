package cherish.fitcome.net.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表：放在ScrollView等不限高度的容器里时，按全部条目的高度显示，不再只显示一行
 */
public class BaseListView extends ListView {

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
