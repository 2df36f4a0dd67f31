/*
 * Hosts one category fragment, chosen by the "IntentFlag" extra, and sends back navigation to
 * MainActivity. onCreate copies the launch extras into fields. It then fills the content container
 * with CategoryListFragment, a configured CategoryFragment, or CategoryFragment2 for flags 1, 2
 * and 3. Any other flag leaves the container empty. onBackPressed reuses intentFlag to pick which
 * MainActivity index to open, and two public helpers open MainActivity with an index and an
 * optional child category name.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.LinearLayout;

import com.iflytek.mea.vbgvideo.MainActivity;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.recommend.CategoryFragment;
import com.iflytek.mea.vbgvideo.recommend.CategoryFragment2;
import com.iflytek.mea.vbgvideo.recommend.CategoryListFragment;

public class ShowBigFragmentActivity extends FragmentActivity {
    private LinearLayout contentLayout;
    private int intentFlag;
    private int categoryFlag;
    private int firstCategoryIndex;
    private String tvName;
    private String secondCategory;

    /**
     * Starts MainActivity with only the "index" extra; this activity is not finished.
     */
    public void openMainWithIndex(int index){
        Intent intent = new Intent(this,MainActivity.class);
        intent.putExtra("index",index);
        startActivity(intent);
    }

    /**
     * Like openMainWithIndex, but also passes childCategoryName so MainActivity receives both
     * values.
     */
    public void openMainWithCategory(int mainIndex,String childName){
        Intent intent = new Intent(this,MainActivity.class);
        intent.putExtra("index",mainIndex);
        intent.putExtra("childCategoryName",childName);
        startActivity(intent);
    }

    /**
     * Opens MainActivity instead of calling super, so this activity is not finished here. Flag 2
     * sends index 0, flag 3 sends index 1, and flag 1 or any other value sends no index extra.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        if (intentFlag == 2) {
            intent.putExtra("index", 0);
        } else if (intentFlag == 3) {
            intent.putExtra("index", 1);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_bigfragment);
        contentLayout = (LinearLayout) findViewById(R.id.frament_contant);
        Intent intent = getIntent();
        // Missing int extras default to 0, so a launch without IntentFlag reaches the default
        // branch and shows no fragment.
        intentFlag = intent.getIntExtra("IntentFlag", 0);
        categoryFlag = intent.getIntExtra("categoryflag", 0);
        firstCategoryIndex = intent.getIntExtra("firstcategoryindex", 0);
        tvName = intent.getStringExtra("tvname");
        secondCategory = intent.getStringExtra("secondcategory");
        Log.d("AAA", "onCreate:secondcategory= " + secondCategory);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (intentFlag) {
            case 1: {
                fragmentTransaction.replace(R.id.frament_contant, new CategoryListFragment()).commit();
                break;
            }
            case 2: {
                CategoryFragment categoryFragment = new CategoryFragment();
                // Settings are written straight into the fragment's fields before the transaction
                // commits, so they are in place before the fragment's own lifecycle starts.
                categoryFragment.categoryFlag = categoryFlag;
                categoryFragment.tvName = tvName;
                categoryFragment.firstCategoryIndex = firstCategoryIndex;
                // getStringExtra gives null when the extra is absent; the fragment then keeps its
                // own default secondCategory.
                if (secondCategory != null) {
                    Log.d("AAA", "onCreate: secondcategory!=null");
                    categoryFragment.secondCategory = secondCategory;
                }
                fragmentTransaction.replace(R.id.frament_contant, categoryFragment).commit();
                break;
            }
            case 3: {
                fragmentTransaction.replace(R.id.frament_contant, new CategoryFragment2()).commit();
                break;
            }
            default:
                break;
        }
    }
}
