/*
 * Shows a home feed in one of two modes chosen by the scene argument: a three-column template grid
 * with a swiping banner header and paging, or a scroll view that stacks per-category lists under a
 * sliding banner. Arguments are copied in onAttach. onCreateView finds the views and wires the
 * listeners and broadcast receivers through initViews. onActivityCreated then starts the first
 * load through initContent, so that order must hold. Banner and template data arrive through
 * HttpClient string callbacks that parse JSON with JsonUtils and rebuild adapters, dots and header
 * views, while pageIndex, hasBannerData, hasBanner and isScrollLocked carry state between those
 * callbacks and the pull, load-more and click handlers. A background thread ticks every five
 * seconds through bannerHandler to advance the looping banner, and the actions handled by
 * LoginReceiver and QuitReceiver reload whichever mode is active.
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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.iflytek.mea.vbgvideo.adapter.TemplateAdapter;
import com.iflytek.mea.vbgvideo.bean.BannerBean;
import com.iflytek.mea.vbgvideo.bean.MetaData;
import com.iflytek.mea.vbgvideo.bean.TemplateData;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.event.RefreshEvent;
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

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class RecommendFragment extends Fragment implements LoadStateListener,PullRefreshCallback{
    private static final String TAG = RecommendFragment.class.getSimpleName();
    /**
     * Sent as the pageSize query value in every template request built by loadTemplates,
     * refreshTemplates and loadMoreTemplates, so one page asks for 20 items.
     */
    private int pageSize = 20;//每页数量
    /**
     * Next page to request. It starts at 1 and rises by one after each good response that carries
     * a template list in loadTemplates or loadMoreTemplates. refreshTemplates resets it to 2,
     * because that call has just fetched page 1. Example: after a refresh and two further loads,
     * the next request asks for page 4 (2 becomes 3, then 4).
     */
    private int pageIndex = 1;

    /**
     * Pager inside bannerView. It gets a BannerPagerAdapter for a single banner item or a
     * LoopPagerAdapter for two or more, and each what = 100 tick on bannerHandler moves it forward
     * by one page.
     */
    private ViewPager bannerPager;
    private RadioGroup bannerRadioGroup;
    /**
     * Guard for loadMoreTemplates. It goes up in that request's onBefore and down in its onAfter,
     * so a pull-up while a page is in flight sends no second request.
     */
    private boolean isLoadingTemplates = false;
    private boolean isRefreshingTemplates = false;
    private boolean hasPendingRefresh = false;
    /**
     * Last looping adapter set on bannerPager. Each good banner response with two or more items
     * replaces it.
     */
    private LoopPagerAdapter loopAdapter;
    /**
     * One indicator view per distinct banner item, rebuilt together with bannerCount on every good
     * banner response, so its length matches bannerCount when onPageSelected indexes it by
     * position % bannerCount.
     */
    private ImageView[] dots;
    /**
     * Count of distinct banner items, not of pages. With two or three items the pager holds four
     * copies of each, and the modulo in onPageSelected folds every copy back onto that item's dot.
     */
    private int bannerCount;
    /**
     * Created once, in onCreateView. Only messages with what == 100 move the
     * pager.
     */
    private Handler bannerHandler;

    /**
     * Touch points of the template list, filled by its touch listener on ACTION_DOWN and ACTION_UP
     * and handed to onSwipe. They live in fields because the down and up points arrive in separate
     * callback calls.
     */
    private float upX;
    private float downX;
    private float upY;
    private float downY;
    /**
     * Movement from down to up computed by onSwipe as end minus start, in pixels. Positive deltaX
     * means rightward and positive deltaY means downward.
     */
    private float deltaX;
    private float deltaY;
    /**
     * Pull-to-refresh scroll view of the category mode. Its mode (DISABLED, PULL_FROM_START or
     * BOTH) is switched by onLoadStateChanged, by the banner callbacks and by the offline paths.
     */
    private PullToRefreshScrollView refreshScrollView;
    /**
     * Loading overlay. showLoading makes it visible with an animated image, and hideLoading makes
     * it INVISIBLE rather than GONE.
     */
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    /**
     * Error overlay with its retry text below it. Failure paths usually call hideEmpty next to
     * showNetError so that the empty and error overlays do not show together.
     */
    private LinearLayout netErrorLayout;
    private TextView netErrorTryText;
    private LinearLayout emptyLayout;
    /**
     * Vertical container inside refreshScrollView. Index 0 holds slidingPlayView while hasBanner
     * is true and the category views follow, so every removeViewAt(0) here depends on that flag
     * matching the layout.
     */
    private LinearLayout thirdCatagoryLayout;
    /**
     * Parallel lists from the arguments. The category view at index i takes its id from
     * thirdCatagoryIds and its title from thirdCatagoryNames, so names needs at least as many
     * entries as ids.
     */
    private List<String> thirdCatagoryIds;
    private List<String> thirdCatagoryNames;
    /**
     * Set in initViews from the fragment's context. Inside onCreateView the inflater parameter
     * shadows this field, so that method uses its own argument.
     */
    private LayoutInflater inflater;
    /**
     * After addThirdCatagoryViews runs, this holds the last inflated category view, which is also
     * the one given this fragment as its refresh listener.
     */
    private RecommedThirdCatagoryView thirdCatagoryView;
    private View rootView;
    /**
     * Category views in display order. Refresh passes walk the whole list, and load-more uses only
     * its last entry. The list is created lazily when at least one id exists and is emptied before
     * each rebuild.
     */
    private List<RecommedThirdCatagoryView> thirdCatagoryViews;
    /**
     * Mode switch. It is 1 when there is no bundle, and it is read from the bundle key "scene"
     * otherwise; a missing key gives 0. Values 1 and 3 choose the template grid; any other value
     * chooses the category lists.
     */
    private int scene = 1;
    /** Scene sent to TemplateDetailActivity by a banner click of video type "1". */
    private int detailScene;
    /**
     * True while slidingPlayView sits at index 0 of thirdCatagoryLayout. applyBannerResponse sets
     * it after inserting the view. Error and failing-code paths remove index 0 first and then
     * clear the flag, keeping the flag and the layout in step.
     */
    private boolean hasBanner = false;
    private LoginReceiver loginReceiver;
    /**
     * Orientation code for the detail screen: 1 when width is at least height or when no
     * resolution is known, and 2 when the video is taller than it is wide. Every click path
     * recomputes it before sending it.
     */
    private int resolutionIndex;

    /**
     * Optional listener told about loadMoreTemplates progress with these codes: -3 failure, the
     * current item count, -2 last page, -1 more pages, -4 finished. Each call is null-checked
     * first.
     */
    private LoadStateListener loadStateListener;
    /**
     * Category sent with every template request, read from the bundle key "id". When the key is
     * absent it stays null, and string concatenation writes it into the URL as the text null.
     */
    private String categoryId;
    private int pendingBannerPage =0;
    /**
     * Copied by each template click from is_vip_template: 1 when the item says 1, 0 for any other
     * value. It is then sent as the is_vip_template extra.
     */
    private int vipTemplate = 0;
    /**
     * Set in onResume from whether AppConfig.selectedTemplateId is non-empty. After that the two
     * receivers flip it: LoginReceiver acts only while it is true and sets it false, and
     * QuitReceiver acts only while it is false and sets it true.
     */
    private boolean isLoggedIn;

    /**
     * Divides by display density and rounds half up through the +0.5 and the int cast. Example at
     * density 3: 150 px gives 50.5, so 50 dp. The cast truncates toward zero, so at that density
     * every px value above -4.5 and below 1.5 also gives 0.
     */
    public static int pxToDp(final Context context, final float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Banner of the category mode. It is created in code in initViews, and only
     * applyBannerResponse inserts it into thirdCatagoryLayout.
     */
    private AbSlidingPlayView slidingPlayView;
    /**
     * Rebuilds every page of slidingPlayView from the given items. Play is stopped and old pages
     * removed first, one page per item is inflated with its click route and cover load, and play
     * restarts after the last page is added. An empty list leaves the view with no pages but still
     * calls startPlay.
     */
    private void showBanner(List<BannerBean.ResultItem.ParamValueItem> paramValue){
        slidingPlayView.stopPlay();
        slidingPlayView.removeAllViews();
        int size = paramValue.size();
        slidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < size; i++) {
            // Inflated with no parent, so the page gets its layout params from slidingPlayView
            // when it is added below.
            View view = inflater.inflate(R.layout.play_view_item, null);
            final ImageView playImage = (ImageView) view.findViewById(R.id.mPlayImage);

            // Placeholder for the cover. On success it is hidden. On failure it shows the default
            // picture and the cover view is hidden instead, so exactly one of the two stays
            // visible.
            final ImageView defaultImage = (ImageView) view.findViewById(R.id.default_img);


            // Declared final inside the loop so the listener and the image target each capture
            // this page's own item rather than the last one the loop reaches.
            final BannerBean.ResultItem.ParamValueItem item = paramValue.get(i);
            playImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatches on the videoType string. Each test is written as "x".equals(...),
                    // so a null type matches nothing. The routes are: "1" template detail, "2"
                    // preview link, "4" second-level category screen, "5" category switch in
                    // MainActivity, "6" vip or balance page, "7" MainActivity.showSpoofTab. Any
                    // other value, null included, makes the click do nothing. The same dispatch is
                    // copied into every banner page built in loadBanner and refreshBanner, so a
                    // route change has to be made in all seven copies.
                    if ("1".equals(item.getVideoType())) {
                        // This local scene shadows the field; the scene sent to the detail
                        // screen is kept in detailScene, so the fragment's mode stays as it is.
                        String scene = item.getScene();
                        // Only "manual" gives 2. "movieProduction", any other value and null all
                        // give 1.
                        if ("manual".equals(scene)) {
                            detailScene = 2;
                        } else if ("movieProduction".equals(scene)){
                            detailScene = 1;
                        } else {
                            detailScene = 1;
                        }
                        //is_vip_template:1 是会员模板，0 非会员模板
                        if (item.getIs_vip_template() == 1) {
                            vipTemplate = 1;
                        } else {
                            vipTemplate = 0;
                        }
                        List<BannerBean.ResultItem
                                .ParamValueItem.MetadataBean> metadata = item.getMetadata();
                        // Only the first metadata entry is read, and it must be "W*H" with
                        // integers on both sides. "1920*1080" gives width 1920 and height 1080, so
                        // index 1, and "720*1280" gives 2. With no "*", indexOf returns -1 and
                        // substring throws. Non-digit text makes parseInt throw
                        // NumberFormatException, and an empty list makes get(0) throw.
                        if (metadata != null){
                            String resolution = metadata.get(0).getResolution();
                            if (resolution != null) {
                                String widthStr =
                                        resolution.substring(0, resolution.indexOf("*"));
                                String HeigthiStr = resolution.substring
                                        (resolution.indexOf("*") + 1, resolution.length());
                                int width = Integer.parseInt(widthStr);
                                int height = Integer.parseInt(HeigthiStr);
                                // The test is width >= height, so a square resolution such as
                                // "1080*1080" counts as 1.
                                if (width > height || width == height) {
                                    resolutionIndex = 1;
                                } else {
                                    resolutionIndex = 2;
                                }
                            }else {
                                resolutionIndex = 1;
                            }
                        }else {
                            resolutionIndex = 1;
                        }
                        //启动模板详情界面
                        Intent intent = new Intent(getContext(), TemplateDetailActivity.class);
                        // The extras are keyed by these exact strings, including the spelling
                        // "reoslutionIndex". Renaming a key here changes what the detail screen is
                        // handed.
                        intent.putExtra("id", item.getId());
                        intent.putExtra("cover", item.getCover());
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("desc", item.getDescription());
                        intent.putExtra("tags", item.getTags());
                        // Carries the value chosen at the top of this branch, not
                        // the value the fragment was created with.
                        intent.putExtra("scene", detailScene);
                        intent.putExtra("reoslutionIndex", resolutionIndex);
                        intent.putExtra("is_vip_template", vipTemplate);
                        getContext().startActivity(intent);
                    } else if ("2".equals(item.getVideoType())) {
                        //H5页面
                        try {
                            // Opens the preview through the generic VIEW action. Only
                            // ActivityNotFoundException, raised when no installed app accepts that
                            // intent, is caught, and it becomes a short toast.
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(item
                                    .getPreview()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getActivity(), "您还未安装浏览器~", Toast.LENGTH_SHORT).show();
                            e.getMessage();
                        }
                    } else if ("4".equals(item.getVideoType())){
                        //跳转二级分类标签
                        String scene = item.getScene();
                        String childCategoryName = item.getChildCategoryName();
                        // Only the scenes "personal" and "enterprise" route anywhere, with
                        // firstcategoryindex 0 and 1. Both arms of the inner test on
                        // childCategoryName build the same intent, so the child name reaches the
                        // target only as the secondcategory extra.
                        if ("personal".equals(scene)) {
                            if("推荐".equals(childCategoryName)){
                                Intent intent = new Intent();
                                intent.putExtra("firstcategoryindex", 0);
                                intent.putExtra("IntentFlag", 2);
                                intent.putExtra("tvname", "个人场景");
                                intent.putExtra("categoryflag", 1);
                                intent.putExtra("secondcategory",childCategoryName);
                                intent.setClass(getContext(), ShowBigFragmentActivity.class);
                                startActivity(intent);
                            }else {
                                //跳转二级分类界面
                                Intent intent = new Intent();
                                intent.putExtra("firstcategoryindex", 0);
                                intent.putExtra("IntentFlag", 2);
                                intent.putExtra("tvname", "个人场景");
                                intent.putExtra("categoryflag", 1);
                                intent.putExtra("secondcategory",childCategoryName);
                                intent.setClass(getContext(), ShowBigFragmentActivity.class);
                                startActivity(intent);
                            }
                        }else if ("enterprise".equals(scene)){
                            if("推荐".equals(childCategoryName)){
                                Intent intent = new Intent();
                                intent.putExtra("firstcategoryindex", 1);
                                intent.putExtra("IntentFlag", 2);
                                intent.putExtra("tvname", "企业场景");
                                intent.putExtra("categoryflag", 1);
                                intent.putExtra("secondcategory",childCategoryName);
                                intent.setClass(getContext(), ShowBigFragmentActivity.class);
                                startActivity(intent);
                            }else {
                                //跳转二级分类界面
                                Intent intent = new Intent();
                                intent.putExtra("firstcategoryindex", 1);
                                intent.putExtra("IntentFlag", 2);
                                intent.putExtra("tvname", "企业场景");
                                intent.putExtra("categoryflag", 1);
                                intent.putExtra("secondcategory",childCategoryName);
                                intent.setClass(getContext(), ShowBigFragmentActivity.class);
                                startActivity(intent);
                            }
                        }
                    }else if ("5".equals(item.getVideoType())) {
                        item.getScene();
                        String childCategoryName = item.getChildCategoryName();
                        // Requires the result of getActivity() to be a MainActivity; any other class makes
                        // this cast throw ClassCastException. childCategoryName is passed on
                        // unchanged, even when it is null.
                        MainActivity activity = (MainActivity) RecommendFragment.this.getActivity();
                        if ("推荐".equals(childCategoryName)) {
                            activity.selectChildCategory(childCategoryName);
                        } else {
                            activity.selectChildCategory(childCategoryName);
                        }
                    }else if("6".equals(item.getVideoType())){
                        //跳转会员或账户余额界面
                        if(TextUtils.isEmpty(AppConfig.selectedTemplateId)){
                            //未登录
                            MainActivity activity = (MainActivity) getActivity();
                            // An empty or null AppConfig.selectedTemplateId opens the login screen
                            // instead of any page. TextUtils.isEmpty treats null
                            // and "" the same way.
                            activity.openLogin(0);
                        }else {
                            // Signed in: the item's own scene picks the target. "vip" opens
                            // VipActivity, "balance" opens AccountBalanceActivity, and any other
                            // value only writes a log line.
                            String scene = item.getScene();
                            if ("vip".equals(scene)) {
                                Intent intent = new Intent(getActivity(),VipActivity.class);
                                startActivity(intent);
                            }else if ("balance".equals(scene)) {
                                Intent intent = new Intent(getActivity(), AccountBalanceActivity.class);
                                startActivity(intent);
                            }else {
                                Log.d(TAG, "scene错误匹配异常 ");
                            }
                        }
                    }else if("7".equals(item.getVideoType())){
                        ((MainActivity)getActivity()).showSpoofTab();
                    }
                }
            });
            // The cover goes into a SimpleTarget instead of straight into the view, so that the
            // success and failure callbacks can each switch which of the two image views is shown.
            Glide.with(NetworkUtils.getContext())
                    .load(item.getCover())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            playImage.setImageBitmap(resource);
                            defaultImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            defaultImage.setImageResource(R.drawable.defaultpic);
                            playImage.setVisibility(View.GONE);
                        }
                    });
            // Pages are added in list order, so page i of slidingPlayView shows item i.
            slidingPlayView.addView(view);
        }
        slidingPlayView.startPlay();
    }

    /**
     * Finds every view the fragment uses, both in rootView and in the separately inflated banner
     * header, and wires pull-to-refresh and retry. It then either shows the offline state or
     * registers both receivers and the list's touch and scroll listeners. It needs rootView to be
     * inflated, and initContent relies on the fields set here.
     */
    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_work_layout);
        loadingImage = (ImageView) rootView.findViewById(R.id.propt_img);
        netErrorLayout = (LinearLayout) rootView.findViewById(R.id.net_error_layout);
        netErrorTryText = (TextView) rootView.findViewById(R.id.net_err_try_tv);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id
                .third_catagory_refresh_scrollview);
        thirdCatagoryLayout = (LinearLayout) rootView.findViewById(R.id.third_catagory_layout);

        // Created in code and not found in the layout. It appears on screen only once
        // applyBannerResponse inserts it at index 0 of thirdCatagoryLayout.
        slidingPlayView = new AbSlidingPlayView(getActivity());

        bigMakeText = (TextView) rootView.findViewById(R.id.bigmaketxt);
        recommendList = (PullToRefreshRecyclerView) rootView.findViewById(R.id.biamake_recommend);
        // Banner header, inflated on its own and not attached to rootView. loadBanner and
        // refreshBanner add it to recommendList as a header on a good response, and every refresh
        // path clears the headers first so it is added back once.
        bannerView = View.inflate(getActivity(), R.layout.paly_banner_item, null);
        bannerPager = (ViewPager) bannerView.findViewById(R.id.viewPager_recommend);
        dotContainer = (LinearLayout) bannerView.findViewById(R.id.tab_ll);
        bannerRadioGroup = (RadioGroup) bannerView.findViewById(R.id.rg_vp_recommend);

        //下拉刷新
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                refreshContent();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉刷新
                // scene is read at pull time and decides which
                // loader runs here.
                if (scene == 1 || scene == 3){
                    loadMoreTemplates();
                }else {
                    loadMoreThirdCatagory();
                }
            }
        });

        //点击重试
        netErrorTryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNetError();
                showLoading();
                thirdCatagoryLayout.setVisibility(View.VISIBLE);
                refreshContent();
            }
        });
        // Offline at creation: the content of both modes is hidden and pulling is disabled,
        // leaving only the error layout. No receiver is registered on this path, which is why
        // onDestroyView null-checks both receivers.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            thirdCatagoryLayout.setVisibility(View.GONE);
            refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            recommendList.setVisibility(View.GONE);
            hideEmpty();
            dotContainer.setVisibility(View.GONE);
            bannerPager.setVisibility(View.GONE);
            showNetError();
        }else{

            //注册广播,登录
            loginReceiver = new LoginReceiver();
            // The action strings used here are checked again inside each onReceive. Both receivers
            // are unregistered in onDestroyView.
            IntentFilter loginIntentFilter = new IntentFilter();
            loginIntentFilter.addAction("com.iflytek.mea.video.ACTION_LOGIN_MESSAGE");
            getContext().registerReceiver(loginReceiver, loginIntentFilter);

            //退出,退出登录
            quitReceiver = new QuitReceiver();
            IntentFilter quitIntentFilter = new IntentFilter();
            quitIntentFilter.addAction("com.iflytek.mea.video.ACTION_OUT_MESSAGE");
            getContext().registerReceiver(quitReceiver, quitIntentFilter);

            // Returns false so the list still receives and handles every touch itself. Only the
            // down and up points are recorded; move events fall through the switch untouched.
            recommendList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch(event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getX();
                            downY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            upX = event.getX();
                            upY = event.getY();
                            onSwipe(downX, upX, downY, upY);
                            break;
                    }
                    return false;
                }
            });

            // On every scroll callback the banner header's Y is converted to dp, and whenever that
            // rounds to 0 a RefreshEvent(false) is posted, so one gesture near the top can post
            // several events.
            recommendList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Log.d(TAG, "onScrollStateChanged: newState=" + newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    float y = bannerView.getY();
                    Log.d(TAG, "onScrolled: y=" + y);
                    // Example at density 2: a y of -2.5 px gives -1.25 + 0.5 = -0.75, which
                    // truncates to 0, so a header slightly above the top also counts as being at
                    // 0.
                    int dpY = pxToDp(RecommendFragment.this.getActivity(), y);
                    Log.d(TAG, "onScrolled: dp y=" + dpY);
                    if (dpY == 0){
                        //刷新
                        EventBus.getDefault().post(new RefreshEvent(false));
                    }
                }
            });
        }
    }

    /**
     * Starts the first load for the chosen mode. Template mode requests banner and page 1 through
     * initTemplateList, hides the scroll view and shows the grid. Category mode sends the banner
     * request first; it is answered through a callback, so the category views added right after
     * are already in place when the response inserts the banner at index 0.
     */
    private void initContent() {
        if (scene == 1 || scene == 3) {
            initTemplateList();
            refreshScrollView.setVisibility(View.GONE);
            recommendList.setVisibility(View.VISIBLE);
        } else {
            loadThirdCatagory();
            addThirdCatagoryViews();
        }
    }

    /**
     * initRecycler sets up the grid and starts loadBanner, and loadTemplates then asks for page
     * pageIndex, so the banner and first-page requests run side by side.
     */
    private void initTemplateList() {
        initRecycler(inflater.inflate(R.layout.fragment_recommend2, null));
        loadTemplates();
    }

    /**
     * Empties the container, then inflates one category view per id, gives each the mode, title
     * and id, and asks each to refresh at once. Only the last view gets this fragment as its
     * refresh listener, which matches loadMoreThirdCatagory paging only that view.
     */
    private void addThirdCatagoryViews(){
        if (thirdCatagoryLayout.getChildCount() > 0){
            thirdCatagoryLayout.removeAllViews();
        }
        if (thirdCatagoryIds != null || thirdCatagoryNames != null) {
            int size = thirdCatagoryIds.size();
            Log.d(TAG, "size:" + size);
            if (size > 0 && thirdCatagoryViews == null) {
                thirdCatagoryViews = new ArrayList<>();
            }

            // Emptied before refilling, so repeated calls do not stack old views. add(i, view)
            // then appends, because i always equals the current size inside this loop.
            if (thirdCatagoryViews != null) {
                thirdCatagoryViews.clear();
            }
            for (int i = 0; i < size; i++) {
                thirdCatagoryView = (RecommedThirdCatagoryView) inflater.inflate(R.layout
                        .recommed_third_catagory_view, null);
                thirdCatagoryView.setScene(scene);
                thirdCatagoryView.setCatagoryTitle(thirdCatagoryNames.get(i));
                thirdCatagoryView.setCatagoryId(thirdCatagoryIds.get(i));
                thirdCatagoryView.refresh();
                if(i == size - 1){
                    thirdCatagoryView.setRefreshListener(this);
                }
                thirdCatagoryViews.add(i,thirdCatagoryView);
                // Inserted at index i with full width and wrapped height, so the views stack in id
                // order. An earlier call already removed every child, including any banner at
                // index 0.
                thirdCatagoryLayout.addView(thirdCatagoryView, i, new ViewGroup.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }



    /**
     * Row holding the dot indicators under the banner pager. Its children are replaced on every
     * good banner response.
     */
    private LinearLayout dotContainer;
    private TextView bigMakeText;
    /**
     * Template grid of the template mode. It owns the banner header and the empty view, and it
     * reports pull and load-more back through onRefresh and onLoadMore.
     */
    private PullToRefreshRecyclerView recommendList;
    private View bannerView;

    /**
     * Fetches the category-mode banner. bannerIndex 1 to 4 pick personalBannerPath,
     * enterpriseBannerPath, manualBannerPath and bannerPath; any other value, including the
     * default 0, sends no request, so none of the callbacks below runs.
     */
    private void loadThirdCatagory(){
        String url = null;
        switch (bannerIndex){
            case 1:
                url = AppConfig.personalBannerPath;
                break;
            case 2:
                url = AppConfig.enterpriseBannerPath;
                break;
            case 3:
                url = AppConfig.manualBannerPath;
                break;
            case 4:
                url = AppConfig.bannerPath;
                break;
        }
        if (url != null) {
            // On success applyBannerResponse inserts or updates the banner. onAfter runs after
            // either outcome.
            HttpClient.getInstance(getContext()).get(url, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // A failed request empties the banner's pages and, if the banner was shown,
                    // removes it from index 0 before clearing hasBanner, so the flag keeps
                    // describing the layout.
                    slidingPlayView.removeAllViews();
                    if (hasBanner){
                        thirdCatagoryLayout.removeViewAt(0);
                    }
                    hasBanner = false;
                }

                @Override
                public void onResponse(Call call, String response) {
                    applyBannerResponse(response);
                }

                @Override
                public void onAfter() {
                    // Ends the pull, hides the loader and scrolls to the top; with a banner the
                    // inner ScrollView is also moved to its top. When isScrollLocked is false (no
                    // item-count state since the last -3) and there is no banner, the empty
                    // overlay is hidden and pulling is turned off.
                    super.onAfter();
                    hideLoading();
                    refreshScrollView.onRefreshComplete();
                    refreshScrollView.scrollTo(0,0);
                    if (hasBanner){
                        ((ScrollView)refreshScrollView.getRefreshableView()).fullScroll
                                (ScrollView.FOCUS_UP);
                    }
                    if (!isScrollLocked && !hasBanner){
                        hideEmpty();
                        refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
            });
        }
    }

    /**
     * Same request and branches as loadThirdCatagory, used by pull-down and by the receivers. Only
     * onAfter differs: it skips the scroll to top and also shows the network error when nothing is
     * locked and no banner exists.
     */
    private void refreshThirdCatagory() {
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
            case 4:
                url = AppConfig.bannerPath;
                break;
        }
        Log.d(TAG, "load: url=  refreshBanner: " + url);
        if (url != null) {
            HttpClient.getInstance(getContext()).get(url, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    slidingPlayView.removeAllViews();
                    if (hasBanner){
                        thirdCatagoryLayout.removeViewAt(0);
                    }
                    hasBanner = false;
                }
                @Override
                public void onResponse(Call call, String response) {
                    applyBannerResponse(response);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                    refreshScrollView.onRefreshComplete();
                    if (!isScrollLocked && !hasBanner){
                        showNetError();
                        hideEmpty();
                        refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
            });
        }
    }

    /**
     * Reloads the active mode. Template mode drops the headers, requests banner and page 1
     * together, and shows the grid with load-more on. Category mode checks the network first, then
     * shows either the offline state or a refreshed banner and a refresh of every category view.
     */
    private void refreshContent() {
        if (scene == 1 || scene == 3){
            Log.d(TAG, "refresh:scene == 1 ");
            hasPendingRefresh = true;
            // Clearing first lets refreshBanner's response add bannerView back as the only header.
            recommendList.clearHeaderViews();
            refreshBanner();
            refreshTemplates();
            recommendList.setVisibility(View.VISIBLE);
            // Load-more is switched on here, and refreshTemplates' response then sets it again
            // from hasNextPage.
            recommendList.setLoadingMoreEnabled(true);
        }else {
            Log.d(TAG, "refresh:scene == 2 ");
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                thirdCatagoryLayout.setVisibility(View.GONE);
                refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                recommendList.setVisibility(View.GONE);
                recommendList.clearHeaderViews();
                hideEmpty();
                showNetError();
            }else {
                refreshThirdCatagory();
                if (thirdCatagoryViews != null && thirdCatagoryViews.size() > 0) {
                    for (RecommedThirdCatagoryView thirdCatagoryView : thirdCatagoryViews) {
                        thirdCatagoryView.refresh();
                    }
                }
                // The pull indicator is ended right after the requests go out, without waiting for
                // any of their responses.
                refreshScrollView.onRefreshComplete();
                netErrorTryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideNetError();
                        showLoading();
                        thirdCatagoryLayout.setVisibility(View.VISIBLE);
                        refreshContent();
                    }
                });
            }
        }
    }

    /**
     * Pull-up in category mode. Offline, it shows the error state. Online, it pages only the last
     * category view, the one at the bottom of the container, and ends the pull indicator at once,
     * before that page arrives.
     */
    private void loadMoreThirdCatagory(){
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            thirdCatagoryLayout.setVisibility(View.GONE);
            refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            showNetError();
            hideEmpty();
        }else{
            if (thirdCatagoryViews != null && thirdCatagoryViews.size() > 0) {
                RecommedThirdCatagoryView catagoryView = thirdCatagoryViews.get(thirdCatagoryViews
                        .size() - 1);
                Log.d(TAG, "load: showLoading");
                catagoryView.loadNextPage();
            }
            refreshScrollView.onRefreshComplete();
        }
    }

    /**
     * Makes the overlay visible and plays the loading animation through Glide's asGif. hideLoading
     * hides only the layout.
     */
    private void showLoading(){
        loadingLayout.setVisibility(View.VISIBLE);
        Glide.with(NetworkUtils.getContext())
                .load(Integer.valueOf(R.drawable.home_loading))
                .asGif()
                .into(loadingImage);
    }

    /**
     * True while the template grid carries the banner header; onItemClick then subtracts 2 instead
     * of 1 from the adapter position. loadBanner and refreshBanner set it on a good non-empty
     * response and clear it on an error, an empty list or a failing code.
     */
    private boolean hasBannerData = false;
    /**
     * Requests the template-mode banner from the same bannerIndex paths as the category loaders. A
     * good response builds the dots, the page views and an adapter, then adds bannerView as a list
     * header. It starts a fresh bannerViews list, so an earlier adapter keeps its own list;
     * refreshBanner clears bannerViews in place and needs this method to have run first.
     */
    private void loadBanner(){
        bannerViews = new ArrayList<>();
        String bannerUrl = null;
        switch (bannerIndex){
            case 1:
                bannerUrl = AppConfig.personalBannerPath;
                break;
            case 2:
                bannerUrl = AppConfig.enterpriseBannerPath;
                break;
            case 3:
                bannerUrl = AppConfig.manualBannerPath;
                break;
            case 4:
                bannerUrl = AppConfig.bannerPath;
                break;
        }
        Log.d(TAG, "load: url bannerUrl= " + bannerUrl);
        if (bannerUrl != null) {
            HttpClient.getInstance(getContext()).get(bannerUrl, new StringCallback() {
                @Override
                public void onAfter() {
                    super.onAfter();
                }

                // A failure clears both banner flags, so later template clicks use the no-banner
                // offset of 1.
                @Override
                public void onError(Call call, Exception e) {
                    Log.d(TAG, "load: url onError: ");
                    hasBanner = false;
                    hasBannerData = false;
                }

                @Override
                public void onResponse(Call call, String response) {
                    // Both views are made visible before the response is checked, so they stay
                    // visible even when the checks below fail.
                    dotContainer.setVisibility(View.VISIBLE);
                    bannerPager.setVisibility(View.VISIBLE);
                    // Turns a JSON array that was sent as a string into a real array. Example:
                    // {"p":"[{\"a\":1}]"} loses its backslashes and becomes {"p":"[{"a":1}]"}; the
                    // quote before [{ and the quote after }] are then dropped, giving
                    // {"p":[{"a":1}]}. Every backslash in the body is removed, not only the ones
                    // inside that string.
                    response = response.replace("\\", "");
                    response = response.replace("\"[{", "[{");
                    response = response.replace("}]\"", "}]");
                    // Only a parsed body with a non-null result and code "0000" is used, and only
                    // the first result entry's paramValue is read.
                    final BannerBean bannerBean = JsonUtils.fromJson(response, BannerBean.class);
                    if (bannerBean != null && bannerBean.getResult() != null && bannerBean.getCode
                            ().equals("0000")) {
                        int size = bannerBean.getResult().get(0).getParamValue().size();
                        if (size > 0) {
                            bannerCount = size;
                            hasBannerData = true;
                            List<BannerBean.ResultItem.ParamValueItem> paramValue = bannerBean
                                    .getResult().get(0).getParamValue();
                            dots = new ImageView[bannerCount];
                            dotContainer.removeAllViews();
                            for (int i = 0; i < bannerCount; i++) {
                                //循环加入点点
                                dots[i] = new ImageView(RecommendFragment.this.getActivity());
                                dots[i].setImageResource(R.drawable.greycircle);
                                // Dots are 15 by 15 raw pixels, while their margins are converted
                                // from dp. Example at density 3: a bottom margin of 5 dp gives 15
                                // px and a right margin of 3 dp gives 9 px.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        15, 15);
                                params.bottomMargin = dpToPx(RecommendFragment.this.getContext(), 5);
                                params.rightMargin = dpToPx(RecommendFragment.this.getContext(), 3);
                                dots[i].setLayoutParams(params);
                                dotContainer.addView(dots[i]);
                            }
                            // The first dot starts lit. Every start page chosen below maps to item
                            // 0: page 0 for one item, and a multiple of the view count for the
                            // loop.
                            dots[0].setImageResource(R.drawable.whitecircle);
                            if (paramValue != null && paramValue.size() > 0) {
                                // A single item gets a finite one-page adapter, and this branch
                                // posts no delayed message of its own, so that banner does not
                                // loop.
                                if (paramValue.size() == 1) {
                                    final BannerBean.ResultItem.ParamValueItem item = paramValue.get
                                            (0);
                                    // Banner pages are bare ImageViews stretched with FIT_XY to
                                    // fill the pager.
                                    final ImageView imageView = new ImageView(RecommendFragment.this.getActivity());
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    Glide.with(NetworkUtils.getContext()).load(item.getCover())
                                            .asBitmap()
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource,
                                                        GlideAnimation<? super Bitmap> glideAnimation) {
                                                    imageView.setImageBitmap(resource);
                                                }

                                                @Override
                                                public void onLoadFailed(Exception e, Drawable
                                                        errorDrawable) {
                                                    super.onLoadFailed(e,
                                                            errorDrawable);
                                                    // A failed cover hides that page's image, leaving
                                                    // the page blank instead of showing a placeholder.
                                                    imageView.setVisibility(View.GONE);
                                                }

                                            });
                                    // Routes exactly as the showBanner page click does, using the
                                    // one captured entry.
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("1".equals(item.getVideoType())) {
                                                List<BannerBean
                                                        .ResultItem
                                                        .ParamValueItem
                                                        .MetadataBean> metadata = item.getMetadata();
                                                // The local scene shadows the field here too; the
                                                // detail screen gets detailScene and the
                                                // fragment's mode stays as it is.
                                                String scene = item.getScene();
                                                if ("manual".equals(scene)) {
                                                    detailScene = 2;
                                                } else if ("movieProduction".equals(scene)) {
                                                    detailScene = 1;
                                                } else {
                                                    detailScene = 1;
                                                }
                                                //is_vip_template:1 是会员模板，0 非会员模板
                                                if (item.getIs_vip_template() == 1) {
                                                    vipTemplate = 1;
                                                } else {
                                                    vipTemplate = 0;
                                                }
                                                if (metadata != null) {
                                                    String resolution = metadata.get(0)
                                                            .getResolution();
                                                    if (resolution != null) {
                                                        String widthStr =
                                                                resolution.substring(0,
                                                                resolution.indexOf("*"));
                                                        String HeigthiStr = resolution.substring(resolution.indexOf("*") + 1, resolution.length());
                                                        int width = Integer.parseInt(widthStr);
                                                        int height = Integer.parseInt(HeigthiStr);
                                                        if (width > height || width == height) {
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

                                                Intent intent = new Intent(RecommendFragment.this.getContext(),
                                                        TemplateDetailActivity.class);
                                                intent.putExtra("id", item.getId());
                                                intent.putExtra("cover", item.getCover());
                                                intent.putExtra("title", item.getTitle());
                                                intent.putExtra("desc", item.getDescription());
                                                intent.putExtra("tags", item.getTags());
                                                intent.putExtra("scene", detailScene);
                                                intent.putExtra("reoslutionIndex",
                                                        resolutionIndex);
                                                intent.putExtra("is_vip_template", vipTemplate);
                                                RecommendFragment.this.getContext().startActivity(intent);
                                            } else if ("2".equals(item.getVideoType())) {
                                                //H5页面
                                                try {
                                                    Intent intent = new Intent("android.intent" +
                                                            ".action.VIEW", Uri.parse(item
                                                            .getPreview()));
                                                    RecommendFragment.this.startActivity(intent);
                                                } catch (ActivityNotFoundException e) {
                                                    Toast.makeText(RecommendFragment.this.getActivity(), "您还未安装浏览器~", Toast.LENGTH_SHORT).show();
                                                    e.getMessage();
                                                }
                                            } else if ("4".equals(item.getVideoType())){
                                                //跳转二级分类标签
                                                String scene = item.getScene();
                                                String childCategoryName = item.getChildCategoryName();

                                                if ("personal".equals(scene)) {
                                                    if("推荐".equals(childCategoryName)){
                                                        Intent intent = new Intent();
                                                        intent.putExtra("firstcategoryindex", 0);
                                                        intent.putExtra("IntentFlag", 2);
                                                        intent.putExtra("tvname", "个人场景");
                                                        intent.putExtra("categoryflag", 1);
                                                        intent.putExtra("secondcategory",childCategoryName);
                                                        intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                        RecommendFragment.this.startActivity(intent);
                                                    }else {
                                                        //跳转二级分类界面
                                                        Intent intent = new Intent();
                                                        intent.putExtra("firstcategoryindex", 0);
                                                        intent.putExtra("IntentFlag", 2);
                                                        intent.putExtra("tvname", "个人场景");
                                                        intent.putExtra("categoryflag", 1);
                                                        intent.putExtra("secondcategory",childCategoryName);
                                                        intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                        RecommendFragment.this.startActivity(intent);
                                                    }
                                                }else if ("enterprise".equals(scene)){
                                                    if("推荐".equals(childCategoryName)){
                                                        Intent intent = new Intent();
                                                        intent.putExtra("firstcategoryindex", 1);
                                                        intent.putExtra("IntentFlag", 2);
                                                        intent.putExtra("tvname", "企业场景");
                                                        intent.putExtra("categoryflag", 1);
                                                        intent.putExtra("secondcategory",childCategoryName);
                                                        intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                        RecommendFragment.this.startActivity(intent);
                                                    }else {
                                                        //跳转二级分类界面
                                                        Intent intent = new Intent();
                                                        intent.putExtra("firstcategoryindex", 1);
                                                        intent.putExtra("IntentFlag", 2);
                                                        intent.putExtra("tvname", "企业场景");
                                                        intent.putExtra("categoryflag", 1);
                                                        intent.putExtra("secondcategory",childCategoryName);
                                                        intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                        RecommendFragment.this.startActivity(intent);
                                                    }
                                                }
                                            }else if ("5".equals(item.getVideoType())) {
                                                item.getScene();
                                                String childCategoryName = item.getChildCategoryName();
                                                MainActivity activity = (MainActivity) RecommendFragment.this.getActivity();
                                                if ("推荐".equals(childCategoryName)) {
                                                    activity.selectChildCategory(childCategoryName);
                                                } else {
                                                    activity.selectChildCategory(childCategoryName);
                                                }
                                            }else if("6".equals(item.getVideoType())){
                                                //跳转会员或账户余额界面
                                                if(TextUtils.isEmpty(AppConfig.selectedTemplateId)){
                                                    //未登录
                                                    MainActivity activity = (MainActivity) RecommendFragment.this.getActivity();
                                                    activity.openLogin(0);
                                                }else {
                                                    String scene = item.getScene();
                                                    if ("vip".equals(scene)) {
                                                        Intent intent = new Intent(RecommendFragment.this.getActivity(),VipActivity.class);
                                                        RecommendFragment.this.startActivity(intent);
                                                    }else if ("balance".equals(scene)) {
                                                        Intent intent = new Intent(RecommendFragment.this.getActivity(), AccountBalanceActivity.class);
                                                        RecommendFragment.this.startActivity(intent);
                                                    }else {
                                                        Log.d(TAG, "scene错误匹配异常 ");
                                                    }
                                                }
                                            }else if("7".equals(item.getVideoType())){
                                                ((MainActivity)RecommendFragment.this.getActivity()).showSpoofTab();
                                            }
                                        }
                                    });
                                    bannerViews.add(imageView);
                                    BannerPagerAdapter adapter = new BannerPagerAdapter(bannerViews);
                                    bannerPager.setAdapter(adapter);
                                    recommendList.addHeaderView(bannerView);
                                } else if (paramValue.size() < 4) {
                                    Log.d(TAG, "banner 的 size < 4: ");
                                    for (int i = 0; i < paramValue.size() * 4; i++) {
                                        final BannerBean.ResultItem.ParamValueItem item = paramValue
                                                .get(i % paramValue.size());
                                        final ImageView imageView = new ImageView(RecommendFragment.this.getActivity());
                                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                        Glide.with(NetworkUtils.getContext())
                                                .load(item.getCover())
                                                .asBitmap()
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource,
                                                            GlideAnimation<? super Bitmap> glideAnimation) {
                                                        imageView.setImageBitmap(resource);
                                                    }

                                                    @Override
                                                    public void onLoadFailed(Exception e, Drawable
                                                            errorDrawable) {
                                                        super.onLoadFailed(e,
                                                                errorDrawable);
                                                        imageView.setVisibility(View.GONE);
                                                    }

                                                });
                                        // Each copy captures its own entry, so the four copies of
                                        // one item all route the same way.
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if ("1".equals(item.getVideoType())) {
                                                    String scene = item.getScene();
                                                    if ("manual".equals(scene)) {
                                                        RecommendFragment
                                                                .this.detailScene = 2;
                                                    } else if ("movieProduction".equals(scene)) {
                                                        RecommendFragment
                                                                .this.detailScene = 1;
                                                    } else  {
                                                        RecommendFragment
                                                                .this.detailScene = 1;
                                                    }
                                                    //is_vip_template:1 是会员模板，0 非会员模板
                                                    if (item.getIs_vip_template() == 1) {
                                                        vipTemplate = 1;
                                                    } else {
                                                        vipTemplate = 0;
                                                    }
                                                    List<BannerBean
                                                            .ResultItem
                                                            .ParamValueItem
                                                            .MetadataBean> metadata = item
                                                            .getMetadata();
                                                    if (metadata != null) {
                                                        String resolution = metadata.get(0)
                                                                .getResolution();
                                                        if (resolution != null) {
                                                            String widthStr =
                                                                    resolution.substring
                                                                    (0,
                                                                    resolution.indexOf("*"));
                                                            String HeigthiStr = resolution
                                                                    .substring(resolution
                                                                            .indexOf("*") + 1,
                                                                            resolution.length());
                                                            int width = Integer.parseInt(widthStr);
                                                            int height = Integer.parseInt
                                                                    (HeigthiStr);
                                                            if (width > height || width == height) {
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
                                                    //启动模板详情界面
                                                    Intent intent = new Intent(RecommendFragment.this.getContext(),
                                                            TemplateDetailActivity.class);
                                                    intent.putExtra("id", item.getId());
                                                    intent.putExtra("cover", item.getCover());
                                                    intent.putExtra("title", item.getTitle());
                                                    intent.putExtra("desc", item.getDescription());
                                                    intent.putExtra("tags", item.getTags());
                                                    intent.putExtra("scene", detailScene);
                                                    intent.putExtra("reoslutionIndex",
                                                            resolutionIndex);
                                                    intent.putExtra("is_vip_template", vipTemplate);
                                                    RecommendFragment.this.getContext().startActivity(intent);
                                                } else if ("2".equals(item.getVideoType())) {
                                                    //H5页面
                                                    try {
                                                        Intent intent = new Intent("android.intent" +
                                                                ".action.VIEW",
                                                                Uri.parse(item
                                                                        .getPreview()));
                                                        RecommendFragment.this.startActivity(intent);
                                                    } catch (ActivityNotFoundException e) {
                                                        Toast.makeText(RecommendFragment.this.getActivity(),
                                                                "您还未安装浏览器~", Toast
                                                                        .LENGTH_SHORT).show();
                                                        e.getMessage();
                                                    }
                                                } else if ("4".equals(item.getVideoType())){
                                                    //跳转二级分类标签
                                                    String scene = item.getScene();
                                                    String childCategoryName = item.getChildCategoryName();

                                                    if ("personal".equals(scene)) {
                                                        if("推荐".equals(childCategoryName)){
                                                            Intent intent = new Intent();
                                                            intent.putExtra("firstcategoryindex", 0);
                                                            intent.putExtra("IntentFlag", 2);
                                                            intent.putExtra("tvname", "个人场景");
                                                            intent.putExtra("categoryflag", 1);
                                                            intent.putExtra("secondcategory",childCategoryName);
                                                            intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                            RecommendFragment.this.startActivity(intent);

                                                        }else {
                                                            //跳转二级分类界面

                                                            Intent intent = new Intent();
                                                            intent.putExtra("firstcategoryindex", 0);
                                                            intent.putExtra("IntentFlag", 2);
                                                            intent.putExtra("tvname", "个人场景");
                                                            intent.putExtra("categoryflag", 1);
                                                            intent.putExtra("secondcategory",childCategoryName);
                                                            Log.d(TAG,"onClick: 个人childCategoryName="+childCategoryName);
                                                            intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }
                                                    }else if ("enterprise".equals(scene)){
                                                        if("推荐".equals(childCategoryName)){
                                                            Intent intent = new Intent();
                                                            intent.putExtra("firstcategoryindex", 1);
                                                            intent.putExtra("IntentFlag", 2);
                                                            intent.putExtra("tvname", "企业场景");
                                                            intent.putExtra("categoryflag", 1);
                                                            intent.putExtra("secondcategory",childCategoryName);
                                                            intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }else {
                                                            //跳转二级分类界面
                                                            Intent intent = new Intent();
                                                            intent.putExtra("firstcategoryindex", 1);
                                                            intent.putExtra("IntentFlag", 2);
                                                            intent.putExtra("tvname", "企业场景");
                                                            intent.putExtra("categoryflag", 1);
                                                            intent.putExtra("secondcategory",childCategoryName);
                                                            Log.d(TAG,"onClick: 企业childCategoryName="+childCategoryName);
                                                            intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }
                                                    }
                                                }else if ("5".equals(item.getVideoType())) {
                                                    item.getScene();
                                                    String childCategoryName = item.getChildCategoryName();
                                                    MainActivity activity = (MainActivity) RecommendFragment.this.getActivity();
                                                    if ("推荐".equals(childCategoryName)) {
                                                        activity.selectChildCategory(childCategoryName);
                                                    } else {
                                                        activity.selectChildCategory(childCategoryName);
                                                    }

                                                }else if("6".equals(item.getVideoType())){
                                                    //跳转会员或账户余额界面
                                                    if(TextUtils.isEmpty(AppConfig.selectedTemplateId)){
                                                        //未登录
                                                        MainActivity activity = (MainActivity) RecommendFragment.this.getActivity();
                                                        activity.openLogin(0);
                                                    }else {
                                                        String scene = item.getScene();
                                                        if ("vip".equals(scene)) {
                                                            Intent intent = new Intent(RecommendFragment.this.getActivity(),VipActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }else if("balance".equals(scene)){
                                                            Intent intent = new Intent(RecommendFragment.this.getActivity(),AccountBalanceActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }else {
                                                            Log.d(TAG, "scene错误匹配异常 ");
                                                        }
                                                    }

                                                }else if("7".equals(item.getVideoType())){
                                                    Log.d(TAG, "onClick: 跳转到恶搞神器");
                                                    ((MainActivity)RecommendFragment.this.getActivity()).showSpoofTab();
                                                }
                                            }
                                        });
                                        bannerViews.add(imageView);
                                    }
                                    // setCurrentItem(50 - 50 % n) starts on a multiple of n, which
                                    // LoopPagerAdapter maps to item 0. For n = 12 or n = 8 that is
                                    // 48, and for n = 5 it is 50. Since the count is
                                    // Integer.MAX_VALUE, this leaves about fifty pages to swipe
                                    // back before position 0.
                                    loopAdapter = new LoopPagerAdapter(bannerViews);
                                    bannerPager.setAdapter(loopAdapter);
                                    // 设置到中间点
                                    bannerPager.setCurrentItem(50 - 50 % bannerViews.size());
                                    bannerHandler.sendEmptyMessageDelayed(1, 5000);
                                    //添加轮转图
                                    recommendList.addHeaderView(bannerView);
                                } else {
                                    // Four or more items get one view each. Here i % size equals
                                    // i, so page order matches the response. Example n = 7: the
                                    // start page is 50 - 1 = 49, and 49 % 7 = 0.
                                    Log.d(TAG, "banner的size >4: ");
                                    for (int i = 0; i < paramValue.size(); i++) {
                                        final BannerBean.ResultItem.ParamValueItem item = paramValue
                                                .get(i % paramValue.size());
                                        final ImageView imageView = new ImageView(RecommendFragment.this.getActivity());
                                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                        Glide.with(NetworkUtils.getContext())
                                                .load(item.getCover())
                                                .asBitmap()
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource,
                                                            GlideAnimation<? super Bitmap> glideAnimation) {
                                                        imageView.setImageBitmap(resource);
                                                    }

                                                    @Override
                                                    public void onLoadFailed(Exception e, Drawable
                                                            errorDrawable) {
                                                        super.onLoadFailed(e,
                                                                errorDrawable);
                                                        imageView.setVisibility(View.GONE);
                                                    }

                                                });
                                        // One view per entry in response order. The dispatch below
                                        // matches the other banner copies.
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if ("1".equals(item.getVideoType())) {
                                                    String scene = item.getScene();
                                                    if ("manual".equals(scene)) {
                                                        RecommendFragment
                                                                .this.detailScene = 2;
                                                    } else if ("movieProduction".equals(scene)) {
                                                        RecommendFragment
                                                                .this.detailScene = 1;
                                                    } else  {
                                                        RecommendFragment
                                                                .this.detailScene = 1;
                                                    }
                                                    //is_vip_template:1 是会员模板，0 非会员模板
                                                    if (item.getIs_vip_template() == 1) {
                                                        vipTemplate = 1;
                                                    } else {
                                                        vipTemplate = 0;
                                                    }
                                                    List<BannerBean
                                                            .ResultItem
                                                            .ParamValueItem
                                                            .MetadataBean> metadata = item
                                                            .getMetadata();
                                                    if (metadata != null) {
                                                        String resolution = metadata.get(0)
                                                                .getResolution();
                                                        if (resolution != null) {
                                                            String widthStr =
                                                                    resolution.substring
                                                                    (0,
                                                                    resolution.indexOf("*"));
                                                            String HeigthiStr = resolution
                                                                    .substring(resolution
                                                                            .indexOf("*") + 1,
                                                                            resolution.length());
                                                            int width = Integer.parseInt(widthStr);
                                                            int height = Integer.parseInt
                                                                    (HeigthiStr);
                                                            if (width > height || width == height) {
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
                                                    //启动模板详情界面
                                                    Intent intent = new Intent(RecommendFragment.this.getContext(),
                                                            TemplateDetailActivity.class);
                                                    intent.putExtra("id", item.getId());
                                                    intent.putExtra("cover", item.getCover());
                                                    intent.putExtra("title", item.getTitle());
                                                    intent.putExtra("desc", item.getDescription());
                                                    intent.putExtra("tags", item.getTags());
                                                    intent.putExtra("scene", detailScene);
                                                    intent.putExtra("reoslutionIndex",
                                                            resolutionIndex);
                                                    intent.putExtra("is_vip_template", vipTemplate);
                                                    RecommendFragment.this.getContext().startActivity(intent);
                                                } else if ("2".equals(item.getVideoType())) {
                                                    //H5页面
                                                    try {
                                                        Intent intent = new Intent("android.intent" +
                                                                ".action.VIEW",
                                                                Uri.parse(item
                                                                        .getPreview()));
                                                        RecommendFragment.this.startActivity(intent);
                                                    } catch (ActivityNotFoundException e) {
                                                        Toast.makeText(RecommendFragment.this.getActivity(),
                                                                "您还未安装浏览器~", Toast
                                                                        .LENGTH_SHORT).show();
                                                        e.getMessage();
                                                    }
                                                } else if ("4".equals(item.getVideoType())){
                                                    //跳转二级分类标签
                                                    String scene = item.getScene();
                                                    String childCategoryName = item.getChildCategoryName();
                                                    if ("personal".equals(scene)) {
                                                        if("推荐".equals(childCategoryName)){
                                                            Intent intent = new Intent();
                                                            intent.putExtra("firstcategoryindex", 0);
                                                            intent.putExtra("IntentFlag", 2);
                                                            intent.putExtra("tvname", "个人场景");
                                                            intent.putExtra("categoryflag", 1);
                                                            intent.putExtra("secondcategory",childCategoryName);
                                                            intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }else {
                                                            //跳转二级分类界面
                                                            Intent intent = new Intent();
                                                            intent.putExtra("firstcategoryindex", 0);
                                                            intent.putExtra("IntentFlag", 2);
                                                            intent.putExtra("tvname", "个人场景");
                                                            intent.putExtra("categoryflag", 1);
                                                            intent.putExtra("secondcategory",childCategoryName);
                                                            Log.d(TAG,"onClick: 个人childCategoryName="+childCategoryName);
                                                            intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }
                                                    }else if ("enterprise".equals(scene)){
                                                        if("推荐".equals(childCategoryName)){
                                                            Intent intent = new Intent();
                                                            intent.putExtra("firstcategoryindex", 1);
                                                            intent.putExtra("IntentFlag", 2);
                                                            intent.putExtra("tvname", "企业场景");
                                                            intent.putExtra("categoryflag", 1);
                                                            intent.putExtra("secondcategory",childCategoryName);
                                                            intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }else {
                                                            //跳转二级分类界面
                                                            Intent intent = new Intent();
                                                            intent.putExtra("firstcategoryindex", 1);
                                                            intent.putExtra("IntentFlag", 2);
                                                            intent.putExtra("tvname", "企业场景");
                                                            intent.putExtra("categoryflag", 1);
                                                            intent.putExtra("secondcategory",childCategoryName);
                                                            Log.d(TAG,"onClick: 企业childCategoryName="+childCategoryName);
                                                            intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }
                                                    }
                                                }else if ("5".equals(item.getVideoType())) {
                                                    item.getScene();
                                                    String childCategoryName = item.getChildCategoryName();
                                                    MainActivity activity = (MainActivity) RecommendFragment.this.getActivity();
                                                    if ("推荐".equals(childCategoryName)) {
                                                        activity.selectChildCategory(childCategoryName);
                                                    } else {
                                                        activity.selectChildCategory(childCategoryName);
                                                    }
                                                }else if("6".equals(item.getVideoType())){
                                                    //跳转会员或账户余额界面
                                                    if(TextUtils.isEmpty(AppConfig.selectedTemplateId)){
                                                        //未登录
                                                        MainActivity activity = (MainActivity) RecommendFragment.this.getActivity();
                                                        activity.openLogin(0);
                                                    }else {
                                                        String scene = item.getScene();
                                                        if ("vip".equals(scene)) {
                                                            Intent intent = new Intent(RecommendFragment.this.getActivity(),VipActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }else if("balance".equals(scene)){
                                                            Intent intent = new Intent(RecommendFragment.this.getActivity(),AccountBalanceActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }else {
                                                            Log.d(TAG, "scene错误匹配异常 ");
                                                        }
                                                    }

                                                }else if("7".equals(item.getVideoType())){
                                                    Log.d(TAG, "onClick: 跳转到恶搞神器");
                                                    ((MainActivity)RecommendFragment.this.getActivity()).showSpoofTab();
                                                }
                                            }
                                        });
                                        bannerViews.add(imageView);
                                    }
                                    loopAdapter = new LoopPagerAdapter(bannerViews);
                                    bannerPager.setAdapter(loopAdapter);
                                    // 设置到中间点
                                    bannerPager.setCurrentItem(50 - 50 % bannerViews.size());
                                    bannerHandler.sendEmptyMessageDelayed(1, 5000);
                                    //添加轮转图
                                    recommendList.addHeaderView(bannerView);
                                }
                            }
                        } else {
                            // A good code with an empty list removes the header, so the template
                            // offset falls back to 1.
                            hasBannerData = false;
                            recommendList.clearHeaderViews();
                        }
                    } else {
                        // A failed parse or any other code does the same as an empty list.
                        hasBannerData = false;
                        recommendList.clearHeaderViews();
                    }
                }
            });
        }
    }

    /**
     * Like loadBanner but used on refresh paths. It clears and refills the existing bannerViews
     * list, relies on its caller having cleared the list headers, and ends the pull in onAfter.
     * Its empty and failing branches only clear hasBannerData and leave the headers as the caller
     * set them.
     */
    private void refreshBanner(){
        String bannerUrl = null;
        switch (bannerIndex) {
            case 1:
                bannerUrl = AppConfig.personalBannerPath;
                break;
            case 2:
                bannerUrl = AppConfig.enterpriseBannerPath;
                break;
            case 3:
                bannerUrl = AppConfig.manualBannerPath;
                break;
            case 4:
                bannerUrl = AppConfig.bannerPath;
                break;
        }
        Log.d(TAG, "load: url refreshbannerUrl= " + bannerUrl);
        if (bannerUrl != null) {
            HttpClient.getInstance(getContext()).get(bannerUrl, new StringCallback() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    // Ends the pull indicator after success and failure alike.
                    recommendList.setRefreshComplete();
                }

                @Override
                public void onError(Call call, Exception e) {
                    Log.d(TAG, "load: url onError: ");
                    hasBannerData = false;
                }

                @Override
                public void onResponse(Call call, String response) {
                    dotContainer.setVisibility(View.VISIBLE);
                    bannerPager.setVisibility(View.VISIBLE);
                    response = response.replace("\\", "");
                    response = response.replace("\"[{", "[{");
                    response = response.replace("}]\"", "}]");
                    final BannerBean bannerBean = JsonUtils.fromJson(response, BannerBean.class);
                    if (bannerBean != null && bannerBean.getResult() != null && bannerBean.getCode
                            ().equals("0000")) {
                        int size = bannerBean.getResult().get(0).getParamValue().size();
                        Log.d(TAG, "load: url urlsize= " + size);
                        if (size > 0) {
                            hasBannerData = true;
                            List<BannerBean.ResultItem.ParamValueItem> paramValue = bannerBean
                                    .getResult().get(0).getParamValue();
                            if (paramValue != null && paramValue.size() > 0) {
                                // The old dots are removed and an array sized to the new item
                                // count is built before any adapter is set, so the page listener
                                // sees the new array when setAdapter and setCurrentItem run.
                                dotContainer.removeAllViews();
                                dots = new ImageView[size];
                                // 点的数量随新数据更新，供翻页监听使用
                                bannerCount = size;
                                for (int i = 0; i < size; i++) {
                                    //循环加入点点
                                    dots[i] = new ImageView(RecommendFragment.this.getActivity());
                                    dots[i].setImageResource(R.drawable.greycircle);
                                    LinearLayout.LayoutParams params = new LinearLayout
                                            .LayoutParams
                                            (15, 15);
                                    params.bottomMargin = dpToPx(RecommendFragment.this.getContext(), 5);
                                    params.rightMargin = dpToPx(RecommendFragment.this.getContext(), 3);
                                    dots[i].setLayoutParams(params);
                                    dotContainer.addView(dots[i]);
                                }
                                dots[0].setImageResource(R.drawable.whitecircle);
                                // Clears the same list that loadBanner passed to the current
                                // adapter. Every non-empty branch below fills it again and sets a
                                // new adapter right away.
                                bannerViews.clear();
                                if (paramValue.size() == 1) {
                                    final BannerBean.ResultItem.ParamValueItem item = paramValue.get
                                            (0);
                                    final ImageView imageView = new ImageView(RecommendFragment.this.getActivity());
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    Glide.with(NetworkUtils.getContext()).load(item.getCover())
                                            .asBitmap()
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource,
                                                        GlideAnimation<? super Bitmap> glideAnimation) {
                                                    imageView.setImageBitmap(resource);
                                                }

                                                @Override
                                                public void onLoadFailed(Exception e, Drawable
                                                        errorDrawable) {
                                                    super.onLoadFailed(e,
                                                            errorDrawable);
                                                    imageView.setVisibility(View.GONE);
                                                }

                                            });
                                    // Built into the cleared bannerViews list, which the new
                                    // one-page adapter receives.
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("1".equals(item.getVideoType())) {
                                                String scene = item.getScene();
                                                if ("manual".equals(scene)) {
                                                    RecommendFragment
                                                            .this.detailScene = 2;
                                                } else if ("movieProduction".equals(scene)) {
                                                    RecommendFragment
                                                            .this.detailScene = 1;
                                                } else  {
                                                    RecommendFragment
                                                            .this.detailScene = 1;
                                                }
                                                //is_vip_template:1 是会员模板，0 非会员模板
                                                if (item.getIs_vip_template() == 1) {
                                                    vipTemplate = 1;
                                                } else {
                                                    vipTemplate = 0;
                                                }
                                                List<BannerBean
                                                        .ResultItem
                                                        .ParamValueItem
                                                        .MetadataBean> metadata = item
                                                        .getMetadata();
                                                if (metadata != null) {
                                                    String resolution = metadata.get(0)
                                                            .getResolution();
                                                    if (resolution != null) {
                                                        String widthStr =
                                                                resolution.substring
                                                                (0,
                                                                resolution.indexOf("*"));
                                                        String HeigthiStr = resolution
                                                                .substring(resolution
                                                                        .indexOf("*") + 1,
                                                                        resolution.length());
                                                        int width = Integer.parseInt(widthStr);
                                                        int height = Integer.parseInt
                                                                (HeigthiStr);
                                                        if (width > height || width == height) {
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
                                                //启动模板详情界面
                                                Intent intent = new Intent(RecommendFragment.this.getContext(),
                                                        TemplateDetailActivity.class);
                                                intent.putExtra("id", item.getId());
                                                intent.putExtra("cover", item.getCover());
                                                intent.putExtra("title", item.getTitle());
                                                intent.putExtra("desc", item.getDescription());
                                                intent.putExtra("tags", item.getTags());
                                                intent.putExtra("scene", detailScene);
                                                intent.putExtra("reoslutionIndex",
                                                        resolutionIndex);
                                                intent.putExtra("is_vip_template", vipTemplate);
                                                RecommendFragment.this.getContext().startActivity(intent);
                                            } else if ("2".equals(item.getVideoType())) {
                                                //H5页面
                                                try {
                                                    Intent intent = new Intent("android.intent" +
                                                            ".action.VIEW",
                                                            Uri.parse(item
                                                                    .getPreview()));
                                                    RecommendFragment.this.startActivity(intent);
                                                } catch (ActivityNotFoundException e) {
                                                    Toast.makeText(RecommendFragment.this.getActivity(),
                                                            "您还未安装浏览器~", Toast
                                                                    .LENGTH_SHORT).show();
                                                    e.getMessage();
                                                }
                                            } else if ("4".equals(item.getVideoType())){
                                                //跳转二级分类标签
                                                String scene = item.getScene();
                                                String childCategoryName = item.getChildCategoryName();
                                                if ("personal".equals(scene)) {
                                                    if("推荐".equals(childCategoryName)){
                                                        Intent intent = new Intent();
                                                        intent.putExtra("firstcategoryindex", 0);
                                                        intent.putExtra("IntentFlag", 2);
                                                        intent.putExtra("tvname", "个人场景");
                                                        intent.putExtra("categoryflag", 1);
                                                        intent.putExtra("secondcategory",childCategoryName);
                                                        intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                        RecommendFragment.this.startActivity(intent);
                                                    }else {
                                                        //跳转二级分类界面
                                                        Intent intent = new Intent();
                                                        intent.putExtra("firstcategoryindex", 0);
                                                        intent.putExtra("IntentFlag", 2);
                                                        intent.putExtra("tvname", "个人场景");
                                                        intent.putExtra("categoryflag", 1);
                                                        intent.putExtra("secondcategory",childCategoryName);
                                                        intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                        RecommendFragment.this.startActivity(intent);
                                                    }
                                                }else if ("enterprise".equals(scene)){
                                                    if("推荐".equals(childCategoryName)){
                                                        Intent intent = new Intent();
                                                        intent.putExtra("firstcategoryindex", 1);
                                                        intent.putExtra("IntentFlag", 2);
                                                        intent.putExtra("tvname", "企业场景");
                                                        intent.putExtra("categoryflag", 1);
                                                        intent.putExtra("secondcategory",childCategoryName);
                                                        intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                        RecommendFragment.this.startActivity(intent);
                                                    }else {
                                                        //跳转二级分类界面
                                                        Intent intent = new Intent();
                                                        intent.putExtra("firstcategoryindex", 1);
                                                        intent.putExtra("IntentFlag", 2);
                                                        intent.putExtra("tvname", "企业场景");
                                                        intent.putExtra("categoryflag", 1);
                                                        intent.putExtra("secondcategory",childCategoryName);
                                                        intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                        RecommendFragment.this.startActivity(intent);
                                                    }
                                                }
                                            }else if ("5".equals(item.getVideoType())) {
                                                item.getScene();
                                                String childCategoryName = item.getChildCategoryName();
                                                MainActivity activity = (MainActivity) RecommendFragment.this.getActivity();
                                                if ("推荐".equals(childCategoryName)) {
                                                    activity.selectChildCategory(childCategoryName);
                                                } else {
                                                    activity.selectChildCategory(childCategoryName);
                                                }
                                            }else if("6".equals(item.getVideoType())){
                                                //跳转会员或账户余额界面
                                                if(TextUtils.isEmpty(AppConfig.selectedTemplateId)){
                                                    //未登录
                                                    MainActivity activity = (MainActivity) RecommendFragment.this.getActivity();
                                                    activity.openLogin(0);
                                                }else {
                                                    String scene = item.getScene();
                                                    if ("vip".equals(scene)) {
                                                        Intent intent = new Intent(RecommendFragment.this.getActivity(),VipActivity.class);
                                                        RecommendFragment.this.startActivity(intent);
                                                    }else if ("balance".equals(scene)) {
                                                        Intent intent = new Intent(RecommendFragment.this.getActivity(), AccountBalanceActivity.class);
                                                        RecommendFragment.this.startActivity(intent);
                                                    }else {
                                                        Log.d(TAG, "scene错误匹配异常 ");
                                                    }
                                                }
                                            }else if("7".equals(item.getVideoType())){
                                                ((MainActivity)RecommendFragment.this.getActivity()).showSpoofTab();
                                            }
                                        }
                                    });
                                    bannerViews.add(imageView);
                                    BannerPagerAdapter adapter = new BannerPagerAdapter(bannerViews);
                                    bannerPager.setAdapter(adapter);
                                    recommendList.addHeaderView(bannerView);
                                } else if (paramValue.size() < 4) {
                                    for (int i = 0; i < paramValue.size() * 4; i++) {
                                        final BannerBean.ResultItem.ParamValueItem item = paramValue
                                                .get(i % paramValue.size());
                                        final ImageView imageView = new ImageView(RecommendFragment.this.getActivity());
                                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                        Glide.with(NetworkUtils.getContext())
                                                .load(item.getCover())
                                                .asBitmap()
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource,
                                                            GlideAnimation<? super Bitmap> glideAnimation) {
                                                        imageView.setImageBitmap(resource);
                                                    }

                                                    @Override
                                                    public void onLoadFailed(Exception e, Drawable
                                                            errorDrawable) {
                                                        super.onLoadFailed(e,
                                                                errorDrawable);
                                                        imageView.setVisibility(View.GONE);
                                                    }

                                                });
                                        // Each of the repeated copies captures its own entry, so
                                        // clicks on copies of one item route identically.
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if ("1".equals(item.getVideoType())) {
                                                    String scene = item.getScene();
                                                    if ("manual".equals(scene)) {
                                                        RecommendFragment
                                                                .this.detailScene = 2;
                                                    } else if ("movieProduction".equals(scene)) {
                                                        RecommendFragment
                                                                .this.detailScene = 1;
                                                    } else  {
                                                        RecommendFragment
                                                                .this.detailScene = 1;
                                                    }
                                                    //is_vip_template:1 是会员模板，0 非会员模板
                                                    if (item.getIs_vip_template() == 1){
                                                        vipTemplate = 1;
                                                    }else {
                                                        vipTemplate = 0;
                                                    }
                                                    List<BannerBean
                                                            .ResultItem
                                                            .ParamValueItem
                                                            .MetadataBean> metadata = item
                                                            .getMetadata();
                                                    if (metadata != null) {
                                                        String resolution = metadata.get(0)
                                                                .getResolution();
                                                        if (resolution != null) {
                                                            String widthStr =
                                                                    resolution.substring
                                                                    (0,
                                                                    resolution.indexOf("*"));
                                                            String HeigthiStr = resolution
                                                                    .substring(resolution
                                                                            .indexOf("*") + 1,
                                                                            resolution.length());
                                                            int width = Integer.parseInt(widthStr);
                                                            int height = Integer.parseInt
                                                                    (HeigthiStr);
                                                            if (width > height || width == height) {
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
                                                    //启动模板详情界面
                                                    Log.d(TAG, "onClick: scene =" + RecommendFragment.this.scene);
                                                    Intent intent = new Intent(RecommendFragment.this.getContext(),
                                                            TemplateDetailActivity.class);
                                                    intent.putExtra("id", item.getId());
                                                    intent.putExtra("cover", item.getCover());
                                                    intent.putExtra("title", item.getTitle());
                                                    intent.putExtra("desc", item.getDescription());
                                                    intent.putExtra("tags", item.getTags());
                                                    intent.putExtra("scene", detailScene);
                                                    intent.putExtra("reoslutionIndex",
                                                            resolutionIndex);
                                                    intent.putExtra("is_vip_template", vipTemplate);
                                                    RecommendFragment.this.getContext().startActivity(intent);
                                                } else if ("2".equals(item.getVideoType())) {
                                                    //H5页面
                                                    try {
                                                        Intent intent = new Intent("android.intent" +
                                                                ".action.VIEW",
                                                                Uri.parse(item
                                                                        .getPreview()));
                                                        RecommendFragment.this.startActivity(intent);
                                                    } catch (ActivityNotFoundException e) {
                                                        Toast.makeText(RecommendFragment.this.getActivity(),
                                                                "您还未安装浏览器~", Toast
                                                                        .LENGTH_SHORT).show();
                                                        e.getMessage();
                                                    }
                                                } else if ("4".equals(item.getVideoType())){
                                                    //跳转二级分类标签
                                                    String scene = item.getScene();
                                                    String childCategoryName = item.getChildCategoryName();
                                                    if ("personal".equals(scene)) {
                                                        if("推荐".equals(childCategoryName)){
                                                            Intent intent = new Intent();
                                                            intent.putExtra("firstcategoryindex", 0);
                                                            intent.putExtra("IntentFlag", 2);
                                                            intent.putExtra("tvname", "个人场景");
                                                            intent.putExtra("categoryflag", 1);
                                                            intent.putExtra("secondcategory",childCategoryName);
                                                            intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }else {
                                                            //跳转二级分类界面
                                                            Intent intent = new Intent();
                                                            intent.putExtra("firstcategoryindex", 0);
                                                            intent.putExtra("IntentFlag", 2);
                                                            intent.putExtra("tvname", "个人场景");
                                                            intent.putExtra("categoryflag", 1);
                                                            intent.putExtra("secondcategory",childCategoryName);
                                                            intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }
                                                    }else if ("enterprise".equals(scene)){
                                                        if("推荐".equals(childCategoryName)){
                                                            Intent intent = new Intent();
                                                            intent.putExtra("firstcategoryindex", 1);
                                                            intent.putExtra("IntentFlag", 2);
                                                            intent.putExtra("tvname", "企业场景");
                                                            intent.putExtra("categoryflag", 1);
                                                            intent.putExtra("secondcategory",childCategoryName);
                                                            intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }else {
                                                            //跳转二级分类界面
                                                            Intent intent = new Intent();
                                                            intent.putExtra("firstcategoryindex", 1);
                                                            intent.putExtra("IntentFlag", 2);
                                                            intent.putExtra("tvname", "企业场景");
                                                            intent.putExtra("categoryflag", 1);
                                                            intent.putExtra("secondcategory",childCategoryName);
                                                            intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }
                                                    }
                                                }else if ("5".equals(item.getVideoType())) {
                                                    item.getScene();
                                                    String childCategoryName = item.getChildCategoryName();
                                                    MainActivity activity = (MainActivity) RecommendFragment.this.getActivity();
                                                    if ("推荐".equals(childCategoryName)) {
                                                        activity.selectChildCategory(childCategoryName);
                                                    } else {
                                                        activity.selectChildCategory(childCategoryName);
                                                    }
                                                }else if("6".equals(item.getVideoType())){
                                                    //跳转会员或账户余额界面
                                                    if(TextUtils.isEmpty(AppConfig.selectedTemplateId)){
                                                        //未登录
                                                        MainActivity activity = (MainActivity) RecommendFragment.this.getActivity();
                                                        activity.openLogin(0);
                                                    }else {
                                                        String scene = item.getScene();
                                                        if ("vip".equals(scene)) {
                                                            Intent intent = new Intent(RecommendFragment.this.getActivity(),VipActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }else if ("balance".equals(scene)) {
                                                            Intent intent = new Intent(RecommendFragment.this.getActivity(), AccountBalanceActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }else {
                                                            Log.d(TAG, "scene错误匹配异常 ");
                                                        }
                                                    }
                                                }else if("7".equals(item.getVideoType())){
                                                    ((MainActivity)RecommendFragment.this.getActivity()).showSpoofTab();
                                                }
                                            }
                                        });
                                        bannerViews.add(imageView);
                                    }
                                    loopAdapter = new LoopPagerAdapter(bannerViews);
                                    bannerPager.setAdapter(loopAdapter);
                                    // 设置到中间点
                                    bannerPager.setCurrentItem(50 - 50 % bannerViews.size());
                                    bannerHandler.sendEmptyMessageDelayed(1, 5000);
                                    //添加轮转图
                                    recommendList.addHeaderView(bannerView);
                                } else {
                                    for (int i = 0; i < paramValue.size(); i++) {
                                        final BannerBean.ResultItem.ParamValueItem item = paramValue
                                                .get(i % paramValue.size());
                                        final ImageView imageView = new ImageView(RecommendFragment.this.getActivity());
                                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                        Glide.with(NetworkUtils.getContext())
                                                .load(item.getCover())
                                                .asBitmap()
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource,
                                                            GlideAnimation<? super Bitmap> glideAnimation) {
                                                        imageView.setImageBitmap(resource);
                                                    }

                                                    @Override
                                                    public void onLoadFailed(Exception e, Drawable
                                                            errorDrawable) {
                                                        super.onLoadFailed(e,
                                                                errorDrawable);
                                                        imageView.setVisibility(View.GONE);
                                                    }

                                                });
                                        // One view per entry, in response order, with the same
                                        // dispatch as the other copies.
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if ("1".equals(item.getVideoType())) {
                                                    String scene = item.getScene();
                                                    if ("manual".equals(scene)) {
                                                        RecommendFragment
                                                                .this.detailScene = 2;
                                                    } else if ("movieProduction".equals(scene)) {
                                                        RecommendFragment
                                                                .this.detailScene = 1;
                                                    } else  {
                                                        RecommendFragment
                                                                .this.detailScene = 1;
                                                    }
                                                    //is_vip_template:1 是会员模板，0 非会员模板
                                                    if (item.getIs_vip_template() == 1) {
                                                        vipTemplate = 1;
                                                    } else {
                                                        vipTemplate = 0;
                                                    }
                                                    List<BannerBean
                                                            .ResultItem
                                                            .ParamValueItem
                                                            .MetadataBean> metadata = item
                                                            .getMetadata();
                                                    if (metadata != null) {
                                                        String resolution = metadata.get(0)
                                                                .getResolution();
                                                        if (resolution != null) {
                                                            String widthStr =
                                                                    resolution.substring
                                                                    (0,
                                                                    resolution.indexOf("*"));
                                                            String HeigthiStr = resolution
                                                                    .substring(resolution
                                                                            .indexOf("*") + 1,
                                                                            resolution.length());
                                                            int width = Integer.parseInt(widthStr);
                                                            int height = Integer.parseInt
                                                                    (HeigthiStr);
                                                            if (width > height || width == height) {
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
                                                    //启动模板详情界面
                                                    Intent intent = new Intent(RecommendFragment.this.getContext(),
                                                            TemplateDetailActivity.class);
                                                    intent.putExtra("id", item.getId());
                                                    intent.putExtra("cover", item.getCover());
                                                    intent.putExtra("title", item.getTitle());
                                                    intent.putExtra("desc", item.getDescription());
                                                    intent.putExtra("tags", item.getTags());
                                                    intent.putExtra("scene", detailScene);
                                                    intent.putExtra("reoslutionIndex",
                                                            resolutionIndex);
                                                    intent.putExtra("is_vip_template", vipTemplate);
                                                    RecommendFragment.this.getContext().startActivity(intent);
                                                } else if ("2".equals(item.getVideoType())) {
                                                    //H5页面
                                                    try {
                                                        Intent intent = new Intent("android.intent" +
                                                                ".action.VIEW",
                                                                Uri.parse(item
                                                                        .getPreview()));
                                                        RecommendFragment.this.startActivity(intent);
                                                    } catch (ActivityNotFoundException e) {
                                                        Toast.makeText(RecommendFragment.this.getActivity(),
                                                                "您还未安装浏览器~", Toast
                                                                        .LENGTH_SHORT).show();
                                                        e.getMessage();
                                                    }
                                                } else if ("4".equals(item.getVideoType())){
                                                    //跳转二级分类标签
                                                    String scene = item.getScene();
                                                    String childCategoryName = item.getChildCategoryName();
                                                    if ("personal".equals(scene)) {
                                                        if("推荐".equals(childCategoryName)){
                                                            Intent intent = new Intent();
                                                            intent.putExtra("firstcategoryindex", 0);
                                                            intent.putExtra("IntentFlag", 2);
                                                            intent.putExtra("tvname", "个人场景");
                                                            intent.putExtra("categoryflag", 1);
                                                            intent.putExtra("secondcategory",childCategoryName);
                                                            intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }else {
                                                            //跳转二级分类界面
                                                            Intent intent = new Intent();
                                                            intent.putExtra("firstcategoryindex", 0);
                                                            intent.putExtra("IntentFlag", 2);
                                                            intent.putExtra("tvname", "个人场景");
                                                            intent.putExtra("categoryflag", 1);
                                                            intent.putExtra("secondcategory",childCategoryName);
                                                            intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }
                                                    }else if ("enterprise".equals(scene)){
                                                        if("推荐".equals(childCategoryName)){
                                                            Intent intent = new Intent();
                                                            intent.putExtra("firstcategoryindex", 1);
                                                            intent.putExtra("IntentFlag", 2);
                                                            intent.putExtra("tvname", "企业场景");
                                                            intent.putExtra("categoryflag", 1);
                                                            intent.putExtra("secondcategory",childCategoryName);
                                                            intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }else {
                                                            //跳转二级分类界面
                                                            Intent intent = new Intent();
                                                            intent.putExtra("firstcategoryindex", 1);
                                                            intent.putExtra("IntentFlag", 2);
                                                            intent.putExtra("tvname", "企业场景");
                                                            intent.putExtra("categoryflag", 1);
                                                            intent.putExtra("secondcategory",childCategoryName);
                                                            intent.setClass(RecommendFragment.this.getContext(), ShowBigFragmentActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }
                                                    }
                                                }else if ("5".equals(item.getVideoType())) {
                                                    item.getScene();
                                                    String childCategoryName = item.getChildCategoryName();
                                                    MainActivity activity = (MainActivity) RecommendFragment.this.getActivity();
                                                    if ("推荐".equals(childCategoryName)) {
                                                        activity.selectChildCategory(childCategoryName);
                                                    } else {
                                                        activity.selectChildCategory(childCategoryName);
                                                    }
                                                }else if("6".equals(item.getVideoType())){
                                                    //跳转会员或账户余额界面
                                                    if(TextUtils.isEmpty(AppConfig.selectedTemplateId)){
                                                        //未登录
                                                        MainActivity activity = (MainActivity) RecommendFragment.this.getActivity();
                                                        activity.openLogin(0);
                                                    }else {
                                                        String scene = item.getScene();
                                                        if ("vip".equals(scene)) {
                                                            Intent intent = new Intent(RecommendFragment.this.getActivity(),VipActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }else if ("balance".equals(scene)) {
                                                            Intent intent = new Intent(RecommendFragment.this.getActivity(), AccountBalanceActivity.class);
                                                            RecommendFragment.this.startActivity(intent);
                                                        }else {
                                                            Log.d(TAG, "scene错误匹配异常 ");
                                                        }
                                                    }
                                                }else if("7".equals(item.getVideoType())){
                                                    ((MainActivity)RecommendFragment.this.getActivity()).showSpoofTab();
                                                }
                                            }
                                        });
                                        bannerViews.add(imageView);
                                    }
                                    loopAdapter = new LoopPagerAdapter(bannerViews);
                                    bannerPager.setAdapter(loopAdapter);
                                    // 设置到中间点
                                    bannerPager.setCurrentItem(50 - 50 % bannerViews.size());
                                    bannerHandler.sendEmptyMessageDelayed(1, 5000);
                                    //添加轮转图
                                    recommendList.addHeaderView(bannerView);
                                }
                            }
                        } else {
                            // Empty and failed responses only clear the flag. bannerView stays out
                            // of the grid because refreshContent cleared the headers before
                            // calling refreshBanner.
                            hasBannerData = false;
                        }
                    } else {
                        hasBannerData = false;
                    }
                }
            });
        }
    }

    /**
     * INVISIBLE keeps the overlay's space in the layout, unlike the GONE used by the other hide
     * helpers.
     */
    private void hideLoading(){
        loadingLayout.setVisibility(View.INVISIBLE);
    }

    private void showNetError(){
        netErrorLayout.setVisibility(View.VISIBLE);
    }

    private void hideNetError(){
        netErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Only loadTemplates calls this, when the list is still empty after a good response.
     */
    private void showEmpty(){
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmpty(){
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * An endless pager over a fixed list of views. getCount reports Integer.MAX_VALUE positions, and
     * every lookup maps a position to items.get(position % items.size()). The list must be
     * non-empty, or the modulo throws ArithmeticException.
     */
    class LoopPagerAdapter extends PagerAdapter {
        private List<ImageView> items;

        /**
         * Keeps the caller's list object itself, so clearing or refilling that list elsewhere
         * changes what this adapter returns.
         */
        public LoopPagerAdapter(List<ImageView> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // Reporting Integer.MAX_VALUE lets the pager keep moving forward in steps of one page.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView serves every position that has the same remainder, so it may
            // still be attached at another position. It is detached from that parent first,
            // because ViewGroup.addView throws for a view that already has a parent.
            ImageView view = items.get(position % items.size());
            ViewParent viewParentTemp = view.getParent();
            if(viewParentTemp != null){
                ViewGroup p = (ViewGroup) viewParentTemp;
                p.removeView(view);
            }
            container.addView(view);
            // Returns the very view it added, which isViewFromObject later matches by identity.
            return items.get(position % items.size());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that this position maps to, found by the same modulo.
            if (items != null) {
                container.removeView(items.get(position % items.size()));
            }
        }
    }

    /**
     * Reloads the current mode only while isLoggedIn is true, that is, when onResume last saw a
     * non-empty AppConfig.selectedTemplateId. It then sets isLoggedIn to false, so a second
     * broadcast before the next onResume does nothing.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fires for any broadcast matching the registered filter. The action is tested again
            // before anything happens, and what follows mirrors refreshContent for the active
            // mode.
            Log.d(TAG, "onReceive: login 推荐");
            String action = intent.getAction();
            if ("com.iflytek.mea.video.ACTION_LOGIN_MESSAGE".equals(action)) {
                intent.getBooleanExtra("login", false);

                if (isLoggedIn){
                    // scene is read now and decides which mode
                    // reloads.
                    if (scene == 1 || scene == 3){
                        Log.d(TAG, "onRefresh: 刷新模板大片界面");
                        hasPendingRefresh = true;
                        // The header is cleared because loadBanner adds bannerView back on a good
                        // response.
                        recommendList.clearHeaderViews();
                        loadBanner();
                        refreshTemplates();
                        // Load-more stays off until refreshTemplates' response turns it on again
                        // when hasNextPage is not 0.
                        recommendList.setLoadingMoreEnabled(false);
                        isLoggedIn = false;
                    }else {
                        Log.d(TAG, "onRefresh: 刷新人工定制");
                        // Same steps as refreshContent's online category path, without the network
                        // check.
                        refreshThirdCatagory();
                        if (thirdCatagoryViews != null && thirdCatagoryViews.size() > 0) {
                            for (RecommedThirdCatagoryView thirdCatagoryView : thirdCatagoryViews) {
                                thirdCatagoryView.refresh();
                            }
                        }
                        refreshScrollView.onRefreshComplete();
                        isLoggedIn = false;
                    }
                }
            }
        }
    }

    /**
     * Multiplies by density and rounds half up. Example at density 2.75: 5 dp gives 13.75 + 0.5 =
     * 14.25, so 14 px.
     */
    public static int dpToPx(Context context, float dp){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int) (dp*displayMetrics.density + 0.5f);
        return px;
    }

    /**
     * Shared success handler of the category banner loaders. It unescapes and parses the body as
     * loadBanner does. A good non-empty response inserts slidingPlayView at index 0 once and
     * rebuilds its pages, and a failed parse or other code removes it. A good code with an empty
     * list leaves the layout and hasBanner as they were.
     */
    private void applyBannerResponse(String response) {
        response = response.replace("\\", "");
        response = response.replace("\"[{", "[{");
        response = response.replace("}]\"", "}]");
        final BannerBean bannerBean = JsonUtils.fromJson(response, BannerBean.class);
        if (bannerBean != null && bannerBean.getResult() != null && bannerBean.getCode().equals
                ("0000")) {
            int size = bannerBean.getResult().get(0).getParamValue().size();
            if (size > 0) {
                List<BannerBean.ResultItem.ParamValueItem> paramValue = bannerBean.getResult()
                        .get(0).getParamValue();
                if (paramValue != null) {
                    // Inserted only when absent, so later refreshes reuse the same slot at index 0
                    // and removeViewAt(0) keeps finding the banner.
                    if (!hasBanner){
                        // Height is 150 dp converted by density and rounded: at density 3 that is
                        // 450.5, so 450 px.
                        float scale = getContext().getResources().getDisplayMetrics().density;
                        thirdCatagoryLayout.addView(slidingPlayView,0,new
                                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                (int) (scale *
                                        150.0f + 0.5f)));
                    }
                    showBanner(paramValue);
                    hasBanner = true;
                }
            }
        }else {
            // Removes the banner only if it is there, then clears the flag so the next good
            // response inserts it again.
            if (hasBanner){
                thirdCatagoryLayout.removeViewAt(0);
            }
            hasBanner = false;
        }
    }


    /**
     * Finite adapter for the single-item banner: one page per list entry, no wrap-around, and a
     * null list counts as zero pages.
     */
    class BannerPagerAdapter extends PagerAdapter {
        private List<ImageView> items;

        public BannerPagerAdapter(List<ImageView> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 :items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the view for this exact position. With one item, the only valid position is 0.
            container.addView(items.get(position));
            return items.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(items.get(position));
        }
    }

    /**
     * Fetches page pageIndex of categoryId and appends it to the grid, both for the first load and
     * for onLoadMore. A good response advances pageIndex and sets load-more from hasNextPage,
     * where 0 means the last page. Example: pageIndex 2 with pageSize 20 requests page 2 and
     * leaves pageIndex at 3.
     */
    public void loadTemplates(){
        // The query text is appended to templatesByPagePath as it stands, so that path has to end
        // where a query can begin.
        String bannerUrl = AppConfig.templatesByPagePath + "categoryId=" + categoryId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize;
        Log.d(TAG, "load: url= loadRecycle=" + bannerUrl);
            HttpClient.getInstance(getContext()).get(bannerUrl, new StringCallback() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                // Any failure empties the whole list already shown, not just the missing page,
                // then swaps the empty overlay for the error overlay.
                @Override
                public void onError(Call call, Exception e) {
                    //清空数据
                    templates.clear();
                    templateAdapter.notifyDataSetChanged();
                    recommendList.setRefreshComplete();
                    hideEmpty();
                    showNetError();
                }

                @Override
                public void onResponse(Call call, String response) {
                    TemplateData templateData = JsonUtils.fromJson(response,TemplateData.class);
                    // Only desc "成功" together with code "0000" counts as good. Any other body
                    // changes nothing here, and only onAfter's steps run.
                    if (templateData != null && "成功".equals(templateData.getDesc()) && "0000"
                            .equals(templateData.getCode())) {
                        List<TemplateData.ResultBean.TemplateDTOsBean> templateDTOs =
                                templateData.getResult().getTemplateDTOs();
                        //有无下一页
                        boolean lastPage = templateData.getResult().getHasNextPage() == 0;
                        if (templateDTOs != null){
                            pageIndex++;
                            templates.addAll(templateDTOs);
                            templateAdapter.notifyDataSetChanged();
                            if (lastPage){
                                recommendList.setLoadingMoreEnabled(false);
                            }else {
                                recommendList.setLoadingMoreEnabled(true);
                            }
                        }else{
                            //如果为空
                            recommendList.setLoadingMoreEnabled(false);
                            templateAdapter.notifyDataSetChanged();
                        }
                        hideNetError();
                        // Checked on the whole list, so an empty later page after earlier ones
                        // does not bring up the empty overlay.
                        if (templates.size() == 0){
                            recommendList.setLoadingMoreEnabled(false);
                            showEmpty();
                        }else {
                            hideEmpty();
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Runs after success and failure: ends the pull, hides the loader and calls
                    // setisPull(false) on the grid.
                    recommendList.setRefreshComplete();
                    hideLoading();
                    recommendList.setisPull(false);
                }
            });
    }

    /**
     * Reloads page 1 and replaces the list, then sets pageIndex to 2 so the next loadTemplates
     * continues after it. A missing or empty page leaves the list empty without calling showEmpty,
     * which differs from loadTemplates.
     */
    public void refreshTemplates() {
        String refreshPath = AppConfig.templatesByPagePath + "categoryId=" + categoryId + "&pageIndex=1" + "&pageSize=" + pageSize;
        Log.d(TAG, "load: url= refreshRecycle=" + refreshPath);
        HttpClient.getInstance(getContext()).get(refreshPath, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                templates.clear();
                templateAdapter.notifyDataSetChanged();
                recommendList.setRefreshComplete();
                hideEmpty();
                showNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                TemplateData templateData = JsonUtils.fromJson(response,TemplateData.class);
                if (templateData != null && "成功".equals(templateData.getDesc()) && "0000"
                        .equals(templateData.getCode())) {
                    List<TemplateData.ResultBean.TemplateDTOsBean> templateDTOs =
                            templateData.getResult().getTemplateDTOs();
                    //有无下一页
                    boolean lastPage = templateData.getResult().getHasNextPage() == 0;
                    if (templateDTOs == null){
                        templates.clear();
                        templateAdapter.notifyDataSetChanged();
                    }
                    if (templateDTOs != null){
                        // Set to 2 rather than incremented, because this request always fetched
                        // page 1 whatever pageIndex was before.
                        pageIndex = 2;
                        templates.clear();
                        templates.addAll(templateDTOs);
                        templateAdapter.notifyDataSetChanged();
                        if (lastPage){
                            recommendList.setLoadingMoreEnabled(false);
                        }else {
                            recommendList.setLoadingMoreEnabled(true);
                        }
                    }else{
                        //如果为空
                        recommendList.setLoadingMoreEnabled(false);
                    }
                    hideNetError();
                    if (templates.size() == 0){
                        recommendList.setLoadingMoreEnabled(false);
                        // The list is already empty at this point. Clearing it again and notifying
                        // only keeps the adapter in step with it.
                        templates.clear();
                        templateAdapter.notifyDataSetChanged();
                    }else {
                        hideEmpty();
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                recommendList.setRefreshComplete();
                hideLoading();
            }
        });
    }

    /**
     * Adapter over templates. Every change the loaders make to that list is followed by
     * notifyDataSetChanged.
     */
    private TemplateAdapter templateAdapter;
    /**
     * Backing list of the grid, created empty in initRecycler before any template request can
     * answer.
     */
    private ArrayList<TemplateData.ResultBean.TemplateDTOsBean> templates;

    /**
     * Inflates the layout, then creates bannerHandler and starts autoScrollThread only when no
     * handler exists yet, since a Thread can be started once and onCreateView may run again for
     * the same instance. The handler is created on the thread running onCreateView, so its
     * messages are handled there, where views may be touched.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle
            savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recommend_home, container, false);

        //轮播
        if (bannerHandler == null) {
            bannerHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        // Each tick moves the pager one page forward, and on a LoopPagerAdapter
                        // that steps through the items in order and wraps around.
                        case 100:
                            //切换下一页
                            bannerPager.setCurrentItem(
                                    bannerPager.getCurrentItem() + 1
                            );
                            //发送延时消息
                            bannerHandler.sendEmptyMessageDelayed(1, 5000);
                            break;
                    }
                }
            };
            //启动子线程
            autoScrollThread.start();
        }
        initViews();
        return rootView;
    }

    /**
     * Pull-up in template mode. Unless a page is already in flight, it requests page pageIndex,
     * appends it and reports to loadStateListener. A good response reports the new item count,
     * then -2 or -1, then -4 from onAfter; a failure reports -3 and then -4.
     */
    public void loadMoreTemplates(){
        if (!isLoadingTemplates){
            String bannerUrl = AppConfig.templatesByPagePath + "categoryId=" + categoryId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize;
            Log.d(TAG, "load: url= laoddata=" + bannerUrl);
            HttpClient.getInstance(getContext()).get(bannerUrl, new StringCallback() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    Log.d(TAG, "onBefore:showLoading ");
                    // The flag goes up here, after the guard above has passed, and comes down in
                    // onAfter for every outcome.
                    isLoadingTemplates = true;
                }

                @Override
                public void onError(Call call, Exception e) {
                    // A failure here also empties every template shown so far, not just the page
                    // that failed.
                    templates.clear();
                    templateAdapter.notifyDataSetChanged();
                    if (loadStateListener != null) {
                        loadStateListener.onLoadStateChanged(-3, 1);
                    }
                }

                @Override
                public void onResponse(Call call, String response) {
                    TemplateData catagoryData = JsonUtils.fromJson(response,TemplateData.class);
                    if (catagoryData != null && "成功".equals(catagoryData.getDesc()) && "0000"
                            .equals(catagoryData.getCode())) {
                        List<TemplateData.ResultBean.TemplateDTOsBean> templateDTOs =
                                catagoryData.getResult().getTemplateDTOs();
                        //有无下一页
                        boolean lastPage = catagoryData.getResult().getHasNextPage() == 0;
                        if (templateDTOs != null){
                            Log.d(TAG, "catagory size:" + templateDTOs.size());
                            pageIndex++;
                            templates.addAll(templateDTOs);
                            templateAdapter.notifyDataSetChanged();
                            if (loadStateListener != null) {
                                loadStateListener.onLoadStateChanged(templates.size()
                                        , 1);
                            }
                        }
                        if (loadStateListener != null) {
                            if (lastPage) {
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
                    isLoadingTemplates = false;
                    if (loadStateListener != null) {
                        loadStateListener.onLoadStateChanged(-4, 1);
                    }
                }
            });
        }
    }

    /**
     * One thread per fragment instance, started from onCreateView. It loops
     * until interrupted: it sleeps 5000 ms and then sends what = 100 to bannerHandler. It keeps ticking
     * whether the pager has one page or many.
     */
    Thread autoScrollThread = new Thread(){
        // Sleeps first, so the first tick comes 5000 ms after start. A null handler skips that
        // tick but the loop goes on.
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(5000);
                    if (bannerHandler != null) {
                        //子线程发送消息
                        Message msg = bannerHandler.obtainMessage();
                        msg.what = 100;
                        msg.sendToTarget();
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the thread.
                    e.printStackTrace();
                    return;
                }
            }
        }
    };

    /**
     * Classifies the gesture from down to up. It is horizontal when |deltaX| >= |deltaY|, then
     * right for positive deltaX and left otherwise; otherwise it is vertical, down for positive
     * deltaY. Example: down (100, 200) and up (40, 230) give deltaX -60 and deltaY 30, so a left
     * swipe. Apart from storing deltaX and deltaY it only writes log lines.
     */
    public void onSwipe(float startX, float endX, float startY, float endY) {

        deltaX = endX - startX;
        deltaY = endY - startY;

        if (Math.abs(deltaX) >= Math.abs(deltaY))
        {
            //水平滑动是否向右滑动
            if (deltaX > 0)
            {
                Log.d(TAG, "Action: 向右滑动");
            }
            else
            {
                Log.d(TAG, "Action: 向左滑动");
            }
        }else {
            Log.d(TAG, "Action: ComparedY=" + deltaY);
            // The vertical branch reads the header count and the banner's position and height,
            // converted to dp, for the log lines only.
            List<View> headerViews = recommendList.getHeaderViews();
            Log.d(TAG, "onScrolled: size=" + headerViews.size());
            float y = bannerView.getY();
            Log.d(TAG, "onScrolled: y=" + y);
            int dpY = pxToDp(getActivity(), y);
            Log.d(TAG, "Action: dp y=" + dpY);
            int heigh = bannerView.getHeight();
            Log.d(TAG, "onScrolled: heigh=" + heigh);
            int hei = pxToDp(getActivity(), heigh);
            Log.d(TAG, "Action: hei=" + hei);
            if (deltaY > 0) {
                Log.d(TAG, "Action: 向下滑动");
            }else {
                Log.d(TAG, "Action: 向上滑动");
            }
        }
    }

    /**
     * Page views of the template-mode banner, shared with the adapter currently set on
     * bannerPager. loadBanner replaces the list, and refreshBanner clears and refills it in place.
     */
    private List<ImageView> bannerViews;
    /**
     * Picks the banner path in every loader: 1 to 4 map to four AppConfig paths, and 0, the value
     * when there is no bundle or no key, turns banner requests off.
     */
    private int bannerIndex;

    /**
     * Copies arguments from the bundle returned by getArguments() when it is non-null. With no bundle, scene
     * keeps its default of 1 and bannerIndex stays 0.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key leaves a list null. addThirdCatagoryViews builds nothing when both
            // lists are null.
            thirdCatagoryIds = bundle.getStringArrayList("thirdCatagoryIds");
            thirdCatagoryNames = bundle.getStringArrayList("thirdCatagoryNames");
            bannerIndex = bundle.getInt("bannerIndex");
            scene = bundle.getInt("scene");
            categoryId = bundle.getString("id");
        }

        Log.d(TAG, "onAttach: " + scene);
        Log.d(TAG, "bannerIndex: " + bannerIndex);
    }

    /**
     * Goes true when onLoadStateChanged receives an item count and false on -3. While it is false
     * and there is no banner, the category banner callbacks turn pulling off.
     */
    private boolean isScrollLocked = false;

    /**
     * Maps load codes onto the scroll view. -2 allows only pull-down and -1 allows both
     * directions. -3 unlocks and, with no banner, hides the empty overlay and disables pulling. -4
     * hides the loader and jumps to the top when the page index is 0 and a banner exists. Any
     * other value, such as an item count of 40, locks and hides the loader.
     */
    @Override
    public void onLoadStateChanged(int state, int currentPageIndex) {
        if (AppConfig.isShowTips) {
            Log.d(TAG, "onRefresh: type=" + state);
        }
        if (state == -2) {
            //没有下一页
            refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (state == -1) {
            //有下一页
            refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        } else if (state == -3) {
            isScrollLocked = false;
            if (!hasBanner) {
                hideEmpty();
                refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        } else if (state == -4) {
            hideLoading();
            if (currentPageIndex == 0 && hasBanner) {
                ((ScrollView) refreshScrollView.getRefreshableView()).fullScroll
                        (ScrollView.FOCUS_UP);
            }
        } else {
            isScrollLocked = true;
            hideLoading();
        }
    }

    private QuitReceiver quitReceiver;

    /**
     * Prepares the template grid: an empty templates list, pull and load-more on, the banner
     * request started, the empty view, this fragment as pull callback, dot tracking on the banner
     * pager, a three-column staggered grid, and the adapter with its click handler. It has to
     * finish before any template response arrives, since those responses write to templates and
     * templateAdapter.
     */
    public void initRecycler(View conTentView) {
        templates = new ArrayList<>();

        recommendList.setPullRefreshEnabled(true);
        recommendList.setLoadingMoreEnabled(true);
        recommendList.setFooterVisible(false);

        recommendList.setRefreshLimitHeight(100);
        recommendList.setNestedScrollingEnabled(false);
        recommendList.setFitsSystemWindows(true);

        //得到banner的数据

        loadBanner();

        // Full-size view handed to the grid through setEmptyView. It is separate from the
        // emptyLayout overlay that showEmpty and hideEmpty toggle.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recommendList.setEmptyView(emptyView);

        recommendList.setPullToRefreshListener(this);

        // 监听ViewPager滑动，修改点的状态
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset to grey, then the dot for this item is lit. Example with
                // three items on a 12-view loop: page 49 lights dot 49 % 3 = 1. On the one-page
                // adapter, page 0 lights dot 0.
                for (int j = 0; j < bannerCount; j++) {
                    dots[j % bannerCount].setImageResource(R.drawable.greycircle);
                }
                dots[position % bannerCount].setImageResource(R.drawable.whitecircle);
            }
        });

        // Three columns laid out vertically, with items staggered by their own heights.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        recommendList.setLayoutManager(staggeredGridLayoutManager);

        templateAdapter = new TemplateAdapter(getContext(), templates);
        recommendList.setAdapter(templateAdapter);
        // Adapter positions count leading rows, so the template index is the position minus 2 with
        // the banner header and minus 1 without it. With a banner, position 5 opens
        // templates.get(3).
        templateAdapter.setOnItemClickListener(new TemplateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TemplateData.ResultBean.TemplateDTOsBean templateDTOsBean;
                //有没有banner
                if (hasBannerData){
                    templateDTOsBean = templates.get(position - 2);
                }else {
                    templateDTOsBean = templates.get(position - 1);
                }
                Log.d(TAG, "position: " + position);
                //进入模板详情
                if (templateDTOsBean.getIs_vip_template() == 1) {
                    vipTemplate = 1;
                } else {
                    vipTemplate = 0;
                }
                // Here metadata is a JSON string parsed into MetaData, not the list that banner
                // items carry. The same "W*H" rule sets resolutionIndex, and a missing string, a
                // failed parse or a missing resolution all give 1.
                String metadata = templateDTOsBean.getMetadata();
                if (metadata != null) {
                    MetaData metaData = JsonUtils.fromJson(metadata,MetaData.class);
                    if (metaData != null) {
                        String resolution = metaData.getResolution();
                        if (resolution != null) {
                            String widthStr = resolution.substring(0, resolution.indexOf("*"));
                            String HeigthiStr = resolution.substring(resolution.indexOf("*") + 1,
                                    resolution.length());
                            int width = Integer.parseInt(widthStr);
                            int height = Integer.parseInt(HeigthiStr);
                            if (width > height || width == height) {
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
                intent.putExtra("id", templateDTOsBean.getId());
                intent.putExtra("cover", templateDTOsBean.getCover());
                intent.putExtra("title", templateDTOsBean.getTitle());
                intent.putExtra("desc", templateDTOsBean.getDescription());
                intent.putExtra("tags", templateDTOsBean.getTags());
                // The field value the fragment was created with.
                intent.putExtra("scene", scene);
                intent.putExtra("reoslutionIndex", resolutionIndex);
                intent.putExtra("is_vip_template", vipTemplate);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Pull-down callback of the template grid. Unlike refreshContent, it uses loadBanner, which
     * starts a new page-view list, and it keeps load-more off until refreshTemplates' response
     * decides from hasNextPage.
     */
    @Override
    public void onRefresh() {
        //刷新动作
        Log.d(TAG, "onRefresh: 刷新 大片");
        hasPendingRefresh = true;
        recommendList.clearHeaderViews();
        loadBanner();
        refreshTemplates();
        recommendList.setLoadingMoreEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (AppConfig.isShowTips) {
            Log.d(TAG, "onStart");
        }
    }

    /**
     * Offline, the grid and its header are taken off screen and the error shows. Online,
     * loadTemplates appends page pageIndex.
     */
    @Override
    public void onLoadMore() {
        //加载数据动作
        if (!NetworkUtils.isNetworkAvailable(getContext())){
            recommendList.clearHeaderViews();
            recommendList.setVisibility(View.GONE);
            showNetError();
            hideEmpty();
        }else{
            loadTemplates();
        }
    }

    /**
     * Runs after onCreateView, so initContent can rely on initViews having filled every view
     * field.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "load: url:onActivityCreated ");
        initContent();
    }

    /**
     * Receivers are unregistered together with the view, since their handlers work on views that
     * go away with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loginReceiver != null) {
            getContext().unregisterReceiver(loginReceiver);
        }
        if (quitReceiver != null) {
            getContext().unregisterReceiver(quitReceiver);
        }
    }

    /**
     * Stops the tick thread and drops queued handler messages, so no page change arrives once the
     * fragment is gone. interrupt wakes the thread from sleep, and the catch there makes run
     * return.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        autoScrollThread.interrupt();
        if (bannerHandler != null) {
            bannerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs on every return to the foreground, so each receiver gets a fresh chance to reload after
     * each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
            isLoggedIn = true;
        }else {
            isLoggedIn = false;
        }
        if (AppConfig.isShowTips) {
            Log.d(TAG, "onResume login=" + isLoggedIn);
        }
    }

    //退出登录广播
    private class QuitReceiver extends BroadcastReceiver {
        /**
         * The mirror of LoginReceiver. It acts only while isLoggedIn is false, sets the flag to
         * true before reloading, and ignores further broadcasts until onResume resets the flag.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: quit 推荐");
            String action = intent.getAction();
            if ("com.iflytek.mea.video.ACTION_OUT_MESSAGE".equals(action)) {
                intent.getBooleanExtra("quit", false);
                if (!isLoggedIn){
                    // Set before reloading, so a second broadcast arriving during the reload is
                    // ignored. The assignments at the end of both arms leave it true as well.
                    isLoggedIn = true;
                    if (scene == 1 || scene == 3){
                        Log.d(TAG, "onRefresh: quit刷新模板大片界面");
                        hasPendingRefresh = true;
                        recommendList.clearHeaderViews();
                        loadBanner();
                        refreshTemplates();
                        recommendList.setLoadingMoreEnabled(false);
                        isLoggedIn = true;
                    }else {
                        // Same steps as refreshContent's online category path, without the network
                        // check.
                        refreshThirdCatagory();
                        if (thirdCatagoryViews != null && thirdCatagoryViews.size() > 0) {
                            for (RecommedThirdCatagoryView thirdCatagoryView : thirdCatagoryViews) {
                                thirdCatagoryView.refresh();
                            }
                        }
                        refreshScrollView.onRefreshComplete();
                        isLoggedIn = true;
                    }
                }
            }
        }
    }

}
