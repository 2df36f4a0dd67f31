/*
 * Shows a recommendation screen in one of two modes, chosen by the "scene" argument. In scene 1 a
 * three-column staggered RecyclerView holds paged template data, with a ViewPager banner as its
 * header. Any other scene fills a pull-to-refresh scroll view with an AbSlidingPlayView banner and
 * one RecommedThirdCatagoryView per third-level category. onAttach reads the arguments,
 * onCreateView inflates the root, creates the paging handler and starts the banner timer, and
 * onActivityCreated wires listeners and then loads content. Banner and template data arrive
 * through HttpClient string callbacks, are parsed with JsonUtils, and update shared fields such as
 * scene, pageIndex, templates, bannerViews and bannerLoaded. Banner taps are routed by each item's
 * video type, and login or logout broadcasts trigger a full reload.
 */
package com.iflytek.mea.vbgvideo.recommend;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.iflytek.mea.vbgvideo.MainActivity;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.activity.AccountBalanceActivity;
import com.iflytek.mea.vbgvideo.activity.ShowBigFragmentActivity;
import com.iflytek.mea.vbgvideo.activity.TemplateDetailActivity;
import com.iflytek.mea.vbgvideo.activity.VipActivity;
import com.iflytek.mea.vbgvideo.adapter.CatagoryAdapter;
import com.iflytek.mea.vbgvideo.adapter.TemplateAdapter;
import com.iflytek.mea.vbgvideo.bean.BannerBean;
import com.iflytek.mea.vbgvideo.bean.BannerBean.ResultItem.ParamValueItem;
import com.iflytek.mea.vbgvideo.bean.MetaData;
import com.iflytek.mea.vbgvideo.bean.TemplateData;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.listener.LoadStateListener;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.mea.vbgvideo.pulltorefresh.library.PullToRefreshScrollView;
import com.iflytek.mea.vbgvideo.pulltorefreshrecycle.PullToRefreshRecyclerView;
import com.iflytek.mea.vbgvideo.pulltorefreshrecycle.callback.PullRefreshCallback;
import com.iflytek.mea.vbgvideo.ui.AbSlidingPlayView;
import com.iflytek.mea.vbgvideo.ui.RecommedThirdCatagoryView;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class RecommendFragment2 extends Fragment implements LoadStateListener,PullRefreshCallback{
    /**
     * Converts dp to pixels by multiplying by the display density and adding 0.5 before the int
     * cast, which rounds to the nearest pixel for positive input. For example, 5 dp at density 2.0
     * gives 10.0 + 0.5 = 10.5, cast to 10, and 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, cast to
     * 5.
     */
    public static int dpToPx(Context context, float f) {
        return (int)((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    private static final String TAG = RecommendFragment2.class.getSimpleName();
    /**
     * Orientation code derived from the last tapped item's resolution: 1 when width is greater
     * than or equal to height, 2 when the item is taller than it is wide. Every click router
     * writes it and sends it to the detail screen under the key "reoslutionIndex".
     */
    private int resolutionIndex;
    /**
     * True while slidingPlayView sits at index 0 of thirdCategoryLayout. handleBannerResponse
     * reads it so the banner is inserted only once, and the failure paths read it so index 0 is
     * removed only when it really holds the banner.
     */
    private boolean bannerLoaded = false;
    /**
     * Mode switch: 1 shows the template grid, and any other value shows the category scroll list.
     * onAttach overwrites it from the bundle, and every banner tap of video type "1" overwrites it
     * again (2 for "manual", 1 otherwise). Later calls to refreshAll, the receivers and the grid
     * click therefore follow the last value written.
     */
    private int scene = 1;
    private PullToRefreshScrollView scrollView;
    private RecommedThirdCatagoryView thirdCategoryView;
    /**
     * Parallel lists taken from the arguments. Entry i of the ids pairs with entry i of the names
     * when refreshThirdCategories builds the views, so names must hold at least as many entries as
     * ids.
     */
    private List<String> thirdCategoryIds;
    private List<String> thirdCategoryNames;
    /**
     * Category views in display order. Pull-up asks only the last one for its next page, and only
     * the last one gets this fragment as its refresh listener.
     */
    private List<RecommedThirdCatagoryView> thirdCategoryViews;
    private LinearLayout thirdCategoryLayout;
    private LayoutInflater inflater;
    private AbSlidingPlayView slidingPlayView;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private LinearLayout netErrorLayout;
    private TextView netErrorTryText;
    private LinearLayout emptyLayout;
    /**
     * Selects the banner endpoint in every banner loader: 1 uses the personal path, 2 the
     * enterprise path and 3 the manual path from AppConfig. Any other value, including the default
     * 0, leaves the URL null, and no request is sent.
     */
    private int bannerIndex;
    private View rootView;
    private LoginReceiver loginReceiver;
    private LogoutReceiver logoutReceiver;
    /**
     * Set in onResume from whether AppConfig.selectedTemplateId is non-empty. A login broadcast
     * reloads only while this is true and then sets it false; a logout broadcast reloads only
     * while it is false and then sets it true.
     */
    private boolean loggedIn;
    /**
     * Category id from the "id" argument, concatenated into every template page URL. If the
     * argument is missing, the field stays null and the URL carries the literal text "null".
     */
    private String categoryId;

    /**
     * Next page to request in loadTemplates and loadNextPage. It starts at 1 and grows by one per
     * response that brings a non-null item list. refreshTemplates sets it to 2 after reloading
     * page 1.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Backing list of templateAdapter, created in initRecyclerView, so no template loader may run
     * before that. Callbacks append to it, replace it or clear it, and then notify the adapter.
     */
    private ArrayList<TemplateData.ResultBean.TemplateDTOsBean> templates;
    private TemplateAdapter templateAdapter;
    private CatagoryAdapter listAdapter;
    /**
     * Target of the codes loadNextPage reports. Each report is guarded by a null check, so nothing
     * is reported while this field is unset.
     */
    private LoadStateListener loadStateListener;
    /**
     * In-flight guard for loadNextPage: set true in onBefore and false in onAfter. A second
     * pull-up during a request therefore sends nothing.
     */
    private boolean loadingMore = false;
    private boolean isRefreshing = false;
    private boolean pendingFlag = false;
    private PullToRefreshRecyclerView recyclerView;
    /**
     * Whether the grid carries a banner header. The item click handler subtracts 2 from the
     * adapter position when this is true and 1 otherwise.
     */
    private boolean hasBannerData = false;

    private int isVipTemplate = 0;
    /**
     * Set when a category view reports a loaded count and cleared on a load failure. The banner
     * onAfter callbacks disable pulling only when neither this flag nor bannerLoaded is true.
     */
    private boolean hasPendingRefresh = false;


    //轮播图部分
    private View bannerView;

    private TextView bigMakeText;


    /**
     * Number of distinct banner items, which equals the number of dots. onPageSelected maps any
     * pager position to a dot with position % bannerCount, so this value must be positive before
     * an adapter is attached.
     */
    private int bannerCount;
    /**
     * Main-thread handler created once in onCreateView. It receives what 100 from bannerTimer and
     * advances the pager by one page.
     */
    private Handler handler;
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    /**
     * Indicator dots, one per distinct banner item. The selected dot shows whitecircle and all
     * others show greycircle.
     */
    private ImageView[]  bannerDots;
    /**
     * Page views for the grid banner. In loop mode with two or three items it holds repeated
     * copies, so one item appears at several indices. loadBanner replaces the list object;
     * refreshBannerData clears and refills the existing one.
     */
    private List<ImageView> bannerViews;
    /**
     * Row that holds the dots. It is hidden when the fragment starts offline and made visible
     * again at the start of each grid banner response.
     */
    private LinearLayout tabLayout;

    /**
     * Adapter of the most recent loop-mode banner; each loop build replaces it.
     */
    private LoopPagerAdapter loopAdapter;

    /**
     * Rebuilds the scroll-mode banner from scratch. reset and removeAllViews drop the old pages;
     * then, for each item, one play_view_item is inflated, given a click router and a cover load,
     * and added. Auto-play starts after the loop. A null list throws on size(), and an empty list
     * leaves the banner without pages.
     */
    private void showBanner(List<BannerBean.ResultItem.ParamValueItem>paramValueItems){
        slidingPlayView.reset();
        slidingPlayView.removeAllViews();
        final int size = paramValueItems.size();
        slidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        for (int i=0;i<size;i++){
            View item = inflater.inflate(R.layout.play_view_item,null);
            final ImageView playItem= (ImageView) item.findViewById(R.id.mPlayImage);
            // default_img is the placeholder shown until the cover arrives. On success the target
            // below hides it; on failure it switches to defaultpic and the real image is hidden
            // instead.
            final ImageView imgPromt = (ImageView) item.findViewById(R.id.default_img);

            //注册点击事件
            final ParamValueItem paramValueItem = paramValueItems.get(i);
            playItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Video type "1" opens the template detail screen. The tap first writes the
                    // fragment-wide scene, isVipTemplate and resolutionIndex fields, then packs
                    // them into the intent together with the item's id, cover, title, description
                    // and tags.
                    if("1".equals(paramValueItem.getVideoType())){
                        String scene = paramValueItem.getScene();
                        if("manual".equals(scene)){
                            // Only "manual" maps to scene 2. "movieProduction", any other value
                            // and null all map to 1.
                            RecommendFragment2.this.scene = 2;
                        }else if("movieProduction".equals(scene)){
                            RecommendFragment2.this.scene = 1;
                        }else {
                            RecommendFragment2.this.scene = 1;
                        }
                        // Any is_vip_template value other than 1 is sent as 0.
                        if(paramValueItem.getIs_vip_template()==1){
                            isVipTemplate=1;
                        }else {
                            isVipTemplate=0;
                        }

                        List<ParamValueItem.MetadataBean> meta = paramValueItem.getMetadata();

                        // When present, the metadata list must have at least one entry, since only
                        // element 0 is read. Its resolution decides the orientation code.
                        if(meta!=null){
                            String resolution = meta.get(0).getResolution();
                            if(resolution!=null){
                                // The resolution text is split at its first '*'. "1280*720" gives
                                // width 1280 and height 720, so code 1; "720*1280" gives 2;
                                // "1080*1080" gives 1. The text must contain '*' with integer text
                                // on both sides, or substring or parseInt throws inside the click.
                                String widthStr = resolution.substring(0, resolution.indexOf("*"));
                                String heightStr = resolution.substring(resolution.indexOf("*") + 1, resolution.length());
                                int width = Integer.parseInt(widthStr);
                                int height = Integer.parseInt(heightStr);
                                if (width > height) {
                                    resolutionIndex = 1;
                                } else if (width < height) {
                                    //模板为竖分辨率
                                    resolutionIndex = 2;
                                }else if (width == height) {
                                    resolutionIndex = 1;
                                }
                            }else {
                                // A missing resolution string falls back to code 1, the same code
                                // as a wide or square template.
                                resolutionIndex =1;
                            }
                        }else {
                            resolutionIndex =1;
                        }

                        // The detail screen reads these extras by key, so the spellings here,
                        // including "reoslutionIndex", must match what that screen reads.
                        Intent intent = new Intent(getContext(),TemplateDetailActivity.class);
                        intent.putExtra("id", paramValueItem.getId());
                        intent.putExtra("cover",paramValueItem.getCover());
                        intent.putExtra("title",paramValueItem.getTitle());
                        intent.putExtra("desc",paramValueItem.getDescription());
                        intent.putExtra("tags",paramValueItem.getTags());
                        intent.putExtra("scene", RecommendFragment2.this.scene);
                        intent.putExtra("reoslutionIndex", resolutionIndex);//资源对应模板资源  1 横屏 2 竖屏
                        intent.putExtra("is_vip_template", isVipTemplate);//是否有 =1 ；没有=0
                        getContext().startActivity(intent);

                    }else if("2".equals(paramValueItem.getVideoType())){
                        try {
                            // Video type "2" hands the preview address to whatever app handles
                            // ACTION_VIEW. When no app can handle it, the
                            // ActivityNotFoundException is caught and a short toast is shown
                            // instead.
                            Intent viewIntent = new Intent("android.intent.action.VIEW",
                                    Uri.parse(paramValueItem.getPreview()));
                            startActivity(viewIntent);
                        } catch (ActivityNotFoundException ignored) {
                            Toast.makeText(getActivity(), "您还未安装浏览器~", Toast.LENGTH_SHORT).show();
                            ignored.getMessage();
                        }
                    }else if("4".equals(paramValueItem.getVideoType())){
                        // Video type "4" opens ShowBigFragmentActivity on a first-level category:
                        // index 0 titled 个人场景 for scene "personal", and index 1 titled 企业场景 for
                        // "enterprise". Other scenes do nothing. The child name is added as
                        // "secondcategory" only when it differs from 推荐.
                        String scene = paramValueItem.getScene();
                        String childCategoryName = paramValueItem.getChildCategoryName();
                        if("personal".equals(scene)){
                            if("推荐".equals(childCategoryName)){
                                Intent indexIntent=new Intent();
                                indexIntent.putExtra("firstcategoryindex",0);
                                indexIntent.putExtra("IntentFlag",2);
                                indexIntent.putExtra("tvname","个人场景");
                                indexIntent.putExtra("categoryflag",1);
                                indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                startActivity(indexIntent);
                            }else{
                                Intent indexIntent=new Intent();
                                indexIntent.putExtra("firstcategoryindex",0);
                                indexIntent.putExtra("IntentFlag",2);
                                indexIntent.putExtra("tvname","个人场景");
                                indexIntent.putExtra("categoryflag",1);
                                indexIntent.putExtra("secondcategory", childCategoryName);
                                Log.d(TAG, "onClick: 个人childCategoryName="+childCategoryName);
                                indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                startActivity(indexIntent);
                            }
                        }else if("enterprise".equals(scene)){
                            if("推荐".equals(childCategoryName)){
                                Intent indexIntent=new Intent();
                                indexIntent.putExtra("firstcategoryindex",1);
                                indexIntent.putExtra("IntentFlag",2);
                                indexIntent.putExtra("tvname","企业场景");
                                indexIntent.putExtra("categoryflag",1);
                                indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                startActivity(indexIntent);
                            }else{
                                Intent indexIntent=new Intent();
                                indexIntent.putExtra("firstcategoryindex",1);
                                indexIntent.putExtra("IntentFlag",2);
                                indexIntent.putExtra("tvname","企业场景");
                                indexIntent.putExtra("categoryflag",1);
                                indexIntent.putExtra("secondcategory", childCategoryName);
                                Log.d(TAG, "onClick: 企业childCategoryName="+childCategoryName);
                                indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                startActivity(indexIntent);
                            }
                        }
                    }else if("5".equals(paramValueItem.getVideoType())){
                        // Video type "5" switches the host to main index 1, whatever the child
                        // name is. The cast requires the host activity to be a
                        // ShowBigFragmentActivity; any other host makes the tap throw
                        // ClassCastException.
                        paramValueItem.getScene();
                        String childCategoryName = paramValueItem.getChildCategoryName();
                        ShowBigFragmentActivity activity = (ShowBigFragmentActivity) getActivity();
                        if("推荐".equals(childCategoryName)) {
                            activity.openMainWithIndex(1);
                        }else{
                            activity.openMainWithIndex(1);
                        }
                    }else if("6".equals(paramValueItem.getVideoType())){
                        // Video type "6" requires a non-empty AppConfig.selectedTemplateId. When
                        // it is empty, the host, cast to MainActivity, opens login with 0.
                        // Otherwise scene "vip" opens VipActivity, "balance" opens
                        // AccountBalanceActivity, and any other scene is only logged.
                        if(TextUtils.isEmpty(AppConfig.selectedTemplateId)){
                            ((MainActivity)getActivity()).openLogin(0);
                        }else{

                            String scene = paramValueItem.getScene();
                            if("vip".equals(scene)){
                                Intent vipIntent = new Intent(getActivity(),VipActivity.class);
                                startActivity(vipIntent);
                            }else if("balance".equals(scene)){
                                Intent vipIntent = new Intent(getActivity(),AccountBalanceActivity.class);
                                startActivity(vipIntent);
                            }else {
                                Log.d(TAG,"scene错误匹配异常 ");
                            }
                        }
                    } else if ("7".equals(paramValueItem.getVideoType())) {
                        // Video type "7" switches the host to main index 2. Types not listed here,
                        // such as "3", do nothing.
                        Log.d(TAG, "onClick: 跳转到恶搞神器");
                        ShowBigFragmentActivity activity = (ShowBigFragmentActivity) getActivity();
                        activity.openMainWithIndex(2);
                    }
                }
            });

            // The cover is decoded as a Bitmap into a SimpleTarget, so the callbacks can swap the
            // placeholder and the real image themselves instead of Glide filling one view. The
            // request is made with NetworkUtils.getContext(), not the fragment.
            Glide.with(NetworkUtils.getContext()).load(paramValueItem.getCover()).asBitmap().into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    playItem.setImageBitmap(resource);
                    imgPromt.setVisibility(View.GONE);
                }


                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    imgPromt.setImageResource(R.drawable.defaultpic);
                    playItem.setVisibility(View.GONE);
                }
            });
            slidingPlayView.addView(item);
        }
        // Auto-play starts only after every page has been added, so it sees the full page count.
        slidingPlayView.startPlay();
    }


    /**
     * Looks up every view the rest of the fragment touches, from rootView and from the separately
     * inflated banner layout. It must run after rootView is inflated and before initListeners or
     * any loader dereferences these fields. slidingPlayView is built in code and is attached later
     * by handleBannerResponse.
     */
    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_work_layout);
        loadingImage = (ImageView) rootView.findViewById(R.id.propt_img);
        netErrorLayout = (LinearLayout) rootView.findViewById(R.id.net_error_layout);
        netErrorTryText = (TextView) rootView.findViewById(R.id.net_err_try_tv);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);

        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.third_catagory_refresh_scrollview);
        thirdCategoryLayout = (LinearLayout) rootView.findViewById(R.id.third_catagory_layout);
        slidingPlayView = new AbSlidingPlayView(getActivity());
        bigMakeText = (TextView)rootView.findViewById(R.id.bigmaketxt);

        recyclerView = (PullToRefreshRecyclerView)rootView.findViewById(R.id.biamake_recommend);
        // The banner layout is inflated without a parent. It stays detached until a grid banner
        // loader passes it to recyclerView.addHeaderView.
        bannerView=View.inflate(getActivity(), R.layout.paly_banner_item, null);
        viewPager = (ViewPager)bannerView.findViewById(R.id.viewPager_recommend);
        tabLayout =(LinearLayout)bannerView.findViewById(R.id.tab_ll);
        radioGroup = (RadioGroup)bannerView.findViewById(R.id.rg_vp_recommend);
    }

    /**
     * Attaches the scroll view's pull handlers, then branches on connectivity. Offline, it hides
     * all content and shows the error layout without registering anything. Online, it arms the
     * retry text and registers the login and logout receivers, which onDestroyView unregisters
     * only if they were created.
     */
    private void initListeners() {
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down reloads the banner and the content for the current scene.
                refreshAll();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up first makes the last category view load its next page, or shows the
                // error when offline. In scene 1 it then also requests the next template page
                // through loadNextPage.
                showThirdCategoryLoading();
                if (scene == 1) {
                    loadNextPage();
                } else {
                    showThirdCategoryLoading();
                }
            }
        });
        // Offline at startup: pulling is disabled and every content view is hidden. The retry
        // listener is set only in the online branch here and in refreshAll.
        if(!NetworkUtils.isNetworkAvailable(getContext())){
            thirdCategoryLayout.setVisibility(View.GONE);
            scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            recyclerView.setVisibility(View.GONE);
            hideEmpty();
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            showNetError();
        }else{
            netErrorTryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideNetError();
                    showLoadingView();
                    thirdCategoryLayout.setVisibility(View.VISIBLE);
                    // Retry hides the error, shows the animated loader and reruns refreshAll,
                    // which checks the network again.
                    refreshAll();
                }
            });

            loginReceiver = new LoginReceiver();
            IntentFilter loginIntentFilter = new IntentFilter();
            loginIntentFilter.addAction("com.iflytek.mea.video.ACTION_LOGIN_MESSAGE");
            // Both receivers are registered on the host context, and onDestroyView unregisters
            // them on that same context.
            getContext().registerReceiver(loginReceiver, loginIntentFilter);

            logoutReceiver = new LogoutReceiver();
            IntentFilter logoutIntentFilter = new IntentFilter();
            logoutIntentFilter.addAction("com.iflytek.mea.video.ACTION_OUT_MESSAGE");
            getContext().registerReceiver(logoutReceiver, logoutIntentFilter);
        }
    }

    /**
     * Scene 1 builds the grid and hides the scroll view. Any other scene starts the banner request
     * and builds the category views at once, without waiting for the banner; the banner is
     * inserted at index 0 when its response arrives.
     */
    private void initContent() {
        if (scene == 1) {
            loadRecommendLayout();
            scrollView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            loadThirdCategoryData();
            refreshThirdCategories();
        }
    }

    /**
     * The inflated layout is passed to initRecyclerView; the grid itself is the recyclerView
     * already found in rootView. initRecyclerView must come first because it creates templates and
     * templateAdapter, which loadTemplates fills.
     */
    private void loadRecommendLayout() {
        View recommeView = inflater.inflate(R.layout.fragment_recommend2,null);
        initRecyclerView(recommeView);
        loadTemplates();
    }

    /**
     * Empties the category container and recreates one RecommedThirdCatagoryView per id, each
     * given the current scene, title and id and then told to refresh. Only the last view gets this
     * fragment as refresh listener, so onLoadStateChanged follows the bottom list alone. Each view
     * is added at index i, in order.
     */
    private void refreshThirdCategories() {
        if(thirdCategoryLayout.getChildCount()>0){
            thirdCategoryLayout.removeAllViews();
        }

        // To reach the size() call, thirdCategoryIds must be non-null.
        if (thirdCategoryIds != null || thirdCategoryNames != null) {

            int size = thirdCategoryIds.size();
            Log.d(TAG, "size:" + size);
            // The list is created on the first non-empty data and cleared on later calls, so it
            // holds exactly the views added below. With zero ids and no earlier list it stays
            // null; refreshAll and showThirdCategoryLoading check for that.
            if (size > 0 && thirdCategoryViews == null) {
                thirdCategoryViews = new ArrayList<RecommedThirdCatagoryView>();
            }

            if (thirdCategoryViews != null) {
                thirdCategoryViews.clear();
            }
            for (int i = 0; i < size; i++) {
                thirdCategoryView = (RecommedThirdCatagoryView) inflater.inflate(R.layout.recommed_third_catagory_view, null);
                thirdCategoryView.setScene(scene);
                thirdCategoryView.setCatagoryTitle(thirdCategoryNames.get(i));
                thirdCategoryView.setCatagoryId(thirdCategoryIds.get(i));
                thirdCategoryView.refresh();
                if (i == size - 1) {
                    thirdCategoryView.setRefreshListener(this);
                }
                thirdCategoryViews.add(i, thirdCategoryView);
                // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT.
                thirdCategoryLayout.addView(thirdCategoryView, i, new ViewGroup.LayoutParams(-1, -2));
            }
        }
    }

    /**
     * First banner load for the category mode: picks the endpoint by bannerIndex and hands the
     * body to handleBannerResponse. onAfter runs after both success and failure. It hides the
     * loader, ends the pull and scrolls to the top. When there is no banner and no category data,
     * it also hides the empty view and disables pulling.
     */
    private void loadThirdCategoryData() {
        String url = null;

        switch (bannerIndex) {
            case 1:
                url = AppConfig.personalBannerPath;
                break;
            case 2:
                url = AppConfig.enterpriseBannerPath;
                break;
            case 3:
                url = AppConfig.manualBannerPath;
                break;
            default:
                break;
        }

        if (url != null) {
            HttpClient.getInstance(getContext()).request(url, new StringCallback() {
                @Override
                public void onResponse(Call call, String response) {
                    handleBannerResponse(response);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                    scrollView.onRefreshComplete();
                    scrollView.scrollTo(0, 0);
                    // When a banner is present, the inner ScrollView is additionally jumped to its
                    // top edge.
                    if (bannerLoaded) {
                        ((ScrollView) scrollView.getRefreshableView()).fullScroll(ScrollView.FOCUS_UP);
                    }
                    if (!hasPendingRefresh && !bannerLoaded) {
                        hideEmpty();
                        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    // On request failure the banner pages are dropped. If the banner had been
                    // inserted, container index 0 is removed, which relies on bannerLoaded still
                    // matching that position.
                    slidingPlayView.removeAllViews();
                    if (bannerLoaded){
                        thirdCategoryLayout.removeViewAt(0);
                    }
                    bannerLoaded = false;
                }
            });
        }
    }

    /**
     * Re-requests the category-mode banner on pull-down, retry or a login change. It shares
     * handleBannerResponse with loadThirdCategoryData, but its onAfter does not scroll. When there
     * is neither a banner nor category data, it also shows the network error layout.
     */
    private void refreshBanner() {

        String url = null;

        switch (bannerIndex) {
            case 1:
                url = AppConfig.personalBannerPath;
                break;
            case 2:
                url = AppConfig.enterpriseBannerPath;
                break;
            case 3:
                url = AppConfig.manualBannerPath;
                break;
            default:
                break;
        }
        Log.d(TAG, "load: url=  refreshBanner: "+url);
        if (url != null) {
            HttpClient.getInstance(getContext()).request(url, new StringCallback() {
                @Override
                public void onResponse(Call call, String response) {
                    handleBannerResponse(response);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                    scrollView.onRefreshComplete();

                    if(!hasPendingRefresh && !bannerLoaded){
                        showNetError();
                        hideEmpty();
                        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    slidingPlayView.removeAllViews();
                    if(bannerLoaded){
                        thirdCategoryLayout.removeViewAt(0);
                    }
                    bannerLoaded = false;
                }
            });
        }
    }

    /**
     * Entry point for pull-down and retry. Scene 1 re-requests the banner and page 1 of the
     * templates, then re-enables load more. Other scenes check the network, refresh the banner and
     * every category view, end the pull immediately, and re-arm the retry text.
     */
    private void refreshAll() {
        if (scene == 1) {
            Log.d(TAG, "refresh:scene == 1 ");
            isRefreshing = true;
            refreshBannerData();
            refreshTemplates();
            // The grid is made visible again because the offline paths in initListeners and
            // onLoadMore hide it.
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLoadingMoreEnabled(true);
        } else {
            Log.d(TAG, "refresh:scene == 2 ");
            // Offline in category mode: the content is hidden, pulling is disabled and the error
            // layout is shown. No request is made.
            if(!NetworkUtils.isNetworkAvailable(getContext())){
                thirdCategoryLayout.setVisibility(View.GONE);
                scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                recyclerView.setVisibility(View.GONE);
                recyclerView.reset();
                hideEmpty();
                showNetError();
            }else {
                refreshBanner();
                if (thirdCategoryViews != null && thirdCategoryViews.size() > 0) {
                    for (RecommedThirdCatagoryView view : thirdCategoryViews) {
                        view.refresh();
                    }
                }
                // The pull indicator is closed right after the requests start, not when their data
                // arrives. The banner's onAfter closes it again later.
                scrollView.onRefreshComplete();
                netErrorTryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideNetError();
                        showLoadingView();
                        thirdCategoryLayout.setVisibility(View.VISIBLE);
                        refreshAll();
                    }
                });
            }
        }
    }

    /**
     * Offline, this hides the categories and shows the error. Online, only the last category view
     * loads its next page, and the pull is ended immediately.
     */
    private void showThirdCategoryLoading() {
        if(!NetworkUtils.isNetworkAvailable(getContext())){
            thirdCategoryLayout.setVisibility(View.GONE);
            scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            showNetError();
            hideEmpty();
        }else {
            if (thirdCategoryViews != null && thirdCategoryViews.size() > 0) {
                RecommedThirdCatagoryView view = thirdCategoryViews.get(thirdCategoryViews.size() - 1);
                Log.d(TAG, "load: showLoading");
                view.loadNextPage();
            }
            scrollView.onRefreshComplete();
        }
    }

    /**
     * Shows the loader layout and plays the home_loading GIF into its image. hideLoading later
     * makes the layout INVISIBLE, which keeps its space, rather than GONE.
     */
    private void showLoadingView() {
        loadingLayout.setVisibility(View.VISIBLE);
        Glide.with(NetworkUtils.getContext()).load(R.drawable.home_loading).asGif().into(loadingImage);
    }
    /**
     * Grid-mode banner loader. It starts a fresh bannerViews list and requests the endpoint for
     * bannerIndex. On a "0000" response with items, it rebuilds the dots and picks one of three
     * pager setups by item count, then adds bannerView as the grid header. Any other response, or
     * zero items, clears hasBannerData and resets the grid.
     */
    private void loadBanner() {
        bannerViews = new ArrayList<>();
        String url = null;

        switch (bannerIndex) {
            case 1:
                url = AppConfig.personalBannerPath;
                break;
            case 2:
                url = AppConfig.enterpriseBannerPath;
                break;
            case 3:
                url = AppConfig.manualBannerPath;
                break;
            default:
                break;
        }
        Log.d(TAG, "load: url bannerUrl= "+url);
        if (url != null) {
            HttpClient.getInstance(getContext()).request(url, new StringCallback() {
                @Override
                public void onResponse(Call call, String response) {
                    // The dot row and pager are made visible before the body is checked, so they
                    // are shown even when the response turns out to be a failure.
                    tabLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    // Unwraps a JSON array that the body carries as a quoted string. Every
                    // backslash is dropped, then the quotes around "[{" and "}]" are removed, so a
                    // value written as "[{\"a\":1}]" becomes [{"a":1}] before parsing. Any
                    // backslash that belongs to the data itself is removed as well.
                    response = response.replace("\\", "");
                    response = response.replace("\"[{", "[{");
                    response = response.replace("}]\"", "}]");
                    BannerBean bannerBean = JsonUtils.fromJson(response, BannerBean.class);
                    // Success requires a parsed bean, a non-null result list and code "0000". Only
                    // the first result entry is used, and its paramValue list must be non-null for
                    // size() to succeed.
                    if (bannerBean != null && bannerBean.getResult() != null && bannerBean.getCode().equals("0000")) {
                        // bannerCount is set before any adapter is attached because onPageSelected
                        // divides by it. The failure paths leave its last value in place.
                        bannerCount = bannerBean.getResult().get(0).getParamValue().size();
                        if (bannerCount > 0) {
                            hasBannerData = true;
                            List<ParamValueItem> paramValueItems = bannerBean.getResult().get(0).getParamValue();
                            // Each dot is 15x15 pixels, with 5 dp of bottom margin and 3 dp of
                            // right margin. Dot 0 starts white because every setup below opens on
                            // item 0.
                            bannerDots = new ImageView[bannerCount];
                            /** 加入指示点 **/
                            tabLayout.removeAllViews();
                            for (int i = 0; i < bannerCount; i++) {
                                bannerDots[i] = new ImageView(getActivity());
                                bannerDots[i].setImageResource(R.drawable.greycircle);
                                LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(15, 15);
                                margin.bottomMargin = dpToPx(getContext(), 5);
                                margin.rightMargin = dpToPx(getContext(), 3);
                                bannerDots[i].setLayoutParams(margin);
                                tabLayout.addView(bannerDots[i]);
                            }
                            bannerDots[0].setImageResource(R.drawable.whitecircle);
                            if (paramValueItems != null && paramValueItems.size() > 0) {
                                // Three layouts follow. One item uses a ListPagerAdapter with a
                                // single page. Two or three items are repeated four times into an
                                // endless LoopPagerAdapter. Four or more items are used once each,
                                // with the same endless adapter. Every layout then adds bannerView
                                // as the grid header.
                                if (paramValueItems.size() == 1) {
                                    final ParamValueItem paramValueItem = paramValueItems.get(0);
                                    final ImageView imgBanner = new ImageView(getActivity());
                                    imgBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                                    // A failed cover load hides this page's image view. The page
                                    // stays in the pager and still counts toward its dot.
                                    Glide.with(NetworkUtils.getContext()).load(paramValueItem.getCover()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            imgBanner.setImageBitmap(resource);
                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            super.onLoadFailed(e, errorDrawable);
                                            imgBanner.setVisibility(View.GONE);
                                        }
                                    });
                                    // Same video-type routing as the scroll-mode banner, bound to
                                    // the single captured item.
                                    imgBanner.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("1".equals(paramValueItem.getVideoType())) {
                                                String scene = paramValueItem.getScene();
                                                if ("manual".equals(scene)) {
                                                    RecommendFragment2.this.scene = 2;
                                                } else if ("movieProduction".equals(scene)) {
                                                    RecommendFragment2.this.scene = 1;
                                                } else {
                                                    RecommendFragment2.this.scene = 1;
                                                }

                                                List<ParamValueItem.MetadataBean> meta = paramValueItem.getMetadata();


                                                if(paramValueItem.getIs_vip_template()==1){
                                                    isVipTemplate=1;
                                                }else {
                                                    isVipTemplate=0;
                                                }

                                                if (meta != null) {
                                                    String resolution = meta.get(0).getResolution();

                                                    if (resolution != null) {
                                                        String widthStr = resolution.substring(0, resolution.indexOf("*"));
                                                        String heightStr = resolution.substring(resolution.indexOf("*") + 1, resolution.length());
                                                        int width = Integer.parseInt(widthStr);
                                                        int height = Integer.parseInt(heightStr);
                                                        if (width > height) {
                                                            resolutionIndex = 1;
                                                        } else if (width < height) {
                                                            //模板为竖分辨率
                                                            resolutionIndex = 2;
                                                        } else if (width == height) {
                                                            resolutionIndex = 1;
                                                        }
                                                    } else {
                                                        resolutionIndex = 1;
                                                    }
                                                } else {
                                                    resolutionIndex = 1;
                                                }


                                                Intent intent = new Intent(getContext(), TemplateDetailActivity.class);
                                                intent.putExtra("id", paramValueItem.getId());
                                                intent.putExtra("cover", paramValueItem.getCover());
                                                intent.putExtra("title", paramValueItem.getTitle());
                                                intent.putExtra("desc", paramValueItem.getDescription());
                                                intent.putExtra("tags", paramValueItem.getTags());
                                                intent.putExtra("scene", RecommendFragment2.this.scene);
                                                intent.putExtra("reoslutionIndex", resolutionIndex);//资源对应模板资源  1 横屏 2 竖屏
                                                intent.putExtra("is_vip_template", isVipTemplate);//是否有 =1 ；没有=0
                                                getContext().startActivity(intent);
                                            } else if ("2".equals(paramValueItem.getVideoType())) {
                                                try {
                                                    Intent viewIntent = new Intent("android.intent.action.VIEW",
                                                            Uri.parse(paramValueItem.getPreview()));
                                                    startActivity(viewIntent);
                                                } catch (ActivityNotFoundException ignored) {
                                                    Toast.makeText(getActivity(), "您还未安装浏览器~", Toast.LENGTH_SHORT).show();
                                                    ignored.getMessage();
                                                }
                                            } else if ("4".equals(paramValueItem.getVideoType())) {
                                                String scene = paramValueItem.getScene();
                                                String childCategoryName = paramValueItem.getChildCategoryName();
                                                if ("personal".equals(scene)) {
                                                    if ("推荐".equals(childCategoryName)) {
                                                        Intent indexIntent=new Intent();
                                                        indexIntent.putExtra("firstcategoryindex",0);
                                                        indexIntent.putExtra("IntentFlag",2);
                                                        indexIntent.putExtra("tvname","个人场景");
                                                        indexIntent.putExtra("categoryflag",1);
                                                        indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                        startActivity(indexIntent);
                                                    } else {
                                                        Intent indexIntent=new Intent();
                                                        indexIntent.putExtra("firstcategoryindex",0);
                                                        indexIntent.putExtra("IntentFlag",2);
                                                        indexIntent.putExtra("tvname","个人场景");
                                                        indexIntent.putExtra("categoryflag",1);
                                                        indexIntent.putExtra("secondcategory", childCategoryName);
                                                        Log.d(TAG, "onClick: 个人childCategoryName="+childCategoryName);
                                                        indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                        startActivity(indexIntent);
                                                    }
                                                } else if ("enterprise".equals(scene)) {
                                                    if ("推荐".equals(childCategoryName)) {
                                                        Intent indexIntent=new Intent();
                                                        indexIntent.putExtra("firstcategoryindex",1);
                                                        indexIntent.putExtra("IntentFlag",2);
                                                        indexIntent.putExtra("tvname","企业场景");
                                                        indexIntent.putExtra("categoryflag",1);
                                                        indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                        startActivity(indexIntent);
                                                    } else {
                                                        Intent indexIntent=new Intent();
                                                        indexIntent.putExtra("firstcategoryindex",1);
                                                        indexIntent.putExtra("IntentFlag",2);
                                                        indexIntent.putExtra("tvname","企业场景");
                                                        indexIntent.putExtra("categoryflag",1);
                                                        indexIntent.putExtra("secondcategory", childCategoryName);
                                                        Log.d(TAG, "onClick: 企业childCategoryName="+childCategoryName);
                                                        indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                        startActivity(indexIntent);
                                                    }
                                                }
                                            } else if ("5".equals(paramValueItem.getVideoType())) {
                                                paramValueItem.getScene();
                                                String childCategoryName = paramValueItem.getChildCategoryName();
                                                ShowBigFragmentActivity activity = (ShowBigFragmentActivity) getActivity();
                                                if("推荐".equals(childCategoryName)) {
                                                    activity.openMainWithIndex(1);
                                                }else{
                                                    activity.openMainWithIndex(1);
                                                }
                                            } else if ("6".equals(paramValueItem.getVideoType())) {
                                                if(TextUtils.isEmpty(AppConfig.selectedTemplateId)){
                                                    ((MainActivity)getActivity()).openLogin(0);
                                                }else{
                                                    String scene = paramValueItem.getScene();
                                                    if("vip".equals(scene)){
                                                        Intent vipIntent = new Intent(getActivity(),VipActivity.class);
                                                        startActivity(vipIntent);
                                                    }else if("balance".equals(scene)){
                                                        Intent vipIntent = new Intent(getActivity(),AccountBalanceActivity.class);
                                                        startActivity(vipIntent);
                                                    }else {
                                                        Log.d(TAG,"scene错误匹配异常 ");
                                                    }
                                                }
                                            } else if ("7".equals(paramValueItem.getVideoType())) {
                                                Log.d(TAG, "onClick: 跳转到恶搞神器");
                                                ShowBigFragmentActivity activity = (ShowBigFragmentActivity) getActivity();
                                                activity.openMainWithIndex(2);
                                            }
                                        }
                                    });
                                    bannerViews.add(imgBanner);
                                    // ListPagerAdapter reports the real count, so a lone banner
                                    // page cannot be swiped past.
                                    ListPagerAdapter pagerAdapter = new ListPagerAdapter(bannerViews);
                                    viewPager.setAdapter(pagerAdapter);
                                    recyclerView.addHeaderView(bannerView);
                                } else if (paramValueItems.size() < 4) {
                                    //循环轮播
                                    for (int i = 0; i < paramValueItems.size() * 4; i++) {
                                        // i % size cycles through the items. With 3 items, views 0
                                        // to 11 show items 0,1,2,0,1,2 and so on, and each copy is
                                        // its own ImageView with its own listener and cover
                                        // request.
                                        final ParamValueItem paramValueItem = paramValueItems.get(i % paramValueItems.size());
                                        final ImageView imgBanner = new ImageView(getActivity());
                                        imgBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                                        Glide.with(NetworkUtils.getContext()).load(paramValueItem.getCover()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                imgBanner.setImageBitmap(resource);
                                            }

                                            @Override
                                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                super.onLoadFailed(e, errorDrawable);
                                                imgBanner.setVisibility(View.GONE);
                                            }
                                        });
                                        // Each repeated copy gets its own listener bound to its
                                        // own item, so every copy of an item routes the same way.
                                        imgBanner.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if ("1".equals(paramValueItem.getVideoType())) {
                                                    String scene = paramValueItem.getScene();
                                                    if ("manual".equals(scene)) {
                                                        RecommendFragment2.this.scene = 2;
                                                    } else if ("movieProduction".equals(scene)) {
                                                        RecommendFragment2.this.scene = 1;
                                                    } else {
                                                        RecommendFragment2.this.scene = 1;
                                                    }

                                                    if (paramValueItem.getIs_vip_template() == 1) {
                                                        isVipTemplate = 1;
                                                    } else {
                                                        isVipTemplate = 0;
                                                    }

                                                    List<ParamValueItem.MetadataBean> meta = paramValueItem.getMetadata();

                                                    if (meta != null) {
                                                        String resolution = meta.get(0).getResolution();

                                                        if (resolution != null) {
                                                            String widthStr = resolution.substring(0, resolution.indexOf("*"));
                                                            String heightStr = resolution.substring(resolution.indexOf("*") + 1, resolution.length());
                                                            int width = Integer.parseInt(widthStr);
                                                            int height = Integer.parseInt(heightStr);
                                                            if (width > height) {
                                                                resolutionIndex = 1;
                                                            } else if (width < height) {
                                                                //模板为竖分辨率
                                                                resolutionIndex = 2;
                                                            } else if (width == height) {
                                                                resolutionIndex = 1;
                                                            }
                                                        } else {
                                                            resolutionIndex = 1;
                                                        }
                                                    } else {
                                                        resolutionIndex = 1;
                                                    }


                                                    Intent intent = new Intent(getContext(), TemplateDetailActivity.class);
                                                    intent.putExtra("id", paramValueItem.getId());
                                                    intent.putExtra("cover", paramValueItem.getCover());
                                                    intent.putExtra("title", paramValueItem.getTitle());
                                                    intent.putExtra("desc", paramValueItem.getDescription());
                                                    intent.putExtra("tags", paramValueItem.getTags());
                                                    intent.putExtra("scene", RecommendFragment2.this.scene);
                                                    intent.putExtra("reoslutionIndex", resolutionIndex);//资源对应模板资源  1 横屏 2 竖屏
                                                    intent.putExtra("is_vip_template", isVipTemplate);//是否有 =1 ；没有=0
                                                    getContext().startActivity(intent);
                                                } else if ("2".equals(paramValueItem.getVideoType())) {
                                                    try {
                                                        Intent viewIntent = new Intent("android.intent.action.VIEW",
                                                                Uri.parse(paramValueItem.getPreview()));
                                                        startActivity(viewIntent);
                                                    } catch (ActivityNotFoundException ignored) {
                                                        Toast.makeText(getActivity(), "您还未安装浏览器~", Toast.LENGTH_SHORT).show();
                                                        ignored.getMessage();
                                                    }
                                                } else if ("4".equals(paramValueItem.getVideoType())) {
                                                    String scene = paramValueItem.getScene();
                                                    String childCategoryName = paramValueItem.getChildCategoryName();
                                                    if ("personal".equals(scene)) {
                                                        if ("推荐".equals(childCategoryName)) {
                                                            Intent indexIntent=new Intent();
                                                            indexIntent.putExtra("firstcategoryindex",0);
                                                            indexIntent.putExtra("IntentFlag",2);
                                                            indexIntent.putExtra("tvname","个人场景");
                                                            indexIntent.putExtra("categoryflag",1);
                                                            indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                            startActivity(indexIntent);
                                                        } else {
                                                            Intent indexIntent=new Intent();
                                                            indexIntent.putExtra("firstcategoryindex",0);
                                                            indexIntent.putExtra("IntentFlag",2);
                                                            indexIntent.putExtra("tvname","个人场景");
                                                            indexIntent.putExtra("categoryflag",1);
                                                            indexIntent.putExtra("secondcategory", childCategoryName);
                                                            Log.d(TAG, "onClick: 个人childCategoryName="+childCategoryName);
                                                            indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                            startActivity(indexIntent);
                                                        }
                                                    } else if ("enterprise".equals(scene)) {
                                                        if ("推荐".equals(childCategoryName)) {
                                                            Intent indexIntent=new Intent();
                                                            indexIntent.putExtra("firstcategoryindex",1);
                                                            indexIntent.putExtra("IntentFlag",2);
                                                            indexIntent.putExtra("tvname","企业场景");
                                                            indexIntent.putExtra("categoryflag",1);
                                                            indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                            startActivity(indexIntent);
                                                        } else {
                                                            Intent indexIntent=new Intent();
                                                            indexIntent.putExtra("firstcategoryindex",1);
                                                            indexIntent.putExtra("IntentFlag",2);
                                                            indexIntent.putExtra("tvname","企业场景");
                                                            indexIntent.putExtra("categoryflag",1);
                                                            indexIntent.putExtra("secondcategory", childCategoryName);
                                                            Log.d(TAG, "onClick: 企业childCategoryName="+childCategoryName);
                                                            indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                            startActivity(indexIntent);
                                                        }
                                                    }
                                                } else if ("5".equals(paramValueItem.getVideoType())) {
                                                    paramValueItem.getScene();
                                                    String childCategoryName = paramValueItem.getChildCategoryName();
                                                    ShowBigFragmentActivity activity = (ShowBigFragmentActivity) getActivity();
                                                    if("推荐".equals(childCategoryName)) {
                                                        // In this loop-mode router, video type "5" calls
                                                        // openMainWithCategory with index 1 and the child
                                                        // name, rather than openMainWithIndex. The child
                                                        // name does not change which call is made.
                                                        activity.openMainWithCategory(1,childCategoryName);
                                                    }else{
                                                        activity.openMainWithCategory(1,childCategoryName);
                                                    }
                                                } else if ("6".equals(paramValueItem.getVideoType())) {
                                                    if(TextUtils.isEmpty(AppConfig.selectedTemplateId)){
                                                        ((MainActivity)getActivity()).openLogin(0);
                                                    }else{
                                                        String scene = paramValueItem.getScene();
                                                        if("vip".equals(scene)){
                                                            Intent vipIntent = new Intent(getActivity(),VipActivity.class);
                                                            startActivity(vipIntent);
                                                        }else if("balance".equals(scene)){
                                                            Intent vipIntent = new Intent(getActivity(),AccountBalanceActivity.class);
                                                            startActivity(vipIntent);
                                                        }else {
                                                            Log.d(TAG,"scene错误匹配异常 ");
                                                        }
                                                    }
                                                } else if ("7".equals(paramValueItem.getVideoType())) {
                                                    Log.d(TAG, "onClick: 跳转到恶搞神器");
                                                    ShowBigFragmentActivity activity = (ShowBigFragmentActivity) getActivity();
                                                    activity.openMainWithIndex(2);
                                                }
                                            }
                                        });
                                        bannerViews.add(imgBanner);
                                    }
                                    loopAdapter=new LoopPagerAdapter(bannerViews);
                                    viewPager.setAdapter(loopAdapter);
                                    // Starts near position 50 on a multiple of the view count, so
                                    // the pager opens on view 0 with earlier pages available. For
                                    // example, 12 views give 50 - 2 = 48, 48 % 12 = 0 selects view
                                    // 0, and 48 % 3 = 0 whitens dot 0.
                                    viewPager.setCurrentItem(50 - (50 % bannerViews.size()));
                                    // Posts what 1 after 5 s. The handler advances pages only for
                                    // what 100, which bannerTimer sends every 5 s.
                                    handler.sendEmptyMessageDelayed(1,5000);
                                    recyclerView.addHeaderView(bannerView);
                                } else {
                                    Log.d(TAG, "onResponse: size>4");
                                    // Four or more items: no repetition, so view i shows item i
                                    // and the modulo below always yields i.
                                    for (int i = 0; i < paramValueItems.size(); i++) {
                                        final ParamValueItem paramValueItem = paramValueItems.get(i % paramValueItems.size());
                                        final ImageView imgBanner = new ImageView(getActivity());
                                        imgBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                                        // As in the other setups, a failed cover load hides only
                                        // this view.
                                        Glide.with(NetworkUtils.getContext()).load(paramValueItem.getCover()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                imgBanner.setImageBitmap(resource);
                                            }

                                            @Override
                                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                super.onLoadFailed(e, errorDrawable);
                                                imgBanner.setVisibility(View.GONE);
                                            }
                                        });
                                        imgBanner.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if ("1".equals(paramValueItem.getVideoType())) {
                                                    String scene = paramValueItem.getScene();
                                                    if ("manual".equals(scene)) {
                                                        RecommendFragment2.this.scene = 2;
                                                    } else if ("movieProduction".equals(scene)) {
                                                        RecommendFragment2.this.scene = 1;
                                                    } else {
                                                        RecommendFragment2.this.scene = 1;
                                                    }
                                                    //判断vip是否展示
                                                    if (paramValueItem.getIs_vip_template() == 1) {
                                                        isVipTemplate = 1;
                                                    } else {
                                                        isVipTemplate = 0;
                                                    }

                                                    List<ParamValueItem.MetadataBean> meta = paramValueItem.getMetadata();


                                                    if (meta != null) {
                                                        String resolution = meta.get(0).getResolution();

                                                        if (resolution != null) {
                                                            String widthStr = resolution.substring(0, resolution.indexOf("*"));
                                                            String heightStr = resolution.substring(resolution.indexOf("*") + 1, resolution.length());
                                                            int width = Integer.parseInt(widthStr);
                                                            int height = Integer.parseInt(heightStr);
                                                            if (width > height) {
                                                                resolutionIndex = 1;
                                                            } else if (width < height) {
                                                                //模板为竖分辨率
                                                                resolutionIndex = 2;
                                                            } else if (width == height) {
                                                                resolutionIndex = 1;
                                                            }
                                                        } else {
                                                            resolutionIndex = 1;
                                                        }
                                                    } else {
                                                        resolutionIndex = 1;
                                                    }


                                                    Intent intent = new Intent(getContext(), TemplateDetailActivity.class);
                                                    intent.putExtra("id", paramValueItem.getId());
                                                    intent.putExtra("cover", paramValueItem.getCover());
                                                    intent.putExtra("title", paramValueItem.getTitle());
                                                    intent.putExtra("desc", paramValueItem.getDescription());
                                                    intent.putExtra("tags", paramValueItem.getTags());
                                                    intent.putExtra("scene", RecommendFragment2.this.scene);
                                                    intent.putExtra("reoslutionIndex", resolutionIndex);//资源对应模板资源  1 横屏 2 竖屏
                                                    intent.putExtra("is_vip_template", isVipTemplate);//是否有 =1 ；没有=0
                                                    getContext().startActivity(intent);
                                                } else if ("2".equals(paramValueItem.getVideoType())) {
                                                    try {
                                                        Intent viewIntent = new Intent("android.intent.action.VIEW",
                                                                Uri.parse(paramValueItem.getPreview()));
                                                        startActivity(viewIntent);
                                                    } catch (ActivityNotFoundException ignored) {
                                                        Toast.makeText(getActivity(), "您还未安装浏览器~", Toast.LENGTH_SHORT).show();
                                                        ignored.getMessage();
                                                    }
                                                } else if ("4".equals(paramValueItem.getVideoType())) {
                                                    String scene = paramValueItem.getScene();
                                                    String childCategoryName = paramValueItem.getChildCategoryName();
                                                    if ("personal".equals(scene)) {
                                                        if ("推荐".equals(childCategoryName)) {
                                                            Intent indexIntent=new Intent();
                                                            indexIntent.putExtra("firstcategoryindex",0);
                                                            indexIntent.putExtra("IntentFlag",2);
                                                            indexIntent.putExtra("tvname","个人场景");
                                                            indexIntent.putExtra("categoryflag",1);
                                                            indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                            startActivity(indexIntent);
                                                        } else {
                                                            Intent indexIntent=new Intent();
                                                            indexIntent.putExtra("firstcategoryindex",0);
                                                            indexIntent.putExtra("IntentFlag",2);
                                                            indexIntent.putExtra("tvname","个人场景");
                                                            indexIntent.putExtra("categoryflag",1);
                                                            indexIntent.putExtra("secondcategory", childCategoryName);
                                                            Log.d(TAG, "onClick: 个人childCategoryName="+childCategoryName);
                                                            indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                            startActivity(indexIntent);
                                                        }
                                                    } else if ("enterprise".equals(scene)) {
                                                        if ("推荐".equals(childCategoryName)) {
                                                            Intent indexIntent=new Intent();
                                                            indexIntent.putExtra("firstcategoryindex",1);
                                                            indexIntent.putExtra("IntentFlag",2);
                                                            indexIntent.putExtra("tvname","企业场景");
                                                            indexIntent.putExtra("categoryflag",1);
                                                            indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                            startActivity(indexIntent);
                                                        } else {
                                                            Intent indexIntent=new Intent();
                                                            indexIntent.putExtra("firstcategoryindex",1);
                                                            indexIntent.putExtra("IntentFlag",2);
                                                            indexIntent.putExtra("tvname","企业场景");
                                                            indexIntent.putExtra("categoryflag",1);
                                                            indexIntent.putExtra("secondcategory", childCategoryName);
                                                            Log.d(TAG, "onClick: 企业childCategoryName="+childCategoryName);
                                                            indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                            startActivity(indexIntent);
                                                        }
                                                    }
                                                } else if ("5".equals(paramValueItem.getVideoType())) {
                                                    paramValueItem.getScene();
                                                    String childCategoryName = paramValueItem.getChildCategoryName();
                                                    ShowBigFragmentActivity activity = (ShowBigFragmentActivity) getActivity();
                                                    if("推荐".equals(childCategoryName)) {
                                                        // Video type "5" in this router passes index 1 and
                                                        // the child name to openMainWithCategory.
                                                        activity.openMainWithCategory(1,childCategoryName);
                                                    }else{
                                                        activity.openMainWithCategory(1,childCategoryName);
                                                    }
                                                } else if ("6".equals(paramValueItem.getVideoType())) {
                                                    if(TextUtils.isEmpty(AppConfig.selectedTemplateId)){
                                                        ((MainActivity)getActivity()).openLogin(0);
                                                    }else{
                                                        String scene = paramValueItem.getScene();
                                                        if("vip".equals(scene)){
                                                            Intent vipIntent = new Intent(getActivity(),VipActivity.class);
                                                            startActivity(vipIntent);
                                                        }else if("balance".equals(scene)){
                                                            Intent vipIntent = new Intent(getActivity(),AccountBalanceActivity.class);
                                                            startActivity(vipIntent);
                                                        }else {
                                                            Log.d(TAG,"scene错误匹配异常 ");
                                                        }
                                                    }
                                                } else if ("7".equals(paramValueItem.getVideoType())) {
                                                    Log.d(TAG, "onClick: 跳转到恶搞神器");
                                                    ShowBigFragmentActivity activity = (ShowBigFragmentActivity) getActivity();
                                                    activity.openMainWithIndex(2);
                                                }
                                            }
                                        });
                                        bannerViews.add(imgBanner);
                                    }
                                    loopAdapter=new LoopPagerAdapter(bannerViews);
                                    viewPager.setAdapter(loopAdapter);
                                    // With 5 views, 50 % 5 = 0, so the pager starts at 50 on view
                                    // 0. With 7 views, 50 - 1 = 49 and 49 % 7 = 0, again view 0
                                    // and dot 0.
                                    viewPager.setCurrentItem(50 - (50 % bannerViews.size()));
                                    handler.sendEmptyMessageDelayed(1,5000);
                                    recyclerView.addHeaderView(bannerView);

                                }
                            }
                        } else {
                            // Zero items: hasBannerData goes false, so item clicks subtract only
                            // one header row.
                            hasBannerData = false;
                            recyclerView.reset();
                        }
                    } else {
                        hasBannerData = false;
                        recyclerView.reset();
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onError(Call call, Exception e) {
                    Log.d(TAG, "load: url onError: ");
                    // A request failure clears both flags. This callback adds no header and leaves
                    // bannerViews with its current pages.
                    bannerLoaded = false;
                    hasBannerData = false;
                }
            });
        }
    }

    /**
     * Same three layouts as loadBanner, but it reuses bannerViews (cleared and refilled) and
     * updates bannerCount with the dots. The pull refresh is ended in onAfter on both success
     * and error.
     */
    private void refreshBannerData() {
        String url = null;

        switch (bannerIndex) {
            case 1:
                url = AppConfig.personalBannerPath;
                break;
            case 2:
                url = AppConfig.enterpriseBannerPath;
                break;
            case 3:
                url = AppConfig.manualBannerPath;
                break;
            default:
                break;
        }
        // The same bannerIndex switch as loadBanner selects the endpoint; any value other than 1
        // to 3 sends no request.
        Log.d(TAG, "load: url refreshbannerUrl= "+url);
        if (url != null) {
            HttpClient.getInstance(getContext()).request(url, new StringCallback() {
                @Override
                public void onResponse(Call call, String response) {
                    tabLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    response = response.replace("\\", "");
                    response = response.replace("\"[{", "[{");
                    response = response.replace("}]\"", "}]");
                    BannerBean bannerBean = JsonUtils.fromJson(response, BannerBean.class);
                    if (bannerBean != null && bannerBean.getResult() != null && bannerBean.getCode().equals("0000")) {
                        // Only the first result entry is read; its paramValue list must be
                        // non-null for size() to succeed.
                        int size = bannerBean.getResult().get(0).getParamValue().size();
                        Log.d(TAG, "load: url urlsize= "+size);
                        if (size > 0) {
                            hasBannerData = true;
                            List<ParamValueItem> paramValueItems = bannerBean.getResult().get(0).getParamValue();
                            if (paramValueItems != null && paramValueItems.size() > 0) {

                                /** 加入指示点 **/
                                tabLayout.removeAllViews();
                                // Dots are rebuilt at the new size, and bannerCount is set with
                                // them, so onPageSelected divides by the current item count.
                                bannerDots = new ImageView[size];
                                bannerCount = size;
                                for (int i = 0; i < size; i++) {
                                    bannerDots[i] = new ImageView(getActivity());
                                    bannerDots[i].setImageResource(R.drawable.greycircle);
                                    LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(15, 15);
                                    margin.bottomMargin = dpToPx(getContext(), 5);
                                    margin.rightMargin = dpToPx(getContext(), 3);
                                    bannerDots[i].setLayoutParams(margin);
                                    tabLayout.addView(bannerDots[i]);
                                }
                                bannerDots[0].setImageResource(R.drawable.whitecircle);
                                // bannerViews must already exist from an earlier loadBanner, or
                                // clear() throws.
                                bannerViews.clear();

                                if (paramValueItems.size() == 1) {
                                    final ParamValueItem paramValueItem = paramValueItems.get(0);
                                    final ImageView imgBanner = new ImageView(getActivity());
                                    imgBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                                    Glide.with(NetworkUtils.getContext()).load(paramValueItem.getCover()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            imgBanner.setImageBitmap(resource);
                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            super.onLoadFailed(e, errorDrawable);
                                            imgBanner.setVisibility(View.GONE);
                                        }
                                    });
                                    // Single-item router: same routing as the other banners, bound
                                    // to the one captured item.
                                    imgBanner.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("1".equals(paramValueItem.getVideoType())) {
                                                String scene = paramValueItem.getScene();
                                                if ("manual".equals(scene)) {
                                                    RecommendFragment2.this.scene = 2;
                                                } else if ("movieProduction".equals(scene)) {
                                                    RecommendFragment2.this.scene = 1;
                                                } else {
                                                    RecommendFragment2.this.scene = 1;
                                                }

                                                //判断vip是否展示
                                                if (paramValueItem.getIs_vip_template() == 1) {
                                                    isVipTemplate = 1;
                                                } else {
                                                    isVipTemplate = 0;
                                                }

                                                List<ParamValueItem.MetadataBean> meta = paramValueItem.getMetadata();


                                                if (meta != null) {
                                                    String resolution = meta.get(0).getResolution();

                                                    if (resolution != null) {
                                                        String widthStr = resolution.substring(0, resolution.indexOf("*"));
                                                        String heightStr = resolution.substring(resolution.indexOf("*") + 1, resolution.length());
                                                        int width = Integer.parseInt(widthStr);
                                                        int height = Integer.parseInt(heightStr);
                                                        if (width > height) {
                                                            resolutionIndex = 1;
                                                        } else if (width < height) {
                                                            //模板为竖分辨率
                                                            resolutionIndex = 2;
                                                        } else if (width == height) {
                                                            resolutionIndex = 1;
                                                        }
                                                    } else {
                                                        resolutionIndex = 1;
                                                    }
                                                } else {
                                                    resolutionIndex = 1;
                                                }


                                                Intent intent = new Intent(getContext(), TemplateDetailActivity.class);
                                                intent.putExtra("id", paramValueItem.getId());
                                                intent.putExtra("cover", paramValueItem.getCover());
                                                intent.putExtra("title", paramValueItem.getTitle());
                                                intent.putExtra("desc", paramValueItem.getDescription());
                                                intent.putExtra("tags", paramValueItem.getTags());
                                                intent.putExtra("scene", RecommendFragment2.this.scene);
                                                intent.putExtra("reoslutionIndex", resolutionIndex);//资源对应模板资源  1 横屏 2 竖屏
                                                intent.putExtra("is_vip_template", isVipTemplate);//是否有 =1 ；没有=0
                                                getContext().startActivity(intent);
                                            } else if ("2".equals(paramValueItem.getVideoType())) {
                                                try {
                                                    Intent viewIntent = new Intent("android.intent.action.VIEW",
                                                            Uri.parse(paramValueItem.getPreview()));
                                                    startActivity(viewIntent);
                                                } catch (ActivityNotFoundException ignored) {
                                                    Toast.makeText(getActivity(), "您还未安装浏览器~", Toast.LENGTH_SHORT).show();
                                                    ignored.getMessage();
                                                }
                                            } else if ("4".equals(paramValueItem.getVideoType())) {
                                                String scene = paramValueItem.getScene();
                                                String childCategoryName = paramValueItem.getChildCategoryName();
                                                if ("personal".equals(scene)) {
                                                    if ("推荐".equals(childCategoryName)) {
                                                        Intent indexIntent=new Intent();
                                                        indexIntent.putExtra("firstcategoryindex",0);
                                                        indexIntent.putExtra("IntentFlag",2);
                                                        indexIntent.putExtra("tvname","个人场景");
                                                        indexIntent.putExtra("categoryflag",1);
                                                        indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                        startActivity(indexIntent);
                                                    } else {
                                                        Intent indexIntent=new Intent();
                                                        indexIntent.putExtra("firstcategoryindex",0);
                                                        indexIntent.putExtra("IntentFlag",2);
                                                        indexIntent.putExtra("tvname","个人场景");
                                                        indexIntent.putExtra("categoryflag",1);
                                                        indexIntent.putExtra("secondcategory", childCategoryName);
                                                        Log.d(TAG, "onClick: 个人childCategoryName="+childCategoryName);
                                                        indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                        startActivity(indexIntent);
                                                    }
                                                } else if ("enterprise".equals(scene)) {
                                                    if ("推荐".equals(childCategoryName)) {
                                                        Intent indexIntent=new Intent();
                                                        indexIntent.putExtra("firstcategoryindex",1);
                                                        indexIntent.putExtra("IntentFlag",2);
                                                        indexIntent.putExtra("tvname","企业场景");
                                                        indexIntent.putExtra("categoryflag",1);
                                                        indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                        startActivity(indexIntent);
                                                    } else {
                                                        Intent indexIntent=new Intent();
                                                        indexIntent.putExtra("firstcategoryindex",1);
                                                        indexIntent.putExtra("IntentFlag",2);
                                                        indexIntent.putExtra("tvname","企业场景");
                                                        indexIntent.putExtra("categoryflag",1);
                                                        indexIntent.putExtra("secondcategory", childCategoryName);
                                                        Log.d(TAG, "onClick: 企业childCategoryName="+childCategoryName);
                                                        indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                        startActivity(indexIntent);
                                                    }
                                                }
                                            } else if ("5".equals(paramValueItem.getVideoType())) {
                                                paramValueItem.getScene();
                                                String childCategoryName = paramValueItem.getChildCategoryName();
                                                ShowBigFragmentActivity activity = (ShowBigFragmentActivity) getActivity();
                                                if("推荐".equals(childCategoryName)) {
                                                    // In refreshBannerData, video type "5" calls
                                                    // openMainWithIndex(1) without the child name in
                                                    // every layout, unlike the loop routers in
                                                    // loadBanner.
                                                    activity.openMainWithIndex(1);
                                                }else{
                                                    activity.openMainWithIndex(1);
                                                }
                                            } else if ("6".equals(paramValueItem.getVideoType())) {
                                                if(TextUtils.isEmpty(AppConfig.selectedTemplateId)){
                                                    ((MainActivity)getActivity()).openLogin(0);
                                                }else{
                                                    String scene = paramValueItem.getScene();
                                                    if("vip".equals(scene)){
                                                        Intent vipIntent = new Intent(getActivity(),VipActivity.class);
                                                        startActivity(vipIntent);
                                                    }else if("balance".equals(scene)){
                                                        Intent vipIntent = new Intent(getActivity(),AccountBalanceActivity.class);
                                                        startActivity(vipIntent);
                                                    }else {
                                                        Log.d(TAG,"scene错误匹配异常 ");
                                                    }
                                                }
                                            } else if ("7".equals(paramValueItem.getVideoType())) {
                                                Log.d(TAG, "onClick: 跳转到恶搞神器");
                                                ShowBigFragmentActivity activity = (ShowBigFragmentActivity) getActivity();
                                                activity.openMainWithIndex(2);
                                            }
                                        }
                                    });
                                    bannerViews.add(imgBanner);
                                    ListPagerAdapter pagerAdapter = new ListPagerAdapter(bannerViews);
                                    viewPager.setAdapter(pagerAdapter);
                                    recyclerView.addHeaderView(bannerView);

                                } else if (paramValueItems.size() < 4) {
                                    //循环轮播
                                    for (int i = 0; i < paramValueItems.size() * 4; i++) {
                                        // Same fourfold repetition as loadBanner. For example, 2
                                        // items give 8 views showing items 0,1,0,1,0,1,0,1.
                                        final ParamValueItem paramValueItem = paramValueItems.get(i % paramValueItems.size());
                                        final ImageView imgBanner = new ImageView(getActivity());
                                        imgBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                                        Glide.with(NetworkUtils.getContext()).load(paramValueItem.getCover()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                imgBanner.setImageBitmap(resource);
                                            }

                                            @Override
                                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                super.onLoadFailed(e, errorDrawable);
                                                imgBanner.setVisibility(View.GONE);
                                            }
                                        });
                                        imgBanner.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if ("1".equals(paramValueItem.getVideoType())) {
                                                    String scene = paramValueItem.getScene();
                                                    if ("manual".equals(scene)) {
                                                        RecommendFragment2.this.scene = 2;
                                                    } else if ("movieProduction".equals(scene)) {
                                                        RecommendFragment2.this.scene = 1;
                                                    } else {
                                                        RecommendFragment2.this.scene = 1;
                                                    }
                                                    //判断vip是否展示
                                                    if (paramValueItem.getIs_vip_template() == 1) {
                                                        isVipTemplate = 1;
                                                    } else {
                                                        isVipTemplate = 0;
                                                    }

                                                    List<ParamValueItem.MetadataBean> meta = paramValueItem.getMetadata();


                                                    if (meta != null) {
                                                        String resolution = meta.get(0).getResolution();

                                                        if (resolution != null) {
                                                            String widthStr = resolution.substring(0, resolution.indexOf("*"));
                                                            String heightStr = resolution.substring(resolution.indexOf("*") + 1, resolution.length());
                                                            int width = Integer.parseInt(widthStr);
                                                            int height = Integer.parseInt(heightStr);
                                                            if (width > height) {
                                                                resolutionIndex = 1;
                                                            } else if (width < height) {
                                                                //模板为竖分辨率
                                                                resolutionIndex = 2;
                                                            } else if (width == height) {
                                                                resolutionIndex = 1;
                                                            }
                                                        } else {
                                                            resolutionIndex = 1;
                                                        }
                                                    } else {
                                                        resolutionIndex = 1;
                                                    }


                                                    Intent intent = new Intent(getContext(), TemplateDetailActivity.class);
                                                    intent.putExtra("id", paramValueItem.getId());
                                                    intent.putExtra("cover", paramValueItem.getCover());
                                                    intent.putExtra("title", paramValueItem.getTitle());
                                                    intent.putExtra("desc", paramValueItem.getDescription());
                                                    intent.putExtra("tags", paramValueItem.getTags());
                                                    intent.putExtra("scene", RecommendFragment2.this.scene);
                                                    intent.putExtra("reoslutionIndex", resolutionIndex);//资源对应模板资源  1 横屏 2 竖屏
                                                    intent.putExtra("is_vip_template", isVipTemplate);//是否有 =1 ；没有=0
                                                    getContext().startActivity(intent);
                                                } else if ("2".equals(paramValueItem.getVideoType())) {
                                                    try {
                                                        Intent viewIntent = new Intent("android.intent.action.VIEW",
                                                                Uri.parse(paramValueItem.getPreview()));
                                                        startActivity(viewIntent);
                                                    } catch (ActivityNotFoundException ignored) {
                                                        Toast.makeText(getActivity(), "您还未安装浏览器~", Toast.LENGTH_SHORT).show();
                                                        ignored.getMessage();
                                                    }
                                                } else if ("4".equals(paramValueItem.getVideoType())) {
                                                    String scene = paramValueItem.getScene();
                                                    String childCategoryName = paramValueItem.getChildCategoryName();
                                                    if ("personal".equals(scene)) {
                                                        if ("推荐".equals(childCategoryName)) {
                                                            Intent indexIntent=new Intent();
                                                            indexIntent.putExtra("firstcategoryindex",0);
                                                            indexIntent.putExtra("IntentFlag",2);
                                                            indexIntent.putExtra("tvname","个人场景");
                                                            indexIntent.putExtra("categoryflag",1);
                                                            indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                            startActivity(indexIntent);
                                                        } else {
                                                            Intent indexIntent=new Intent();
                                                            indexIntent.putExtra("firstcategoryindex",0);
                                                            indexIntent.putExtra("IntentFlag",2);
                                                            indexIntent.putExtra("tvname","个人场景");
                                                            indexIntent.putExtra("categoryflag",1);
                                                            indexIntent.putExtra("secondcategory", childCategoryName);
                                                            Log.d(TAG, "onClick: 个人childCategoryName="+childCategoryName);
                                                            indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                            startActivity(indexIntent);
                                                        }
                                                    } else if ("enterprise".equals(scene)) {
                                                        if ("推荐".equals(childCategoryName)) {
                                                            Intent indexIntent=new Intent();
                                                            indexIntent.putExtra("firstcategoryindex",1);
                                                            indexIntent.putExtra("IntentFlag",2);
                                                            indexIntent.putExtra("tvname","企业场景");
                                                            indexIntent.putExtra("categoryflag",1);
                                                            indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                            startActivity(indexIntent);
                                                        } else {
                                                            Intent indexIntent=new Intent();
                                                            indexIntent.putExtra("firstcategoryindex",1);
                                                            indexIntent.putExtra("IntentFlag",2);
                                                            indexIntent.putExtra("tvname","企业场景");
                                                            indexIntent.putExtra("categoryflag",1);
                                                            indexIntent.putExtra("secondcategory", childCategoryName);
                                                            Log.d(TAG, "onClick: 企业childCategoryName="+childCategoryName);
                                                            indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                            startActivity(indexIntent);
                                                        }
                                                    }
                                                } else if ("5".equals(paramValueItem.getVideoType())) {
                                                    paramValueItem.getScene();
                                                    String childCategoryName = paramValueItem.getChildCategoryName();
                                                    ShowBigFragmentActivity activity = (ShowBigFragmentActivity) getActivity();
                                                    if("推荐".equals(childCategoryName)) {
                                                        // Video type "5" here switches to main index 1,
                                                        // whatever the child name is.
                                                        activity.openMainWithIndex(1);
                                                    }else{
                                                        activity.openMainWithIndex(1);
                                                    }
                                                } else if ("6".equals(paramValueItem.getVideoType())) {
                                                    if(TextUtils.isEmpty(AppConfig.selectedTemplateId)){
                                                        ((MainActivity)getActivity()).openLogin(0);
                                                    }else{
                                                        String scene = paramValueItem.getScene();
                                                        if("vip".equals(scene)){
                                                            Intent vipIntent = new Intent(getActivity(),VipActivity.class);
                                                            startActivity(vipIntent);
                                                        }else if("balance".equals(scene)){
                                                            Intent vipIntent = new Intent(getActivity(),AccountBalanceActivity.class);
                                                            startActivity(vipIntent);
                                                        }else {
                                                            Log.d(TAG,"scene错误匹配异常 ");
                                                        }
                                                    }
                                                } else if ("7".equals(paramValueItem.getVideoType())) {
                                                    Log.d(TAG, "onClick: 跳转到恶搞神器");
                                                    ShowBigFragmentActivity activity = (ShowBigFragmentActivity) getActivity();
                                                    activity.openMainWithIndex(2);
                                                }
                                            }
                                        });
                                        bannerViews.add(imgBanner);
                                    }
                                    loopAdapter=new LoopPagerAdapter(bannerViews);
                                    viewPager.setAdapter(loopAdapter);
                                    // With 2 items there are 8 views: 50 % 8 = 2, so the pager
                                    // starts at 48, which is view 0 and dot 48 % 2 = 0.
                                    viewPager.setCurrentItem(50 - (50 % bannerViews.size()));
                                    handler.sendEmptyMessageDelayed(1,5000);
                                    recyclerView.addHeaderView(bannerView);
                                } else {
                                    // Four or more items give one view per item, with no
                                    // repetition.
                                    for (int i = 0; i < paramValueItems.size(); i++) {
                                        final ParamValueItem paramValueItem = paramValueItems.get(i % paramValueItems.size());
                                        final ImageView imgBanner = new ImageView(getActivity());
                                        imgBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                                        Glide.with(NetworkUtils.getContext()).load(paramValueItem.getCover()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                imgBanner.setImageBitmap(resource);
                                            }

                                            @Override
                                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                super.onLoadFailed(e, errorDrawable);
                                                imgBanner.setVisibility(View.GONE);
                                            }
                                        });
                                        imgBanner.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if ("1".equals(paramValueItem.getVideoType())) {
                                                    String scene = paramValueItem.getScene();
                                                    if ("manual".equals(scene)) {
                                                        RecommendFragment2.this.scene = 2;
                                                    } else if ("movieProduction".equals(scene)) {
                                                        RecommendFragment2.this.scene = 1;
                                                    } else {
                                                        RecommendFragment2.this.scene = 1;
                                                    }
                                                    //判断vip是否展示
                                                    if (paramValueItem.getIs_vip_template() == 1) {
                                                        isVipTemplate = 1;
                                                    } else {
                                                        isVipTemplate = 0;
                                                    }

                                                    List<ParamValueItem.MetadataBean> meta = paramValueItem.getMetadata();


                                                    if (meta != null) {
                                                        String resolution = meta.get(0).getResolution();

                                                        if (resolution != null) {
                                                            String widthStr = resolution.substring(0, resolution.indexOf("*"));
                                                            String heightStr = resolution.substring(resolution.indexOf("*") + 1, resolution.length());
                                                            int width = Integer.parseInt(widthStr);
                                                            int height = Integer.parseInt(heightStr);
                                                            if (width > height) {
                                                                resolutionIndex = 1;
                                                            } else if (width < height) {
                                                                //模板为竖分辨率
                                                                resolutionIndex = 2;
                                                            } else if (width == height) {
                                                                resolutionIndex = 1;
                                                            }
                                                        } else {
                                                            resolutionIndex = 1;
                                                        }
                                                    } else {
                                                        resolutionIndex = 1;
                                                    }


                                                    Intent intent = new Intent(getContext(), TemplateDetailActivity.class);
                                                    intent.putExtra("id", paramValueItem.getId());
                                                    intent.putExtra("cover", paramValueItem.getCover());
                                                    intent.putExtra("title", paramValueItem.getTitle());
                                                    intent.putExtra("desc", paramValueItem.getDescription());
                                                    intent.putExtra("tags", paramValueItem.getTags());
                                                    intent.putExtra("scene", RecommendFragment2.this.scene);
                                                    intent.putExtra("reoslutionIndex", resolutionIndex);//资源对应模板资源  1 横屏 2 竖屏
                                                    intent.putExtra("is_vip_template", isVipTemplate);//是否有 =1 ；没有=0
                                                    getContext().startActivity(intent);
                                                } else if ("2".equals(paramValueItem.getVideoType())) {
                                                    try {
                                                        Intent viewIntent = new Intent("android.intent.action.VIEW",
                                                                Uri.parse(paramValueItem.getPreview()));
                                                        startActivity(viewIntent);
                                                    } catch (ActivityNotFoundException ignored) {
                                                        Toast.makeText(getActivity(), "您还未安装浏览器~", Toast.LENGTH_SHORT).show();
                                                        ignored.getMessage();
                                                    }
                                                } else if ("4".equals(paramValueItem.getVideoType())) {
                                                    String scene = paramValueItem.getScene();
                                                    String childCategoryName = paramValueItem.getChildCategoryName();
                                                    if ("personal".equals(scene)) {
                                                        if ("推荐".equals(childCategoryName)) {
                                                            Intent indexIntent=new Intent();
                                                            indexIntent.putExtra("firstcategoryindex",0);
                                                            indexIntent.putExtra("IntentFlag",2);
                                                            indexIntent.putExtra("tvname","个人场景");
                                                            indexIntent.putExtra("categoryflag",1);
                                                            indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                            startActivity(indexIntent);
                                                        } else {
                                                            Intent indexIntent=new Intent();
                                                            indexIntent.putExtra("firstcategoryindex",0);
                                                            indexIntent.putExtra("IntentFlag",2);
                                                            indexIntent.putExtra("tvname","个人场景");
                                                            indexIntent.putExtra("categoryflag",1);
                                                            indexIntent.putExtra("secondcategory", childCategoryName);
                                                            Log.d(TAG, "onClick: 个人childCategoryName="+childCategoryName);
                                                            indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                            startActivity(indexIntent);
                                                        }
                                                    } else if ("enterprise".equals(scene)) {
                                                        if ("推荐".equals(childCategoryName)) {
                                                            Intent indexIntent=new Intent();
                                                            indexIntent.putExtra("firstcategoryindex",1);
                                                            indexIntent.putExtra("IntentFlag",2);
                                                            indexIntent.putExtra("tvname","企业场景");
                                                            indexIntent.putExtra("categoryflag",1);
                                                            indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                            startActivity(indexIntent);
                                                        } else {
                                                            Intent indexIntent=new Intent();
                                                            indexIntent.putExtra("firstcategoryindex",1);
                                                            indexIntent.putExtra("IntentFlag",2);
                                                            indexIntent.putExtra("tvname","企业场景");
                                                            indexIntent.putExtra("categoryflag",1);
                                                            indexIntent.putExtra("secondcategory", childCategoryName);
                                                            Log.d(TAG, "onClick: 企业childCategoryName="+childCategoryName);
                                                            indexIntent.setClass(getContext(), ShowBigFragmentActivity.class);
                                                            startActivity(indexIntent);
                                                        }
                                                    }
                                                } else if ("5".equals(paramValueItem.getVideoType())) {
                                                    paramValueItem.getScene();
                                                    String childCategoryName = paramValueItem.getChildCategoryName();
                                                    ShowBigFragmentActivity activity = (ShowBigFragmentActivity) getActivity();
                                                    if("推荐".equals(childCategoryName)) {
                                                        activity.openMainWithIndex(1);
                                                    }else{
                                                        activity.openMainWithIndex(1);
                                                    }
                                                } else if ("6".equals(paramValueItem.getVideoType())) {
                                                    if(TextUtils.isEmpty(AppConfig.selectedTemplateId)){
                                                        ((MainActivity)getActivity()).openLogin(0);
                                                    }else{
                                                        String scene = paramValueItem.getScene();
                                                        if("vip".equals(scene)){
                                                            Intent vipIntent = new Intent(getActivity(),VipActivity.class);
                                                            startActivity(vipIntent);
                                                        }else if("balance".equals(scene)){
                                                            Intent vipIntent = new Intent(getActivity(),AccountBalanceActivity.class);
                                                            startActivity(vipIntent);
                                                        }else {
                                                            Log.d(TAG,"scene错误匹配异常 ");
                                                        }
                                                    }
                                                } else if ("7".equals(paramValueItem.getVideoType())) {
                                                    Log.d(TAG, "onClick: 跳转到恶搞神器");
                                                    ShowBigFragmentActivity activity = (ShowBigFragmentActivity) getActivity();
                                                    activity.openMainWithIndex(2);
                                                }
                                            }
                                        });
                                        bannerViews.add(imgBanner);
                                    }
                                    loopAdapter=new LoopPagerAdapter(bannerViews);
                                    viewPager.setAdapter(loopAdapter);
                                    // The start position formula also holds for large lists. With
                                    // 60 views, 50 % 60 = 50, so the pager starts at 0, on view 0,
                                    // but with no earlier pages to swipe back to.
                                    viewPager.setCurrentItem(50 - (50 % bannerViews.size()));
                                    handler.sendEmptyMessageDelayed(1,5000);
                                    recyclerView.addHeaderView(bannerView);
                                }
                            }
                        } else {
                            // On these failure paths only hasBannerData is cleared. The grid is
                            // not reset and the old banner pages stay in place.
                            hasBannerData = false;
                        }
                    } else {
                        hasBannerData = false;
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    recyclerView.setRefreshComplete();
                }

                @Override
                public void onError(Call call, Exception e) {
                    Log.d(TAG, "load: url onError: ");
                    hasBannerData = false;
                }
            });
        }
    }


    /**
     * INVISIBLE hides the loader but keeps its layout space.
     */
    private void hideLoading() {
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

    /**
     * Parses a category-mode banner body, with the same unquoting as the grid loaders. On success
     * with items, it inserts slidingPlayView at index 0 once, rebuilds its pages and marks
     * bannerLoaded. A failed parse or a non-"0000" code removes a previously inserted banner. A
     * successful response with zero items changes nothing.
     */
    private void handleBannerResponse(String response) {

        response = response.replace("\\", "");
        response = response.replace("\"[{", "[{");
        response = response.replace("}]\"", "}]");
        BannerBean bannerBean = JsonUtils.fromJson(response, BannerBean.class);
        if (bannerBean != null && bannerBean.getResult() != null && bannerBean.getCode().equals("0000")) {
            int size = bannerBean.getResult().get(0).getParamValue().size();
            if (size > 0) {
                List<BannerBean.ResultItem.ParamValueItem> paramValue = bannerBean.getResult().get(0).getParamValue();
                if (paramValue != null) {
                    if (!bannerLoaded) {
                        // The banner height is 150 dp, rounded as in dpToPx. At density 3.0 that
                        // is 450 + 0.5 = 450.5, cast to 450 px.
                        thirdCategoryLayout.addView(slidingPlayView, 0, new ViewGroup.LayoutParams(-1, (int) (getContext().getResources().getDisplayMetrics().density * 150 + 0.5f)));
                    }
                    showBanner(paramValue);
                    bannerLoaded = true;
                }
            }
        } else {
            if(bannerLoaded){
                thirdCategoryLayout.removeViewAt(0);
            }
            bannerLoaded = false;
        }
    }




    /**
     * Appends page pageIndex to templates. The URL is AppConfig.templatesByPagePath followed
     * directly by the query, so that path must end where a query can start. For example,
     * categoryId 7, page 3 and size 20 give "categoryId=7&pageIndex=3&pageSize=20". Success
     * requires desc 成功 and code "0000"; any other body changes nothing, though onAfter still runs.
     */
    public void loadTemplates() {
        String url = AppConfig.templatesByPagePath + "categoryId="+categoryId+"&pageIndex="+pageIndex+"&pageSize="+pageSize;
        Log.d(TAG,"load: url= loadRecycle="+url);
        HttpClient.getInstance(getContext()).request(url, new StringCallback() {
            @Override
            public void onResponse(Call call, String response) {
                TemplateData templateData = JsonUtils.fromJson(response,TemplateData.class);
                if(templateData!=null && "成功".equals(templateData.getDesc())&& "0000".equals(templateData.getCode())){
                    List<TemplateData.ResultBean.TemplateDTOsBean> items = templateData.getResult().getTemplateDTOs();
                    // hasNextPage 0 marks the last page and turns load more off; any other value
                    // keeps it on.
                    int hasMoreFlag = templateData.getResult().getHasNextPage();
                    boolean reachEnd = hasMoreFlag==0;
                    if(items!=null){
                        // pageIndex advances only when items arrive, so a page that failed or came
                        // back without items is requested again next time.
                        pageIndex++;
                        templates.addAll(items);
                        templateAdapter.notifyDataSetChanged();
                        if(reachEnd){
                            recyclerView.setLoadingMoreEnabled(false);
                        }else {
                            recyclerView.setLoadingMoreEnabled(true);
                        }
                    }else {
                        recyclerView.setLoadingMoreEnabled(false);
                        templateAdapter.notifyDataSetChanged();
                    }
                    hideNetError();
                    // An empty list after merging shows the empty layout and stops load more,
                    // regardless of hasNextPage.
                    if(templates.size()==0){
                        recyclerView.setLoadingMoreEnabled(false);
                        showEmpty();
                    }else{
                        hideEmpty();
                    }

                }
            }

            @Override
            public void onAfter() {
                // Runs after success or failure: ends the pull, hides the loader and clears the
                // grid's pull flag.
                super.onAfter();
                recyclerView.setRefreshComplete();
                hideLoading();
                recyclerView.setisPull(false);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network failure empties the whole grid, not just the missing page, and shows
                // the error layout. pageIndex is left unchanged.
                templates.clear();
                templateAdapter.notifyDataSetChanged();
                recyclerView.setRefreshComplete();
                hideEmpty();
                showNetError();
            }
        });

    }

    /**
     * Reloads page 1 and replaces the list, whatever pageIndex holds. pageIndex becomes 2 only
     * when items arrive, so the next loadTemplates asks for page 2. Null items empty the list. An
     * empty result here does not show the empty layout, unlike loadTemplates.
     */
    public void refreshTemplates() {
        String url = AppConfig.templatesByPagePath +"categoryId="+categoryId+"&pageIndex="+1+"&pageSize="+pageSize;
        Log.d(TAG,"load: url= refreshRecycle="+url);
        HttpClient.getInstance(getContext()).request(url, new StringCallback() {
            @Override
            public void onResponse(Call call, String response) {
                TemplateData templateData = JsonUtils.fromJson(response, TemplateData.class);
                if(templateData!=null && "成功".equals(templateData.getDesc())&& "0000".equals(templateData.getCode())){
                    List<TemplateData.ResultBean.TemplateDTOsBean> items = templateData.getResult().getTemplateDTOs();
                    int hasMoreFlag = templateData.getResult().getHasNextPage();
                    boolean reachEnd = hasMoreFlag==0;
                    if(items==null){
                        templates.clear();
                        templateAdapter.notifyDataSetChanged();
                    }
                    if(items!=null){
                        // Page 1 has just been loaded, so the next page is 2.
                        pageIndex = 2;
                        templates.clear();
                        templates.addAll(items);
                        templateAdapter.notifyDataSetChanged();
                        if(reachEnd){
                            recyclerView.setLoadingMoreEnabled(false);
                        }else {
                            recyclerView.setLoadingMoreEnabled(true);
                        }
                    }else {
                        recyclerView.setLoadingMoreEnabled(false);
                    }
                    hideNetError();
                    // An empty result stops load more and clears the list again; the empty layout
                    // keeps whatever visibility it had.
                    if(templates.size()==0){
                        recyclerView.setLoadingMoreEnabled(false);
                        templates.clear();
                        templateAdapter.notifyDataSetChanged();
                    }else{
                        hideEmpty();
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                recyclerView.setRefreshComplete();
                hideLoading();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                templates.clear();
                templateAdapter.notifyDataSetChanged();
                recyclerView.setRefreshComplete();
                hideEmpty();
                showNetError();
            }
        });


    }

    /**
     * Finite adapter for the single-banner case: one page per view, indexed by position.
     * isViewFromObject compares references because instantiateItem returns the view itself.
     */
    class ListPagerAdapter extends PagerAdapter {
        private List<ImageView> pagerViews;

        public ListPagerAdapter(List<ImageView> pagerViews) {
            super();
            this.pagerViews = pagerViews;
        }

        @Override
        public int getCount() {
            return pagerViews == null ? 0 : pagerViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pagerViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pagerViews.get(position));
            return pagerViews.get(position);
        }

    }

    /**
     * Endless adapter. getCount returns Integer.MAX_VALUE, and each position maps to view position
     * % size; with 8 views, positions 48 and 56 both show view 0. The list must be non-empty,
     * since a size of zero makes the modulo divide by zero.
     */
    class LoopPagerAdapter extends PagerAdapter{

        private List<ImageView> loopViews;

        public LoopPagerAdapter(List<ImageView> loopViews) {
            super();
            this.loopViews = loopViews;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if(loopViews!=null){
                // The mapped view is removed even when it now serves another position;
                // instantiateItem reattaches it when that position is needed.
                container.removeView(loopViews.get(position % loopViews.size()));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = loopViews.get(position % loopViews.size());
            //如果View已经有了parent,先移除
            ViewParent vp = imageView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup)vp;
                parent.removeView(imageView);
            }
            // Adding a view that still has a parent throws IllegalStateException, so the detach
            // above must come first.
            container.addView(imageView);
            return loopViews.get(position %loopViews.size());
        }

    }



    /**
     * Reads the arguments before any view exists: category ids and names, bannerIndex, scene, and
     * the category id under "id". Without a bundle the fields keep their defaults: scene stays 1
     * and bannerIndex 0, which selects no banner URL. A bundle without "scene" gives getInt's
     * default of 0, which selects the category mode.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            thirdCategoryIds = bundle.getStringArrayList("thirdCatagoryIds");
            thirdCategoryNames = bundle.getStringArrayList("thirdCatagoryNames");
            bannerIndex = bundle.getInt("bannerIndex");
            scene = bundle.getInt("scene");
            categoryId=bundle.getString("id");
        }
       Log.d(TAG, "onAttach: "+scene);

    }

    /**
     * Inflates the root and then calls initViews, which the loaders started from onActivityCreated
     * rely on. The paging handler is created, and bannerTimer started, only while handler is still
     * null. A recreated view therefore never starts the thread twice, which Thread.start would
     * reject with an exception.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recommend2, container, false);

        if(handler == null){
            handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    switch (msg.what) {
                        case 100:
                            // Advances the pager by one page. With a LoopPagerAdapter this never
                            // runs off the end; a ListPagerAdapter clamps to its last page.
                            viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                            handler.sendEmptyMessageDelayed(1,5000);
                            break;
                        default:
                            break;
                    }

                }
            };
            bannerTimer.start();
        }
        initViews();
        return rootView;
    }

    // type: -2 没有更多, -1 还有更多, -3 加载失败, -4 加载结束, 其他为已加载条数
    @Override
    public void onLoadStateChanged(int type, int id) {
        if (AppConfig.isShowTips) {
            Log.d(TAG, "onRefresh: type=" + type);
        }
        if (type == -2) {
            // PULL_FROM_START permits pull-down refresh but not pull-up paging.
            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (type == -1) {
            scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        } else if (type == -3) {
            hasPendingRefresh = false;
            if (!bannerLoaded) {
                hideEmpty();
                scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        } else if(type == -4){
            hideLoading();
            if(id==0&&bannerLoaded){
                ((ScrollView)scrollView.getRefreshableView()).fullScroll(ScrollView.FOCUS_UP);
            }
        } else {
            hasPendingRefresh = true;
            hideLoading();
        }
    }

    /**
     * Sets up the grid before any template request. It creates templates, enables pull-down and
     * manual load more, and starts loadBanner. It then installs the empty view, this fragment as
     * refresh callback, the dot listener, a three-column staggered layout, and the adapter with
     * its click router.
     */
    public void initRecyclerView(View view) {

        templates = new ArrayList<>();
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.enableAutoLoad(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFitsSystemWindows(true);
        loadBanner();
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
        recyclerView.setEmptyView(emptyView);
        recyclerView.setPullToRefreshListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is greyed, then the dot for position % bannerCount is whitened; with 3
                // items, page 49 lights dot 1. bannerCount must be positive and bannerDots sized
                // to it, which the banner loaders ensure before attaching an adapter.
                for (int i = 0; i < bannerCount; i++) {

                    bannerDots[i % bannerCount].setImageResource(R.drawable.greycircle);
                }
                bannerDots[position % bannerCount].setImageResource(R.drawable.whitecircle);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });




        // Three columns, scrolling vertically. The staggered layout packs cells of different
        // heights without aligning rows.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        templateAdapter = new TemplateAdapter(getContext(),templates);

        recyclerView.setAdapter(templateAdapter);

        templateAdapter.setOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                TemplateData.ResultBean.TemplateDTOsBean item;
                // Adapter positions include header rows, so the template index is position minus 2
                // with a banner and minus 1 without. Position 5 maps to templates[3] or
                // templates[4]. The flag must match the headers actually added, or a different
                // template opens.
                if(hasBannerData){
                    item = templates.get(position-2);
                }else {
                    item = templates.get(position-1);
                }
                Log.d(TAG,"position: "+position);
                //判断vip是否展示
                if(item.getIs_vip_template()==1){
                    isVipTemplate=1;
                }else {
                    isVipTemplate=0;
                }

                // Template metadata is a JSON string parsed here into MetaData, unlike banner
                // items, which carry a list. Null text, a null parse result or a null resolution
                // all fall back to code 1.
                String metadata = item.getMetadata();
                if(metadata!=null){
                    MetaData meta = JsonUtils.fromJson(metadata,MetaData.class);


                    if(meta!=null){
                        String resolution = meta.getResolution();
                        if(resolution!=null){
                            String widthStr = resolution.substring(0, resolution.indexOf("*"));
                            String heightStr = resolution.substring(resolution.indexOf("*") + 1, resolution.length());
                            int width = Integer.parseInt(widthStr);
                            int height = Integer.parseInt(heightStr);
                            if (width > height) {
                                resolutionIndex = 1;
                            } else if (width < height) {
                                //模板为竖分辨率
                                resolutionIndex = 2;
                            }else if (width == height) {
                                resolutionIndex = 1;
                            }
                        }else {
                            resolutionIndex =1;
                        }
                    }else {
                        resolutionIndex =1;
                    }

                }else {
                    resolutionIndex =1;
                }


                Intent intent = new Intent(getContext(),TemplateDetailActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("cover",item.getCover());
                intent.putExtra("title",item.getTitle());
                intent.putExtra("desc",item.getDescription());
                intent.putExtra("tags",item.getTags());
                // The current scene is sent, which an earlier banner tap may have changed.
                intent.putExtra("scene", scene);
                intent.putExtra("reoslutionIndex", resolutionIndex);//资源对应模板资源  1 横屏 2 竖屏
                intent.putExtra("is_vip_template", isVipTemplate);//是否有 =1 ；没有=0
                getContext().startActivity(intent);
            }
        });



    }

    /**
     * Grid pull-down: resets the grid, rebuilds the banner with loadBanner (which creates a new
     * bannerViews list) and reloads page 1. Load more stays off until the refreshTemplates
     * response turns it back on.
     */
    @Override
    public void onRefresh() {
        Log.d(TAG, "onRefresh: 刷新 大片");
        isRefreshing = true;
        recyclerView.reset();
        loadBanner();
        refreshTemplates();
        recyclerView.setLoadingMoreEnabled(false);

    }

    @Override
    public void onStart() {
        super.onStart();
        if (AppConfig.isShowTips) {
            Log.d(TAG, "onStart");
        }
    }

    /**
     * Grid load-more. Offline, it resets and hides the grid, shows the error and returns without a
     * request. Online, it fetches page pageIndex through loadTemplates.
     */
    @Override
    public void onLoadMore() {
        if(!NetworkUtils.isNetworkAvailable(getContext())){
            recyclerView.reset();
            recyclerView.setVisibility(View.GONE);
            showNetError();
            hideEmpty();
            return;
        }
        loadTemplates();
    }

    /**
     * Runs after onCreateView, so initListeners and initContent find the views that initViews
     * looked up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "load: url:onActivityCreated ");
        initListeners();
        initContent();
    }

    /**
     * Scene-1 paging triggered by the scroll view's pull-up. It uses the same URL and success test
     * as loadTemplates but reports through loadStateListener. It sends the new total when data
     * arrives, then -2 at the last page or -1 otherwise, -4 in onAfter, and -3 on failure, when
     * the whole list is also emptied.
     */
    public void loadNextPage() {
        if(!loadingMore){
            String url = AppConfig.templatesByPagePath + "categoryId="+categoryId+"&pageIndex="+pageIndex+"&pageSize="+pageSize;
            Log.d(TAG,"load: url= laoddata="+url);
            HttpClient.getInstance(getContext()).request(url, new StringCallback() {
                @Override
                public void onResponse(Call call, String response) {
                    TemplateData templateData = JsonUtils.fromJson(response,TemplateData.class);
                    if(templateData!=null && "成功".equals(templateData.getDesc())&& "0000".equals(templateData.getCode())){
                        List<TemplateData.ResultBean.TemplateDTOsBean> items = templateData.getResult().getTemplateDTOs();
                        int hasMoreFlag = templateData.getResult().getHasNextPage();
                        boolean reachEnd = hasMoreFlag==0;
                        if(items!=null){
                            Log.d(TAG, "catagory size:" + items.size());
                            pageIndex++;
                            templates.addAll(items);
                            templateAdapter.notifyDataSetChanged();
                            if (RecommendFragment2.this.loadStateListener != null) {
                                // The running total, not the page size, is passed.
                                // onLoadStateChanged treats any value other than -1 to -4 as a
                                // count.
                                loadStateListener.onLoadStateChanged(templates.size(), 1);
                            }
                        }
                        if (RecommendFragment2.this.loadStateListener != null) {
                            if (reachEnd) {
                                loadStateListener.onLoadStateChanged(-2, 1);
                            } else {
                                loadStateListener.onLoadStateChanged(-1, 1);
                            }
                        }
                    }

                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    loadingMore = false;
                    if (RecommendFragment2.this.loadStateListener != null) {
                        loadStateListener.onLoadStateChanged(-4, 1);
                    }
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    Log.d(TAG, "onBefore:showLoading ");
                    loadingMore = true;
                }

                @Override
                public void onError(Call call, Exception e) {
                    templates.clear();
                    templateAdapter.notifyDataSetChanged();
                    if (RecommendFragment2.this.loadStateListener != null) {
                        loadStateListener.onLoadStateChanged(-3, 1);
                    }
                }
            });
        }

    }

    /**
     * Unregisters whichever receivers initListeners created. Both stay null when the fragment
     * started offline.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loginReceiver != null) {
            getContext().unregisterReceiver(loginReceiver);
        }
        if (logoutReceiver != null) {
            getContext().unregisterReceiver(logoutReceiver);
        }
    }

    /**
     * Recomputes loggedIn each time the fragment resumes, so the receivers compare each broadcast
     * against the state seen at the last resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }
        if (AppConfig.isShowTips) {
            Log.d(TAG, "onResume login=" + loggedIn);
        }
    }

    /**
     * Interrupting wakes the timer from its sleep, and the catch block returns, which ends the
     * thread. The handler is left in place.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        bannerTimer.interrupt();
    }

    /**
     * Handles the login action only while loggedIn is true, then sets it false, so further login
     * broadcasts are ignored until onResume or a logout sets it true again. Scene 1 repeats
     * onRefresh's reload. Other scenes refresh the banner and every category view, then end the
     * pull.
     */
    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: login 推荐");
            if ("com.iflytek.mea.video.ACTION_LOGIN_MESSAGE".equals(intent.getAction())) {
                intent.getBooleanExtra("login", false);

                if (loggedIn) {
                    if (scene == 1) {
                        Log.d(TAG, "onRefresh: 刷新模板大片界面");
                        isRefreshing = true;
                        recyclerView.reset();
                        loadBanner();
                        refreshTemplates();
                        recyclerView.setLoadingMoreEnabled(false);
                        loggedIn = false;
                    } else {
                        Log.d(TAG, "onRefresh: 刷新人工定制");
                        refreshBanner();
                        if (thirdCategoryViews != null && thirdCategoryViews.size() > 0) {
                            for (RecommedThirdCatagoryView view : thirdCategoryViews) {
                                view.refresh();
                            }
                        }
                        scrollView.onRefreshComplete();
                        loggedIn = false;
                    }
                }

            }
        }
    }


    /**
     * Mirror of LoginReceiver: acts only while loggedIn is false and sets it true first, so a
     * second logout broadcast is ignored. The reload steps match the login case.
     */
    private class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: quit 推荐");
            if ("com.iflytek.mea.video.ACTION_OUT_MESSAGE".equals(intent.getAction())) {
                intent.getBooleanExtra("quit", false);

                if (!loggedIn) {
                    loggedIn = true;
                    if (scene == 1) {
                        Log.d(TAG, "onRefresh: quit刷新模板大片界面");
                        isRefreshing = true;
                        recyclerView.reset();
                        loadBanner();
                        refreshTemplates();
                        recyclerView.setLoadingMoreEnabled(false);
                        loggedIn = true;
                    } else {
                        refreshBanner();
                        if (thirdCategoryViews != null && thirdCategoryViews.size() > 0) {
                            for (RecommedThirdCatagoryView view : thirdCategoryViews) {
                                view.refresh();
                            }
                        }
                        scrollView.onRefreshComplete();
                        loggedIn = true;
                    }
                }

            }
        }
    }

    // 每5秒通知一次轮播翻页
    Thread bannerTimer = new Thread(){

        @Override
        public void run() {
            // Loops until interrupted. Each message is obtained from the handler, so sendToTarget
            // delivers it on the handler's thread, where the pager may be touched. The timer runs
            // in both scenes and keeps posting until onDestroy. The 5 s wait starts after each
            // send, so pages change at that pace regardless of swipes.
            while(true){
                try {
                    Thread.sleep(5000L);
                    if(handler!=null){
                        Message msg = handler.obtainMessage();
                        msg.what = 100;
                        msg.sendToTarget();
                    }
                } catch (InterruptedException e) {
                    // Interruption, sent by onDestroy, is the only way out of the loop; returning
                    // ends the thread.
                    e.printStackTrace();
                    return;
                }
            }
        }


    };
}
