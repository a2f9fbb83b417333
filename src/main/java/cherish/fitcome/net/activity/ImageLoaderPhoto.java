/*
 * Lets the user pick photos from the device's recent images and hands the choice back through the
 * shared static list Bimp.drr. On start it marks images whose paths are already in Bimp.drr and
 * copies that list into selectlist, which the grid adapter receives along with mHandler. The
 * adapter reports the running count through handler messages that update the title button. A
 * single tap appends one path to Bimp.drr and closes the screen. The title button replaces
 * Bimp.drr with selectlist, while the back key and onDestroy both clear Bimp.drr.
 */
package cherish.fitcome.net.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.fitcome.net.adapter.ImageGridAdapterOne;
import cherish.fitcome.net.appsdk.ImageItemBusiness;
import cherish.elrebex.net.entity.ImageItem;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.Bimp;

import java.util.ArrayList;
import java.util.List;

import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.StringUtils;

public class ImageLoaderPhoto extends BaseActivity  {

   @BindView(id = R.id.gridview)
   private GridView gridView;
   @BindView(id = R.id.location_name)
   public TextView location_name;
   @BindView(click = true, id = R.id.title_back)
   public LinearLayout title_back;
   @BindView(click = true, id = R.id.title_tis)
   private TextView title_tis;

    private ImageGridAdapterOne adapter;
    private ArrayList<ImageItem> list;
    private ImageItemBusiness imageitembusiness;
    private int selectTotal;

    private List<String> selectlist;
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    public static int photoSize = 9;

    /**
     * msg.what carries the selection count. Above photoSize (9) it shows the limit tip, below zero
     * it shows the nothing-selected tip, and otherwise the title reads like "complete(3)" for
     * what=3, using the complete string resource.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what > photoSize) {
                showTips("最多选择9张图片");
            } else if (msg.what < 0) {
                showTips("没有选择图片");
            }else{
                title_tis.setText(getString(R.string.complete)+"("+msg.what+")");
            }
        }
    };

    /**
     * Request code 5 counts only when it returns RESULT_OK with null data. The captured path is
     * then appended to Bimp.drr and capturePath is reset to null so a later return cannot add it
     * again. Every other request code is ignored.
     */
    @Override
    @SuppressLint("SdCardPath")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 5:
                if (resultCode == RESULT_OK && data == null) {
                    Bimp.drr.add(Bimp.capturePath);
                    Bimp.capturePath = null;
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_image_grid);
    }

    @Override
    public void initData() {
        super.initData();
        // Setting RESULT_OK up front means the caller receives OK on every later finish() path,
        // including back and single tap.
        setResult(RESULT_OK, null);
        imageitembusiness = new ImageItemBusiness(aty, TAG);
        // Snapshot taken at start and used only for the first title text; later changes arrive
        // through mHandler.
        selectTotal = Bimp.drr.size();
        selectlist = new ArrayList<String>();

    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setVisibility(View.VISIBLE);
        location_name.setText(R.string.photo);
        title_tis.setVisibility(View.VISIBLE);
        if (selectTotal!=0) {
            title_tis.setText(getString(R.string.complete)+"("+selectTotal+")");
        }else {
            title_tis.setText(getString(R.string.complete));
        }
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(0));
        list=imageitembusiness.getLatestImagePaths(1000);
        // An empty query result is swapped for an empty list so isSelected, the adapter and the
        // click listener never work on a null list.
        if(StringUtils.isEmpty(list)){
            list=new ArrayList<ImageItem>();
        }
        // Must run before the adapter is built so the isSelected flags and the seeded selectlist
        // are already in place.
        isSelected();
        adapter = new ImageGridAdapterOne( this, list,selectlist,mHandler);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes the same list given to the adapter. This path skips selectlist
                // and adds the tapped image to whatever Bimp.drr already holds.
                String xx=list.get(position).imagePath;
               Bimp.drr.add(xx);
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_tis:
                qiut();
                break;
            default:
                break;
        }
        // The base handler runs after the local cases, including after finish().
        super.widgetClick(v);
    }


    /**
     * Compares every image path against every Bimp.drr entry and flags matches. It then copies all
     * of Bimp.drr into selectlist, even entries not in the grid. Example: drr=[a,b] and list holds
     * only a, so a is flagged and selectlist=[a,b].
     */
    private void isSelected(){
        if(!StringUtils.isEmpty(list)){
            if(Bimp.drr.size()!=0){
                for(int i=0;i<list.size();i++){
                    String path=list.get(i).imagePath;
                    if(!StringUtils.isEmpty(path)){
                      for(int j=0;j<Bimp.drr.size();j++){
                          String photopath=Bimp.drr.get(j);
                          if(photopath.equals(path)){
                              list.get(i).isSelected=true;
                          }
                      }
                    }
                }
                for(int j=0;j<Bimp.drr.size();j++){
                    selectlist.add(Bimp.drr.get(j));
                }
            }
        }
    }
    /**
     * An empty selectlist only shows a tip and keeps the screen open. Otherwise Bimp.drr is
     * cleared and refilled in selectlist order before finishing.
     */
    private void qiut(){
        int j=selectlist.size();
        if(j==0){
            showTips("未选择任何照片");
        }else {
            Bimp.drr.clear();
            for (int i=0; i<j; i++) {
                Bimp.drr.add(selectlist.get(i));
            }
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bimp.drr.clear();
        imageitembusiness=null;
    }

    /**
     * Only the first back event (repeat count 0) clears Bimp.drr and finishes. Every other key
     * returns false without reaching the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Bimp.drr.clear();
            finish();
            ret = true;
        }
        return ret;
    }





}
