package com.iflytek.mea.vbgvideo.recommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.bean.BigMakerItem;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Category screen of one first-level scene (personal or enterprise), hosted by
 * ShowBigFragmentActivity with IntentFlag 2. It loads the scene-1 categories, takes the entry at
 * firstCategoryIndex and shows one tab per second-level category; each tab is a RecommendFragment
 * in category mode listing the third-level categories, with the personal (1) or enterprise (2)
 * banner. secondCategory, when set, names the tab to open first.
 */
public class CategoryFragment extends Fragment {

    private final static String TAG = CategoryFragment.class.getSimpleName();

    public int categoryFlag;
    public String tvName;
    public int firstCategoryIndex;
    public String secondCategory;

    private View rootView;
    private TextView titleText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View loadingLayout;
    private View netErrorLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        titleText = (TextView) rootView.findViewById(R.id.category_title_tv);
        tabLayout = (TabLayout) rootView.findViewById(R.id.category_tablayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.category_viewpager);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        netErrorLayout = rootView.findViewById(R.id.neterror);
        titleText.setText(tvName);
        rootView.findViewById(R.id.category_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        rootView.findViewById(R.id.net_err_try_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });
        loadCategories();
        return rootView;
    }

    private void loadCategories() {
        netErrorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        HttpClient.getInstance(getActivity()).get(AppConfig.categorysPath + "1", new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.d(TAG, "onError: " + e.getMessage());
                loadingLayout.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call call, String response) {
                loadingLayout.setVisibility(View.GONE);
                BigMakerItem item = JsonUtils.fromJson(response, BigMakerItem.class);
                if (item == null || !"0000".equals(item.getCode()) || item.getResult() == null) {
                    netErrorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                List<BigMakerItem.ResultBean.CategoryDtosBean> categoryDtos = item.getResult().getCategoryDtos();
                if (categoryDtos == null || categoryDtos.size() <= firstCategoryIndex) {
                    return;
                }
                showTabs(categoryDtos.get(firstCategoryIndex).getChildCategorys());
            }
        });
    }

    private void showTabs(List<BigMakerItem.ResultBean.CategoryDtosBean.ChildCategorysBeanX> children) {
        if (children == null || getActivity() == null) {
            return;
        }
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < children.size(); i++) {
            BigMakerItem.ResultBean.CategoryDtosBean.ChildCategorysBeanX child = children.get(i);
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            if (child.getChildCategorys() != null) {
                for (BigMakerItem.ResultBean.CategoryDtosBean.ChildCategorysBeanX.ChildCategorysBean third : child.getChildCategorys()) {
                    ids.add(third.getId() + "");
                    names.add(third.getName());
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("id", child.getId() + "");
            bundle.putStringArrayList("thirdCatagoryIds", ids);
            bundle.putStringArrayList("thirdCatagoryNames", names);
            // 1 personal banner, 2 enterprise banner; no "scene" key means category mode.
            bundle.putInt("bannerIndex", firstCategoryIndex + 1);
            RecommendFragment fragment = new RecommendFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
            titles.add(child.getName());
            if (child.getName() != null && child.getName().equals(secondCategory)) {
                selected = i;
            }
        }
        viewPager.setAdapter(new CategoryPagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager.setCurrentItem(selected);
    }

    /**
     * One page per second-level category, titled with its name.
     */
    public static class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        public CategoryPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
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
}
