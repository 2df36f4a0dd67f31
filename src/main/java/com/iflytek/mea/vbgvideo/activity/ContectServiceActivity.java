/*
 * Shows a contact-service screen whose text view opens the WeChat app when it is installed, or
 * shows a toast when it is not. onCreate creates and registers wxApi before initViews attaches the
 * click handler that reads it.
 */
package com.iflytek.mea.vbgvideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.view.TitleHeaderView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 功能描述：联系客服
 */

public class ContectServiceActivity extends VBGBaseActivity {

   private TitleHeaderView titleHeader;
   private TextView contactView;
   private String TAG = ContectServiceActivity.class.getSimpleName();
   private IWXAPI wxApi;


   private void initViews() {

      titleHeader = (TitleHeaderView) findViewById(R.id.title_layout);
      titleHeader.setTitle("联系客服");
      titleHeader.setMenuText("");
      titleHeader.setBackgroundColor(Color.parseColor("#ff9144"));

      contactView = (TextView) findViewById(R.id.contactview);
      contactView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {


            // The install check goes through the WeChat SDK object rather than the package
            // manager.
            if (!wxApi.isWXAppInstalled()) {
               Toast.makeText(ContectServiceActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
               // Starts WeChat through the package manager's launch Intent for the package
               // com.tencent.mm.
               Intent launchIntent = ContectServiceActivity.this.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
               ContectServiceActivity.this.startActivity(launchIntent);
            }

         }
      });




   }

   @Override
   protected void onCreate(Bundle paramBundle) {
      super.onCreate(paramBundle);
      setContentView(R.layout.activity_contect_service);
       // The same app id string is passed both when creating the API object and when registering
       // it.
       wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
       wxApi.registerApp("YOUR_WECHAT_APP_ID");
      initViews();
   }
}
