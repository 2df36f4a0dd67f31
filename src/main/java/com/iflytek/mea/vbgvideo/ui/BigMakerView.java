/*
 * Shows a pull-to-refresh grid of templates topped by a rotating banner, and loads both over HTTP.
 * Page requests run through loadNextPage, whose JSON is parsed on a worker thread in
 * loadTemplates; pull-down runs refreshFirstPage, which merges page 1 into the current list. Each
 * page request ends by requesting the banner, and that request's onFinish hides the loading layout
 * and completes the pull. The shared templates list, which is handed to the adapter, is changed
 * only inside handler posts, followed by notifyDataSetChanged. bindViews runs in onFinishInflate,
 * so the view must be inflated from XML before onAttachedToWindow starts the first load.
 */
package com.iflytek.mea.vbgvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.activity.TemplateDetailActivity;
import com.iflytek.mea.vbgvideo.adapter.TemplateGridAdapter;
import com.iflytek.mea.vbgvideo.bean.BannerBean;
import com.iflytek.mea.vbgvideo.bean.DisplayTemplate;
import com.iflytek.mea.vbgvideo.bean.TemplateInfo;
import com.iflytek.mea.vbgvideo.listener.RefreshListener;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.http.HttpCallback;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.listener.StatusListener;
import com.iflytek.mea.vbgvideo.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.mea.vbgvideo.pulltorefresh.library.PullToRefreshHeadGridView;
import com.iflytek.mea.vbgvideo.util.AppContext;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.view.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

public class BigMakerView extends RelativeLayout{

    private static final String TAG = BigMakerView.class.getSimpleName();
    /**
     * The pull-to-refresh wrapper; its mode is switched between both directions and pull-down
     * only, depending on whether the server reports another page.
     */
    private PullToRefreshHeadGridView gridView; // 布局
    /**
     * The grid inside gridView; it carries bannerView as a header and hosts the adapter.
     */
    private HeaderGridView headerGridView = null;
    private LayoutInflater inflater; // 加载xml
    private AbSlidingPlayView bannerView; // 轮播广告
    private TemplateGridAdapter adapter; // 模板列表适配器
    /**
     * Created on the constructing thread, so every post runs there; all changes to templates and
     * every adapter notify go through it.
     */
    private Handler handler = new Handler();
    /**
     * One-based number of the next page to request; it is reset to 1 on reload, attach and detach,
     * and advanced only when a page returns at least one template.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private StatusListener statusListener;
    /**
     * Backing list handed to the adapter; click positions are mapped back into it.
     */
    private ArrayList<DisplayTemplate> templates = new ArrayList<DisplayTemplate>();
    private ArrayList<String> urls = new ArrayList<String>();
    private HttpClient httpClient;
    private LinearLayout loadingLayout;
    private ImageView loadImage;
    public BigMakerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BigMakerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Only creates helpers that need no child views; the banner view is built here so that
     * bindViews can add it as the grid header.
     */
    private void init(Context context)
    {
        inflater = LayoutInflater.from(context);
        httpClient = HttpClient.getInstance(context);
        bannerView = new AbSlidingPlayView(context);
    }

    /**
     * 加载bannerjson
     * @param json
     */
    private void loadBanner(final String json)
    {
        // Cleaning and parsing run off the handler thread; only the finished list is posted back
        // for display.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Backslashes are removed first so that embedded arrays become plain JSON; then
                // the quotes around them are dropped. Example: {"paramValue":"[{\"id\":1}]"} turns
                // into {"paramValue":"[{"id":1}]"} and then into {"paramValue":[{"id":1}]}.
                String jsonStr = json.replace("\\", "");
                jsonStr = jsonStr.replace("\"[{", "[{");
                jsonStr = jsonStr.replace("}]\"", "}]");
                BannerBean banner = JsonUtils.fromJson(jsonStr, BannerBean.class);
                if (banner != null && banner.getResult() != null && banner.getResult().size() > 0)
                {
                    // Only the first result item's paramValue list is shown; a missing or empty
                    // list leaves the current banners untouched.
                    if (banner.getResult().get(0).getParamValue() != null && banner.getResult().get(0).getParamValue().size() > 0)
                    {
                        final ArrayList<BannerBean.ResultItem.ParamValueItem> paramValue = banner.getResult().get(0).getParamValue();
                        if (paramValue != null)
                        {
                            handler.post(new Runnable()
                            {
                                @Override
                                public void run() {
                                    showBanners(paramValue);
                                }
                            });
                        }

                    }

                }
            }
        }).start();
    }


    /**
     * 显示banner
     * @param paramValue
     */
    private void showBanners(List<BannerBean.ResultItem.ParamValueItem> paramValue)
    {
        // Playback is stopped and old pages are removed so that repeated banner loads replace the
        // pages instead of adding to them.
        bannerView.stopPlay();
        bannerView.removeAllViews();
        int bannerSize = paramValue.size();
        bannerView.setNavHorizontalGravity(1);
        for (int i = 0;i < bannerSize;i++)
        {
            View convertView = inflater.inflate(R.layout.play_view_item, null);
            final ImageView playImage = (ImageView) convertView.findViewById(R.id.mPlayImage);
            final ImageView defaultImg = (ImageView)convertView.findViewById(R.id.default_img);
            final BannerBean.ResultItem.ParamValueItem item = paramValue.get(i);
            // Each click handler captures its own item, so every page opens its own entry.
            playImage.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Type "1" opens the in-app detail screen with the same extras the grid uses;
                    // type "2" hands the preview URL to any app that can view it; any other type
                    // makes the click do nothing.
                    if ("1".equals(item.getVideoType()))
                    {
                        Intent intent = new Intent(getContext(), TemplateDetailActivity.class);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("cover", item.getCover());
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("desc", item.getDescription());
                        intent.putExtra("duration", item.getDuration());
                        intent.putExtra("tags", item.getTags());
                        getContext().startActivity(intent);
                    }
                    else if ("2".equals(item.getVideoType()))
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getPreview()));
                        getContext().startActivity(i);
                    }


                }
            });
            // Loads the cover as a bitmap without the memory cache. Success shows it and hides the
            // placeholder; failure shows the default picture in the placeholder and hides the
            // image view.
            Glide.with(AppContext.getContext()).load(paramValue.get(i).getCover()).asBitmap().skipMemoryCache(true).into(new SimpleTarget<Bitmap>()
            {

                @Override
                public void onResourceReady(Bitmap resource , GlideAnimation<? super Bitmap> glideAnimation)
                {
                    playImage.setImageBitmap(resource);
                    defaultImg.setVisibility(GONE);
                }

                /**
                 * 失败时调用
                 */
                @Override
                public void onLoadFailed(Exception e , Drawable errorDrawable)
                {
                    super.onLoadFailed(e , errorDrawable);
                    defaultImg
                            .setImageResource(R.mipmap.defaultpic);
                    playImage.setVisibility(GONE);
                }
            });
            bannerView.addView(convertView);
        }
        // Playback restarts only after every page has been added.
        bannerView.startPlay();
    }

    /**
     * 解析模板分页并追加到列表
     */
    private void loadTemplates(final String json)
    {

        // JSON parsing and conversion run on a new thread; the shared list is changed only in the
        // posted runnable below.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                TemplateInfo info = JsonUtils.fromJson(json, TemplateInfo.class);
                // A response that cannot be parsed, or has no result, changes nothing, including
                // the pull mode.
                if (info == null || info.getResult() == null){
                    return;
                }
                List<TemplateInfo.Result.TemplateDTO> templateDTOs = info.getResult().getTemplateDTOs();
                // A hasNextPage of "0" means no further page; any other value, null included,
                // keeps pull-up enabled.
                final boolean equals = "0".equals(info.getResult().getHasNextPage());
                if (templateDTOs != null && templateDTOs.size() > 0) {
                    // Advanced only for a non-empty page, so an empty response causes the same
                    // page to be requested again next time.
                    pageIndex++;
                    // Built as a separate list so that templates is not touched from this worker
                    // thread.
                    final ArrayList<DisplayTemplate> pageTemplates = new ArrayList<DisplayTemplate>();
                    for (TemplateInfo.Result.TemplateDTO templateDTO : templateDTOs) {
                        DisplayTemplate template = new DisplayTemplate();
                        template.setTags(templateDTO.getTags());
                        template.setId(templateDTO.getId());
                        template.setDesc(templateDTO.getDescription());
                        template.setPreViewUrl(templateDTO.getCover());
                        template.setPrice(templateDTO.getPrice());
                        template.setRenderTimes(templateDTO.getRender_times());
                        template.setTilte(templateDTO.getTitle());
                        template.setDuration(templateDTO.getDuration());
                        pageTemplates.add(template);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            templates.addAll(pageTemplates);
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
                // Runs for every parsed response, even an empty page, so the pull mode always
                // follows the latest hasNextPage.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (equals) {
                            gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            gridView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                });
            }
        }).start();
    }
    private void bindViews()
    {
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        loadImage = (ImageView)findViewById(R.id.load_img);
        TextView loadText = (TextView)findViewById(R.id.laod_tv);
        // Sets the loading text to black, overriding whatever color the layout gives it.
        loadText.setTextColor(getResources().getColor(android.R.color.black));
        gridView = (PullToRefreshHeadGridView) findViewById(R.id.bm_gridView);
        headerGridView = (HeaderGridView) gridView.getRefreshableView();
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> pullToRefreshBase)
            {
                // Pull-down refreshes page 1 and reports status 1; pull-up loads the next page and
                // reports status 2.
                refreshFirstPage();
                if (statusListener != null)
                {
                    statusListener.onStatusChanged(1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> pullToRefreshBase)
            {
                loadNextPage();
                if (statusListener != null)
                {
                    statusListener.onStatusChanged(2);
                }
            }
        });
        // Converts 160 dp to pixels, rounding to nearest: at density 2.0, 160 * 2.0 + 0.5 = 320.5,
        // truncated to 320 px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        int bHeight = (int) (160 * scale + 0.5f);
        bannerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, bHeight));
        // The header must be added before setAdapter, which follows; the banner then occupies the
        // top of the grid.
        headerGridView.addHeaderView(bannerView);
        adapter = new TemplateGridAdapter(getContext(), R.layout.grid_item, templates);
        headerGridView.setAdapter(adapter);
        headerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (AppConfig.isShowTips)
                {
                    Log.d(TAG, "postion:" + position);
                }
                // The code treats the first two grid positions as the banner header row, so
                // position 2 maps to templates index 0; the list must hold position - 2 elements
                // or the get throws.
                DisplayTemplate template = templates.get(position - 2);
                Intent intent = new Intent(getContext(), TemplateDetailActivity.class);
                intent.putExtra("id", template.getId());
                intent.putExtra("cover", template.getPreViewUrl());
                intent.putExtra("title", template.getTilte());
                intent.putExtra("desc", template.getDesc());
                intent.putExtra("duration", template.getDuration());
                intent.putExtra("tags", template.getTags());
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * 刷新第一页
     */
    private void refreshFirstPage()
    {
        // Always requests page 1 with the current page size and leaves pageIndex unchanged, so the
        // next pull-up still continues after the pages already loaded.
        String url = AppConfig.templatesByPagePath + "1" + "&pageSize=" + pageSize;
        httpClient.request(url, new HttpCallback() {
            @Override
            public void onStart()
            {
            }

            @Override
            public void onSuccess(int i, final String json) {
                if (AppConfig.isShowTips)
                {
                    Log.d(TAG, "refresh page:" + json);
                }

                // Unlike loadTemplates, parsing and merging run directly in the handler's thread.
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        TemplateInfo info = JsonUtils.fromJson(json, TemplateInfo.class);
                        if (info == null || info.getResult() == null){
                            return;
                        }
                        List<TemplateInfo.Result.TemplateDTO> templateDTOs = info.getResult().getTemplateDTOs();
                        final boolean equals = "0".equals(info.getResult().getHasNextPage());
                        if (templateDTOs != null) {
                            if (templateDTOs.size() > 0)
                            {
                                int index = 0;
                                // When the server reports no further page, page 1 is the whole
                                // data set, so the list is rebuilt from scratch.
                                if (equals)
                                {
                                    templates.clear();
                                }
                                int templateSize = templates.size();
                                ArrayList<DisplayTemplate> needAddTemplates = null;
                                // The extras list exists only when the response is at least as
                                // long as the current list. Example: 20 shown and 10 returned
                                // gives null, so items 0–9 are replaced and 10–19 are kept; 5
                                // shown and 10 returned replaces 0–4 and appends 5 more.
                                if(templateDTOs.size()>= templateSize)
                                {
                                    needAddTemplates = new ArrayList<DisplayTemplate>();
                                }
                                for (TemplateInfo.Result.TemplateDTO templateDTO : templateDTOs)
                                {
                                    DisplayTemplate template = new DisplayTemplate();
                                    template.setTags(templateDTO.getTags());
                                    template.setId(templateDTO.getId());
                                    template.setDesc(templateDTO.getDescription());
                                    template.setPreViewUrl(templateDTO.getCover());
                                    template.setPrice(templateDTO.getPrice());
                                    template.setRenderTimes(templateDTO.getRender_times());
                                    template.setTilte(templateDTO.getTitle());
                                    template.setDuration(templateDTO.getDuration());
                                    if (equals)
                                    {
                                        templates.add(template);
                                    }
                                    else
                                    {
                                        // Swaps the template at this index in place, so items
                                        // already loaded from later pages keep their positions.
                                        if(index < templateSize){
                                            templates.remove(index);
                                            templates.add(index, template);
                                        }
                                        else
                                        {
                                            if(needAddTemplates != null)
                                            needAddTemplates.add(template);
                                        }
                                    }
                                    index ++;
                                }
                                if(needAddTemplates != null && needAddTemplates.size() > 0)
                                {
                                    // Inserted at the old size, which is the end of the list,
                                    // since replacements never change its length.
                                    templates.addAll(templateSize,needAddTemplates);
                                }

                            }
                            // Posted only when the DTO list is non-null, even if it is empty, so
                            // an empty page 1 still refreshes the grid.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (equals) {
                                    gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    gridView.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                            }
                        });
                    }
                });
                }

            @Override
            public void onFailure(int i , String s , Throwable throwable)
            {
                // Only failure code 600 reports status 0 and empties the grid; other failure codes
                // leave the current list shown.
                if (i == 600)
                {
                    if (statusListener != null)
                    {
                        statusListener.onStatusChanged(0);
                    }
                    templates.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish()
            {
                // The banner request's own onFinish is what calls onRefreshComplete, so the
                // pull-down indicator stays up until the banner request ends.
                loadBannerUrl();
            }
        });
    }
    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // The page number is read when the request is built; it advances only after a non-empty
        // response has been parsed.
        String url = AppConfig.templatesByPagePath + pageIndex + "&pageSize=" + pageSize;
        if (AppConfig.isShowTips)
        {
            Log.d(TAG, "loadTemplate called URL :" + url + ",mPageIndex:" + pageIndex);
        }
        httpClient.request(url, new HttpCallback() {
            @Override
            public void onStart()
            {
                if (AppConfig.isShowTips)
                {
                    Log.d(TAG, "GetTemplatePageURL onStart called ");
                }
            }

            @Override
            public void onSuccess(int i, String s) {
                if (AppConfig.isShowTips)
                {
                    Log.d(TAG, "GetTemplatePageURL onSuccess called " +s);
                }
                // Parsing and appending run asynchronously, so this returns before the list
                // changes.
                loadTemplates(s);
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable)
            {
                if (AppConfig.isShowTips)
                {
                    Log.d(TAG, "GetTemplatePageURL onFailure called ");

                }
                // As in refreshFirstPage, only code 600 empties the list and reports status 0.
                if (i == 600)
                {
                    templates.clear();
                    adapter.notifyDataSetChanged();
                    if (statusListener != null)
                    {
                        statusListener.onStatusChanged(0);
                    }
                }
            }

            @Override
            public void onFinish()
            {
                // The loading layout is hidden and the pull is completed here, and again when the
                // banner request that starts here finishes.
                loadingLayout.setVisibility(GONE);
                loadBannerUrl();
                if (AppConfig.isShowTips)
                {
                    Log.d(TAG, "GetTemplatePageURL onFinish called ");
                }
                gridView.onRefreshComplete();
            }
        });
    }


    /**
     * 轮播推荐
     */
    private void loadBannerUrl()
    {
        Log.d(TAG, "banner url:" + AppConfig.bannerPath);
        // Fetched after every page or refresh request, so the banner is reloaded each time the
        // list loads.
        httpClient.request(AppConfig.bannerPath, new HttpCallback() {
            @Override
            public void onStart()
            {
                Log.d(TAG, "GetBannerURL onStart called ");

            }

            @Override
            public void onSuccess(int i, final String s) {
                if (AppConfig.isShowTips)
                {
                    Log.d(TAG, "GetBannerURL onSuccess called :" + s);
                }
                loadBanner(s);

            }

            @Override
            public void onFailure(int i , String s , Throwable throwable)
            {
                if (AppConfig.isShowTips)
                {
                    Log.d(TAG, "GetBannerURL onFailure called :" + s +"code:" +i);
                }
                // Only code 600 removes the banner pages; other failures keep the banners already
                // shown.
                if (i == 600)
                {
                    if (statusListener != null)
                    {
                        statusListener.onStatusChanged(0);
                    }
                    bannerView.removeAllViews();
                }
            }

            @Override
            public void onFinish()
            {
                if (AppConfig.isShowTips)
                {
                    Log.d(TAG, "GetBannerURL onFinish called ");
                }
                // Ends both the initial loading state and any pull in progress, whether the banner
                // request succeeded or failed.
                loadingLayout.setVisibility(GONE);
                gridView.onRefreshComplete();
            }
        });

    }

    /**
     * Starts over from page 1 with an empty list and the loading animation; it needs bindViews to
     * have run, since it uses adapter, loadingLayout and loadImage.
     */
    public void reload()
    {
        pageIndex = 1;
        templates.clear();
        adapter.notifyDataSetChanged();
        loadingLayout.setVisibility(VISIBLE);
        Glide.with(AppContext.getContext()).load(R.mipmap.home_loading).into(loadImage);
        loadNextPage();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (AppConfig.isShowTips)
        {
            Log.d("BigMakerView", "onAttachedToWindow called");
        }
        // Every attach reloads from page 1, repeating what reload does.
        pageIndex = 1;
        templates.clear();
        adapter.notifyDataSetChanged();
        loadingLayout.setVisibility(VISIBLE);
        Glide.with(AppContext.getContext()).load(R.mipmap.home_loading).into(loadImage);
        loadNextPage();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (AppConfig.isShowTips) {
            Log.d("BigMakerView", "onDetachedFromWindow called");
        }
        // Only the page counter is reset; the list stays until the next attach clears it.
        pageIndex = 1;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        if (AppConfig.isShowTips) {
            Log.d(TAG, "onFinishInflate");
        }
        // Child views exist only once inflation finishes, so the grid, adapter and header are
        // wired here rather than in the constructor.
        bindViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec , int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec , heightMeasureSpec);
    }

    public void setRefreshListener(RefreshListener refreshListener)
    {
        // The listener is stored as the status listener; it receives 1 on pull-down, 2 on pull-up
        // and 0 for failure code 600.
        statusListener = refreshListener;
    }


}
