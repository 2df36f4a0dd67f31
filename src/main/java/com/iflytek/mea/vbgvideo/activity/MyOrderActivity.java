/*
 * Shows the user's orders in a two-page pager, with completed works on page 0 and works still
 * being made on page 1. onCreate reads the screen width, binds the views, registers with EventBus,
 * builds the pager, wires the tab clicks, then asks the server for order totals so the making tab
 * can carry a warning icon. Tab clicks, swipes and intent extras all pick the page, and each keeps
 * the tab colours and the header menu text in step: "编辑" on page 0, empty on page 1. The menu
 * button toggles edit mode and passes a message to an outside Handler. A receiver registered in
 * onStart and unregistered in onStop refreshes the pages when a render completes.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.OrderTotalBean;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.event.RenderFailedEvent;
import com.iflytek.mea.vbgvideo.event.RenderingEvent;
import com.iflytek.mea.vbgvideo.listener.HeaderClickListener;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.recommend.CompletedWorksFragment;
import com.iflytek.mea.vbgvideo.recommend.RenderingFragment;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.iflytek.mea.vbgvideo.util.ProductManager;
import com.iflytek.mea.vbgvideo.view.CustomViewPager;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyOrderActivity extends FragmentActivity implements HeaderClickListener {
    private TitleHeaderView titleHeader;
    private RenderingFragment worksFragment;
    private CompletedWorksFragment draftFragment;
    private static final String logTag = MyOrderActivity.class.getSimpleName();
    private List<Fragment> fragments = new ArrayList<>();
    private CustomViewPager viewPager;
    private TextView lineView;
    private TextView makingTab, finishedTab;
    private int screenWidth;
    private int fromSource = -1;
    private boolean editMode = false;
    /**
     * Receives the edit-mode messages built in onMenuClick. setHandler must be called before the
     * first menu click, since onMenuClick sends to it with no null check.
     */
    Handler handler;

    /**
     * Scales by the display density and adds 0.5 so the int cast rounds to nearest. For example,
     * 15dp at density 1.5 gives 22.5 + 0.5 = 23px, and at density 2.0 gives 30.5, which becomes
     * 30px.
     */
    public static int dpToPx(Context context, float dps) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dps * scale + 0.5f);
    }

    private RelativeLayout videoPagerLayout;
    private LinearLayout contentContainer;
    private int orderTab;


    /**
     * Does nothing when no template is selected. A failed request is ignored, so the tab icon
     * keeps whatever state it had.
     */
    private void loadOrderTotal() {
        //订单合计，有合成失败的作品时在待制作标签上显示警告图标
        if (AppConfig.selectedTemplateId != null) {

            final String url = AppConfig.orderTotalPath + AppConfig.selectedTemplateId;
            Log.d(logTag, "loadordertotalforvideo: " + url);
            HttpClient.getInstance(this).get(url, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }


                @Override
                public void onResponse(Call call, String res) {
                    Log.d(logTag, "onResponseVideo: " + res);
                    if (null != res) {
                        OrderTotalBean orderTotalBean = (OrderTotalBean) JsonUtils.fromJson(res, OrderTotalBean.class);
                        if (null != orderTotalBean) {
                            OrderTotalBean.ResultBean result = orderTotalBean.getResult();
                            if (null != result) {
                                result.getRenderedTotal();
                                result.getRenderingTotal();
                                // The fail count is a string. Only the exact text "0" clears the
                                // icon; null or any other value shows the warning. The two totals
                                // read just above are discarded.
                                renderFailCount = result.getRenderFail();

                                if (("0").equals(renderFailCount)) {
                                    makingTab.setCompoundDrawables(null, null, null, null);
                                } else {
                                    Drawable drawable = getResources().getDrawable(R.drawable.icon_warn);
                                    // setCompoundDrawables draws the drawable at its own bounds,
                                    // so the bounds must be set first or the icon has no size.
                                    drawable.setBounds(0, 0, dpToPx(MyOrderActivity.this, 15), dpToPx(MyOrderActivity.this, 15));
                                    makingTab.setCompoundDrawables(null, null, drawable, null);
                                    makingTab.setCompoundDrawablePadding(5);
                                }
                            }
                        }
                    }
                }
            });
        }

    }

    private String renderFailCount;



    /**
     * orderTab comes from the "myorder" extra and is -1 when it is absent. This must run after
     * onCreate has stored screenWidth, because the indicator width below is half of it.
     */
    private void initViews() {


        Intent intent = getIntent();
        if (intent != null) {
            orderTab = intent.getIntExtra("myorder", -1);
        }
        titleHeader = (TitleHeaderView) findViewById(R.id.title_layout);
        titleHeader.setTitle("我的订单");
        titleHeader.setBackgroundColor(Color.parseColor("#ff9144"));
        titleHeader.setMenuText("编辑");
        titleHeader.setMenuVisibility(View.VISIBLE);
        titleHeader.setViewClickListener(this);
        videoPagerLayout = (RelativeLayout) findViewById(R.id.video_viewpager);
        makingTab = (TextView) findViewById(R.id.ismake_tv);
        finishedTab = (TextView) findViewById(R.id.commpled_tv);
        lineView = (TextView) findViewById(R.id.home_line_tv);
        viewPager = (CustomViewPager) findViewById(R.id.home_viewpager);
        lineView.setWidth(screenWidth / 2);

        contentContainer = (LinearLayout) findViewById(R.id.containt_myworklayout);


    }

    /**
     * Each click sets the page and the tab colours directly. A change of page also fires
     * onPageSelected, which repeats the styling and refreshes that page.
     */
    private void bindTabClicks() {
        makingTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                titleHeader.setMenuText("");
                makingTab.setTextColor(Color.parseColor("#de4d52"));
                finishedTab.setTextColor(Color.parseColor("#424143"));

            }
        });

        finishedTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
                titleHeader.setMenuText("编辑");
                finishedTab.setTextColor(Color.parseColor("#de4d52"));
                makingTab.setTextColor(Color.parseColor("#424143"));
            }
        });
    }

    private WorkCountChangeReceiver workCountReceiver;



    /**
     * The order of the fragments list sets the page indexes: CompletedWorksFragment is page 0 and
     * RenderingFragment is page 1. fromSource is read from the "from" extra and is -1 when absent.
     */
    private void setupViewPager() {

        if (getIntent() != null) {
            fromSource = getIntent().getIntExtra("from", -1);
        }
        fragments.clear();
        worksFragment = new RenderingFragment();
        worksFragment.setShowPop2(fromSource == 1);

        draftFragment = new CompletedWorksFragment();
        fragments.add(draftFragment);
        fragments.add(worksFragment);
        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);


        // orderTab is applied after fromSource, so it wins. For example, from=1 with myorder=1
        // ends on page 0; any other myorder value leaves the choice made by from.
        if (fromSource == 1) {
            titleHeader.setMenuText("");
            viewPager.setCurrentItem(1);
            makingTab.setTextColor(Color.parseColor("#de4d52"));
            finishedTab.setTextColor(Color.parseColor("#424143"));
        }

        if (orderTab == 1) {
            titleHeader.setMenuText("编辑");
            viewPager.setCurrentItem(0);
            finishedTab.setTextColor(Color.parseColor("#de4d52"));
            makingTab.setTextColor(Color.parseColor("#424143"));

        } else if (orderTab == 2) {
            titleHeader.setMenuText("");
            viewPager.setCurrentItem(1);
            makingTab.setTextColor(Color.parseColor("#de4d52"));
            finishedTab.setTextColor(Color.parseColor("#424143"));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each page maps to half the screen width, and the pixel offset is halved to
                // match. For example, at width 1080, page 0 scrolled by 540px puts the indicator
                // at x = 270.
                int x = screenWidth / 2 * (position) + positionOffsetPixels / 2;
                lineView.setX(x);
            }

            @Override
            public void onPageSelected(int position) {
                if (AppConfig.isShowTips) {
                    Log.d(logTag, "onPageSelected:" + position);
                }
                switch (position) {
                    case 0:
                        titleHeader.setMenuText("编辑");
                        finishedTab.setTextColor(Color.parseColor("#de4d52"));
                        makingTab.setTextColor(Color.parseColor("#424143"));
                        // Entering page 0 reloads the completed list and closes the rendering
                        // page's popup hint.
                        draftFragment.refresh();
                        worksFragment.dismissPopHint();
                        break;
                    case 1:
                        titleHeader.setMenuText("");
                        makingTab.setTextColor(Color.parseColor("#de4d52"));
                        finishedTab.setTextColor(Color.parseColor("#424143"));
                        worksFragment.refresh();
                        break;
                }
            }
        });
    }


    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onMenuClick() {

        // editMode flips on every click. Leaving edit mode sends 668442. Entering it on page 0
        // sends 668441. Entering it on page 1 only shows a toast, and the message goes out with
        // what still 0.
        Message message = new Message();
        Log.d(logTag, "onClick: 选择的监听");
        editMode = !editMode;
        // 668442：退出编辑，668441：进入编辑
        if (!editMode) {
            titleHeader.setMenuText("编辑");
            message.what = 668442;
        } else {
            if (viewPager.getCurrentItem() == 1) {
                Toast.makeText(MyOrderActivity.this, "制作中的作品不能操作哦", Toast.LENGTH_SHORT).show();
            } else {
                titleHeader.setMenuText("取消");
                message.what = 668441;
            }
        }
        handler.sendMessage(message);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        initViews();
        // EventBus rejects a second register of the same subscriber, so registration is checked
        // first; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // setupViewPager needs the views found by initViews, and bindTabClicks needs the pager's
        // adapter in place.
        setupViewPager();
        bindTabClicks();
        loadOrderTotal();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RenderingEvent event) {
        Log.d(logTag, "onEventMainThread: 正在制作");
        makingTab.setText("待制作");
        Drawable drawable = getResources().getDrawable(R.drawable.icon_warn);
        drawable.setBounds(0, 0, dpToPx(MyOrderActivity.this, 15), dpToPx(MyOrderActivity.this, 15));

    }
    /**
     * Shows the warning icon whatever the server count says, at the same 15dp size used in
     * loadOrderTotal.
     */
    @Subscribe
    public void onEventMainThread(RenderFailedEvent event) {
        Log.d(logTag, "onMoonEvent:合成失败 ");
        makingTab.setText("待制作");
        Drawable drawable = getResources().getDrawable(R.drawable.icon_warn);
        drawable.setBounds(0, 0, dpToPx(MyOrderActivity.this, 15), dpToPx(MyOrderActivity.this, 15));
        makingTab.setCompoundDrawables(null, null, drawable, null);
        makingTab.setCompoundDrawablePadding(5);
    }


    @Override
    protected void onPause() {
        super.onPause();


    }

    /**
     * The receiver is registered on every start and unregistered in onStop, so the calls stay
     * paired. With no network, onStart returns before either fragment refreshes; the receiver is
     * already registered by then.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (workCountReceiver == null) {
            workCountReceiver = new WorkCountChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.mea.video.ACTION_RENDERING_COMPELETED");
        registerReceiver(workCountReceiver, filter);
        if (null != worksFragment) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                return;
            }
            worksFragment.refresh();
        }
        if (null != draftFragment) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                return;
            }
            draftFragment.refresh();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (workCountReceiver != null) {
            unregisterReceiver(workCountReceiver);
        }
    }


    /**
     * On a completed render, refreshes the product data and the rendering page. When the pager is
     * on page 1, the completed page is also refreshed; otherwise the pager is set to page 0.
     */
    public class WorkCountChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (AppConfig.isShowTips) {
                Log.d(logTag, "WorkCountChangeReceiver:" + intent.getAction());
            }
            String action = intent.getAction();
            if ("com.iflytek.mea.video.ACTION_RENDERING_COMPELETED".equals(action)) {

                ProductManager.getInstance(MyOrderActivity.this).refresh();
                Log.d(logTag, "onReceive: 合成作品接收到广播");
                worksFragment.refresh();
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(0);
                } else {
                    draftFragment.refresh();
                }
            }

        }
    }

    /**
     * Holds the activity's fragments list itself rather than a copy, so getItem and getCount reflect any
     * later change to it.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private FragmentManager fragmentManager;

        public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragmentManager = fm;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Shows each fragment as the pager brings it in, to undo the hide done in destroyItem.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentManager.beginTransaction().show(fragment).commit();
            return fragment;
        }

        /**
         * Hides the fragment instead of calling super, so pages that leave the pager's range stay
         * added to the FragmentManager and keep their state.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = fragments.get(position);
            fragmentManager.beginTransaction().hide(fragment).commit();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }


}
