/*
 * Lists the signed-in user's messages page by page from the server, marks a message read on tap
 * and deletes one after a long-press confirm. loadPage fetches page 1 at start and the next page
 * when the list is scrolled to its end. pageIndex, hasNextPage and loading carry the paging state
 * between the scroll listener and the callbacks. Read and delete calls change the local list only
 * after the server answers "0000", then refresh the adapter. showEmpty switches between the list
 * and the empty text after each load or delete.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.UserMessage;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的消息：分页列出用户消息，点击标为已读，长按删除。
 */
public class MyNewsActivity extends VBGBaseActivity {

    private static final String TAG = MyNewsActivity.class.getSimpleName();
    private static final int PAGE_SIZE = 20;

    /**
     * Holds every page loaded so far, in order; the adapter, the click handlers and showEmpty all
     * read it.
     */
    private final List<UserMessage.Result.UserMsgDTO> messages = new ArrayList<UserMessage.Result.UserMsgDTO>();
    private NewsAdapter adapter;
    private ListView listView;
    private TextView emptyText;
    /**
     * The last page that loaded successfully. It is 0 until page 1 arrives, so the next scroll
     * fetch asks for pageIndex + 1.
     */
    private int pageIndex = 0;
    private boolean hasNextPage = false;
    /**
     * True while a page request is pending, so onScroll cannot send a second request for the same
     * page.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news);
        TitleHeaderView titleHeader = (TitleHeaderView) findViewById(R.id.title_layout);
        titleHeader.setTitle("我的消息");
        titleHeader.setMenuText("");
        titleHeader.setBackgroundColor(Color.parseColor("#ff9144"));

        listView = (ListView) findViewById(R.id.news_listview);
        emptyText = (TextView) findViewById(R.id.news_empty_tv);
        adapter = new NewsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setRead(messages.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(messages.get(position));
                return true;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible: with 20 rows, first visible 12 and 8
                // visible, 12 + 8 >= 20 loads page 2. totalItemCount > 0 keeps an empty list from
                // firing, and hasNextPage is false before the first answer.
                if (hasNextPage && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage(pageIndex + 1);
                }
            }
        });
        loadPage(1);
    }

    private void loadPage(final int page) {
        loading = true;
        // The user id is appended right after userMsgPath, followed by the page and size; page 2
        // asks for pageIndex=2&pageSize=20.
        String url = AppConfig.userMsgPath + AppConfig.selectedTemplateId + "&pageIndex=" + page + "&pageSize=" + PAGE_SIZE;
        HttpClient.getInstance(this).get(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                loading = false;
                Toast.makeText(MyNewsActivity.this, "网络异常~", Toast.LENGTH_SHORT).show();
                showEmpty();
            }

            @Override
            public void onResponse(Call call, String response) {
                loading = false;
                if (AppConfig.isShowTips) {
                    Log.d(TAG, "usermsg:" + response);
                }
                UserMessage bean = JsonUtils.fromJson(response, UserMessage.class);
                if (bean != null && "0000".equals(bean.getCode()) && bean.getResult() != null) {
                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1) {
                        messages.clear();
                    }
                    // pageIndex moves only on a good answer, so after a failure the next scroll
                    // asks for the same page again.
                    pageIndex = page;
                    // The server sends this flag as the string "1"; any other value, null
                    // included, ends paging.
                    hasNextPage = "1".equals(bean.getResult().getHasNextPage());
                    if (bean.getResult().getUserMsgDTOList() != null) {
                        messages.addAll(bean.getResult().getUserMsgDTOList());
                    }
                    adapter.notifyDataSetChanged();
                }
                // Also runs on failed answers, so the empty text appears when nothing has loaded.
                showEmpty();
            }
        });
    }

    private void showEmpty() {
        emptyText.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(messages.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void setRead(final UserMessage.Result.UserMsgDTO msg) {
        // Messages already read send no request.
        if ("1".equals(msg.getRead_status())) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", AppConfig.selectedTemplateId);
        params.put("msgId", msg.getId());
        HttpClient.getInstance(this).post(AppConfig.setMsgReadPath, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.d(TAG, "setmsgread onError:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, String response) {
                if (isSuccess(response)) {
                    // Updates the same object held in messages, so the unread label disappears on
                    // the next bind.
                    msg.setRead_status("1");
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void confirmDelete(final UserMessage.Result.UserMsgDTO msg) {
        new AlertDialog.Builder(this)
                .setMessage("确定删除这条消息吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMessage(msg);
                    }
                })
                .show();
    }

    private void deleteMessage(final UserMessage.Result.UserMsgDTO msg) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", AppConfig.selectedTemplateId);
        // One id goes in msgIds, so each confirm deletes a single message.
        params.put("msgIds", msg.getId());
        HttpClient.getInstance(this).post(AppConfig.deleteMsgPath, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(MyNewsActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, String response) {
                if (isSuccess(response)) {
                    // Removes the message the dialog was built for, then shows the empty text if
                    // it was the last one.
                    messages.remove(msg);
                    adapter.notifyDataSetChanged();
                    showEmpty();
                } else {
                    Toast.makeText(MyNewsActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A body that is not JSON, or that has no "0000" code, counts as failure.
     */
    private static boolean isSuccess(String response) {
        try {
            return "0000".equals(new JSONObject(response).optString("code"));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Create times arrive as milliseconds in a string. A value that is not a number is shown
     * unchanged, and an empty one as "".
     */
    private static String formatTime(String millis) {
        if (TextUtils.isEmpty(millis)) {
            return "";
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    private class NewsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, since the click handlers look messages up by position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MyNewsActivity.this).inflate(R.layout.news_item, parent, false);
            }
            UserMessage.Result.UserMsgDTO msg = messages.get(position);
            ((TextView) convertView.findViewById(R.id.news_title_tv)).setText(msg.getTitle());
            ((TextView) convertView.findViewById(R.id.news_content_tv)).setText(msg.getContent());
            ((TextView) convertView.findViewById(R.id.news_time_tv)).setText(formatTime(msg.getCreate_time()));
            // The unread label shows for any read_status other than "1", null included.
            convertView.findViewById(R.id.news_unread_tv).setVisibility("1".equals(msg.getRead_status()) ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
