/*
 * Shows the signed-in user's works as a paged, pull-to-refresh grid, with a delete mode for
 * picking and removing several works, a rename dialog, and a tap that opens a work's detail
 * screen. onActivityCreated wires the views and then calls refresh, which loads page 1; pulling
 * down repeats refresh and pulling up calls loadMore for the next page. All of these paths share
 * userVideos, which is also the adapter's list, and the paging flags pageIndex, hasNextPage and
 * loading. The host MyOrderActivity toggles delete mode by sending messages to editHandler. A
 * delete goes through selectedItems, then deleteSelected, then deleteVideos, which posts the order
 * ids. A broadcast receiver reloads the list when rendering finishes.
 */
package com.iflytek.mea.vbgvideo.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.activity.MyOrderActivity;
import com.iflytek.mea.vbgvideo.activity.UserVideoDetailActivity;
import com.iflytek.mea.vbgvideo.adapter.UserVideoAdapter;
import com.iflytek.mea.vbgvideo.bean.RenameBean;
import com.iflytek.mea.vbgvideo.bean.UpLoadSuccess;
import com.iflytek.mea.vbgvideo.bean.UserVideo;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.dialog.CustomDialog;
import com.iflytek.mea.vbgvideo.dialog.RenameDialog;
import com.iflytek.mea.vbgvideo.event.AllSelectEvent;
import com.iflytek.mea.vbgvideo.event.CancelSelectEvent;
import com.iflytek.mea.vbgvideo.event.DeleteEvent;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.listener.VideoDeleteListener;
import com.iflytek.mea.vbgvideo.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.mea.vbgvideo.pulltorefresh.library.PullToRefreshGridView;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Implements VideoDeleteListener through deleteVideos, which takes a comma-separated string of
 * grid positions rather than order ids.
 */
public class CompletedWorksFragment extends Fragment implements VideoDeleteListener {

    private static final String TAG = CompletedWorksFragment.class.getSimpleName();
    private LinearLayout loadingLayout;
    private ImageView promptImage;
    private LinearLayout netErrorLayout;
    private TextView netErrorTryView;
    private LinearLayout emptyLayout;
    private PullToRefreshGridView refreshGridView;

    /**
     * Next page number that loadMore requests. A successful refresh sets it to 2, and each
     * loadMore that gets a non-null list adds one, so after a refresh the page loads go 2, 3, 4
     * and so on.
     */
    private int pageIndex = 1;
    /**
     * Number of works asked for in each list request, used by both refresh and loadMore.
     */
    private int pageSize = 20;
    /**
     * Taken from the server's hasNextPage string: only "0" makes it false, and any other value,
     * including null, counts as more pages. It decides whether pull-up is allowed and whether
     * emptying the list by a delete reloads it.
     */
    private boolean hasNextPage = true;
    /**
     * Set in each list request's onBefore and cleared in its onAfter. refresh and loadMore do
     * nothing while it is true, so only one list request is in flight at a time.
     */
    private boolean loading = false;
    private GridView gridView = null;
    /**
     * The same instance is handed to the adapter, so changes made in place and followed by
     * notifyDataSetChanged show in the grid. Replacing the field with a new list would disconnect
     * it from the adapter.
     */
    private ArrayList<UserVideo.Result.UserVideoDTO> userVideos = new ArrayList<UserVideo.Result.UserVideoDTO>();
    private UserVideoAdapter adapter;
    /**
     * Set from the adapter's rename bundle; rename overwrites it with the id of the item at
     * position before building its URL.
     */
    private String orderId;
    private Handler editHandler;
    private String orderName;
    private RenameDialog renameDialog; //重命名
    private String renameTitle;
    /**
     * Grid index of the item being renamed, taken from the adapter's bundle. showRenameDialog and
     * rename both index userVideos with it.
     */
    private int position;



    private View rootView;
    /**
     * Keys are grid positions and each value equals its key. deleteSelected turns this map's
     * toString output back into a position list.
     */
    private Map<Integer, Integer> selectedItems = new HashMap<Integer, Integer>();

    /**
     * Flipped by every message editHandler receives, then pushed to the adapter. The edit-mode
     * click listener reads it to choose between selecting an item and opening it.
     */
    private boolean editMode = false;
    /**
     * Index that the works-size broadcast removes from userVideos; -1 means nothing is pending.
     */
    private int pendingRemovePosition = -1; //待删除的position
    private CustomDialog confirmDialog; //确认删除的对话框
    private LinearLayout deleteLayout;
    private LinearLayout deleteView;
    private TextView deleteTextView;
    private LinearLayout deleteAllView;

    /**
     * 显示loading
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The animated loading drawable is loaded into promptImage each time loading is shown;
        // hideLoading only hides the layout.
        Glide.with(NetworkUtils.getAppContext()).load(R.drawable.home_loading).into(promptImage);
    }

    /**
     * 隐藏loading
     */
    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 显示网络错误
     */
    private void showNetError() {
        netErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏网络错误
     */
    private void hideNetError() {
        // INVISIBLE rather than GONE, so the error layout keeps its space in the layout while
        // hidden.
        netErrorLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏空视图
     */
    private void hideEmpty() {
        emptyLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示空视图
     */
    private void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Needs rootView, so this must run after onCreateView; onActivityCreated calls it, and it
        // also needs getActivity().
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_work_layout);
        promptImage = (ImageView) rootView.findViewById(R.id.propt_img);
        netErrorLayout = (LinearLayout) rootView.findViewById(R.id.net_error_layout);
        netErrorTryView = (TextView) rootView.findViewById(R.id.net_err_try_tv);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        refreshGridView = (PullToRefreshGridView) rootView.findViewById(R.id.mywork_gv);
        gridView = refreshGridView.getRefreshableView();
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.delete_linearlayout);
        deleteView = (LinearLayout) rootView.findViewById(R.id.delete_view);
        deleteTextView = (TextView) rootView.findViewById(R.id.textView2);
        deleteAllView = (LinearLayout) rootView.findViewById(R.id.delete_all);
        /**注册广播,监听作品列表变化*/
        receiver = new WorkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.mea.video.ACTION_WORKOSIZE_CAHNGE");
        filter.addAction("com.iflytek.mea.video.ACTION_RENDERING_COMPELETED");
        getActivity().registerReceiver(receiver,filter);

        // The no-argument Handler binds to the looper of the thread that creates it, which is the
        // main thread here, so the UI changes below run there.
        editHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // Toggled before the what check, so any message flips the mode, and the
                // setDeleteMode call at the end sends the flipped value to the adapter.
                editMode = !editMode;
                Log.d("MyOrderActivity", "handleMessage: 处理删除监听");
                // Entering delete mode shows the delete bar, resets its label and the selection
                // map, posts DeleteEvent, and installs the edit-mode click listeners through
                // enterEditMode.
                if (message.what == 668441) { //进入删除模式
                    deleteLayout.setVisibility(View.VISIBLE);
                    deleteTextView.setText("删除");
                    selectedItems.clear();
                    deleteTextView.setTextColor(getResources().getColor(R.color.cancelbg));
                    EventBus.getDefault().post(new DeleteEvent("删除"));
                    enterEditMode();
                } else if (message.what == 668442) { //退出删除模式
                    // Leaving delete mode hides the bar and clears the show-select and selected
                    // flags of every loaded item before posting CancelSelectEvent.
                    deleteLayout.setVisibility(View.GONE);
                    adapter.setDeleteMode(false);
                    if (userVideos != null && userVideos.size() > 0) {
                        for (int i = 0; i < userVideos.size(); i++) {
                            UserVideo.Result.UserVideoDTO userVideoDTO = userVideos.get(i);
                            userVideoDTO.setIsshowselect(false);
                            userVideoDTO.setSelected(false);
                        }
                    }
                    EventBus.getDefault().post(new CancelSelectEvent("取消"));
                }
                adapter.setDeleteMode(editMode); //设置adapter的删除模式
            }
        };
        // The cast requires the host to be MyOrderActivity, otherwise it throws
        // ClassCastException. The host gets editHandler so it can drive delete mode.
        MyOrderActivity myOrderActivity = (MyOrderActivity) getActivity();
        myOrderActivity.setHandler(editHandler);
        adapter = new UserVideoAdapter(getActivity(), R.layout.work_list_item, userVideos);
        // The adapter sends a Message whose obj must be a Bundle holding "name", "id" and "pos".
        // The handler stores them in the fields and opens the rename dialog.
        Handler dataHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                message.what = 668443;
                Bundle data = (Bundle) message.obj;
                orderName = data.getString("name");
                orderId = data.getString("id");
                position = data.getInt("pos");
                // Hides the delete bar before the rename dialog so the two cannot be used at once.
                deleteLayout.setVisibility(View.GONE);
                showRenameDialog();//重命名
            }
        };
        adapter.setHandler(dataHandler);
        refreshGridView.setAdapter(adapter);
        //刷新
        refreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadMore();
            }
        });

        // Default tap action, which opens the detail screen. enterEditMode replaces it with a
        // listener that selects items in delete mode and otherwise opens the detail screen the
        // same way.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserVideo.Result.UserVideoDTO userVideoDTO = userVideos.get(position);
                //竖屏分辨率为2，其余为1
                String resolution = userVideoDTO.getResolution();

                // Resolution is expected as "width*height". For "720*1280", 720 < 1280 gives index
                // 2 (portrait), and "1280*720" gives 1. A string without "*" or with non-integer
                // parts makes substring or parseInt throw.
                if (resolution != null) {
                    String width = resolution.substring(0, resolution.indexOf("*"));
                    String height = resolution.substring(resolution.indexOf("*") + 1, resolution.length());
                    int intwidth = Integer.parseInt(width);
                    int intheight = Integer.parseInt(height);

                    if (intwidth < intheight) {
                        resolutionIndex = 2;
                    } else {
                        resolutionIndex = 1;
                    }
                } else {
                    resolutionIndex = 1;
                }
                // getRetryTimeLeft must hold an integer string, or the click throws before the
                // detail screen opens.
                int intRetryTime = Integer.parseInt(userVideoDTO.getRetryTimeLeft());
                //跳转到详情界面
                userVideos.get(position).setRead_status("1");
                adapter.notifyDataSetChanged();
                // The extra keys, including the spelling "reoslutionIndexUser", are the names this
                // intent carries; renaming one changes what the detail screen receives.
                Intent intent = new Intent(getActivity(), UserVideoDetailActivity.class);
                intent.putExtra("id", userVideoDTO.getId());
                intent.putExtra("userId", userVideoDTO.getUser_id());
                intent.putExtra("cover", userVideoDTO.getCover());
                intent.putExtra("title", userVideoDTO.getTitle());
                intent.putExtra("tags", userVideoDTO.getTags());
                intent.putExtra("price", userVideoDTO.getPrice());
                intent.putExtra("reoslutionIndexUser", resolutionIndex);
                intent.putExtra("duration", userVideoDTO.getDuration());
                intent.putExtra("retrytime", intRetryTime);
                // A confirmed work has no render tasks (the detail screen treats that as confirmed).
                if (userVideoDTO.getRenderTaskDtos() != null && !userVideoDTO.getRenderTaskDtos().isEmpty()) {
                    // Only the first render task's id is passed on.
                    intent.putExtra("renderDetailId", userVideoDTO.getRenderTaskDtos().get(0).getId());
                    Log.d(TAG, "onItemClick getRenderTaskDtos: " + userVideoDTO.getRenderTaskDtos().get(0).getId());
                }
                startActivity(intent);
            }
        });

        //错误重试监听事件
        setRetryListener();
    }

    /**
     * 展示重命名对话框
     */
    private void showRenameDialog() {
        // The dialog and its listeners are built once and reused. The listeners read the position
        // field when clicked, so each opening acts on the item chosen most recently.
        if (renameDialog == null) {
            renameDialog = new RenameDialog(getActivity());
            renameDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    renameTitle = renameDialog.getInputText();
                    if (AppConfig.isShowTips) {
                        Log.d(TAG, "mRenameTilte:" + renameTitle);
                    }
                    // With no network the dialog closes, but with an empty name it stays open so
                    // the user can type one.
                    if (!NetworkUtils.isNetworkAvailable((Context) getActivity())) {
                        renameDialog.dismiss();
                        Toast.makeText(getActivity(), "网络有问题，请检查后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(renameTitle)) {
                        Toast.makeText(getActivity(), "作品名不可为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    rename(renameTitle);
                }
            });
            renameDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    renameDialog.dismiss();
                }
            });
        }

        renameDialog.setTitleText("重命名");
        // Prefills the input with the current name of the item at position.
        renameDialog.setInputText(userVideos.get(position).getName());
        renameDialog.show();
    }

    /**
     * The listener installed here stays in place after delete mode ends, and its else branch then
     * repeats the default detail navigation.
     */
    private void enterEditMode() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserVideo.Result.UserVideoDTO userVideoDTO = userVideos.get(position);
                RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.delete_layout);
                ImageView imageView = (ImageView) view.findViewById(R.id.delete_img);
                Log.d(TAG, "onItemClick: " + editMode);
                // In delete mode a tap toggles the item's selection. b is the state before the
                // tap, and the item's flag is flipped to !b only after the map and the label are
                // updated.
                if (editMode == true) {
                    boolean b = userVideoDTO.isSelected();
                    Log.d(TAG, "onItemClick: b=" + b);
                    if (b == true) {
                        Log.d(TAG, "onItemClick: ");
                        imageView.setImageResource(R.drawable.order_check);
                        imageView.setVisibility(View.VISIBLE);
                        // position is boxed to an Integer key, so Map.remove(Object) removes that
                        // key rather than treating the value as an index.
                        selectedItems.remove(position);
                        Log.d(TAG, "onItemClick: " + selectedItems.get(position));
                        adapter.notifyDataSetChanged();
                    } else {
                        imageView.setImageResource(R.drawable.order_nocheck);
                        imageView.setVisibility(View.VISIBLE);
                        selectedItems.put(position, position);
                        adapter.notifyDataSetChanged();
                    }
                    // The label shows the selection count, for example "删除(3)" with three items
                    // selected, and it turns grey when nothing is selected.
                    if (selectedItems == null || selectedItems.size() == 0) {
                        deleteTextView.setText("删除");
                        deleteTextView.setTextColor(getResources().getColor(R.color.Grey));
                    } else {
                        deleteTextView.setText("删除(" + selectedItems.size() + ")");
                        deleteTextView.setTextColor(getResources().getColor(R.color.black2));
                    }
                    //改变redio的值
                    userVideoDTO.setSelected(!b);
                } else {
                    //竖屏分辨率为2，其余为1
                    String resolution = userVideoDTO.getResolution();
                    if (resolution != null) {
                        String width = resolution.substring(0, resolution.indexOf("*"));
                        String height = resolution.substring(resolution.indexOf("*") + 1, resolution.length());
                        int intwidth = Integer.parseInt(width);
                        int intheight = Integer.parseInt(height);
                        if (intwidth < intheight) {
                            resolutionIndex = 2;
                        } else {
                            resolutionIndex = 1;
                        }
                    } else {
                        resolutionIndex = 1;
                    }
                    int intRetryTime = Integer.parseInt(userVideoDTO.getRetryTimeLeft());
                    //跳转到详情界面
                    userVideos.get(position).setRead_status("1");
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent(getActivity(), UserVideoDetailActivity.class);
                    intent.putExtra("id", userVideoDTO.getId());
                    intent.putExtra("userId", userVideoDTO.getUser_id());
                    intent.putExtra("cover", userVideoDTO.getCover());
                    intent.putExtra("title", userVideoDTO.getTitle());
                    intent.putExtra("tags", userVideoDTO.getTags());
                    intent.putExtra("price", userVideoDTO.getPrice());
                    intent.putExtra("reoslutionIndexUser", resolutionIndex);
                    intent.putExtra("duration", userVideoDTO.getDuration());
                    intent.putExtra("retrytime", intRetryTime);
                    if (userVideoDTO.getRenderTaskDtos() != null && !userVideoDTO.getRenderTaskDtos().isEmpty()) {
                        intent.putExtra("renderDetailId", userVideoDTO.getRenderTaskDtos().get(0).getId());
                        Log.d(TAG, "onItemClick getRenderTaskDtos: " + userVideoDTO.getRenderTaskDtos().get(0).getId());
                    }
                    startActivity(intent);
                }
            }
        });
        // Both branches open the confirmation dialog, which does nothing when the selection is
        // empty.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allSelected) {
                    showDeleteDialog();
                } else {
                    showDeleteDialog();
                }
            }
        });
        // Selects every loaded item. With 5 items, keys 0 to 4 go into selectedItems, the label
        // reads "删除(5)", each item is flagged selected, and AllSelectEvent is posted.
        deleteAllView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (userVideos != null && userVideos.size() > 0) {
                    deleteTextView.setText("删除(" + userVideos.size() + ")");
                    deleteTextView.setTextColor(getResources().getColor(R.color.black2));
                    allSelected = true;
                    for (int i = 0; i < userVideos.size(); i++) {
                        selectedItems.put(i, i);
                    }
                    adapter.notifyDataSetChanged();
                    for (int i = 0; i < userVideos.size(); i++) {
                        UserVideo.Result.UserVideoDTO userVideoDTO = userVideos.get(i);
                        userVideoDTO.setIsshowselect(true);
                        userVideoDTO.setSelected(true);
                    }
                    EventBus.getDefault().post(new AllSelectEvent("全选"));
                    Log.d(TAG, "onClick:muserVideoLists= " + userVideos.size());
                }
            }
        });
    }


    /**
     * Set by the select-all button and read by the delete button.
     */
    private boolean allSelected = false;

    //删除对话框
    private void showDeleteDialog() {
        // Opens only when at least one item is selected. The dialog is built once, and its NoSave
        // button, labelled "确定", is the one that confirms the delete.
        if (selectedItems.size() != 0) {
            if (confirmDialog == null) {
                confirmDialog = new CustomDialog(getActivity());
                confirmDialog.setImageResId(R.drawable.deletedialog);
                confirmDialog.setTitleText("客官，您确定要微小二帮您删除这些视频订单吗？");
                confirmDialog.setNoSaveText("确定");
                confirmDialog.setSaveText("取消");
                confirmDialog.setNoSaveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // deleteSelected reads selectedItems, so it runs before dismiss and before
                        // anything else clears the map.
                        deleteSelected();
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setSaveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
            }
            confirmDialog.show();
        }
    }
    /**
     * 设置重试监听
     */
    private void setRetryListener() {
        // Retry hides the error view, shows loading again, and reloads page 1; refresh's onAfter
        // hides the loading view.
        netErrorTryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNetError();
                showLoading();
                refresh();
            }
        });
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // selectedTemplateId is sent as the userId. When it is empty, nothing is requested.
        if (!TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
            if (AppConfig.isShowTips) {
                Log.d(TAG, "loadmore called");
            }
            //增加判断 保证当前已经没有在加载数据的状态 否则不加载
            if (!loading) {
                // For example, with pageIndex 3 and pageSize 20 the query ends
                // "payFirst=1&pageIndex=3&pageSize=20".
                String url = AppConfig.userVideoListPath + "userId=" + AppConfig.selectedTemplateId + "&payFirst=1&pageIndex=" + pageIndex
                        + "&pageSize=" + pageSize;
                Log.d(TAG, "load Url:" + url);
                HttpClient.getInstance(getActivity()).get(url, new StringCallback() {

                    @Override
                    public void onResponse(Call call, String response) {
                        if (AppConfig.isShowTips) {
                            Log.d(TAG, "loadmore onSuccess" + response);
                        }
                        // Only code "0000" with a non-null result changes the list and the paging
                        // state. Any other parsed response still runs the error-hiding and
                        // empty-view checks below.
                        UserVideo userVideo = (UserVideo) JsonUtils.fromJson(response, UserVideo.class);
                        if (userVideo != null) {
                            if ("0000".equals(userVideo.getCode())) {
                                if (userVideo.getResult() != null) {
                                    String hasNext = userVideo.getResult().getHasNextPage();
                                    hasNextPage = !"0".equals(hasNext);

                                    ArrayList<UserVideo.Result.UserVideoDTO> list = userVideo.getResult().getUserVideoDTOList();
                                    if (list != null) {
                                        // The page counter moves on only when a list arrives, so a
                                        // response without a list asks for the same page again
                                        // next time.
                                        pageIndex++;
                                        userVideos.addAll(list);
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (hasNextPage) {
                                        refreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
                                    } else {
                                        refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    }
                                }

                            }
                        }
                        hideNetError();
                        // An empty list disables pulling and shows the empty view. Otherwise
                        // pulling is set again from hasNextPage, because onBefore disabled it.
                        if (userVideos.size() == 0) {
                            refreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                            //显示空view
                            showEmpty();
                        } else {
                            refreshGridView.setMode(hasNextPage ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                            hideEmpty();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception) {
                        Log.d(TAG, "loadmore onFailure" + exception.getMessage());
                        // A failed page load clears the whole list, not just the page, and shows
                        // the network error view.
                        userVideos.clear();
                        adapter.notifyDataSetChanged();
                        refreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                        showNetError();
                        hideEmpty();
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Pulling is disabled while the request runs; onResponse or onError sets
                        // the mode again afterwards.
                        loading = true;
                        refreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Runs after either outcome: clears the loading flag, stops the pull
                        // animation and hides the loading view.
                        loading = false;
                        refreshGridView.onRefreshComplete();
                        hideLoading();
                    }
                });
            }
        }
    }

    /**
     * Turns selectedItems into a comma-separated list of positions by parsing HashMap.toString.
     * For example, {0=0, 3=3} loses its spaces to become "{0=0,3=3}", its braces to become
     * "0=0,3=3", and is split into "0=0" and "3=3". The keys give "0,3", which is passed to
     * deleteVideos.
     */
    public void deleteSelected() {
        Log.d(TAG, "delete: ");
        if (selectedItems.size() == 0) {
            deleteLayout.setVisibility(View.GONE);
        } else {
            String keys = selectedItems.toString();
            keys = keys.replace(" ", "");
            if (AppConfig.isShowTips) {
                Log.d(TAG, "delete array:" + selectedItems.toString());
            }
            // The map is cleared before the request; the text in keys is already captured, so it
            // is unaffected.
            selectedItems.clear();
            // The empty map is handled by the first branch, so keys always has content between the
            // braces here.
            keys = keys.substring(1, keys.length() - 1);
            String[] array = keys.split(",");
            StringBuilder strKey = new StringBuilder();
            if (array.length > 0) {
                int length = array.length;
                Log.d(TAG, "array length:" + length);
                int index = 0;
                for (String arr : array) {
                    String[] array2 = arr.split("=");
                    strKey.append(array2[0]);
                    if (index < length - 1) {
                        strKey.append(",");
                    }
                    index++;
                }
                // -1 fills the position argument, which deleteVideos only logs.
                deleteVideos(strKey.toString(), -1);
                Log.d(TAG, "videos:" + strKey.toString());
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout here. initViews needs the activity and the MyOrderActivity
        // handler hookup, so onActivityCreated does the wiring.
        rootView = inflater.inflate(R.layout.fragment_completed, container, false);
        Log.d(TAG, "onCreateView: ");
        return rootView;
    }
    /**
     * 刷新
     */
    public void refresh() {
        if (!TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
            if (AppConfig.isShowTips) {
                Log.d(TAG, "refresh called");
            }
            //增加判断 保证当前已经没有在加载数据的状态 否则不加载
            if (!loading) {
                // Always asks for page 1, whatever pageIndex holds.
                String url = AppConfig.userVideoListPath + "userId=" + AppConfig.selectedTemplateId + "&payFirst=1&pageIndex=1" + "&pageSize=" + pageSize;
                Log.d(TAG, "load Url:" + url);
                HttpClient.getInstance(getActivity()).get(url, new StringCallback() {

                    @Override
                    public void onResponse(Call call, String response) {
                        UserVideo userVideo = (UserVideo) JsonUtils.fromJson(response, UserVideo.class);
                        if (userVideo != null) {
                            if ("0000".equals(userVideo.getCode())) {
                                if (userVideo.getResult() != null) {
                                    ArrayList<UserVideo.Result.UserVideoDTO> list = userVideo.getResult().getUserVideoDTOList();
                                    //判断是否还有下一页数据
                                    String hasNext = userVideo.getResult().getHasNextPage();
                                    hasNextPage = !"0".equals(hasNext);
                                    if (list != null) {
                                        // Page 1 has just been loaded, so the next loadMore asks
                                        // for page 2. The list is replaced rather than appended,
                                        // so pull-down never shows duplicates.
                                        pageIndex = 2;
                                        userVideos.clear();
                                        userVideos.addAll(list);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Stops the pull-down animation as soon as a valid result
                                    // arrives; onAfter calls it again for every other outcome.
                                    refreshGridView.onRefreshComplete();
                                    if (hasNextPage) {
                                        refreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
                                    } else {
                                        refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    }
                                }
                            }
                        }
                        hideNetError();
                        // With an empty list, pulling is disabled and the empty view is shown;
                        // otherwise the mode set from hasNextPage stays.
                        if (userVideos.size() == 0) {
                            refreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                            //显示空view
                            showEmpty();
                        } else {
                            hideEmpty();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception) {
                        // A failed refresh empties the grid and shows the network error view with
                        // its retry button.
                        userVideos.clear();
                        adapter.notifyDataSetChanged();
                        refreshGridView.onRefreshComplete();
                        refreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                        showNetError();
                        hideEmpty();
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Unlike loadMore, pulling is left enabled while this request runs.
                        loading = true;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        loading = false;
                        hideLoading();
                        refreshGridView.onRefreshComplete();
                    }
                });
            }
        }
    }

    @Override
    public void deleteVideos(String videos, int position) {
        // With no positions or no user id, no request is sent and the delete bar is hidden.
        if (TextUtils.isEmpty(videos) ||
                TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
            deleteLayout.setVisibility(View.GONE);
        } else {
            Log.d(TAG, "vidoes :" + videos);
            Log.d(TAG, " pos:" + position);
            String url = AppConfig.deleteVideoPath;
            // Each entry must be an integer index into userVideos, or parseInt or get throws.
            // Positions are mapped to order ids: for "0,3", orderIds becomes the id of item 0, a
            // comma, then the id of item 3.
            String[] array = videos.split(",");
            int length = array.length;
            int[] positions = new int[length];
            int i = 0;
            StringBuilder strKey = new StringBuilder();
            for (String key : array) {
                if (AppConfig.isShowTips) {
                    Log.d(TAG, "item id:" + key);
                }
                int pos = Integer.parseInt(key);
                positions[i] = pos;
                strKey.append(userVideos.get(pos).getId());
                if (i < length - 1) {
                    strKey.append(",");
                }
                i++;
            }
            Log.d(TAG, "vidoes id:" + strKey.toString());
            // The delete is a POST whose form parameters are userId and the comma-joined orderIds.
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", AppConfig.selectedTemplateId);
            params.put("orderIds", strKey.toString());
            Log.d(TAG, "onDelete:userId " + AppConfig.selectedTemplateId);
            Log.d(TAG, "onDelete:builder.toString()= " + strKey.toString());
            Log.d(TAG, "onDelete: " + url);
            HttpClient.getInstance(getActivity()).post(url, params, new StringCallback() {
                @Override
                public void onResponse(Call call, String response) {
                    if (AppConfig.isShowTips) {
                        Log.d(TAG, "Delete vidoes onSuccess:" + response);
                    }
                    UpLoadSuccess upLoadSuccess = (UpLoadSuccess) JsonUtils.fromJson(response, UpLoadSuccess.class);
                    // The list changes only when the response parses, has a non-null desc and has
                    // code "0000".
                    if (upLoadSuccess != null) {
                        if (upLoadSuccess.getDesc() != null) {
                            if ("0000".equals(upLoadSuccess.getCode())) {
                                List<UserVideo.Result.UserVideoDTO> list = new ArrayList<UserVideo.Result.UserVideoDTO>();
                                deleteTextView.setText("删除");
                                deleteTextView.setTextColor(getResources().getColor(R.color.cancelbg));
                                // Items are collected as objects before any removal, because
                                // removing by index one at a time would shift later indices.
                                // Deleting positions 0 and 3 by index would remove the item that
                                // was at 4 second. removeAll matches by equals instead.
                                for (int x = 0; x < length; x++) {
                                    list.add(userVideos.get(positions[x]));
                                }
                                userVideos.removeAll(list);
                                adapter.notifyDataSetChanged();
                                // If the delete emptied the loaded list and more pages exist, page
                                // 1 is reloaded. Otherwise the grid and the delete bar are hidden
                                // and the empty view is shown.
                                if (userVideos.size() == 0) {
                                    if (hasNextPage == true) {
                                        refresh();
                                    } else {
                                        deleteLayout.setVisibility(View.GONE);
                                        refreshGridView.setVisibility(View.INVISIBLE);
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    refreshGridView.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception exception) {
                    // On failure, every item's selected flag is cleared and the label is reset, so
                    // the grid shows no selection before the toast.
                    selectedItems.clear();
                    for (int x = 0; x < userVideos.size(); x++) {
                        userVideos.get(x).setSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                    deleteTextView.setText("删除");
                    deleteTextView.setTextColor(getResources().getColor(R.color.cancelbg));
                    Log.d(TAG, "onError: ");
                    Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    Log.d(TAG, "onBefore: ");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    Log.d(TAG, "onAfter: ");
                    // Runs after either outcome, so the selection map is empty once the request
                    // ends.
                    selectedItems.clear();
                }
            });
        }
    }
    /**
     * 发出请求重命名
     */
    public void rename(String name) {
        // Takes the order id from the item at position, so position must still index the item the
        // dialog was opened for.
        orderId = userVideos.get(position).getId();
        String encodedName = name;
        if (name != null) {
            try {
                // UTF-8 URL encoding keeps spaces, "&" and non-ASCII characters in the name from
                // breaking the query string.
                encodedName = URLEncoder.encode(name, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
                // UTF-8 is always supported
            }
        }
        String url = AppConfig.updateOrderNamePath + "userId=" + AppConfig.selectedTemplateId + "&orderId=" + orderId + "&name=" + encodedName;
        Log.d(TAG, "loadrename:orderid= " + orderId);
        Log.d(TAG, "loadrename: " + url);
        HttpClient.getInstance(getActivity()).get(url, new StringCallback() {

            @Override
            public void onResponse(Call call, String response) {
                Log.d(TAG, "onResponse: " + response);
                RenameBean renameBean = (RenameBean) JsonUtils.fromJson(response, RenameBean.class);
                if (renameBean != null) {
                    // Only code "0000" closes the dialog and reloads page 1 to show the new name.
                    // Other codes leave the dialog open with the typed text.
                    if ("0000".equals(renameBean.getCode())) {
                        renameDialog.dismiss();
                        refresh();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                // On a network failure the dialog closes and a toast reports it; the list is not
                // reloaded.
                Toast.makeText(getActivity(), "重命名失败", Toast.LENGTH_SHORT).show();
                renameDialog.dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated: ");
        // Order matters: the views must exist before the loading view is shown, and refresh uses
        // the grid and the adapter.
        NetworkUtils.checkNetwork(getActivity());
        NetworkUtils.checkNetworkType(getActivity(), 0);
        initViews();
        showLoading();
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Unregisters from the same activity the receiver was registered on in initViews.
        if (receiver != null){
            getActivity().unregisterReceiver(receiver);
        }
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(adapter);
    }

    private WorkChangeReceiver receiver;

    /**
     * Scratch value that the click handlers set just before putting it in the detail intent.
     */
    private int resolutionIndex;

    /**
     * Handles the two actions registered in initViews: a works-size change removes one item, and a
     * rendering-complete broadcast reloads page 1.
     */
    private class WorkChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.iflytek.mea.video.ACTION_WORKOSIZE_CAHNGE".equals(intent.getAction())){ //删除视频的广播
                // The removal runs only when an index is pending and the activity is not
                // finishing, and the index is reset to -1 afterwards so a second broadcast removes
                // nothing.
                if (pendingRemovePosition != -1){ //pendingRemovePosition不为-1并且activity没有销毁时才进行删除职务
                    if (!getActivity().isFinishing()){
                        userVideos.remove(pendingRemovePosition);
                        adapter.notifyDataSetChanged();
                        // Same follow-up as a successful delete: an emptied list is reloaded if
                        // more pages exist, otherwise the empty view is shown.
                        if (userVideos.size() == 0) {
                            if (hasNextPage == true) {
                                refresh();
                            } else {
                                deleteLayout.setVisibility(View.GONE);
                                refreshGridView.setVisibility(View.INVISIBLE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            refreshGridView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                        pendingRemovePosition = -1;
                    }
                }
            }else if ("com.iflytek.mea.video.ACTION_RENDERING_COMPELETED".equals(intent.getAction())){ //渲染完成后更新视频列表
                // Reloads page 1 so a work that has just finished rendering appears; nothing is
                // fetched while another list request is in flight.
                refresh();
            }
        }
    }

}
