/*
 * Shows MissCate names as a RecyclerView title strip in which the item at defItem is highlighted:
 * its text and img1 take coclo1, while the others get gray_3 text and a white img1. setDefSelect
 * moves the highlight and rebinds all items. Clicks reach the registered OnItemClickLitener only
 * through onItemClick; nothing here calls onItemLongClick.
 */
package cherish.elrebex.net.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cherish.elrebex.net.R;
import cherish.elrebex.net.entity.MissCate;

import java.util.List;

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.ViewHolder>{
    private Context mContext = null;
    private LayoutInflater mInflater;
    private List<MissCate> missCateList;
    /**
     * Starts at 0, so the first title is highlighted until setDefSelect is called; an index
     * outside the list highlights nothing.
     */
    private int defItem;
    public TitleAdapter(Context context, List<MissCate> missCateList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.missCateList=missCateList;
    }
    //define interface
    public static interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
    /**
     * onBindViewHolder attaches click handlers only when this is non-null, so setting it after
     * binding takes effect only as items are rebound.
     */
    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public int getItemCount() {
        return missCateList.size();
    }
    /**
     * notifyDataSetChanged rebinds every item, so the old selection loses its highlight and the
     * new one gains it.
     */
    public void setDefSelect(int position){
        this.defItem=position;
        notifyDataSetChanged();
    }

    @Override
    public TitleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int ViewType) {
        // Inflating with the parent and false gives the item the RecyclerView's layout params
        // without attaching it; RecyclerView attaches it itself.
        View view = mInflater.inflate(R.layout.item_title,  viewGroup, false);
        final TitleAdapter.ViewHolder titleHolder=new TitleAdapter.ViewHolder(view);
        titleHolder.tv_title=(TextView)view.findViewById(R.id.tv_title);
        titleHolder.img1=(ImageView)view.findViewById(R.id.img1);
        return titleHolder;
    }

    @Override
    public void onBindViewHolder(final TitleAdapter.ViewHolder titleHolder, final int i) {
        final MissCate missCate=missCateList.get(i);
        // 高亮当前选中项
        if(defItem==i){
            titleHolder.tv_title.setTextColor(mContext.getResources().getColor(R.color.coclo1));
            titleHolder.img1.setBackgroundColor(mContext.getResources().getColor(R.color.coclo1));
        }else{
            titleHolder.tv_title.setTextColor(mContext.getResources().getColor(R.color.gray_3));
            titleHolder.img1.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        titleHolder.tv_title.setText(missCate.getName());
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            titleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at click time rather than the bound index i, so
                    // the reported index stays correct if items have moved since binding.
                    int pos=titleHolder.getPosition();
                    mOnItemClickLitener.onItemClick(titleHolder.itemView,pos);
                }
            });
        }
    }

    /**
     * The fields are private but assigned from TitleAdapter, which Java allows because this is a
     * nested class.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        private TextView tv_title;
        private ImageView img1;

        public ViewHolder(View v) {
            super(v);
        }
    }
}
