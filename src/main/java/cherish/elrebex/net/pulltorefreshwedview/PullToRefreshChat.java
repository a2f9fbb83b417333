/*
 * Wraps a hellocharts LineChartView in the horizontal pull-to-refresh base so the chart can be
 * pulled sideways. The base obtains the chart from createRefreshableView and then queries the two
 * readiness checks, which read the chart's viewports through the inherited refreshableView field.
 */
package cherish.elrebex.net.pulltorefreshwedview;

import cherish.fitcome.net.pulltorefreshwedview.PullToHorizontalRefreshBase;
import android.content.Context;
import android.util.AttributeSet;

import cherish.elrebex.net.R;

import lecho.lib.hellocharts.view.LineChartView;

import net.elrebex.frame.uitl.LogUtils;

public class PullToRefreshChat extends PullToHorizontalRefreshBase<LineChartView> {


    public PullToRefreshChat(Context context) {
        super(context);
    }

    public PullToRefreshChat(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshChat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected LineChartView createRefreshableView(Context context,
                                                  AttributeSet attrs) {


        final LineChartView chat = new LineChartView(context, attrs);
        // The column variant sets the same Chart id, so a lookup by that id finds whichever chart
        // is in the layout.
        chat.setId(R.id.Chart);


        return chat;
    }

    /**
     * 重写isReadyForPullDown方法来判断是不是可以PullToRefresh刷新了
     */
    @Override
    protected boolean isReadyForPullDown() {

        // Ready only when the current viewport starts at the left edge of the maximum viewport.
        // Any other position blocks the pull.
        LogUtils.e("ScrollX(", refreshableView.getScrollX() + "");
        /**
         *如果有屏幕最左的最旧的数据就刷新
         */
        if (refreshableView.getCurrentViewport().left <= refreshableView.getMaximumViewport().left) {
            // For example, a current left of 0 against a maximum left of 0 returns true, while a
            // current left of 5 falls to false.
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean isReadyForPullUp() {
        LogUtils.e("refreshableView.getCurrentViewport().width", refreshableView.getCurrentViewport().width() + "");
        LogUtils.e("refreshableView.getWidth()", refreshableView.getWidth() + "");
        // Returns true at every viewport position; the logs only record the viewport width beside
        // the view's width.
        return true;
    }

}
