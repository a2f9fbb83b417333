package net.elrebex.health.i;

import android.view.View;

/**
 * 自定义的规范接口
 */
public interface I_YHActivity {
    /**
     * 设置布局资源文件
     */
    void setRootView();
    /**
     * 初始化控件资源id
     */
    void initWidget();
    /**
     * 页面初始化加载数据
     */
    void initData();
    /**
     * 页面初始化加载数据
     */
    void initDataFromThread();
    /**
     * 控件的点击事件监听
     */
    void widgetClick(View view);
}
