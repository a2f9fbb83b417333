/*
 * Binds each LocationMSGItem into an item_location row of the location picker list, switching the
 * layout on the item's choose value. Rows marked "0", the selected point, show the title with the
 * choose image and hide the snippet. Rows marked "1", nearby places, show title and snippet and
 * hide the image.
 */
package cherish.elrebex.net.im;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.adapter.AdapterHolder;
import cherish.elrebex.net.adapter.YHAdapter;

import java.util.Collection;

public class LocationAdapter extends YHAdapter<LocationMSGItem> {

    public LocationAdapter(AbsListView view, Collection<LocationMSGItem> mDatas, int itemLayoutId, Context mContext) {
        super(view, mDatas, itemLayoutId, mContext);

    }

    @Override
    public void convert(AdapterHolder helper, LocationMSGItem item, boolean isScrolling) {
        String title = item.getTitle();
        String choose = item.getChoose();

        TextView titleT = helper.getView(R.id.title);
        TextView snip = helper.getView(R.id.snip);
        ImageView chooseI = helper.getView(R.id.choose);

        // Any other choose value sets nothing, so the row keeps whatever its views held before.
        if ("0".equals(choose)) {
            titleT.setText(title);
            snip.setVisibility(View.GONE);
            chooseI.setVisibility(View.VISIBLE);
        } else if ("1".equals(choose)) {
            String sn = item.getSn();
            titleT.setText(title);
            snip.setText(sn);
            snip.setVisibility(View.VISIBLE);
            chooseI.setVisibility(View.GONE);
        }
    }
}
