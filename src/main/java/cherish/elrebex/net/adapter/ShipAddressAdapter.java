/*
 * Binds each shipping address into a list row through YHAdapter's convert hook. Each row shows the
 * contact, a comma-joined address and the phone number, plus a marker and line colour that show
 * whether this is the default address.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.ShipAddressDataBean;

import java.util.Collection;

/**
 * 收货地址Adapter
 */
public class ShipAddressAdapter extends YHAdapter<ShipAddressDataBean.ShipAddressItem> {

    /**
     * The base class context, used here only to look up colours.
     */
    Context con;

    public ShipAddressAdapter(AbsListView view, Collection<ShipAddressDataBean.ShipAddressItem> mDatas, int itemLayoutId, Context mContext) {
        super(view, mDatas, itemLayoutId, mContext);
        con = this.mContext;
    }

    @Override
    public void convert(AdapterHolder helper, final ShipAddressDataBean.ShipAddressItem item, boolean isScrolling) {
        helper.setText(R.id.name_text, item.contacts);
        // Joins the three parts with bare commas, e.g. area "A", street "B", address "C" gives
        // "A,B,C".
        helper.setText(R.id.address_text, item.area + "," + item.street + "," + item.address);
        helper.setText(R.id.phone__text, item.phone);

        // Any case of "1" marks the default address. The other branch uses INVISIBLE rather than
        // GONE, so the marker still takes up its space and rows stay aligned. Both branches set
        // both views because rows are recycled.
        if (item.default1.equalsIgnoreCase("1")) {
            helper.getView(R.id.default_address).setVisibility(View.VISIBLE);
            helper.getView(R.id.item_line).setBackgroundColor(con.getResources().getColor(R.color.test_color_green));
        } else {
            helper.getView(R.id.default_address).setVisibility(View.INVISIBLE);
            helper.getView(R.id.item_line).setBackgroundColor(con.getResources().getColor(R.color.round_bnt_no));
        }
    }


}
