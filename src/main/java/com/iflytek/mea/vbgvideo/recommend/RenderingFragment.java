/*
 * Shows the user's videos that are still rendering or failed to render, as a pull-to-refresh list
 * with a swipe-to-delete menu, loaded page by page for AppConfig.selectedTemplateId. onCreateView
 * builds the views, wires the swipe menu and calls refresh(), which fetches page 1 and replaces
 * videoList; pulling up calls loadMore(), which appends the page at pageIndex. Both requests share
 * the loading flag, set in onBefore and cleared in onAfter, so a request started while another is
 * running is dropped. Tapping a row of one view type calls retryRender, and the swipe menu calls
 * deleteItem; both call the server and then refresh or edit videoList, which the adapter reads
 * directly. The adapter reports rendering and failed states through a Handler, which this fragment
 * turns into EventBus events.
 */
package com.iflytek.mea.vbgvideo.recommend;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.adapter.VideoListAdapter;
import com.iflytek.mea.vbgvideo.bean.UserVideo;
import com.iflytek.mea.vbgvideo.bean.WorkFailedDeleteBean;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.dialog.LoadingDialog;
import com.iflytek.mea.vbgvideo.dialog.StartComposePopup;
import com.iflytek.mea.vbgvideo.event.RenderFailedEvent;
import com.iflytek.mea.vbgvideo.event.RenderingEvent;
import com.iflytek.mea.vbgvideo.listener.OnPopHintListener;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.mea.vbgvideo.pulltorefresh.library.PullToRefreshSwipeMemuListView;
import com.iflytek.mea.vbgvideo.swipemenulist.SwipeMenu;
import com.iflytek.mea.vbgvideo.swipemenulist.SwipeMenuCreator;
import com.iflytek.mea.vbgvideo.swipemenulist.SwipeMenuItem;
import com.iflytek.mea.vbgvideo.swipemenulist.SwipeMenuListView;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RenderingFragment extends Fragment {
    private static final String TAG = RenderingFragment.class.getSimpleName();
    private View rootView;
    private PullToRefreshSwipeMemuListView refreshListView;
    private SwipeMenuListView swipeListView;
    private VideoListAdapter adapter;
    /**
     * Next page loadMore asks for. refresh sets it to 2 after loading page 1, and loadMore adds
     * one after each page with a non-null list, so refresh followed by two loadMores requests
     * pages 1, 2 and 3 and leaves it at 4.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged: refresh clears and refills it, loadMore appends to it, and a
     * successful delete removes one row.
     */
    private ArrayList<UserVideo.Result.UserVideoDTO> videoList = new ArrayList<>();
    /**
     * Checked before a request is built in both refresh and loadMore, so a call made while a
     * request is running is dropped, not queued.
     */
    private boolean loading = false;//正在刷新数据时，lock住刷新
    private LoadingDialog loadingDialog;//重试的时候加载
    /**
     * Set from outside through setShowPop2 and turned back off once the hint has been shown, so
     * the guide appears at most once per true value.
     */
    private boolean showPop = false;//控制引导pop的自动show
    private StartComposePopup popHint;
    /**
     * True after the adapter reports MSG_RENDERING, false after MSG_RENDER_FAILED.
     */
    private boolean composing = false;
    /**
     * Main-thread Handler used only to dismiss the guide popup after a delay; adapter messages go
     * to a separate Handler made in initViews.
     */
    private Handler handler = new Handler();

    private ImageView propImage;
    private LinearLayout loadingLayout;
    private LinearLayout netErrorLayout;
    private LinearLayout emptyLayout;
    private TextView retryText;

    /**
     * Gives each swiped row a menu with one delete item and sends clicks on it to deleteItem. It
     * uses swipeListView, so it must run after initViews has assigned it.
     */
    private void setEventListeners() {
        Log.d(TAG, "setEventListener: ");
        swipeListView.setSwipeDirection(1);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem playItem = new SwipeMenuItem(
                        getContext().getApplicationContext());

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getContext().getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
                        37)));
                // set item title fontsize
                deleteItem.setTitleSize(15);
                // set item title
                deleteItem.setTitle("删除");
                // set item width
                deleteItem.setWidth((int) (100 * getResources().getDisplayMetrics().density + 0.5f));
                deleteItem.setTitleColor(Color.WHITE);

                deleteItem.setIcon(R.drawable.del_icon_normal);
                // add to menu
                menu.addMenuItem(deleteItem);
                Log.d(TAG, "create: addMenuItem");
            }
        };
        swipeListView.setMenuCreator(creator);
        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (AppConfig.isShowTips) {
                    Log.d(TAG, "onMenuItemClick:" + index + ",pos:" + position);
                }
                // index is the item's place inside the menu; create adds only the delete item, so
                // 0 is the only value handled.
                switch (index) {
                    case 0://删除
                        deleteItem(position);
                        break;
                }
                return false;
            }
        });

    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Starts the animated loading image each time the layout is shown; it loads with the
        // application context rather than the fragment.
        com.bumptech.glide.Glide.with(NetworkUtils.getAppContext()).load(Integer.valueOf(R.drawable.home_loading)).asGif().into(propImage);
    }

    private void hideLoading() {
        // INVISIBLE keeps the layout's space, unlike the GONE used by the error and empty layouts.
        loadingLayout.setVisibility(View.INVISIBLE);
    }

    private void showNetError() {
        netErrorLayout.setVisibility(View.VISIBLE);
    }

    private void hideNetError() {
        netErrorLayout.setVisibility(View.GONE);
    }

    private void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmpty() {
        emptyLayout.setVisibility(View.GONE);
    }

    private void loadMore() {
        // Unlike refresh, the page number comes from pageIndex, so this request continues from the
        // last page that came back with a list.
        String path = AppConfig.renderingVideoListPath + AppConfig.selectedTemplateId + "&payFirst=1&pageIndex=" + pageIndex + "&pageSize=" + pageSize;
        if (AppConfig.isShowTips) {
            Log.d(TAG, "loadData:" + path);
        }
        if (!loading) {
            HttpClient httpClient = HttpClient.getInstance(getActivity());
            httpClient.get(path, new StringCallback() {
                @Override
                public void onResponse(Call call, String o) {
                    onSuccess(call, (String) o);
                }

                @Override
                public void onError(Call call, Exception e) {
                    if (AppConfig.isShowTips) {
                        Log.d(TAG, "onFailure:" + e.getMessage());
                    }

                    // On a failed request the whole list is cleared, not just the new page, and
                    // pulling is disabled, so the user can only recover through the retry text,
                    // which calls refresh.
                    videoList.clear();
                    adapter.notifyDataSetChanged();
                    refreshListView.onRefreshComplete();
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    showNetError();
                    hideEmpty();

                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The lock is taken before the request goes out so that a pull-down arriving
                    // meanwhile is ignored by refresh.
                    loading = true;
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    if (AppConfig.isShowTips) {
                        Log.d(TAG, "onAfter:");
                    }
                    loading = false;
                    refreshListView.onRefreshComplete();
                    hideLoading();
                }


                // Rows are added only when the code is "0000" and the result is present; any other
                // response leaves videoList and the pull mode as they were but still hides the
                // error view and re-checks for an empty list.
                public void onSuccess(Call call, String response) {
                    if (AppConfig.isShowTips) {
                        Log.d(TAG, "onSuccess:" + response);
                    }
                    UserVideo userVideo = JsonUtils.fromJson(response, UserVideo.class);
                    if (null != userVideo) {
                        if ("0000".equals(userVideo.getCode())) {
                            if (null != userVideo.getResult()) {
                                ArrayList<UserVideo.Result.UserVideoDTO> dto = userVideo.getResult().getUserVideoDTOList();
                                Log.d(TAG, "dto size:" + (null != dto ? dto.size() : 0));

                                // Only the exact string "0" marks the last page; a null or any
                                // other value counts as more pages, giving Mode.BOTH so pull-up
                                // triggers loadMore, while the last page allows only pull-down.
                                boolean isLastPage = "0".equals(userVideo.getResult().getHasNextPage());
                                if (null != dto) {
                                    // The page counter moves on only when a list came back, so a
                                    // response without one is asked for again on the next pull-up.
                                    pageIndex++;
                                    videoList.addAll(dto);
                                    adapter.notifyDataSetChanged();
                                }

                                refreshListView.onRefreshComplete();

                                if (!isLastPage) {
                                    refreshListView.setMode(PullToRefreshSwipeMemuListView.Mode.BOTH);
                                } else {
                                    refreshListView.setMode(PullToRefreshSwipeMemuListView.Mode.PULL_FROM_START);
                                }
                            }
                        }
                    }

                    hideNetError();

                    // The empty check looks at the whole list, not the new page, so a page with
                    // zero items after earlier pages still shows the earlier rows.
                    if (videoList.size() == 0) {
                        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        showEmpty();
                    } else {
                        //show pop hint
                        if (showPop) {
                            // The adapter calls onPopHint with the view to anchor the popup; the
                            // listener removes itself and clears showPop so the guide is shown
                            // only once.
                            adapter.setOnPopHintListener(new OnPopHintListener() {
                                @Override
                                public void onPopHint(View view) {
                                    showPopHint(view);
                                    showPop = false;
                                    adapter.setOnPopHintListener(null);
                                }
                            });
                        }

                        hideEmpty();
                    }
                }

            });
        }
    }


    /**
     * Creates the dialog lazily and reuses it on later calls.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
        loadingDialog.startLoading();
    }

    /**
     * Does nothing when the dialog was never created or is already closed, so request callbacks
     * can call it whatever happened before.
     */
    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.stopLoading();
            loadingDialog.dismiss();
        }
    }

    /**
     * Looks up the views, attaches the adapter to the list inside the pull-to-refresh wrapper and
     * wires click, refresh and retry handlers; the adapter and refreshListView must exist before
     * refresh or loadMore callbacks run.
     */
    private void initViews(View rootView) {
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_work_layout);
        propImage = (ImageView) rootView.findViewById(R.id.propt_img);
        netErrorLayout = (LinearLayout) rootView.findViewById(R.id.net_error_layout);
        retryText = (TextView) rootView.findViewById(R.id.net_err_try_tv);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        refreshListView = (PullToRefreshSwipeMemuListView) rootView.findViewById(R.id.rendering_lv);
        swipeListView = (SwipeMenuListView) refreshListView.getRefreshableView();
        adapter = new VideoListAdapter(getActivity(), R.layout.rendering_video_list_item, videoList);
        swipeListView.setAdapter(adapter);

        if (videoList != null) {
            // Created here on the main thread, so handleMessage runs on the UI thread; each status
            // message from the adapter becomes an EventBus event for other screens.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == VideoListAdapter.MSG_RENDERING) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new RenderingEvent("正在合成"));
                        composing = true;
                    } else if (msg.what == VideoListAdapter.MSG_RENDER_FAILED) {//有合成失败的
                        Log.d(TAG, "handleMessage:合成失败 ");
                        org.greenrobot.eventbus.EventBus.getDefault().post(new RenderFailedEvent("合成失败"));
                        composing = false;
                    }
                }
            };
            adapter.setHandler(handler);
        }

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AppConfig.isShowTips) {
                    Log.d(TAG, "onItemClick:" + position + " id:" + id);
                }
                // Click positions from the wrapper are one ahead of adapter indexes, so position 1
                // maps to item 0; the same shifted index is passed to retryRender.
                int type = adapter.getItemViewType(position - 1);
                if (AppConfig.isShowTips) {
                    Log.d(TAG, "onItemClick:" + position + " id:" + id + " type:" + type);
                }
                switch (type) {
                    // Only rows of view type 2 react to a tap, by asking the server to render that
                    // row again.
                    case 2:
                        retryRender(position - 1);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // Pull-down reloads page 1; pull-up, allowed only when mode is BOTH, fetches the
                // next page.
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                loadMore();
            }
        });

        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner shown here is hidden again in the onAfter of the refresh request.
                hideNetError();
                showLoading();
                refresh();
            }
        });
    }

    /**
     * 删除合成失败的
     *
     * @param position
     */
    private void deleteItem(final int position) {
        // Asks the server to delete the swiped row by its id as orderId. Code "0000" removes the
        // row locally without reloading; "050003" leaves it in place; any other code, a null desc
        // or an unparsable body shows the failure toast.
        Log.d(TAG, "delete:删除合成失败的 ");
        Log.d(TAG, "delete: 订单号=" + videoList.get(position).getId());
        // The row is taken at the time of the swipe. The success branch later removes that
        // same row.
        final UserVideo.Result.UserVideoDTO item = videoList.get(position);
        String deleteUrl = AppConfig.deleteRenderQueryPath + "userId=" + AppConfig.selectedTemplateId + "&orderId=" + videoList.get(position).getId();
        HttpClient.getInstance(getContext()).get(deleteUrl, new StringCallback() {
            @Override
            public void onResponse(Call call, String o) {
                onSuccess(call, (String) o);
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.d(TAG, "onError: " + e.getMessage());
                Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Called after both success and error, closing the loading dialog if one is open.
                hideLoadingDialog();
            }

            public void onSuccess(final Call call, String response) {
                if (AppConfig.isShowTips) {
                    Log.d(TAG, "delete  onSuccess:" + response);
                }
                WorkFailedDeleteBean bean = JsonUtils.fromJson(response, WorkFailedDeleteBean.class);
                if (null != bean && null != bean.getDesc() && "0000".equals(bean.getCode())) {
                    Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    videoList.remove(item);
                    adapter.notifyDataSetChanged();
                } else if (null != bean && null != bean.getDesc() && "050003".equals(bean.getCode())) {
                    //合成中的不能删除
                    Toast.makeText(getContext(), "合成中的作品不能删除哦~", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Shows the guide popup under the given anchor and schedules it to close after 5 seconds.
     */
    private void showPopHint(View view) {
        // The popup is built once and kept until onDestroy drops it.
        if (null == popHint) {
            popHint = new StartComposePopup(getActivity());
            popHint.setBackgroundDrawable(new BitmapDrawable());
            popHint.setOutsideTouchable(false);//不可点击消失
        }
        Log.d(TAG, "showPopHint");
        popHint.showAsDropDown(view);
        // The delayed run goes through dismissPopHint, which checks for null and isShowing, so it
        // does nothing if onDestroy has already dropped the popup.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPopHint();
            }
        }, 5000);//5s后隐藏
    }

    /**
     * Shows the loading dialog and asks the server to render the row's order again; on an accepted
     * retry the list is reloaded from page 1 so the row shows its new state.
     */
    private void retryRender(int position) {
        showLoadingDialog();
        String path = AppConfig.retryProductPath + AppConfig.selectedTemplateId + "&orderId=" + videoList.get(position).getId();
        if (AppConfig.isShowTips) {
            Log.d(TAG, "retryRenderVideo url:" + path);
        }
        HttpClient httpClient = HttpClient.getInstance(getActivity());
        httpClient.get(path, new StringCallback() {
            @Override
            public void onResponse(Call call, String o) {
                onSuccess(call, (String) o);
            }

            @Override
            public void onError(Call call, Exception e) {
                hideLoadingDialog();

            }

            public void onSuccess(Call call, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // getString throws JSONException when a key is missing; that is caught below,
                    // and the dialog is still closed.
                    String code = json.getString("code");
                    String desc = json.getString("desc");
                    // Both the code and the desc text must match; any other reply leaves the list
                    // unchanged.
                    if ("0000".equals(code) && "成功".equals(desc)) {
                        //request to refresh the video list
                        refresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached on both an accepted and a rejected reply; onError closes the dialog on
                // its own for failed requests.
                hideLoadingDialog();
            }

        });
    }

    /**
     * 刷新第一页的数据
     */
    public void refresh() {
        // The page number is always 1 here, independent of pageIndex, so this request always
        // starts the list over.
        String path = AppConfig.renderingVideoListPath + AppConfig.selectedTemplateId + "&payFirst=1&pageIndex=1&pageSize=" + pageSize;
        if (AppConfig.isShowTips) {
            Log.d(TAG, "refresh:" + path);
        }

        Log.d(TAG, "refresh: ");

        if (!loading) {
            HttpClient httpClient = HttpClient.getInstance(getActivity());
            httpClient.get(path, new StringCallback() {
                @Override
                public void onResponse(Call call, String o) {
                    onSuccess(call, (String) o);
                }

                @Override
                public void onError(Call call, Exception e) {
                    // Same recovery as loadMore: list cleared, pulling disabled, error view shown.
                    videoList.clear();
                    adapter.notifyDataSetChanged();
                    refreshListView.onRefreshComplete();
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    showNetError();
                    hideEmpty();
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    loading = true;
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    loading = false;
                    hideLoading();
                    refreshListView.onRefreshComplete();
                }


                public void onSuccess(Call call, String response) {
                    if (AppConfig.isShowTips) {
                        Log.d(TAG, "onSuccess:" + response);
                    }
                    UserVideo userVideo = JsonUtils.fromJson(response, UserVideo.class);
                    if (null != userVideo) {
                        if ("0000".equals(userVideo.getCode())) {
                            if (null != userVideo.getResult()) {
                                ArrayList<UserVideo.Result.UserVideoDTO> dto = userVideo.getResult().getUserVideoDTOList();
                                Log.d(TAG, "dto size:" + (null != dto ? dto.size() : 0));

                                boolean isLastPage = "0".equals(userVideo.getResult().getHasNextPage());
                                if (null != dto) {
                                    // Page 1 is now loaded, so the next loadMore asks for page 2.
                                    pageIndex = 2;
                                    // Cleared only when a new list arrived, so a rejected response
                                    // keeps the rows already shown.
                                    videoList.clear();
                                    videoList.addAll(dto);
                                    adapter.notifyDataSetChanged();
                                }
                                refreshListView.onRefreshComplete();
                                if (!isLastPage) {
                                    refreshListView.setMode(PullToRefreshSwipeMemuListView.Mode.BOTH);
                                } else {
                                    refreshListView.setMode(PullToRefreshSwipeMemuListView.Mode.PULL_FROM_START);
                                }
                            }
                        }
                    }

                    hideNetError();
                    if (videoList.size() == 0) {
                        //展示全部为空的
                        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        showEmpty();

                    } else {
                        //show pop hint
                        if (showPop) {
                            adapter.setOnPopHintListener(new OnPopHintListener() {
                                @Override
                                public void onPopHint(View view) {
                                    showPopHint(view);
                                    showPop = false;
                                    adapter.setOnPopHintListener(null);
                                }
                            });
                        }
                        hideEmpty();
                    }


                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppConfig.isShowTips) {
            Log.d(TAG, "onCreateView");
        }
        rootView = inflater.inflate(R.layout.fragment_is_making, container, false);
        initViews(rootView);
        setEventListeners();
        refresh();
        return rootView;
    }

    /**
     * Closes the guide popup if it exists and is showing; called by the delayed run and by
     * onDestroy.
     */
    public void dismissPopHint() {
        if (null != popHint && popHint.isShowing()) {
            popHint.dismiss();
        }
    }

    /**
     * 设置在合成页面是否可以show引导发布界面pop
     *
     * @param showPop
     */
    public void setShowPop2(boolean showPop) {
        // Takes effect on the next successful load that leaves rows in the list.
        if (AppConfig.isShowTips) {
            Log.d(TAG, "setShowPop():" + showPop);
        }
        this.showPop = showPop;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call below so the analytics agent records time spent on this
        // screen.
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            showNetError();
        }
        //初始化进入该界面，不能pullrefresh
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AppConfig.isShowTips) {
            Log.d(TAG, "onDestroy");
        }

        if (null != popHint) {
            dismissPopHint();
            popHint = null;
        }
    }
}
