/*
 * Shows one list of the user's orders, chosen by the "myorder" extra. Value 1 shows
 * CompletedWorksFragment under a "completed" title, and value 2 shows RenderingFragment under a
 * "to be made" title. Any other value, including the -1 used when the extra is missing, leaves
 * only the header. The header's menu text is cleared and its orange color set before the choice.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.LinearLayout;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.recommend.CompletedWorksFragment;
import com.iflytek.mea.vbgvideo.recommend.RenderingFragment;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;

public class ShowMyOrderActivity extends FragmentActivity {
    private static final String TAG = ShowMyOrderActivity.class.getSimpleName();
    private int orderType;
    private LinearLayout contentLayout;
    private TitleHeaderView titleHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_my_order);
        Log.d(TAG, "onCreate: ");
        contentLayout = (LinearLayout) findViewById(R.id.frament_contant);
        titleHeader = (TitleHeaderView) findViewById(R.id.title_layout);
        titleHeader.setMenuText("");
        titleHeader.setBackgroundColor(Color.parseColor("#ff9144"));
        Intent intent = getIntent();
        // The -1 default stands for a launch without the extra and matches no case.
        orderType = intent.getIntExtra("myorder", -1);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (orderType) {
            case 1:
                titleHeader.setTitle("已完成");
                fragmentTransaction.replace(R.id.frament_contant, new CompletedWorksFragment()).commit();
                break;
            case 2:
                titleHeader.setTitle("待制作");
                fragmentTransaction.replace(R.id.frament_contant, new RenderingFragment()).commit();
            default:
                break;
        }
    }
}
