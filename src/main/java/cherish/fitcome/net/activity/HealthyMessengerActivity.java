package cherish.fitcome.net.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cherish.fitcome.net.R;
import cherish.elrebex.net.adapter.MessagesAdapter;
import cherish.fitcome.net.app.MyApplication;
import cherish.elrebex.net.entity.ArticlesListBean;
import cherish.fitcome.net.frame.BaseActivity;
import cherish.fitcome.net.util.NetworkUtil;
import cherish.elrebex.net.util.ParserUtils;
import cherish.fitcome.net.util.PreferenceHelper;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

import net.elrebex.frame.http.HttpCallBack;
import net.elrebex.frame.okhttp.YHOkHttp;
import net.elrebex.frame.ui.BindView;
import net.elrebex.frame.uitl.Constants;
import net.elrebex.frame.uitl.StringUtils;

/**
 * 健康小助手：文章列表，先显示本地保存的文章，再联网更新；点击进入文章详情
 */
public class HealthyMessengerActivity extends BaseActivity {
    @BindView(click = true, id = R.id.title_back)
    LinearLayout title_back;
    @BindView(id = R.id.location_name)
    TextView location_name;
    @BindView(id = R.id.lst_message)
    ListView lst_message;
    @BindView(id = R.id.tv_no)
    TextView tv_no;
    private MessagesAdapter adapter;
    private ArrayList<ArticlesListBean> articles;
    private String uid;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_healthy_messenger);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        location_name.setText(R.string.healthy_messenger);
        uid = PreferenceHelper.readString("user", "uid");
        lst_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String webUrl = "http://forum.healthapp.example/forum/reply?topic_id="
                        + articles.get(position).getArticlesid() + "&uid=" + uid;
                Intent intent = new Intent(aty, CommunityActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("weburl", webUrl);
                startActivity(intent);
            }
        });
        showArticles();
        getArticles();
    }

    /**
     * 显示本地保存的文章
     */
    private void showArticles() {
        articles = Constants.Config.db.query(new QueryBuilder<ArticlesListBean>(ArticlesListBean.class));
        tv_no.setVisibility(StringUtils.isEmpty(articles) ? View.VISIBLE : View.GONE);
        if (adapter == null) {
            adapter = new MessagesAdapter(lst_message, articles, R.layout.item_message, aty);
            lst_message.setAdapter(adapter);
        } else {
            adapter.refresh(articles);
        }
    }

    /**
     * 获取文章列表，ParserUtils.getTopice 存入本地后刷新
     */
    private void getArticles() {
        if (!NetworkUtil.isConnectedOrConnecting(MyApplication.getInstance().getApplicationContext())) {
            showTips(R.string.network_no_connection);
            return;
        }
        YHOkHttp.get("", "http://forum.healthapp.example/forum/export/gettopics?number=20", new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                ParserUtils.getTopice(t);
                showArticles();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                showTips(R.string.network_errors);
            }
        }, TAG);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.title_back) {
            finish();
        }
    }
}
