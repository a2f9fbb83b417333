/*
 * Builds a focusable dropdown popup from an inflated title-menu layout and exposes its three row
 * views as public fields, so callers can attach their own click handlers. Showing it through
 * stataPopupWindow dims the host activity window to half alpha. The dismiss listener set in the
 * constructor restores full alpha, and both go through backgroundAlpha. The Context given to the
 * constructor is cast to Activity, so it must be an Activity.
 */
package cherish.fitcome.net.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cherish.fitcome.net.R;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.util.DensityUtils;

public class TitlePopupWindow {
    public PopupWindow mpopupwindow;
    public LinearLayout blood_glucose_measure,lt_bloodsugar,health_share;
    private Activity cont;
    private View popupview;

    @SuppressLint("InflateParams")
    public TitlePopupWindow(Context con) {
        // Kept as an Activity because backgroundAlpha needs its Window to change the dim level.
        cont = (Activity) con;

        // The width is a fixed 120dp converted to pixels through the application context; the
        // height wraps the inflated content.
        mpopupwindow = new PopupWindow(DensityUtils.dp2px(MyApplication.getInstance()
                .getApplicationContext(), 120), FrameLayout.LayoutParams.WRAP_CONTENT);

        popupview = LayoutInflater.from(con).inflate(R.layout.popupwindow_title_item, null);

        mpopupwindow.setContentView(popupview);
        // 获取焦点
        mpopupwindow.setFocusable(true);
        // A transparent background together with setOutsideTouchable lets a touch outside the
        // popup close it, which then triggers the dismiss listener.
        mpopupwindow.setBackgroundDrawable(new ColorDrawable(0));

        mpopupwindow.setOutsideTouchable(true);

        blood_glucose_measure = (LinearLayout) popupview.findViewById(R.id.blood_glucose_measure);
        lt_bloodsugar = (LinearLayout) popupview.findViewById(R.id.lt_bloodsugar);
        health_share = (LinearLayout) popupview.findViewById(R.id.health_share);

        mpopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f); // 恢复背景不透明
            }
        });

    }

    /**
     * The x offset is the anchor width minus 16dp. For example, a 200px wide anchor at density 2
     * gives 200 - 32 = 168px, so the popup starts near the anchor's right edge.
     */
    public void stataPopupWindow(View parent) {
        mpopupwindow.showAsDropDown(parent, parent.getWidth() - DensityUtils.dp2px(MyApplication.getInstance()
                .getApplicationContext(), 16), 0);
        backgroundAlpha(0.5f); // 背景变暗
    }

    /**
     * 设置屏幕背景透明效果
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window, and the attributes must be written back
        // with setAttributes before the change shows.
        WindowManager.LayoutParams lp = cont.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        cont.getWindow().setAttributes(lp);
    }
}
