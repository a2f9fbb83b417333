package net.elrebex.health.i;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * skipActivity and showActivity each take a target class, a class plus a Bundle, or a prebuilt
 * Intent. With two arguments, a bare null second argument matches both the Class and Intent
 * overloads and will not compile without a cast.
 */
public interface I_SkipActivity {
    /**
     * 跳转到指定的Activity
     * @param activity 当前环境的上下文
     * @param skipActivity 跳到指定的页面
     */
    void skipActivity(Activity activity, Class<?> skipActivity);

    /**
     * 跳转到指定的Activity并传值
     * @param activity 当前环境的上下文
     * @param skipActivity 跳到指定的页面
     * @param extras 需要上个页面传递的数据
     */
    void skipActivity(Activity activity, Class<?> skipActivity, Bundle extras);

    /**
     * 跳转到指定的Activity，（携带Intent的）
     *
     * @param mActivity 当前环境的上下文
     * @param mIntent 需跳转页面的Intent
     */
    void skipActivity(Activity mActivity, Intent mIntent);

    /**
     * 跳转到指定的Activity
     * @param activity 当前环境的上下文
     * @param showActivity 跳到指定的页面
     */
    void showActivity(Activity activity, Class<?> showActivity);

    /**
     * 跳转到指定的Activity并传值
     * @param activity 当前环境的上下文
     * @param showActivity 跳到指定的页面
     * @param extras 需要上个页面传递的数据
     */
    void showActivity(Activity activity, Class<?> showActivity, Bundle extras);

    /**
     * 跳转到指定的Activity，（携带Intent的）
     *
     * @param mActivity 当前环境的上下文
     * @param mIntent 需跳转页面的Intent
     */
    void showActivity(Activity mActivity, Intent mIntent);

}
