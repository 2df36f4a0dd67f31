/*
 * Shows the user's favorited video templates in a three-column pull-to-refresh grid and lets the
 * user select and delete them. refreshList requests page 1 and replaces videoList; loadNextPage
 * requests the page held in pageIndex, appends it and advances the counter. videoList is the same
 * list the adapter renders, so every change is followed by a notify call. The title menu toggles
 * edit mode: in edit mode a tap toggles an item's selection, recorded by list index in
 * selectedPositions; otherwise a tap opens TemplateDetailActivity. Deletion runs showDeleteDialog,
 * then deleteSelected, then deleteVideos, which sends the matching template ids and removes the
 * items on success.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.adapter.CollectAdapter;
import com.iflytek.mea.vbgvideo.bean.WorkFailedDeleteBean;
import com.iflytek.mea.vbgvideo.bean.FavoriteGetBean;
import com.iflytek.mea.vbgvideo.bean.MetaData;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.event.AllSelectEvent;
import com.iflytek.mea.vbgvideo.event.CancelSelectEvent;
import com.iflytek.mea.vbgvideo.event.DeleteEvent;
import com.iflytek.mea.vbgvideo.dialog.CustomDialog;
import com.iflytek.mea.vbgvideo.listener.HeaderClickListener;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.pulltorefreshrecycle.PullToRefreshRecyclerView;
import com.iflytek.mea.vbgvideo.pulltorefreshrecycle.callback.PullRefreshCallback;
import com.iflytek.mea.vbgvideo.util.AppContextUtil;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：收藏
 */

public class CollectActivity extends VBGBaseActivity implements HeaderClickListener,PullRefreshCallback {

    private String TAG3 = CollectActivity.class.getSimpleName();

    private TitleHeaderView titleHeader;
    private PullToRefreshRecyclerView recyclerView;


    private LinearLayout deleteBar, deleteView, deleteAllButton;
    private TextView deleteText;
    private LinearLayout loadingLayout, netErrorLayout, emptyLayout;
    private ImageView promptImage;
    private TextView netErrorTryText;
    /**
     * Next page number to request, kept as a string because it goes straight into the request
     * params; refreshList sets it to "2" after page 1 loads, and loadNextPage adds one after each
     * page it appends.
     */
    private String pageIndex = "1";
    private String pageSize = "20";

    private CollectAdapter adapter;
    /**
     * Handed to CollectAdapter in initViews and never reassigned, so the adapter always reads this
     * instance.
     */
    private List<FavoriteGetBean.ResultBean.VideoTemplateListBean> videoList = new ArrayList<>();
    private CustomDialog deleteDialog;

    /**
     * Scratch reference reused by the loops that set flags on every item.
     */
    FavoriteGetBean.ResultBean.VideoTemplateListBean currentItem;

    /**
     * Sent unchanged as the "scene" extra of every detail Intent.
     */
    private int sceneType = 50;

    private List<FavoriteGetBean.ResultBean.VideoTemplateListBean> refreshedList;
    /**
     * Keys and values are both indexes into videoList; deleteSelected reads the keys back out of
     * this map's toString form.
     */
    private Map<Integer, Integer> selectedPositions = new HashMap<>();

    private boolean isVisible = true;
    private boolean isEditMode = false;
    /**
     * Set together with isEditMode in onMenuClick; an item tap reads this flag to choose between
     * toggling selection and opening the detail screen.
     */
    private boolean isChecked = false;//选中模式/管理模式

    /**
     * Set by the select-all button; the delete button opens the same dialog whether or not it is
     * set.
     */
    private boolean allSelected = false; //全选


    /**
     * Must run after setContentView, since it looks up views from that layout, and before onStart,
     * which uses the adapter it creates.
     */
    private void initViews() {
        titleHeader = (TitleHeaderView) findViewById(R.id.title_layout);
        titleHeader.setMenuText("编辑");
        titleHeader.setTitle("收藏");
        titleHeader.setBackgroundColor(Color.parseColor("#ff9144"));


        deleteBar = (LinearLayout) findViewById(R.id.delete_linearlayout);
        deleteView = (LinearLayout) findViewById(R.id.delete_view);
        deleteText = (TextView) findViewById(R.id.textView2);
        deleteAllButton = (LinearLayout) findViewById(R.id.delete_all);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_work_layout);
        promptImage = (ImageView) findViewById(R.id.propt_img);
        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_layout);

        netErrorTryText = (TextView) findViewById(R.id.net_err_try_tv);
        // Retry after a network error hides the error view, shows the loading overlay and reloads
        // page 1; refreshList's onAfter hides the overlay again.
        netErrorTryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideNetError();
                showLoading();
                refreshList();

            }
        });
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.pulltorecycleview_collect);
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        adapter = new CollectAdapter(this, videoList);
        recyclerView.setAdapter(adapter);
        // Pulling down calls onRefresh and reaching the end calls onLoadMore, because this
        // activity is registered as the listener below.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshTimeVisible(false);
        recyclerView.setPullToRefreshListener(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        // In edit mode a tap toggles the item and updates the delete label; otherwise it works out
        // the VIP flag and the orientation, then opens the detail screen.
        adapter.setOnItemClickListener(new CollectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // the first adapter position is the refresh header
                int positon = position - 1;
                // Adapter positions are one ahead of list indexes, so tapping position 3 reads
                // videoList.get(2).
                FavoriteGetBean.ResultBean.VideoTemplateListBean itemdto = videoList.get(positon);
                Log.d(TAG3, "onItemClick:isChecked= " + isChecked);

                if (isChecked) {


                    boolean b = itemdto.isSelected();
                    Log.d(TAG3, "onItemClick: b=" + b);
                    // b is the state before the tap: a selected item is dropped from the map and
                    // an unselected one is added under its own index.
                    if (b) {
                        selectedPositions.remove(positon);
                        Log.d(TAG3, "onItemClick: " + selectedPositions.get(positon));
                    } else {
                        selectedPositions.put(positon, positon);
                    }
                    // The label shows the selection count: with two items selected it reads
                    // "删除(2)" in black2, and with none it reads "删除" in Grey.
                    if (selectedPositions == null || selectedPositions.size() == 0) {
                        deleteText.setText("删除");
                        deleteText.setTextColor(getResources().getColor(R.color.Grey));
                    } else {
                        deleteText.setText("删除(" + selectedPositions.size() + ")");
                        deleteText.setTextColor(getResources().getColor(R.color.black2));
                    }


                    // The flag flips after the map is updated, so the map and the items agree
                    // before the adapter redraws.
                    itemdto.setSelected(!b);
                    // The range is size + 1 so that it also covers the extra leading row that
                    // offsets positions by one.
                    adapter.notifyItemRangeChanged(0, videoList.size() + 1);


                    Log.d(TAG3, "onItemClick: totalsize=" + videoList.size());
                } else {

                    FavoriteGetBean.ResultBean.VideoTemplateListBean dto = videoList.get(positon);


                    // Only a value of exactly 1 counts as VIP; any other value gives 0.
                    if (dto.getIs_vip_template() == 1) {
                        isVipTemplate = 1;
                    } else {
                        isVipTemplate = 0;
                    }

                    // Resolution comes from the metadata JSON as "W*H": "720*1280" has width below
                    // height and gives 2, while "1280*720" or a square size gives 1. Missing
                    // metadata, an unparsable JSON string or a null resolution also gives 1.
                    String metadata = dto.getMetadata();
                    if (metadata != null) {
                        MetaData metaData = (MetaData) JsonUtils.fromJson(metadata, MetaData.class);
                        if (metaData != null) {
                            String resolution = metaData.getResolution();
                            if (resolution != null) {
                                String reg = "*";
                                String width = resolution.substring(0, resolution.indexOf(reg));
                                String height = resolution.substring(resolution.indexOf(reg) + 1, resolution.length());
                                int wId = Integer.parseInt(width);
                                int hId = Integer.parseInt(height);
                                if (wId > hId || wId == hId) {
                                    resolutionIndex = 1;
                                } else if (wId < hId) {
                                    resolutionIndex = 2;
                                }
                            } else {
                                resolutionIndex = 1;
                            }

                        } else {
                            resolutionIndex = 1;
                        }
                    } else {
                        resolutionIndex = 1;
                    }


                    // Extra keys are passed exactly as written, including "reoslutionIndex", so
                    // the receiving screen has to read the same strings.
                    Intent toDetailIntent = new Intent(CollectActivity.this, TemplateDetailActivity.class);
                    toDetailIntent.putExtra("id", dto.getId());
                    toDetailIntent.putExtra("cover", dto.getCover());
                    toDetailIntent.putExtra("preview", dto.getPreview());
                    toDetailIntent.putExtra("title", dto.getTitle());
                    toDetailIntent.putExtra("desc", dto.getDescription());
                    toDetailIntent.putExtra("tags", dto.getTags());
                    toDetailIntent.putExtra("getrender_times", dto.getRender_times());
                    toDetailIntent.putExtra("scene", sceneType);
                    toDetailIntent.putExtra("reoslutionIndex", resolutionIndex);
                    toDetailIntent.putExtra("is_vip_template", isVipTemplate);
                    Log.d(TAG3, "onItemClick:item.getId()= " + dto.getId());
                    startActivity(toDetailIntent);
                }
            }
        });
        titleHeader.setViewClickListener(this);
        // Both branches open the dialog; showDeleteDialog itself does nothing when no item is
        // selected.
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

        // Select-all puts every index into selectedPositions, sets the label to the full count,
        // marks every item as shown and selected, and posts an AllSelectEvent on the default
        // EventBus; with an empty list it does nothing.
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (videoList != null && videoList.size() > 0) {


                    deleteText.setText("删除(" + videoList.size() + ")");
                    deleteText.setTextColor(getResources().getColor(R.color.black2));

                    allSelected = true;
                    for (int i = 0; i < videoList.size(); i++) {
                        // Key and value are both the index, so three items give {0=0, 1=1, 2=2}.
                        selectedPositions.put(i, i);


                    }
                    adapter.notifyItemRangeChanged(0, videoList.size() + 1);

                    for (int i = 0; i < videoList.size(); i++) {

                        currentItem = videoList.get(i);
                        Log.d(TAG3, "onClick:dto ");
                        currentItem.setIsshowselect(true);
                        currentItem.setSelected(true);
                    }
                    EventBus.getDefault().post(new AllSelectEvent("全选"));

                }


            }
        });

    }

    /**
     * Built once and reused on later calls. The "no save" button is labelled 确定 and performs the
     * deletion, while the "save" button is labelled 取消 and only dismisses the dialog.
     */
    private void showDeleteDialog() {
        if (selectedPositions.size() == 0) {
            return;
        }
        if (deleteDialog == null) {
            deleteDialog = new CustomDialog(CollectActivity.this);
            deleteDialog.setImageResId(R.drawable.deletedialog);
            deleteDialog.setTitleText("客官，您确定要微小二帮您删除这些视频吗？");
            deleteDialog.setNoSaveText("确定");
            deleteDialog.setSaveText("取消");
            deleteDialog.setNoSaveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    deleteSelected();
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.setSaveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDialog.dismiss();
                }
            });
        }
        deleteDialog.show();
    }

    /**
     * Fetches the page named by pageIndex and appends it. A failed request only logs, and any
     * response whose code is not "0000" is ignored; onAfter always ends the refresh indicator and
     * hides the loading overlay.
     */
    private void loadNextPage() {

        Log.d(TAG3, "initRecycleData: ");
        String requestUrl = AppConfig.favoriteGetPath;
        Map<String, String> params = new HashMap<>();
        // The user id parameter is filled from AppConfig.selectedTemplateId, the same field the
        // delete and refresh requests use.
        params.put("userId", AppConfig.selectedTemplateId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        Log.d(TAG3, "initRecycleData:url= " + requestUrl);
        Log.d(TAG3, "initRecycleData: pageIndex =" + pageIndex);
        HttpClient.getInstance(this).request(requestUrl, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

                Log.d(TAG3, "onError: ");

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                recyclerView.setRefreshComplete();
            }

            @Override
            public void onResponse(Call call, String content) {
                FavoriteGetBean favoriteGetBean = (FavoriteGetBean) JsonUtils.fromJson(content, FavoriteGetBean.class);
                if (favoriteGetBean != null && "0000".equals(favoriteGetBean.getCode())) {

                    List<FavoriteGetBean.ResultBean.VideoTemplateListBean> list = favoriteGetBean.getResult().getVideoTemplateList();


                    // Load-more stays enabled only while the server reports hasNextPage == 1.
                    int isShow = 0;
                    if (favoriteGetBean.getResult().getHasNextPage() == 1) {
                        isShow = 1;
                    }

                    if (list != null) {


                        // For example, pageIndex "2" is parsed, becomes 3 and is stored back as
                        // "3" for the next load-more.
                        currentPage = Integer.parseInt(pageIndex);
                        currentPage++;
                        pageIndex = String.valueOf(currentPage);
                        Log.d(TAG3, "onResponse:pageIndex= " + pageIndex);


                        videoList.addAll(list);
                        adapter.notifyDataSetChanged();
                        if (isShow == 0) {
                            recyclerView.setLoadingMoreEnabled(false);
                        } else {
                            recyclerView.setLoadingMoreEnabled(true);
                        }


                    } else {


                        // A null page list shows the empty view and clears the menu text, so there
                        // is nothing left to edit.
                        recyclerView.setRefreshComplete();

                        showEmpty();
                        titleHeader.setMenuText("");
                        adapter.notifyDataSetChanged();


                    }
                    hideNetError();


                    // This also covers a non-null but empty page that leaves the whole list empty.
                    if (videoList.size() == 0) {
                        recyclerView.setRefreshComplete();
                        showEmpty();
                        titleHeader.setMenuText("");
                        adapter.notifyDataSetChanged();
                    } else {
                        hideEmpty();
                    }


                }


            }


            @Override
            public void onAfter() {
                super.onAfter();
                Log.e(TAG3, "onFinish: ");
                recyclerView.setRefreshComplete();
                hideLoading();
            }
        });


    }


    /**
     * Loads the animated loading GIF through Glide using the application context.
     */
    private void showLoading() {

        loadingLayout.setVisibility(View.VISIBLE);
        Glide.with(AppContextUtil.getContext()).load(Integer.valueOf(R.drawable.home_loading)).asGif().into(promptImage);

    }

    /**
     * INVISIBLE rather than GONE, so the overlay keeps its space in the layout.
     */
    private void hideLoading() {
        loadingLayout.setVisibility(View.INVISIBLE);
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

    /**
     * Turns the selected indexes into a comma-separated string for deleteVideos. For example,
     * {0=0, 2=2} prints as "{0=0, 2=2}", becomes "{0=0,2=2}", then "0=0,2=2", and yields "0,2".
     * Index order follows the HashMap's iteration order, not the order of selection.
     */
    public void deleteSelected() {

        Log.d(TAG3, "delete: ");
        // With nothing selected the delete bar is hidden and no request is made.
        if (selectedPositions.size() == 0) {
            deleteBar.setVisibility(View.GONE);
            return;
        }
        // the map prints as "{k=v,k=v}"; the keys are the selected positions
        String array = selectedPositions.toString().replace(" ", "");
        if(AppConfig.isShowTips){
            Log.d(TAG3,"delete array:"+selectedPositions.toString());
        }
        // The map is cleared as soon as its string form is captured, so the selection resets
        // before the request is even sent.
        selectedPositions.clear();
        String data = array.substring(1, array.length() - 1);

        String[] split = data.split(",");
        if (split.length > 0) {
            int len = split.length;

            Log.d(TAG3,"array length:"+len);

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                String sp = split[i];
                builder.append(sp.split("=")[0]);
                if (i < len - 1) {
                    builder.append(",");
                }


            }
            // The pos argument -1 is only logged by deleteVideos.
            deleteVideos(builder.toString(), -1);
            Log.d(TAG3, "videos:" + builder.toString());
        }


    }


    /**
     * Turns each index into the id of the item at that index. With ids 11, 12 and 13 at indexes 0
     * to 2, "0,2" sends templateIds "11,13". The parsed indexes are kept in wpositin so the
     * success callback can find the same items again, which requires videoList to be unchanged
     * until the response arrives.
     */
    public void deleteVideos(String vidoes, final int pos) {
        // An empty index string or an empty user id hides the bar and sends nothing.
        if (TextUtils.isEmpty(vidoes) || TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
            deleteBar.setVisibility(View.GONE);
            return;
        }
        Log.d(TAG3, "vidoes :" + vidoes);
        Log.d(TAG3, " pos:" + pos);

        String requestUrl = AppConfig.favoriteDeletePath;
        String[] split = vidoes.split(",");
        final int len = split.length;
        final int[] wpositin = new int[len];

        StringBuilder builderV = new StringBuilder();
        int jj = 0;
        for (String s : split) {
            Log.d(TAG3, "item id:" + s);
            wpositin[jj] = Integer.parseInt(s);
            builderV.append(videoList.get(wpositin[jj]).getId());
            if (jj < len - 1) {
                builderV.append(",");
            }

            jj++;


        }
        Log.d(TAG3, "templateIds id:" + builderV.toString());
        final Map<String, String> params = new HashMap<>();
        params.put("userId", AppConfig.selectedTemplateId);
        params.put("templateIds", builderV.toString());


        Log.d(TAG3, "onDelete:userId " + AppConfig.selectedTemplateId);
        Log.d(TAG3, "onDelete:builder.toString()= " + builderV.toString());
        Log.d(TAG3, "onDelete: " + requestUrl);

        HttpClient.getInstance(this).request(requestUrl, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // On failure the selection map and every item's selected flag are cleared, and the
                // label goes back to plain "删除".
                selectedPositions.clear();
                Log.d(TAG3, "onError: ");
                Toast.makeText(CollectActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                for (FavoriteGetBean.ResultBean.VideoTemplateListBean item : videoList) {
                    item.setSelected(false);
                }
                deleteText.setText("删除");
                deleteText.setTextColor(getResources().getColor(R.color.cancelbg));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(Call call, String content) {


                Log.d(TAG3, "Delete vidoes onSuccess:" + content);

                // The delete response is parsed as WorkFailedDeleteBean, and only the "0000" code
                // removes anything locally.
                WorkFailedDeleteBean deleteFavoriteBean = (WorkFailedDeleteBean) JsonUtils.fromJson(content, WorkFailedDeleteBean.class);
                if (deleteFavoriteBean != null && "0000".equals(deleteFavoriteBean.getCode())) {
                    Toast.makeText(CollectActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

                    // Matching items are collected first and removed in one removeAll call,
                    // because removing them one by one would shift the indexes still to be looked
                    // up.
                    List<FavoriteGetBean.ResultBean.VideoTemplateListBean> myc = new ArrayList<>();
                    deleteText.setText("删除");
                    deleteText.setTextColor(getResources().getColor(R.color.cancelbg));
                    for (int k = 0; k < len; k++) {
                        myc.add(videoList.get(wpositin[k]));

                    }

                    videoList.removeAll(myc);
                    adapter.notifyDataSetChanged();

                    // Once the last favorite is gone, the delete bar and the grid are hidden and
                    // the empty view is shown.
                    if (videoList.size() == 0) {
                        deleteBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.INVISIBLE);
                        showEmpty();
                    } else {

                        recyclerView.setVisibility(View.VISIBLE);

                        hideEmpty();

                    }


                }


            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);


                Log.d(TAG3, "onBefore: ");
            }

            @Override
            public void onAfter() {
                super.onAfter();

                Log.d(TAG3, "onAfter: ");
                // Runs after both outcomes, so the selection map is always empty once a delete
                // request finishes.
                selectedPositions.clear();
            }
        });

    }

    @Override
    public void onRefresh() {
        refreshList();
    }


    /**
     * 1 for landscape, square or unknown sizes and 2 for portrait; it is recomputed on every
     * non-edit tap before launching the detail screen.
     */
    private int resolutionIndex;
    private int isVipTemplate; //0、免费；1、vip模版




    /**
     * Toggles edit mode. Entering clears the selection, shows the delete bar and posts a
     * DeleteEvent. Leaving hides the bar, clears the show-select and selected flags on every item
     * and posts a CancelSelectEvent. In both cases the adapter is told the new mode last.
     */
    @Override
    public void onMenuClick() {

        isEditMode = !isEditMode;
        Log.d(TAG3, "onClick:isSelected= " + isEditMode);
        if (isEditMode) {
            isChecked = true;
            titleHeader.setMenuText("取消");
            deleteBar.setVisibility(View.VISIBLE);
            deleteText.setText("删除");
            // The selection is cleared on entry rather than on exit, so no indexes from an earlier
            // edit session carry over.
            selectedPositions.clear();
            deleteText.setTextColor(getResources().getColor(R.color.cancelbg));

            EventBus.getDefault().post(new DeleteEvent("删除"));
        } else {
            isChecked = false;
            titleHeader.setMenuText("编辑");
            deleteBar.setVisibility(View.GONE);
            if (videoList != null && videoList.size() > 0) {
                for (int i = 0; i < videoList.size(); i++) {

                    currentItem = videoList.get(i);
                    currentItem.setIsshowselect(false);
                    currentItem.setSelected(false);
                }
            }

            EventBus.getDefault().post(new CancelSelectEvent("取消"));
        }


        adapter.setEditMode(isEditMode);


    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }


    /**
     * Always requests page 1 and, when the request succeeds, replaces the whole list. A network
     * error shows the error view, and the adapter is notified after any response, even one that
     * fails the code check.
     */
    public void refreshList() {


        String requestUrl = AppConfig.favoriteGetPath;
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppConfig.selectedTemplateId);
        params.put("pageIndex", "1");
        params.put("pageSize", pageSize);
        Log.d(TAG3, "refreshRecycle: " + requestUrl);
        Log.d(TAG3, "refreshRecycle:pageIndex= " + pageIndex);
        HttpClient.getInstance(this).request(requestUrl, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

                Log.d(TAG3, "onError: ");
                netErrorLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onResponse(Call call, String content) {

                Log.d(TAG3, "onResponse: content=" + content);
                FavoriteGetBean favoriteGetBean = (FavoriteGetBean) JsonUtils.fromJson(content, FavoriteGetBean.class);
                if (favoriteGetBean != null && "0000".equals(favoriteGetBean.getCode())) {
                    refreshedList = favoriteGetBean.getResult().getVideoTemplateList();

                    int isShow = 0;
                    if (favoriteGetBean.getResult().getHasNextPage() == 1) {
                        isShow = 1;
                    }

                    if (refreshedList != null) {

                        Log.d(TAG3, "onResponse:lisi size is  " + refreshedList.size());
                        // Page 1 is now loaded, so the next load-more asks for page 2.
                        pageIndex = "2";
                        videoList.clear();
                        videoList.addAll(refreshedList);
                        // The selection is cleared because the old indexes may now point at
                        // different items.
                        selectedPositions.clear();
                        deleteText.setText("删除");
                        deleteText.setTextColor(getResources().getColor(R.color.cancelbg));
                        if (isShow == 0) {
                            recyclerView.setLoadingMoreEnabled(false);
                        } else {
                            recyclerView.setLoadingMoreEnabled(true);
                        }


                    } else {

                        recyclerView.setRefreshComplete();
                        showEmpty();
                        adapter.notifyDataSetChanged();


                    }
                    hideNetError();


                    if (videoList.size() == 0) {
                        recyclerView.setRefreshComplete();
                        showEmpty();
                        adapter.notifyDataSetChanged();
                    } else {
                        hideEmpty();
                    }


                }

                adapter.notifyDataSetChanged();

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                recyclerView.setRefreshComplete();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                Log.e(TAG3, "onFinish: ");
                recyclerView.setRefreshComplete();
                hideLoading();
            }
        });

    }


    /**
     * Scratch value used by loadNextPage while advancing pageIndex.
     */
    int currentPage = 0;


    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_collect);
        isVisible = true;
        initViews();
    }

    /**
     * The list is reloaded from page 1 every time the activity becomes visible, so pages appended
     * by load-more are replaced.
     */
    @Override
    protected void onStart() {
        super.onStart();
        showLoading();
        refreshList();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }
}
