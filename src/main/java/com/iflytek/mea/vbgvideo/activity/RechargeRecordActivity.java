/*
 * Lists the signed-in user's recharge orders from the server, 20 at a time. loadPage fetches page
 * 1 in onCreate and the next page when the list is scrolled to its last row. pageIndex,
 * hasNextPage and loading carry the paging state between the scroll listener and the response
 * callbacks. A good answer (code "0000") replaces the list on page 1 and appends to it on later
 * pages; showEmpty then shows either the list or the empty text.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.RechargeRecordBean;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 充值记录：分页列出用户的充值订单（名称、时间、金额、状态）。
 */
public class RechargeRecordActivity extends VBGBaseActivity {

    private static final String TAG = RechargeRecordActivity.class.getSimpleName();
    private static final int PAGE_SIZE = 20;

    private final List<RechargeRecordBean.ResultBean.ItemOrdersBean> records = new ArrayList<RechargeRecordBean.ResultBean.ItemOrdersBean>();
    private RecordAdapter adapter;
    private ListView listView;
    private TextView emptyText;
    /**
     * The last page that loaded successfully, 0 before the first answer; a failed page is asked
     * for again on the next scroll.
     */
    private int pageIndex = 0;
    private boolean hasNextPage = false;
    /**
     * Blocks a second request while one is pending, since onScroll fires many times while the last
     * row stays visible.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        TitleHeaderView titleHeader = (TitleHeaderView) findViewById(R.id.title_layout);
        titleHeader.setTitle("充值记录");
        titleHeader.setMenuText("");
        titleHeader.setBackgroundColor(Color.parseColor("#ff9144"));

        listView = (ListView) findViewById(R.id.record_listview);
        emptyText = (TextView) findViewById(R.id.record_empty_tv);
        adapter = new RecordAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Same end-of-list test as the message list: with 20 rows, first visible 15 and 5
                // visible, 20 >= 20 loads page 2.
                if (hasNextPage && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage(pageIndex + 1);
                }
            }
        });
        loadPage(1);
    }

    private void loadPage(final int page) {
        loading = true;
        // The user id, page and page size go into the query string, e.g. page 3 asks for
        // pageIndex=3&pageSize=20.
        String url = AppConfig.itemOrdersPath + "userId=" + AppConfig.selectedTemplateId + "&pageIndex=" + page + "&pageSize=" + PAGE_SIZE;
        HttpClient.getInstance(this).get(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                loading = false;
                Toast.makeText(RechargeRecordActivity.this, "网络异常~", Toast.LENGTH_SHORT).show();
                showEmpty();
            }

            @Override
            public void onResponse(Call call, String response) {
                loading = false;
                if (AppConfig.isShowTips) {
                    Log.d(TAG, "getitemorders:" + response);
                }
                RechargeRecordBean bean = JsonUtils.fromJson(response, RechargeRecordBean.class);
                if (bean != null && "0000".equals(bean.getCode()) && bean.getResult() != null) {
                    if (page == 1) {
                        records.clear();
                    }
                    pageIndex = page;
                    // Here the flag is numeric, and only 1 means another page exists.
                    hasNextPage = bean.getResult().getHasNextPage() == 1;
                    if (bean.getResult().getItemOrders() != null) {
                        records.addAll(bean.getResult().getItemOrders());
                    }
                    adapter.notifyDataSetChanged();
                }
                // Also runs after a failed or rejected answer, so an empty list shows the empty
                // text.
                showEmpty();
            }
        });
    }

    private void showEmpty() {
        emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private class RecordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position serves as the id; this screen uses no order id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(RechargeRecordActivity.this).inflate(R.layout.recharge_record_item, parent, false);
            }
            // create_time is read as epoch milliseconds and formatted in the device time zone. The
            // amount is item_active_price times item_num divided by 100.0 with two decimals, e.g.
            // 990 and 2 give 1980 / 100.0 = "19.80元". Status 1 shows as a completed recharge and
            // any other value as unpaid.
            RechargeRecordBean.ResultBean.ItemOrdersBean record = records.get(position);
            ((TextView) convertView.findViewById(R.id.record_name_tv)).setText(record.getItem_name());
            ((TextView) convertView.findViewById(R.id.record_time_tv)).setText(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(record.getCreate_time())));
            ((TextView) convertView.findViewById(R.id.record_price_tv)).setText(
                    new DecimalFormat("0.00").format(record.getItem_active_price() * record.getItem_num() / 100.0) + "元");
            ((TextView) convertView.findViewById(R.id.record_status_tv)).setText(record.getStatus() == 1 ? "充值成功" : "未支付");
            return convertView;
        }
    }
}
