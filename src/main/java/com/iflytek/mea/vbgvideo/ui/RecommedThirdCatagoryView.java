/*
 * Shows one category's templates in a titled grid, loaded page by page from the templates
 * endpoint. After inflation the grid is bound to an adapter over the templates list. Callers set
 * the category, scene and title, then call refresh for page 1 and loadNextPage for later pages.
 * Both requests share the loading flag and pageIndex, change the same list, and report each
 * outcome to the LoadStateListener with 1 for a next-page load and 0 for a refresh. Tapping a cell
 * opens TemplateDetailActivity with the template's fields, the scene, a VIP flag and an
 * orientation index taken from its metadata.
 */
package com.iflytek.mea.vbgvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.activity.TemplateDetailActivity;
import com.iflytek.mea.vbgvideo.adapter.CatagoryAdapter;
import com.iflytek.mea.vbgvideo.bean.MetaData;
import com.iflytek.mea.vbgvideo.bean.TemplateData;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.listener.LoadStateListener;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class RecommedThirdCatagoryView extends RelativeLayout {
    private final static String TAG = RecommedThirdCatagoryView.class.getSimpleName();

    public RecommedThirdCatagoryView(Context context) {
        super(context);
    }

    public RecommedThirdCatagoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommedThirdCatagoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView titleView;//标题
    private GridView gridView;//模板组成的网格
    private LinearLayout titleLayout;

    private CatagoryAdapter adapter;
    /**
     * The adapter holds this same list. It is changed in place and followed by
     * notifyDataSetChanged so the grid shows each change.
     */
    private ArrayList<TemplateData.ResultBean.TemplateDTOsBean> templates;

    private LoadStateListener refreshListener;

    private String categoryId;
    private String categoryTitle;
    private int scene;
    private int resolutionIndex;//1或2,1表示横屏，2表示竖屏

    private LinearLayout loadingLayout;
    private ImageView promptImage;
    private boolean loading = false;//是否正在加载
    /**
     * Recomputed on each click: 1 when is_vip_template equals 1, otherwise 0.
     */
    private int vipFlag = 0;

    private int pageIndex = 1;//页码,从1开始
    private int pageSize = 20;

    /**
     * Must run before setCatagoryTitle, which writes to the titleView assigned here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.third_catagory_tilte);

        gridView = (GridView) findViewById(R.id.third_catagory_gv);
        titleLayout = (LinearLayout) findViewById(R.id.tilte_layout);
        templates = new ArrayList<>();
        adapter = new CatagoryAdapter(getContext(), templates);
        gridView.setAdapter(adapter);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_work_layout);
        promptImage = (ImageView) findViewById(R.id.propt_img);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes templates directly, which matches the adapter because both use
                // the same list.
                TemplateData.ResultBean.TemplateDTOsBean bean = templates.get(position);
                if (bean.getIs_vip_template() == 1) {
                    vipFlag = 1;
                } else {
                    vipFlag = 0;
                }
                String metadata = bean.getMetadata();
                if (metadata != null) {
                    Log.d(TAG, "metadata onResponse: metadata=" + metadata);
                    MetaData metaData = JsonUtils.fromJson(metadata, MetaData.class);
                    if (metaData != null) {
                        String reso = metaData.getResolution();
                        if (reso != null) {
                            Log.d(TAG, "metadata onResponse:reoslution= " + reso);
                            // The resolution must hold a '*' between two integers, such as
                            // 1280*720. Without a '*', indexOf returns -1 and substring throws;
                            // non-numeric parts make parseInt throw.
                            String start = reso.substring(0, reso.indexOf("*"));
                            String end = reso.substring(reso.indexOf("*") + 1, reso.length());
                            int width = Integer.parseInt(start);
                            int height = Integer.parseInt(end);
                            Log.d(TAG, "metadata onResponse: " + width + "," + height);
                            // 1280*720 gives 1280 > 720 and index 1, and 720*720 also gives 1,
                            // while 720*1280 gives 2. Null metadata, a null result from fromJson
                            // or a null resolution all fall back to 1.
                            if (width > height) {
                                resolutionIndex = 1;
                            } else if (width == height) {
                                resolutionIndex = 1;
                            } else {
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

                Intent intent = new Intent(getContext(), TemplateDetailActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("cover", bean.getCover());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("desc", bean.getDescription());
                intent.putExtra("tags", bean.getTags());
                intent.putExtra("scene", scene);
                intent.putExtra("reoslutionIndex", resolutionIndex);
                intent.putExtra("ceshi", 5);
                intent.putExtra("is_vip_template", vipFlag);
                getContext().startActivity(intent);
            }
        });
        gridView.setFocusable(false);
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setCatagoryId(String catagoryId) {
        this.categoryId = catagoryId;
    }

    /**
     * titleView is only assigned in onFinishInflate, so this must not be called before inflation
     * finishes.
     */
    public void setCatagoryTitle(String title) {
        this.categoryTitle = title;
        titleView.setText(this.categoryTitle);
    }

    /**
     * 加载更多
     */
    public void loadNextPage() {
        if (!TextUtils.isEmpty(categoryId)) {
            // For example, with categoryId 7 and pageIndex 3 this appends
            // categoryId=7&pageIndex=3&pageSize=20 directly to templatesByPagePath.
            String strUrl = AppConfig.templatesByPagePath + "categoryId=" + categoryId + "&" + "pageIndex=" + pageIndex + "&" + "pageSize=" + pageSize;
            // A call made while a refresh or a next-page request is running is dropped without any
            // report.
            if (!loading) {
                HttpClient.getInstance(getContext()).request(strUrl, new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        Log.d(TAG, "onBefore:showLoading ");
                        // The same flag is set by refresh, so a running refresh also blocks a
                        // next-page load.
                        loading = true;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        loading = false;
                        // The whole view is hidden while no templates are held, which covers a
                        // first page that comes back empty.
                        if (templates.size() == 0) {
                            setVisibility(GONE);
                        } else {
                            setVisibility(VISIBLE);
                        }
                        if (refreshListener != null) {
                            // -4 is reported after every next-page request, whether it succeeded
                            // or failed, once loading has been cleared.
                            refreshListener.onLoadStateChanged(-4, 1);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed next page drops every loaded template and restarts paging at 1,
                        // not just the page that failed.
                        templates.clear();
                        pageIndex = 1;
                        adapter.notifyDataSetChanged();
                        if (refreshListener != null) {
                            refreshListener.onLoadStateChanged(-3, 1);
                        }
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        Log.d(TAG, categoryTitle + " load onSuccess:" + response);
                        TemplateData data = JsonUtils.fromJson(response, TemplateData.class);
                        // Only a response whose desc and code equal these exact values is used.
                        // Any other body changes nothing here and leaves onAfter to set
                        // visibility.
                        if (data != null && "成功".equals(data.getDesc()) && "0000".equals(data.getCode())) {
                            List<TemplateData.ResultBean.TemplateDTOsBean> list = data.getResult().getTemplateDTOs();
                            // A hasNextPage of 0 marks the last page and is reported as -2; any
                            // other value gives -1.
                            boolean lastPage = data.getResult().getHasNextPage() == 0 ? true : false;
                            if (list != null) {
                                Log.d(TAG, "catagory size:" + list.size());
                                // Advances only when a list arrives: with page 3 loaded, the next
                                // call asks for page 4. An accepted response with a null list
                                // leaves the same page to be requested again.
                                pageIndex += 1;
                                templates.addAll(list);
                                adapter.notifyDataSetChanged();
                                if (refreshListener != null) {
                                    // Reports the running total, for example 20 after page 1 and
                                    // 40 after page 2 of full pages. The -2 or -1 paging code
                                    // follows.
                                    refreshListener.onLoadStateChanged(templates.size(), 1);
                                }
                            }
                            if (templates.size() == 0) {
                                titleLayout.setVisibility(GONE);
                            } else {
                                titleLayout.setVisibility(VISIBLE);
                            }
                            if (refreshListener != null) {
                                if (lastPage) {
                                    refreshListener.onLoadStateChanged(-2, 1);
                                } else {
                                    refreshListener.onLoadStateChanged(-1, 1);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        if (!TextUtils.isEmpty(categoryId)) {
            // Always asks for page 1, whatever pageIndex holds.
            String strUrl = AppConfig.templatesByPagePath + "categoryId=" + categoryId + "&" + "pageIndex=1&pageSize=" + pageSize;
            if (!loading) {
                HttpClient.getInstance(getContext()).request(strUrl, new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        loading = true;
                    }


                    @Override
                    public void onAfter() {
                        // Unlike loadNextPage, a refresh reports no -4 when it finishes.
                        super.onAfter();
                        loading = false;
                        if (templates.size() == 0) {
                            setVisibility(GONE);
                        } else {
                            setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Clears the list but leaves pageIndex as it was, so a later loadNextPage
                        // continues from the old page number.
                        templates.clear();
                        adapter.notifyDataSetChanged();
                        if (refreshListener != null) {
                            refreshListener.onLoadStateChanged(-3, 0);
                        }
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        Log.d(TAG, "mCatagoryTitle refresh onSuccess:" + response);
                        TemplateData data = JsonUtils.fromJson(response, TemplateData.class);
                        if (data != null && "成功".equals(data.getDesc()) && "0000".equals(data.getCode())) {
                            List<TemplateData.ResultBean.TemplateDTOsBean> list = data.getResult().getTemplateDTOs();
                            boolean lastPage = data.getResult().getHasNextPage() == 0 ? true : false;
                            if (list != null) {
                                // Page 1 is now loaded, so the next loadNextPage asks for page 2.
                                pageIndex = 2;
                                // The list is cleared only after an accepted response, so a
                                // rejected refresh body keeps the old grid.
                                templates.clear();
                                templates.addAll(list);
                                adapter.notifyDataSetChanged();
                                if (refreshListener != null) {
                                    refreshListener.onLoadStateChanged(templates.size(), 0);
                                }
                            }
                            if (templates.size() == 0) {
                                titleLayout.setVisibility(GONE);
                            } else {
                                titleLayout.setVisibility(VISIBLE);
                            }
                            if (refreshListener != null) {
                                if (lastPage) {
                                    refreshListener.onLoadStateChanged(-2, 0);
                                } else {
                                    refreshListener.onLoadStateChanged(-1, 0);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    public int getScene() {
        return scene;
    }

    /**
     * May be left null; every report above checks for that first.
     */
    public void setRefreshListener(LoadStateListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
