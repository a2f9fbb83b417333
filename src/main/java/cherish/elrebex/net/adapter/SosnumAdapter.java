/*
 * Binds guardian phone numbers into list rows. Each row shows a name, a number and a fixed watch
 * icon, and logs the number on every bind. The delete view is hidden on every bind, but it still
 * gets a listener that passes the item to I_ListViewOnclick with code 0.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.SosnumItem;

import java.util.Collection;

import net.elrebex.frame.uitl.LogUtils;
import net.elrebex.health.i.I_ListViewOnclick;

/**
 * 监护号码Adapter
 */
public class SosnumAdapter extends YHAdapter<SosnumItem> {

    private I_ListViewOnclick i_ListViewOnclick;

    public SosnumAdapter(AbsListView view, Collection<SosnumItem> mDatas, int itemLayoutId, Context mContext) {
        super(view, mDatas, itemLayoutId, mContext);
    }

    public void setI_ListViewOnclick(I_ListViewOnclick i_ListViewOnclick) {
        this.i_ListViewOnclick = i_ListViewOnclick;
    }

    @Override
    public void convert(AdapterHolder helper, final SosnumItem item, boolean isScrolling) {

        String name = item.getName();
        String number = item.getNum();
        item.getType();
        // Runs at error level on every bind, including the rebinds that happen while scrolling.
        LogUtils.e("number",number);
        helper.setText(R.id.sos_name, name);
        helper.setText(R.id.sos_number, number);
        TextView sosdel = helper.getView(R.id.lise_sos_del);
        // Hidden on every row, so users cannot tap it while it stays hidden.
        sosdel.setVisibility(View.GONE);
        // The listener captures this bind's item; the callback must be set before any click
        // reaches it.
        sosdel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                i_ListViewOnclick.lvItemOnclick(item, 0);
            }
        });
        ImageView img = helper.getView(R.id.device_face);

        img.setBackgroundResource(R.drawable.img_watch_sos);

    }

}
