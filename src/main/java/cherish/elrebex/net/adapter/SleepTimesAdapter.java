/*
 * Lists sleep time ranges. Each row shows start and end text, a portrait chosen by the type string
 * fixed at construction, and a delete view whose click hands the row's item to an
 * I_ListViewOnclick with code 0. setI_ListViewOnclick must be called before any delete view is
 * clicked.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.SleepTimesItem;

import java.util.Collection;

import net.elrebex.health.i.I_ListViewOnclick;

/**
 * 睡眠时间段Adapter
 */
public class SleepTimesAdapter extends YHAdapter<SleepTimesItem> {

    private I_ListViewOnclick i_ListViewOnclick;
    /**
     * "0" or "1" selects a portrait drawable; any other value leaves the view's background as it
     * was, which can be a recycled row's image.
     */
    private String type = "";

    public SleepTimesAdapter(AbsListView view, Collection<SleepTimesItem> mDatas, int itemLayoutId, Context mContext, String mType) {
        super(view, mDatas, itemLayoutId, mContext);
        this.type = mType;
    }

    public void setI_ListViewOnclick(I_ListViewOnclick i_ListViewOnclick) {
        this.i_ListViewOnclick = i_ListViewOnclick;
    }

    @Override
    public void convert(AdapterHolder helper, final SleepTimesItem item, boolean isScrolling) {

        String sTime = item.getsTime();
        String eTime = item.geteTime();

        helper.setText(R.id.start_time, sTime);
        helper.setText(R.id.end_time, eTime);

        ImageView device_face = helper.getView(R.id.device_face);
        // Putting the constant first means a null type simply matches neither branch.
        if ("0".equals(type)) {
            device_face.setBackgroundResource(R.drawable.sleep_portrait_0);
        } else if ("1".equals(type)) {
            device_face.setBackgroundResource(R.drawable.sleep_portrait_1);
        }
        TextView sosdel = helper.getView(R.id.lise_time_del);

        // A new listener is attached on every bind and captures this bind's item, so after
        // recycling a click reports the row's current item.
        sosdel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                i_ListViewOnclick.lvItemOnclick(item, 0);
            }
        });

    }

}
