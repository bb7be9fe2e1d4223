/*
 * Shows the player's messages as a paged, pull-to-refresh list loaded from the server, and opens a
 * tapped message's detail page in a web activity. onCreate builds the views and list, then
 * requests page 1; refresh reloads page 1 and load-more asks for currentPage + 1. Every successful
 * response goes through showMessages, which fills the shared messages list and redraws the
 * adapter. Coming back from another activity asks the floating window to refresh its message
 * count.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.HuosdkInnerManager;
import com.game.sdk.adapter.MessageListAdapter;
import com.game.sdk.domain.MessageListResultBean;
import com.game.sdk.domain.MsgDetailRequestBean;
import com.game.sdk.domain.PageRequestBean;
import com.game.sdk.floating.FloatWindow;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.util.JsonHelper;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.view.xlistview.XListView;
import com.kymjs.rxvolley.RxVolley;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private XListView listView;
    private TextView titleTextView;
    private TextView backTextView;
    private ImageView returnImageView;
    private ImageView cancelImageView;
    private View topView;

    private MessageListAdapter adapter;
    /**
     * Mutated in place and never reassigned, so the instance handed to the adapter in initViews
     * stays the one showMessages fills.
     */
    private List<MessageListResultBean.HuoMessage> messages = new ArrayList<>();
    /**
     * Changed only in showMessages, so a failed load-more leaves it as is and the next load-more
     * asks for the same page again. An empty reply still advances it: at 3, an empty page 4 sets
     * it to 4, and the next request is page 5.
     */
    int currentPage = 1;
    /**
     * @param page  从1开始
     */
    private void loadPage(final int page) {
        PageRequestBean bean = new PageRequestBean();
        bean.setPage(page);
        final HttpParamsBuild income = new HttpParamsBuild(JsonHelper.getGson().toJson(bean));
        // The auth key comes from the same builder whose params are posted, so the callback and
        // the request share one key.
        HttpCallbackDecode<MessageListResultBean> callback = new HttpCallbackDecode<MessageListResultBean>(
                MessageActivity.this, income.getAuthkey()) {
            private void handleResult(MessageListResultBean resultBean) {
                // A null result, a null list and an empty list all pass null on; the indicators
                // still stop and, on page 1, the list is still cleared.
                if (resultBean != null && resultBean.getList() != null && resultBean.getList().size() > 0) {
                    showMessages(page,resultBean.getList());
                } else {
                    showMessages(page,null);
                }
            }

            @Override
            public void onDataSuccess(MessageListResultBean data) {
                handleResult(data);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Failures skip showMessages, so the refresh and load-more indicators must be
                // stopped here as well.
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        };
        callback.setShowTs(true);
        callback.setLoadingCancel(true);
        callback.setShowLoading(false);
        RxVolley.post(ApiUrls.getMessageListUrl(), income.getHttpParams(), callback);
    }
    private void showMessages(int page,List<MessageListResultBean.HuoMessage> msgs){
        listView.stopRefresh();
        listView.stopLoadMore();
        // the first page replaces the list, later pages are appended
        if(page == 1){
            // Clearing only on page 1 lets a refresh drop old rows while later pages add to them.
            messages.clear();
        }
        if(msgs != null) {
            messages.addAll(msgs);
        }
        currentPage = page;
        adapter.notifyDataSetChanged();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or the
        // system refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);
    }

    private void initViews() {
        backTextView = findViewById(ResourceUtil.getResourceId(getApplication(), "R.id.huo_sdk_tv_back"));
        returnImageView = findViewById(ResourceUtil.getResourceId(getApplication(), "R.id.huo_sdk_iv_return"));
        cancelImageView = findViewById(ResourceUtil.getResourceId(getApplication(), "R.id.huo_sdk_iv_cancel"));
        titleTextView = findViewById(ResourceUtil.getResourceId(getApplication(), "R.id.huo_sdk_tv_charge_title"));
        topView = findViewById(ResourceUtil.getResourceId(getApplication(), "R.id.huo_sdk_rl_top"));
        setTitleView(topView);
        backTextView.setOnClickListener(this);
        cancelImageView.setOnClickListener(this);
        returnImageView.setOnClickListener(this);
        listView = findViewById(ResourceUtil.getResourceId(this, "R.id.huo_sdk_xlv_message"));
        listView.setXListViewListener(this);
        adapter = new MessageListAdapter(messages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object tag = view.getTag();
                // only message rows carry a view holder tag
                if(tag != null && tag instanceof MessageListAdapter.ViewHolder){
                    // The message is looked up by the row id, not by position.
                    MessageListResultBean.HuoMessage huoMessage = messages.get((int) id);

                    MsgDetailRequestBean bean = new MsgDetailRequestBean();
                    bean.setMsgid(huoMessage.getMsgid());

                    HttpParamsBuild income = new HttpParamsBuild(
                            JsonHelper.getGson().toJson(bean));
                    // The page title passed is the message title followed directly by its content;
                    // the request params go as a URL query string with their auth key.
                    FloatWebActivity.startWithParams(MessageActivity.this,
                            ApiUrls.getMessageDetailUrl(), huoMessage.getTitle()
                            + huoMessage.getContent(), income.getHttpParams()
                            .getUrlParams().toString(), income.getAuthkey());
                    // Marks the message read only in the local copy, so the redraw shows it read
                    // at once; a later page-1 reload replaces it with the server's data.
                    huoMessage.setReaded("2");
                    adapter.notifyDataSetChanged();

                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes long presses, so they never also count as a click.
                return true;
            }
        });
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        loadPage(currentPage+1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after any started activity returns, such as the detail page, so the floating
        // window's unread count reflects messages just opened.
        FloatWindow.getInstance(HuosdkInnerManager.getInstance().getContext()).refreshMsgCount();
    }

    @Override
    public void onClick(View v) {

        // Both back controls and the cancel icon simply close the screen.
        if(v.getId() == backTextView.getId() || v.getId() == returnImageView.getId()){
            finish();
        }
        if(v.getId() == cancelImageView.getId()){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(this, "R.layout.huo_sdk_activity_message"));
        initViews();
        // Must follow initViews, because showMessages uses listView and adapter.
        loadPage(1);
    }
}
