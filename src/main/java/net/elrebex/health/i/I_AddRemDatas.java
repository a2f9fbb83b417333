package net.elrebex.health.i;

/**
 * 健康管理更新数据接口
 */
public interface I_AddRemDatas {
    /**
     * 更新日期
     * @param position 当前位置
     * @param date 日期
     */
    void setDate(int position, String date);
    /**
     * 更新月份
     * @param position 当前位置
     * @param month 月份
     */
    void setMonth(int position, String month);
}
