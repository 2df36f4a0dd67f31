/*
 * Turns a category reply from the server into a tabbed pager. onCreateView finds the views and
 * calls loadCategories, which shows the loading layout and requests the category path with "2"
 * appended. A reply that passes the code check goes to showTabs; a network error or a failed check
 * shows the error layout instead, and its retry text calls loadCategories again. showTabs fills
 * titles and the pager and then calls refreshCategory, which matches the static childCategory
 * against those titles, so the two methods share titles and the pager.
 */
package com.iflytek.mea.vbgvideo.recommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * The category tab (tab 1 of MainActivity, and ShowBigFragmentActivity with IntentFlag 3). It loads
 * the scene-2 (manual) categories and shows one tab per second-level category of the first entry;
 * each tab is a RecommendFragment in category mode (scene 2) with the manual banner (3).
 * childCategory names the tab to select; refreshCategory applies it.
 */
public class CategoryFragment2 extends Fragment {

    private final static String TAG = CategoryFragment2.class.getSimpleName();

    /**
     * Static, so a value set by other code is seen by every instance; it is compared with titles
     * by exact string equality, and null means no tab is asked for.
     */
    public static String childCategory;

    private View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View loadingLayout;
    private View netErrorLayout;
    /**
     * Tab titles in pager order: entry i is the title of page i, which is why refreshCategory can
     * use indexOf as a page index. It stays empty until showTabs replaces it.
     */
    private List<String> titles = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category2, container, false);
        tabLayout = (TabLayout) rootView.findViewById(R.id.category_tablayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.category_viewpager);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        netErrorLayout = rootView.findViewById(R.id.neterror);
        // Retry runs the whole load again, which first hides this error layout.
        rootView.findViewById(R.id.net_err_try_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });
        loadCategories();
        return rootView;
    }

    /**
     * Selects the tab named by childCategory once the tabs exist; before that the name is kept and
     * applied when they are built.
     */
    public void refreshCategory() {
        // viewPager is null before onCreateView has run, so a call that comes that early only
        // keeps the name for showTabs to apply.
        if (viewPager == null || childCategory == null) {
            return;
        }
        // indexOf takes the first equal title, so among duplicate names the first tab wins; for an
        // unknown name it gives -1 and the current tab is kept. Example: titles [A, B, C] with
        // childCategory "C" gives index 2, so setCurrentItem(2).
        int index = titles.indexOf(childCategory);
        if (index >= 0) {
            viewPager.setCurrentItem(index);
        }
    }

    private void loadCategories() {
        // The error layout is hidden and the loading layout shown first, so a retry from the error
        // screen shows progress.
        netErrorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        HttpClient.getInstance(getActivity()).get(AppConfig.categorysPath + "2", new StringCallback() {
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
                // Only code "0000" with a non-null result counts as success; a null parse result,
                // any other code or a missing result shows the error layout.
                if (item == null || !"0000".equals(item.getCode()) || item.getResult() == null) {
                    netErrorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                List<BigMakerItem.ResultBean.CategoryDtosBean> categoryDtos = item.getResult().getCategoryDtos();
                // A null or empty category list hides the loading layout and shows neither tabs
                // nor the error layout.
                if (categoryDtos == null || categoryDtos.isEmpty()) {
                    return;
                }
                // Only the first category's children become tabs; any later entries are ignored.
                showTabs(categoryDtos.get(0).getChildCategorys());
            }
        });
    }

    private void showTabs(List<BigMakerItem.ResultBean.CategoryDtosBean.ChildCategorysBeanX> children) {
        // getActivity() is null once the fragment is detached, for example when the reply arrives
        // after the user has left, so nothing is built then.
        if (children == null || getActivity() == null) {
            return;
        }
        List<Fragment> fragments = new ArrayList<>();
        // A fresh list, so a second successful load starts from no titles instead of appending to
        // the earlier ones.
        titles = new ArrayList<>();
        for (BigMakerItem.ResultBean.CategoryDtosBean.ChildCategorysBeanX child : children) {
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            // A child with no nested categories still gets empty id and name lists, never null
            // ones.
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
            bundle.putInt("scene", 2);
            bundle.putInt("bannerIndex", 3);
            RecommendFragment fragment = new RecommendFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
            titles.add(child.getName());
        }
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        viewPager.setAdapter(new CategoryFragment.CategoryPagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Applies a childCategory that was set before the tabs existed.
        refreshCategory();
    }
}
