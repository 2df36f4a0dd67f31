/*
 * Shows a full-screen, swipeable intro of five images with a row of indicator dots and leads into
 * MainActivity. onCreate builds one inflated page per entry in pageImages, binds the dots from the
 * existing children of a layout, then hands the page list to the inner PageAdapter. A page-change
 * listener keeps one dot highlighted and shows the start image only on the last page. Tapping that
 * image opens MainActivity and finishes this screen.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.mea.vbgvideo.MainActivity;
import com.iflytek.mea.vbgvideo.R;

import java.util.ArrayList;
import java.util.List;

public class SecondWelComeActivity extends AppCompatActivity {
    private static final String TAG = SecondWelComeActivity.class.getSimpleName();
    private ViewPager viewPager;
    private ImageView[] dots;
    private ImageView startImage;
    private List<View> pageViews;
    private LayoutInflater inflater;
    /**
     * Images in display order; their count also decides how many dots are read from the layout, so
     * the dot row needs at least this many children.
     */
    private int[] pageImages = {R.drawable.start1, R.drawable.start2, R.drawable.start3,
            R.drawable.start4, R.drawable.start5,};

    /**
     * Takes the first pageImages.length children of layout_ll_id as dots and highlights the first,
     * matching the pager's initial page 0, because onPageSelected is not called for the starting
     * page.
     */
    public void initDots() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.layout_ll_id);
        dots = new ImageView[pageImages.length];

        for (int i = 0; i < pageImages.length; i++) {
            // The cast and the later setImageResource calls assume each of these children exists
            // and is an ImageView.
            dots[i] = (ImageView) ll.getChildAt(i);
            if (i == 0) {
                dots[i].setImageResource(R.drawable.starticon);
            } else {
                dots[i].setImageResource(R.drawable.icon02);
            }

        }

    }

    /**
     * Inflates one start_layout per image with no parent, so the adapter can attach and detach
     * these same views; they are built once and reused while the activity lives.
     */
    public void initPages() {
        pageViews = new ArrayList<View>();
        inflater = LayoutInflater.from(getApplicationContext());

        for (int i = 0; i < pageImages.length; i++) {
            View v = inflater.inflate(R.layout.start_layout, null);
            ImageView imageView = (ImageView) v.findViewById(R.id.image_start);
            imageView.setImageResource(pageImages[i]);
            pageViews.add(v);
        }
    }

    /**
     * Serves the prebuilt pageViews directly, so each page's key object is its view, which is why
     * isViewFromObject compares by identity.
     */
    public class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the cached view, so instantiateItem can add the same view back when
            // the user swipes to it again.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Attaches the cached view and returns it as the page key; destroyItem detaching it
            // first keeps it free of an old parent.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, so this order cannot be
        // swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome2);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        startImage = (ImageView) findViewById(R.id.start_image);

        // Both must run before the adapter and listener are set: getCount reads pageViews and
        // onPageSelected indexes dots.
        initPages();
        initDots();

        PageAdapter adapter = new PageAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 设置底部小点选中状态
                for (int i = 0; i < dots.length; i++) {
                    if (position == i) {
                        dots[i].setImageResource(R.drawable.starticon);
                    } else {
                        dots[i].setImageResource(R.drawable.icon02);
                    }
                    // 更改最后一页
                    if (dots.length - 1 == position) {
                        startImage.setVisibility(View.VISIBLE);
                        startImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(SecondWelComeActivity.this, MainActivity.class);
                                startActivity(intent);
                                // Finishing removes the intro, so pressing back in MainActivity
                                // does not return here.
                                finish();
                            }
                        });
                    } else {
                        startImage.setVisibility(View.INVISIBLE);
                    }
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });


    }


}
