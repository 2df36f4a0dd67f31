package com.iflytek.mea.vbgvideo.recommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.mea.vbgvideo.R;

/**
 * The spoof tab (tab 2 of MainActivity, and ShowBigFragmentActivity with IntentFlag 1): the
 * photo-fight page, a FightWithPhotoView that loads its web page itself once attached.
 */
public class CategoryListFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_list, container, false);
    }
}
