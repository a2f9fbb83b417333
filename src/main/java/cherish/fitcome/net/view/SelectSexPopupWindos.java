/*
 * Shows a bottom popup with a non-cyclic wheel holding two entries, "男" and "女", and returns the
 * chosen one through I_SelectTime. Each time the wheel stops scrolling, the selected string is
 * stored in a new ReturnTimeUtile's other field. The confirm button passes that result to the
 * listener and closes the popup. initdate and setSexDefalt call the scroll listener themselves, so
 * a result exists even if the user never scrolls. While the popup is shown the activity window is
 * dimmed to half alpha, and dismissal restores it.
 */
package cherish.fitcome.net.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.DatePickerAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.fitcome.net.i.I_DatePickerScrollListener;
import cherish.fitcome.net.i.I_SelectTime;
import cherish.fitcome.net.time.DatePickerView;
import cherish.fitcome.net.util.DensityUtils;
import cherish.elrebex.net.util.ReturnTimeUtile;

import java.util.ArrayList;

import net.elrebex.frame.uitl.StringUtils;

public class SelectSexPopupWindos {

    /**
     * The constructor casts its context to Activity, which backgroundAlpha needs for the window;
     * passing any other Context throws ClassCastException.
     */
    public Activity cont;
    public PopupWindow mpopupwindow;
    private View popupview;
    public DatePickerView datasex;
    public Button select_time_buttom, cancel_time_buttom;
    /**
     * Last selection, rebuilt on every scroll stop; read only by the confirm button.
     */
    public ReturnTimeUtile resutl;
    ArrayList<String> datalist;
    private I_SelectTime i_selecttime;

    public SelectSexPopupWindos(Context con) {
        cont = (Activity) con;
        int width = DensityUtils.getScreenW(MyApplication.getInstance().getApplicationContext(), false);
        // Full screen width from DensityUtils, height wrapping the layout.
        mpopupwindow = new PopupWindow(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(con);
        popupview = inflater.inflate(R.layout.popupwindow_select_sex, null);
        mpopupwindow.setContentView(popupview);
        mpopupwindow.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        mpopupwindow.setBackgroundDrawable(dw);
        // Together with the background drawable, this lets a tap outside the popup close it.
        mpopupwindow.setOutsideTouchable(true);
        // 设置弹出窗体动画效果
        mpopupwindow.setAnimationStyle(R.style.popwin_anim_style);
        mpopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal path (confirm, cancel or outside tap) restores full opacity.
                backgroundAlpha(1f);
            }
        });
        datasex = (DatePickerView) popupview.findViewById(R.id.date_picker);
        // 选择
        select_time_buttom = (Button) popupview.findViewById(R.id.select_time_buttom);
        select_time_buttom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When a result is present the listener is called, so setI_selecttime must be
                // called before the popup is used.
                if (StringUtils.isEmpty(resutl)) {
                    mpopupwindow.dismiss();
                } else {
                    i_selecttime.returnTime(resutl);
                    mpopupwindow.dismiss();
                }
            }
        });
        // 取消
        cancel_time_buttom = (Button) popupview.findViewById(R.id.cancel_time_buttom);
        cancel_time_buttom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mpopupwindow.dismiss();
            }
        });


        initdate();

    }

    I_DatePickerScrollListener scrollListener = new I_DatePickerScrollListener() {
        @Override
        public void onScrollingStarted(DatePickerView wheel) {

        }

        @Override
        public void onScrollingFinished(DatePickerView wheel) {
            resutl = new ReturnTimeUtile();
            // The wheel's current index selects from datalist, so 0 maps to the first entry and 1
            // to the second.
            resutl.other = datalist.get(wheel.getCurrentItem());
        }

    };


    public void initdate() {

        datalist = new ArrayList<String>();
        String man = "男";
        String woman = "女";
        datalist.add(man);
        datalist.add(woman);
        DatePickerAdapter numericWheelAdapter1 = new DatePickerAdapter(cont, 0, 1);
        numericWheelAdapter1.setValueString(datalist);
        numericWheelAdapter1.setLabel("年");
        numericWheelAdapter1.number = true;
        numericWheelAdapter1.setItemResource(R.layout.item_date_picker_private);
        numericWheelAdapter1.setItemTextResource(R.id.date_picker_text);
        numericWheelAdapter1.itemTitleResourceId = R.id.date_picker_title;
        datasex.setViewAdapter(numericWheelAdapter1);
        // Non-cyclic, so the wheel stops at the two ends instead of wrapping.
        datasex.setCyclic(false);
        datasex.setCurrentItem(0, false);
        datasex.addScrollingListener(scrollListener);
        // Seeds resutl with index 0 so that confirming without scrolling still returns a value.
        scrollListener.onScrollingFinished(datasex);

    }

    /**
     * 设置默认
     */
    public void setSexDefalt(String sex) {
        // Exactly "男" selects index 0; any other string selects index 1, and null throws
        // NullPointerException.
        if (sex.equals("男")) {
            datasex.setCurrentItem(0, false);
            // The listener is invoked directly so resutl matches the new default even though no
            // scroll happened.
            scrollListener.onScrollingFinished(datasex);
        } else {
            datasex.setCurrentItem(1, false);
            scrollListener.onScrollingFinished(datasex);
        }

    }


    @SuppressLint("NewApi")
    public void stataPopupWindow(View parent) {
        mpopupwindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Dimming is applied after the popup is shown; the dismiss listener undoes it.
        backgroundAlpha(0.5f);
    }

    /**
     * 透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = cont.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 透明度
        cont.getWindow().setAttributes(lp);
    }

    public void setI_selecttime(I_SelectTime i_selecttime) {
        this.i_selecttime = i_selecttime;
    }

}
