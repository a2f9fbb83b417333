/*
 * Shared constants: action codes 0 through 8 for widget events, and dotted names used as service,
 * action and activity identifiers.
 */
package net.elrebex.health.i;

public interface I_ReceiveWidget {
    int ACTION_FOOT = 0;// 好友
    int ACTION_MALL = 1;// 商城
    int ACTION_SOCIAL = 2;// 社交
    int ACTION_CUSTOMER = 3;// 我的
    int ACTION_UPDATA = 4;// 更新数据
    int ACTION_TODO = 5;//待办
    int ACTION_RUN = 6;//计时跑步
    int ACTION_UP_NEWS = 7;//消息屏蔽
    int ACTION_OPEN_NEWS = 8;//消息可见

    /**
     * Each of these strings is a dotted identifier beginning with vip.elrebex.health.
     */
    String SERVICE_NAME = "vip.elrebex.health.service.SystemService";
    String SERVICE_NEWS = "vip.elrebex.health.upadta.news";
    String ACTIVITY_OPEN = "vip.elrebex.health.widget.receiver";
    String ACTIVITY_MAIN = "vip.elrebex.health.activity.MainActivity";
    String SERVICE_UPDATE = "vip.elrebex.health.APPWIDGET_UPDATE";
}
