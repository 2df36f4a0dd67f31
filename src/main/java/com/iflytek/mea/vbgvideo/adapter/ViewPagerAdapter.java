/*
 * Pages a ViewPager through a fixed list of prebuilt views. Each view is added to the pager when
 * its page is created and removed when the page is destroyed, and the view itself serves as the
 * page key.
 */
package com.iflytek.mea.vbgvideo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewPagerAdapter extends PagerAdapter
{

    private ArrayList<View> views = null;
    private HashMap<Integer, View> cachedViews = null;
    private Context context;

    public ViewPagerAdapter(Context context, ArrayList<View> views)
    {
        this.context = context;
        this.views = views;
        cachedViews = new HashMap<Integer, View>();
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Returning POSITION_NONE makes the pager treat every page as gone on
        // notifyDataSetChanged, so shown pages are removed and created again from the current
        // list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        // The same View object from the list is added each time, so it must have no parent;
        // destroyItem removes it before it is added again.
        View child = views.get(position);
        ((ViewPager) container).addView(child);
        return child;
    }



    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public int getCount()
    {
        return views.size();
    }
}
