/*
 * Puts a hellocharts ColumnChartView inside the horizontal pull-to-refresh base in the same way as
 * the line chart variant. The chart built by createRefreshableView becomes refreshableView, and
 * the readiness checks compare its current viewport with its maximum viewport.
 */
package cherish.elrebex.net.pulltorefreshwedview;

import cherish.fitcome.net.pulltorefreshwedview.PullToHorizontalRefreshBase;
import android.content.Context;
import android.util.AttributeSet;

import cherish.elrebex.net.R;

import lecho.lib.hellocharts.view.ColumnChartView;

import net.elrebex.frame.uitl.LogUtils;

public class PullToRefreshColumnChat extends PullToHorizontalRefreshBase<ColumnChartView> {


    public PullToRefreshColumnChat(Context context) {
        super(context);
    }

    public PullToRefreshColumnChat(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshColumnChat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected ColumnChartView createRefreshableView(Context context,
                                                    AttributeSet attrs) {

        final ColumnChartView chat = new ColumnChartView(context, attrs);
        // This id is shared with the line chart variant, so both wrappers expose their chart under
        // Chart.
        chat.setId(R.id.Chart);
        return chat;
    }

    /**
     * 重写isReadyForPullDown方法来判断是不是可以PullToRefresh刷新了
     */
    @Override
    protected boolean isReadyForPullDown() {

        // Only a viewport at the left edge of the maximum viewport lets the pull start.
        LogUtils.e("ScrollX(", refreshableView.getScrollX() + "");
        /**
         *如果有屏幕最左的最旧的数据就刷新
         */
        if (refreshableView.getCurrentViewport().left <= refreshableView.getMaximumViewport().left) {
            // With a maximum left of 0, a current left of 0 or below reaches this branch, while 3
            // takes the false branch.
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean isReadyForPullUp() {

        LogUtils.e("refreshableView.getCurrentViewport().width", refreshableView.getCurrentViewport().width() + "");
        LogUtils.e("refreshableView.getWidth()", refreshableView.getWidth() + "");
        // This check never inspects the right edge, so it reports ready however far the columns
        // are scrolled; the two logs are diagnostics only.
        return true;
    }

}
