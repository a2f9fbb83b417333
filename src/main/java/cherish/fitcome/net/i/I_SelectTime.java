/*
 * Callbacks for a time popup: one applies the time and closes the popup, the other returns a
 * ReturnTimeUtile.
 */
package cherish.fitcome.net.i;

import cherish.elrebex.net.util.ReturnTimeUtile;
import cherish.fitcome.net.view.SelectTimePopupWindos;

public interface I_SelectTime {
    // 设置时间 完成后关闭当前的PopUpWindos
    public void settime(SelectTimePopupWindos timePopupWindos);

    //返回 时间
    public ReturnTimeUtile returnTime(ReturnTimeUtile timeUtile);

}
