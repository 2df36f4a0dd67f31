/*
 * Builds the home screen: two category requests to AppConfig.categorysPath fill two top-level
 * category labels and a row of tabs, with one RecommendFragment per tab in a ViewPager.
 * onCreateView binds views and listeners, registers with EventBus, and starts the new-works dot
 * and VIP badge requests; onActivityCreated then either shows the network-error layout or starts
 * both category requests. loadVipDetail copies account fields from the user detail response into
 * static AppConfig fields. Most buttons read AppConfig.selectedTemplateId, so they send the user
 * to login until that call has filled it. MessageEvent posts toggle the same dot that
 * refreshVideoCount sets.
 */
package com.iflytek.mea.vbgvideo.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.iflytek.mea.vbgvideo.MainActivity;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.activity.DraftBoxActvitiy;
import com.iflytek.mea.vbgvideo.activity.MyOrderActivity;
import com.iflytek.mea.vbgvideo.activity.ShowBigFragmentActivity;
import com.iflytek.mea.vbgvideo.activity.VipActivity;
import com.iflytek.mea.vbgvideo.bean.BigMakerItem;
import com.iflytek.mea.vbgvideo.bean.CountBean;
import com.iflytek.mea.vbgvideo.bean.LoginResponse;
import com.iflytek.mea.vbgvideo.bean.User;
import com.iflytek.mea.vbgvideo.listener.TaskCallback;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.data.UserManager;
import com.iflytek.mea.vbgvideo.event.MessageEvent;
import com.iflytek.mea.vbgvideo.event.RefreshEvent;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.iflytek.mea.vbgvideo.util.AsyncTaskRunner;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Holds every home view as a field. bindViews must run before any method that touches these
 * fields, which is why onCreateView calls it first.
 */
public class HomeFragment extends Fragment {

    private final static String TAG = HomeFragment.class.getSimpleName();

    /**
     * Passed unchanged as the "scene" argument to every RecommendFragment built in initViewPager.
     */
    private int scene = 3;
    /**
     * Tab titles, kept parallel to categoryIds: entry i of both lists describes the same child
     * category. loadBigMakerItems fills both, and initViewPager reads them by the same index.
     */
    private ArrayList<String> categoryNames = new ArrayList<>();
    private ArrayList<String> categoryIds = new ArrayList<>();
    /**
     * Replaced by a new list on each initViewPager call and shared by reference with the adapter
     * built there.
     */
    private List<Fragment> fragments;
    private TabLayout homeTabLayout;
    private ViewPager viewPager;
    private TabLayout activeTabLayout;
    private TextView[] categoryTextViews;

    /**
     * 当前一级目录
     */
    private int currentTabIndex = 0;

    /**
     * Pager adapter over a fixed list of fragments and titles. Pages leaving the window are
     * detached, so their views go away but the instances stay in the FragmentManager and are
     * attached again when they return.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;
        private List<Fragment> fragments;
        private List<String> titles;
        /**
         * Stores references to the caller's lists, not copies. The two lists must stay the same
         * length, because getCount uses fragments and getPageTitle indexes titles.
         */
        public HomePagerAdapter(FragmentManager fm,List<Fragment> fragments,List<String> titles) {
            super(fm);
            this.fragmentManager = fm;
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem returns the fragment already held by the FragmentManager or
            // adds the one from getItem; the extra attach re-shows a fragment that destroyItem
            // detached earlier.
            Fragment fragment = (Fragment) super.instantiateItem(container,position);
            // commit() is asynchronous, so the attach takes effect later on the main thread, not
            // before this method returns.
            fragmentManager.beginTransaction().attach(fragment).commit();
            return  fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Looks the fragment up by position in the list, not through the object argument, and
            // does not call super.
            Fragment fragment = fragments.get(position);
            fragmentManager.beginTransaction().detach(fragment).commit();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    private float screenDensity;

    /**
     * Epoch-millisecond bounds of the VIP period from the user detail response; loadVipDetail
     * compares them with System.currentTimeMillis().
     */
    private long vipStartTime;
    private long vipEndTime;
    private String vipId;

    private int defaultTabIndex = 1;
    private View firstCategoryDivider;
    private View secondCategoryDivider;
    private LinearLayout contentLayout;
    private EditText searchEditText;
    private ImageView searchImage;
    private ImageView messageStateImage;

    /**
     * Needs at least two categories, because it reads indexes 0 and 1; loadCategories calls it
     * only when size() > 1. Category 0 goes to the person label and image, category 1 to the
     * enterprise label and image.
     */
    private void showCategoryTabs(List<BigMakerItem.ResultBean.CategoryDtosBean> categoryDtos){
        Log.d(TAG,"initTag: ");
        categoryTextViews = new TextView[categoryDtos.size()];
        // The two dividers become visible only once categories have loaded.
        firstCategoryDivider.setVisibility(View.VISIBLE);
        secondCategoryDivider.setVisibility(View.VISIBLE);

        personTextView.setText(categoryDtos.get(0).getName());
        enterpriseTextView.setText(categoryDtos.get(1).getName());

        // 一级目录点击
        personTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络异常~", Toast.LENGTH_SHORT).show();
                    return;
                }
                // ShowBigFragmentActivity gets the category index (0 here, 1 for enterprise) and
                // the label's current text; the IntentFlag and categoryflag values are the same
                // for all four handlers.
                Intent dintent = new Intent();
                dintent.putExtra("firstcategoryindex", 0);
                dintent.putExtra("IntentFlag", 2);
                dintent.putExtra("tvname", personTextView.getText());
                dintent.putExtra("categoryflag", 1);
                dintent.setClass(getActivity(), ShowBigFragmentActivity.class);
                getActivity().startActivity(dintent);
            }
        });

        enterpriseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络异常~", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent dintent = new Intent();
                dintent.putExtra("firstcategoryindex", 1);
                dintent.putExtra("IntentFlag", 2);
                dintent.putExtra("tvname", enterpriseTextView.getText());
                dintent.putExtra("categoryflag", 1);
                dintent.setClass(getActivity(), ShowBigFragmentActivity.class);
                getActivity().startActivity(dintent);
            }
        });
        // The image repeats its label's handler, so tapping either one opens the same screen with
        // the same extras.
        personImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络异常~", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent dintent = new Intent();
                dintent.putExtra("firstcategoryindex", 0);
                dintent.putExtra("IntentFlag", 2);
                dintent.putExtra("tvname", personTextView.getText());
                dintent.putExtra("categoryflag", 1);
                dintent.setClass(getActivity(), ShowBigFragmentActivity.class);
                getActivity().startActivity(dintent);
            }
        });

        enterpriseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络异常~", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent dintent = new Intent();
                dintent.putExtra("firstcategoryindex", 1);
                dintent.putExtra("IntentFlag", 2);
                dintent.putExtra("tvname", enterpriseTextView.getText());
                dintent.putExtra("categoryflag", 1);
                dintent.setClass(getActivity(), ShowBigFragmentActivity.class);
                getActivity().startActivity(dintent);
            }
        });
    }

    private void showNetError(){
        Log.d(TAG,"showNetErrorLayout: ");
        netErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Glide gets the application context from NetworkUtils rather than the fragment, so the GIF
     * load is tied to the application lifecycle instead of this fragment's.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        Glide.with(NetworkUtils.getAppContext()).load(R.drawable.home_loading).asGif().into(loadingImage);
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    private void hideNetError() {
        netErrorLayout.setVisibility(View.GONE);
    }

    private RelativeLayout netErrorLayout;
    private TextView netErrorRetryText;
    private RelativeLayout loadingLayout;
    private ImageView loadingImage;
    private TextView personTextView;
    private TextView enterpriseTextView;
    private LinearLayout titleLayout;
    private ImageView dragImage,myOrderImage;
    private ImageView enterpriseImage, personImage, vipImage;
    private TextView openVipText;
    private LinearLayout tabContainer;
    private View rootView;

    /**
     * Looks up every view in rootView, so it must run after the inflate in onCreateView. A missing
     * id leaves its field null, which fails later when that field is first used.
     */
    private void bindViews() {
        myOrderImage = (ImageView) rootView.findViewById(R.id.my_orderimge);
        dragImage = (ImageView) rootView.findViewById(R.id.drag_tv);
        enterpriseImage = (ImageView) rootView.findViewById(R.id.enterpriceimage);
        personImage = (ImageView) rootView.findViewById(R.id.personimage);
        vipImage = (ImageView) rootView.findViewById(R.id.vip_img);
        openVipText = (TextView) rootView.findViewById(R.id.open_vip);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
        tabContainer = (LinearLayout) rootView.findViewById(R.id.tab_ll);
        homeTabLayout = (TabLayout) rootView.findViewById(R.id.tablayout_home);
        viewPager = (ViewPager) rootView.findViewById(R.id.fragmentviewpager);
        netErrorLayout = (RelativeLayout) rootView.findViewById(R.id.neterror);
        netErrorRetryText = (TextView) rootView.findViewById(R.id.net_err_try_tv);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
        loadingImage = (ImageView) rootView.findViewById(R.id.propt_img);
        firstCategoryDivider = rootView.findViewById(R.id.view1);
        secondCategoryDivider = rootView.findViewById(R.id.view2);
        personTextView = (TextView) rootView.findViewById(R.id.persontv);
        enterpriseTextView = (TextView) rootView.findViewById(R.id.enterpricetv);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.linlayout);
        searchEditText = (EditText) rootView.findViewById(R.id.homesearch_et);
        searchImage = (ImageView) rootView.findViewById(R.id.searchimage);
        messageStateImage = (ImageView) rootView.findViewById(R.id.state_view);
    }

    /**
     * Also starts the loading state, so the loading GIF shows until one of the category callbacks
     * hides it.
     */
    private void bindListeners() {
        viewPager.setVisibility(View.VISIBLE);
        showLoading();
        // Retry restores the views that onActivityCreated hides when offline and requests both
        // lists again. contentLayout comes back only when loadCategories succeeds.
        netErrorRetryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNetError();
                showLoading();
                viewPager.setVisibility(View.VISIBLE);
                personTextView.setVisibility(View.VISIBLE);
                enterpriseTextView.setVisibility(View.VISIBLE);
                reloadData();
            }
        });
        activeTabLayout = homeTabLayout;
        vipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络异常~", Toast.LENGTH_SHORT).show();
                    return;
                }
                // selectedTemplateId is filled from the user detail's userId in loadVipDetail, so
                // an empty value sends the user to login instead of the VIP screen.
                if (TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
                    ((MainActivity) getActivity()).openLogin(0);
                } else {
                    Intent intent = new Intent(getActivity(), VipActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        openVipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络异常~", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
                    ((MainActivity) getActivity()).openLogin(0);
                } else {
                    Intent intent = new Intent(getActivity(), VipActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        dragImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络异常~", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Uses the same login rule as the VIP button; the draft box opens only after the
                // user detail has filled selectedTemplateId.
                if (TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
                    ((MainActivity) getActivity()).openLogin(0);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), DraftBoxActvitiy.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        myOrderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络异常~", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
                    ((MainActivity) getActivity()).openLogin(0);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),MyOrderActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        // Returns false so the touch still reaches the EditText's own handling, such as focus and
        // cursor placement; the listener only logs the press.
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    Log.d(TAG,"onTouch: "
                            );
                }
                return false;
            }
        });
        // Logs each text change; the field's text is not read anywhere else in this class.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d(TAG,"onTextChanged: "+charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Requests categorysPath + "3". It uses only the first category's children, which become the
     * ViewPager tabs: children {12,"A"} and {15,"B"} give categoryIds ["12","15"], categoryNames
     * ["A","B"] and two pages.
     */
    private void loadBigMakerItems() {
        String bigMakerItemUrl = AppConfig.categorysPath + "3";
        Log.d(TAG, "BIGMAKERITEM: " + bigMakerItemUrl);
        HttpClient.getInstance(getActivity()).get(bigMakerItemUrl, new StringCallback() {
            @Override
            public void onResponse(Call call, Object tag) {
                // The second argument is taken as the response body and cast to String before
                // parsing.
                onSuccess(call, (String) tag);
            }
            @Override
            public void onError(Call call, Exception e) {
                Log.d(TAG, "onFailure: message:" + e.toString() + "," + e.getMessage());
                // On failure the loading layout is swapped for the error layout, whose retry text
                // calls reloadData.
                hideLoading();
                showNetError();
            }
            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void onSuccess(Call call, String responseJson) {
                // Loading is hidden before validation, so a bad or empty reply leaves a blank
                // pager with no error layout.
                hideLoading();
                BigMakerItem bigMakerBean = JsonUtils.fromJson(responseJson, BigMakerItem.class);
                // The reply must have desc "成功" and code "0000"; anything else returns with no
                // tabs built.
                if (bigMakerBean == null || !"成功".equals(bigMakerBean.getDesc()) || !"0000".equals(bigMakerBean.getCode())) {
                    return;
                }
                // Assigns the class field, not a local, so the top-level list from this request
                // stays on the fragment.
                categoryDtos = bigMakerBean.getResult().getCategoryDtos();
                if (categoryDtos == null || categoryDtos.size() == 0) {
                    return;
                }
                int categoryCount = categoryDtos.size();
                Log.d(TAG, "parseBigmakerItem: categoryDtos=" + categoryCount);
                // 二级目录
                List<BigMakerItem.ResultBean.CategoryDtosBean.ChildCategorysBeanX> childCategorysBeanXes = categoryDtos.get(0).getChildCategorys();
                if (childCategorysBeanXes == null || childCategorysBeanXes.size() == 0) {
                    return;
                }
                int size = childCategorysBeanXes.size();
                Log.d(TAG, "parseBigmakerItem: childCategorys=" + size);
                // Clearing first means a retry replaces the previous ids and names instead of
                // appending duplicates, which would desynchronise the lists from a fresh pager.
                categoryIds.clear();
                categoryNames.clear();
                for (int i = 0; i < size; i++) {
                    String cateogryName = childCategorysBeanXes.get(i).getName();
                    int id = childCategorysBeanXes.get(i).getId();
                    categoryIds.add(id + "");
                    categoryNames.add(cateogryName);
                }
                initViewPager(categoryNames);
            }
        });
    }

    /**
     * Repeats the two requests that onActivityCreated starts; only the retry handler calls it.
     */
    private void reloadData(){
        loadCategories();
        loadBigMakerItems();
    }

    private List<BigMakerItem.ResultBean.CategoryDtosBean> categoryDtos;

    /**
     * Only the first page gets this value as "bannerIndex"; every other page gets 0.
     */
    private int firstBannerIndex = 4;
    /**
     * Builds new fragments on every call and reads categoryIds by the title index, so titles must
     * be no longer than categoryIds. Three titles give bannerIndex 4, 0, 0 and ids
     * categoryIds[0..2].
     */
    private void initViewPager(List<String> titles) {
        Log.d(TAG, "initViewpager: ");
        fragments = new ArrayList<>();
        int size = titles.size();
        for (int i = 0; i < size; i++) {
            Bundle bundle = new Bundle();
            // bannerIndex 默认0
            if(i == 0){
                bundle.putInt("bannerIndex",firstBannerIndex);
            }else{
                bundle.putInt("bannerIndex",0);
            }
            RecommendFragment recommendFragment = new RecommendFragment();
            bundle.putString("id", categoryIds.get(i));
            bundle.putInt("scene", scene);
            recommendFragment.setArguments(bundle);
            fragments.add(recommendFragment);
        }
        // Uses the child fragment manager because the pages live inside this fragment, so their
        // lifecycle follows HomeFragment's.
        HomePagerAdapter viewPagerAdapter = new HomePagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(viewPagerAdapter);
        // setupWithViewPager makes the tabs from the adapter's getPageTitle and keeps tab
        // selection and page swipes in step.
        homeTabLayout.setupWithViewPager(viewPager);
        // Fixed mode gives every tab the same width with no scrolling, so all child categories
        // share the bar.
        homeTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }


    /**
     * Requests categorysPath + "1" for the two top-level categories. Any failure, bad reply or
     * fewer than two categories hides titleLayout instead of showing the error layout.
     */
    public void loadCategories() {
        String topic = AppConfig.categorysPath + "1";
        HttpClient.getInstance(getActivity()).get(topic, new StringCallback() {
            @Override
            public void onResponse(Call call, Object tag) {
                onSuccess(call,(String)tag);
            }
            @Override
            public void onError(Call call, Exception e) {
                Log.d(TAG, "onFailure: message:" + e.toString() + "," + e.getMessage());
                titleLayout.setVisibility(View.GONE);
            }
            @Override
            public void onAfter() {
                super.onAfter();
            }
            public void onSuccess(Call call, String responseJson){
                // Shows the content area and hides loading before validation, so the main area
                // appears even if the category row is then hidden.
                contentLayout.setVisibility(View.VISIBLE);
                hideLoading();
                BigMakerItem bigMakerBean = JsonUtils.fromJson(responseJson, BigMakerItem.class);
                if (bigMakerBean == null || !"成功".equals(bigMakerBean.getDesc()) || !"0000".equals(bigMakerBean.getCode())) {
                    titleLayout.setVisibility(View.GONE);
                }else{
                    List<BigMakerItem.ResultBean.CategoryDtosBean> categoryDtos = bigMakerBean.getResult().getCategoryDtos();
                    if (categoryDtos != null && categoryDtos.size() > 1) {
                        // Empties titleLayout of its child views before showCategoryTabs sets the
                        // labels and listeners.
                        titleLayout.removeAllViews();
                        showCategoryTabs(categoryDtos);
                    } else {
                        titleLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // 初始化数据
        screenDensity = getContext().getResources().getDisplayMetrics().density;
        bindViews();
        // The isRegistered check stops a second registration when the view is recreated: EventBus
        // throws on a duplicate register, and unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after bindViews because every listener is set on a bound field; it also starts the
        // loading GIF.
        bindListeners();
        refreshVideoCount();
        loadVipDetail(getActivity());
        return rootView;
    }

    /**
     * Formats epoch milliseconds in the device's default time zone as a two-digit month, a dot and
     * a two-digit day. A new SimpleDateFormat is made on each call, so no instance is shared.
     */
    public String formatDate(long lon) {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        String dateStr = format.format(lon);
        return dateStr;
    }

    /**
     * Called by MainActivity when the home tab is shown again: reloads the new-works dot and the
     * VIP badge.
     */
    public void refresh(Context context) {
        refreshVideoCount();
        loadVipDetail(context);
    }

    /**
     * With no selectedTemplateId the dot is hidden with no request. Otherwise the count for that
     * id is requested with "&payFirst=1"; a failed request leaves the dot as it was.
     */
    public void refreshVideoCount() {
        if (TextUtils.isEmpty(AppConfig.selectedTemplateId)) {
            messageStateImage.setVisibility(View.INVISIBLE);
        }else{
            String url = AppConfig.newVideoCountPath + AppConfig.selectedTemplateId+"&payFirst=1";
            HttpClient.getInstance(getActivity()).get(url, new StringCallback() {
                @Override
                public void onResponse(Call call, Object tag) {
                    onSuccess(call,(String)tag);
                }
                @Override
                public void onError(Call call, Exception e) {
                }

                public void onSuccess(Call call, String responseJson) {
                    Log.d(TAG, "videoCount onSuccess:" + responseJson);
                    CountBean countBean = JsonUtils.fromJson(responseJson, CountBean.class);
                    // This check needs a non-null desc and code "0000", but unlike the category
                    // checks it does not require a desc of "成功".
                    if (countBean != null && countBean.getDesc() != null && "0000".equals(countBean.getCode())) {
                        // Only the exact string "0" hides the dot; any other result, for example
                        // "2", shows it.
                        if("0".equals(countBean.getResult())){
                            messageStateImage.setVisibility(View.INVISIBLE);
                        } else {
                            messageStateImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Does nothing when offline, so the badge keeps its last state. The task loads the current
     * user and then requests that user's detail; onFinish relies on runInBackground having set the
     * user field first.
     */
    public void loadVipDetail(final Context context) {
        Log.d(TAG, "getVipUserDetail: ");
        if (NetworkUtils.isNetworkAvailable(context)) {
            new AsyncTaskRunner.BackgroundTask(new TaskCallback() {
                // Lives on the callback instance, so runInBackground can hand the loaded user to
                // onFinish.
                User user = null;

                @Override
                public String runInBackground(String s) {
                    // The argument passed to execute is ignored, and the null return is not used.
                    user = UserManager.getInstance(context).getCurrentUser();
                    return null;
                }
                @Override
                public void onProgress(int i) {

                }
                @Override
                public void onFinish() {
                    if (user != null) {
                        // The detail URL carries the user's id, type name and type as query
                        // values.
                        String userDetailUrl = AppConfig.userDetailPath + user.getUserId() + "&account=" + user.getUserTypeName() + "&accountType=" + user.getType();
                        HttpClient.getInstance(context).get(userDetailUrl, new StringCallback() {
                            @Override
                            public void onResponse(Call call, Object tag) {
                                onSuccess(call,(String)tag);
                            }
                            @Override
                            public void onError(Call call, Exception e) {
                                if(AppConfig.isShowTips){
                                    Log.d("getUserDetail", "onError:" + e.getMessage());
                                }
                            }
                            // Needs desc "成功" and a non-null result; otherwise nothing is changed,
                            // including the badge.
                            public void onSuccess(Call call, String responseJson) {
                                LoginResponse userDetailBean = JsonUtils.fromJson(responseJson, LoginResponse.class);
                                if (userDetailBean != null && "成功".equals(userDetailBean.getDesc()) && userDetailBean.getResult() != null) {
                                    LoginResponse.Result result = userDetailBean.getResult();
                                    if (result != null) {
                                        if (result.getiUserAccountDto() != null) {
                                            // These static AppConfig fields are read by other
                                            // code: selectedTemplateId decides the login prompts
                                            // in bindListeners and whether refreshVideoCount runs.
                                            AppConfig.selectedTemplateId = result.getiUserAccountDto().getUserId();
                                            AppConfig.lastUpdateTime = result.getiUserAccountDto().getPackageEndTime();
                                            AppConfig.lastSyncTime = result.getiUserAccountDto().getPackageStartTime();
                                            vipId = result.getiUserAccountDto().getVipId();
                                            vipStartTime = result.getiUserAccountDto().getVipStartTime();
                                            vipEndTime = result.getiUserAccountDto().getVipEndTime();
                                            long currentTime = System.currentTimeMillis();
                                            // The text is made visible first and hidden again only
                                            // for an active VIP, so the same code covers all three
                                            // cases.
                                            openVipText.setVisibility(View.VISIBLE);
                                            // A null vipId counts as never having been a VIP: the
                                            // text becomes "开通VIP" with the plain badge.
                                            if (vipId == null) {
                                                openVipText.setText("开通VIP");
                                                vipImage.setImageResource(R.drawable.homevip);
                                            } else {
                                                //会员还有效
                                                if (vipStartTime <= currentTime && vipEndTime >= currentTime) {
                                                    String s1 = formatDate(currentTime);
                                                    // Splitting on the dot keeps the two-digit month,
                                                    // and parseInt turns it into an int, dropping any
                                                    // leading zero; current and end are only logged.
                                                    s1 = s1.split("\\.")[0];
                                                    Log.d(TAG, "onResponse:s1= " + s1);
                                                    String s2 = formatDate(vipEndTime);
                                                    s2 = s2.split("\\.")[0];
                                                    Log.d(TAG, "onResponse:s1= " +s1 +",s2="+s2);
                                                    int current = Integer.parseInt(s1);
                                                    int end = Integer.parseInt(s2);
                                                    Log.d(TAG, "onResponse:current= " + current +" end="+end);
                                                    openVipText.setVisibility(View.GONE);

                                                    vipImage.setImageResource(R.drawable.homevip_select);
                                                } else {
                                                    //会员已失效
                                                    openVipText.setText("续费");
                                                    vipImage.setImageResource(R.drawable.homevip);
                                                }
                                            }
                                        }
                                        // Copied separately from the account fields, so a response
                                        // with a package but no account still updates
                                        // selectedIndex.
                                        if (result.getiBusinessPackageDto() != null) {
                                            AppConfig.selectedIndex = result.getiBusinessPackageDto().getDiscount();
                                        }
                                    }

                                }
                            }
                        });
                    }else{
                        // With no stored user the badge is reset to the non-VIP state.
                        openVipText.setText("开通VIP");
                        vipImage.setImageResource(R.drawable.homevip);
                    }

                }
                @Override
                public void onStart() {

                }
            }).execute("1");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG,"onActivityCreated: ");
        // 加载
        if(!NetworkUtils.isNetworkAvailable(getContext())){
            Log.d(TAG,"initView: isNetworkAvailable");
            contentLayout.setVisibility(View.GONE);
            personTextView.setVisibility(View.GONE);
            enterpriseTextView.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            hideLoading();
            showNetError();
        }else{
            // The two requests run at the same time; either success callback may hide the loading
            // layout first.
            loadCategories();
            loadBigMakerItems();
        }
    }

    /**
     * Pairs with the register in onCreateView; after this the fragment receives no more events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        if (event.isRefresh()) {
        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // INVISIBLE rather than GONE keeps the dot's space in the layout, so nearby views do not
        // move as it toggles.
        if (event.isUnread()) {
            Log.d(TAG, "onEventMainThread: 接收消息-未读");
            messageStateImage.setVisibility(View.VISIBLE);
        } else {
            messageStateImage.setVisibility(View.INVISIBLE);
        }
    }
}
