/*
 * Builds the account screen as a fragment. It binds the profile, order-count, balance and menu
 * views, fills them from the current user and server responses, and routes clicks to other
 * activities or to a share sheet. Login state is read from AppConfig.selectedTemplateId, which
 * refresh fills from the user-detail response, and most click handlers open the login screen while
 * it is empty. User lookups run on AsyncTaskRunner background tasks, then HttpClient requests
 * update the views in their callbacks. reloadData, refresh, loadOrderTotal and refreshCounts all
 * write the views bound in onCreateView, so bindViews must have run before any of them.
 */
package com.iflytek.mea.vbgvideo.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.mea.vbgvideo.MainActivity;
import com.iflytek.mea.vbgvideo.R;
import com.iflytek.mea.vbgvideo.activity.AccountBalanceActivity;
import com.iflytek.mea.vbgvideo.activity.CollectActivity;
import com.iflytek.mea.vbgvideo.activity.ContectServiceActivity;
import com.iflytek.mea.vbgvideo.activity.DraftBoxActvitiy;
import com.iflytek.mea.vbgvideo.activity.FeedBackActivity;
import com.iflytek.mea.vbgvideo.activity.MyNewsActivity;
import com.iflytek.mea.vbgvideo.activity.MyOrderActivity;
import com.iflytek.mea.vbgvideo.activity.PersonCenterActivity;
import com.iflytek.mea.vbgvideo.activity.VipActivity;
import com.iflytek.mea.vbgvideo.bean.CountBean;
import com.iflytek.mea.vbgvideo.bean.LoginResponse;
import com.iflytek.mea.vbgvideo.bean.OrderTotalBean;
import com.iflytek.mea.vbgvideo.bean.User;
import com.iflytek.mea.vbgvideo.common.AppConfig;
import com.iflytek.mea.vbgvideo.data.UserManager;
import com.iflytek.mea.vbgvideo.dialog.LoadingDialog;
import com.iflytek.mea.vbgvideo.dialog.ShareDialog;
import com.iflytek.mea.vbgvideo.listener.RefreshListener;
import com.iflytek.mea.vbgvideo.listener.ShareListener;
import com.iflytek.mea.vbgvideo.listener.TaskCallback;
import com.iflytek.mea.vbgvideo.network.HttpClient;
import com.iflytek.mea.vbgvideo.util.AsyncTaskRunner;
import com.iflytek.mea.vbgvideo.util.BitmapUtil;
import com.iflytek.mea.vbgvideo.util.JsonUtils;
import com.iflytek.mea.vbgvideo.util.NetworkUtils;
import com.iflytek.mea.vbgvideo.view.CircleImageView;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * Implements RefreshListener so UserManager can trigger reloadData, ShareListener to receive the
 * share sheet's choices, and IUiListener for QQ share results, which only close the loading
 * dialog.
 */
public class MineFragment extends Fragment implements RefreshListener,ShareListener,IUiListener{

    private final static String TAG = MineFragment.class.getSimpleName();
    private RelativeLayout personInfoLayout;
    private RelativeLayout myWorkLayout;
    private LinearLayout accountBalanceLayout;
    private LinearLayout dragBoxLayout;
    private LinearLayout complateLayout;
    private LinearLayout ismakingLayout;
    private TextView dragBoxCountTv;
    private TextView complateTv;
    private TextView ismakingTv;
    private RelativeLayout myNewsLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout settingsLayout;
    private RelativeLayout recommendToFriend;
    private TextView accountTv;
    private TextView accountStatusTv;

    private ImageView headerImg;
    private CircleImageView thirdHeaderImg;
    private TextView newWorkCountTv;
    private TextView newsCountTv;
    /**
     * Created on first use by showShareDialog and reused after that.
     */
    private ShareDialog shareDialog;
    private IWXAPI wxApi;
    private Tencent tencent;
    private TextView accountStatusTv2;
    private RelativeLayout vipLayout;
    private ImageView headVipTag;
    /**
     * Created lazily by showLoadingDialog and shared by the WeChat and QQ share paths.
     */
    private LoadingDialog loadingDialog;
    private RelativeLayout contactCustomService;
    /** 我的收藏 */
    private RelativeLayout collectLayout;
    /**
     * Copies of the VIP period bounds from the latest user-detail response, compared with
     * System.currentTimeMillis() to pick the header VIP icon.
     */
    private long vipStartTime;
    private long vipEndTime;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        // bindViews must run before refresh and loadOrderTotal, since both write to the
        // bound views, and updateViews does so synchronously. bindClickListeners also needs
        // the views bound first.
        View view = inflater.inflate(R.layout.fragment_center, container, false);
        // The Tencent and WeChat API objects are created each time the view is created and used
        // only by the share methods; registerApp runs here, before any share can call sendReq.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");

        //如果已经登录，加载订单数据

        bindViews(view);
        // refresh first resets the VIP icon through updateViews, then fetches user detail
        // asynchronously; loadOrderTotal fills the completed and in-progress counts, or zeros them
        // when no id is stored yet.
        refresh(getActivity());
        loadOrderTotal();
        bindClickListeners();
        return view;
    }
    /**
     * Formats with thousands grouping and exactly two decimals, e.g. 1234.5 gives "1,234.50";
     * refresh only uses it for balances of 1000 or more.
     */
    public  static String formatMoney(double money) {
        DecimalFormat decimalFormat=new DecimalFormat("#,###.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String p=decimalFormat.format(money);//format 返回的是字符串
        return p;
    }

    /**
     * Sends the recommend-to-friend link as a WeChat webpage message: true targets a chat session,
     * false the timeline. When WeChat is not installed it returns after a toast, before any
     * loading dialog is shown.
     */
    private void shareToWeChat(final boolean weChatFriend) {

        if(!wxApi.isWXAppInstalled())
        {
            Toast.makeText(getContext(),"您还未安装微信客户端",Toast.LENGTH_SHORT).show();
            return;
        }

        // onPreExecute shows the loading dialog, and nothing in this task closes it, so it stays
        // until onResume or another dismissLoadingDialog call closes it.
        AsyncTaskRunner.BackgroundTask task = new AsyncTaskRunner.BackgroundTask(new TaskCallback() {

            @Override
            public void onPreExecute() {
                showLoadingDialog();
            }

            @Override
            public void onResult(int resultCode) {

            }

            @Override
            public String doInBackground(String param) {
                // The URL is read from AppConfig when the task runs, so whatever link is
                // configured at that moment is shared.
                String url = AppConfig.RecommadToFriendUrl;
                Log.d(TAG,"weinxin share:"+url);
                try {
                    AppConfig.isAutoPlay = false;
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = url;
                    WXMediaMessage msg = new WXMediaMessage(webpageObject);
                    msg.title = MineFragment.this.getResources().getString(R.string.sharetilte);
                    msg.description = MineFragment.this.getResources().getString(R.string.sharedetail);
                    // The launcher icon is scaled to a 100x100 thumbnail and the full-size bitmap
                    // is recycled right away, since only the scaled copy is encoded into
                    // thumbData.
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 100, 100, true);
                    thumb.recycle();
                    msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // transaction is "webpage" followed by the current millisecond time, built by
                    // makeUniqueKey.
                    req.transaction = makeUniqueKey("webpage");
                    req.message = msg;
                    // The boolean argument picks the scene: true gives WXSceneSession, false gives
                    // WXSceneTimeline.
                    req.scene = weChatFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req);                }
                catch (Exception ex)
                {

                    // Any failure while building or sending the message is only logged; the
                    // loading dialog stays shown.
                    ex.printStackTrace();
                    if(AppConfig.isShowTips)
                        Log.d(TAG,"weixin error :"+ex.getMessage());
                }
                return null;
            }

            @Override
            public void onPostExecute() {
            }

        });
        task.execute("1");
    }
    /**
     * Reads the current user from UserManager off the main thread, then in onPostExecute switches
     * the header between logged-in and logged-out layouts. A found user triggers
     * MainActivity.refreshHome, refresh and loadOrderTotal; no user sends the quit broadcast and
     * zeros the counters. It is called from onActivityCreated, onStart and onUserRefresh(1), so on
     * first display it runs twice.
     */
    public void reloadData()
    {
        AsyncTaskRunner.BackgroundTask task = new AsyncTaskRunner.BackgroundTask(new TaskCallback(){

            // Holds the lookup result between doInBackground and onPostExecute; each call builds a
            // new callback, so overlapping runs don't share this value.
            private User user = null;

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResult(int resultCode) {
            }

            @Override
            public String doInBackground(String param) {
                user = UserManager.getInstance(getContext()).getCurrentUser();
                return null;
            }

            @Override
            public void onPostExecute() {
            if(user!=null) {
               if(AppConfig.isShowTips)
                   Log.d(TAG, "getUserTypeName:" + user.getUserTypeName()+" type:"+user.getType());
                // type arrives as a string and is parsed to pick the branch: 1 and 2 show the
                // nickname and load the avatar URL into the round image with Glide, 4 shows the
                // nickname and hides the avatar, and any other value leaves name and avatar
                // unchanged.
                int type = Integer.parseInt(user.getType());
               StringBuilder sb = new StringBuilder();
                    sb.append("已登录");
                ((MainActivity)getActivity()).refreshHome();
                Log.d(TAG, "onPostExecute:已登录刷新首页 ");
                switch (type) {
                    case 1:
                        sb.append("微信账号");
                        accountTv.setText(user.getNickName());
                      if(AppConfig.isShowTips)
                          Log.d(TAG, "headpath:" + user.getUserheadImgUrl());
                        thirdHeaderImg.setVisibility(View.VISIBLE);
                        // The image load is started with the application context from NetworkUtils
                        // rather than with the fragment.
                        com.bumptech.glide.Glide.with(NetworkUtils.getAppContext()).load(user.getUserheadImgUrl()).asBitmap().into(thirdHeaderImg);
                        break;

                    case 2:
                        sb.append("QQ账号");
                        accountTv.setText(user.getNickName());
                        thirdHeaderImg.setVisibility(View.VISIBLE);
                        com.bumptech.glide.Glide.with(NetworkUtils.getAppContext()).load(user.getUserheadImgUrl()).asBitmap().into(thirdHeaderImg);

                        break;
                    case 4:
                        sb.append("手机账号");
                        accountTv.setText(user.getNickName());
                        thirdHeaderImg.setVisibility(View.INVISIBLE);
                        break;
                }
                // The logged-in layout hides the second status text and shows the account name and
                // the balance text.
                accountStatusTv2.setVisibility(View.GONE);
                accountTv.setVisibility(View.VISIBLE);
                accountStatusTv.setVisibility(View.VISIBLE);
                // Once the header is set, refresh reloads balance and VIP data and loadOrderTotal
                // reloads the order counts.
                refresh(getActivity());
                loadOrderTotal();
                //加载订单数据

            }else{
                // With no current user, a broadcast with this action and the extra quit=true is
                // sent for any registered receiver to handle.
                Intent mIntent = new Intent("com.iflytek.mea.video.ACTION_OUT_MESSAGE");
                mIntent.putExtra("quit", true);
                getContext().sendBroadcast(mIntent);

                    // The logged-out layout shows the not-logged-in label, hides avatar and name,
                    // restores the plain VIP icon and puts "0" in the completed, in-progress,
                    // draft and balance texts.
                    accountStatusTv2.setVisibility(View.VISIBLE);
                    accountStatusTv2.setText("未登录");
                    thirdHeaderImg.setVisibility(View.INVISIBLE);
                    accountTv.setVisibility(View.GONE);
                    accountStatusTv.setVisibility(View.VISIBLE);
                    headVipTag.setImageResource(R.drawable.vip_headlogo);
                    complateTv.setText("0");
                    ismakingTv.setText("0");
                    dragBoxCountTv.setText("0");
                    accountStatusTv.setText("0");

                }

            }
        });
        task.execute("1");
    }
    /**
     * Registers this fragment with UserManager for refresh events and wires every menu row. The
     * profile, works, balance, draft, order-tab, VIP, message and collection rows treat an empty
     * AppConfig.selectedTemplateId as logged out and call MainActivity.openLogin(3) instead of
     * navigating; feedback, settings, sharing and customer service open without that check.
     */
    private void bindClickListeners()
    {
        UserManager.getInstance(getContext()).setRefreshListener(this);
        //点击事件

        personInfoLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ///个人信息
                if (TextUtils.isEmpty(AppConfig.selectedTemplateId) ) {
                    ((MainActivity) getActivity()).openLogin(3);

                } else {
                    openPersonCenter(0);
                }
            }
        });
        myWorkLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ///我的作品
                if (TextUtils.isEmpty(AppConfig.selectedTemplateId) ) {
                    ((MainActivity) getActivity()).openLogin(3);

                } else {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        accountBalanceLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //账户余额
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络异常~", Toast.LENGTH_SHORT).show();
                    return;
                }
                 if (TextUtils.isEmpty(AppConfig.selectedTemplateId) ) {
                    ((MainActivity) getActivity()).openLogin(3);

                } else {
                    Intent intent = new Intent(getActivity(), AccountBalanceActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        dragBoxLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //草稿箱
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络异常~", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(AppConfig.selectedTemplateId) ) {
                    ((MainActivity) getActivity()).openLogin(3);

                } else {
                    Intent intent = new Intent(getActivity(), DraftBoxActvitiy.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        complateLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //已完成
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络异常~", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(AppConfig.selectedTemplateId) ) {
                    ((MainActivity) getActivity()).openLogin(3);

                } else {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    // The myorder extra selects the order list tab: 1 here, 2 for the in-progress
                    // row, and the works row passes none.
                    intent.putExtra("myorder",1);
                    getActivity().startActivity(intent);
                }
            }
        });
        ismakingLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //制作中
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络异常~", Toast.LENGTH_SHORT).show();
                    return;
                }
              if (TextUtils.isEmpty(AppConfig.selectedTemplateId) ) {
                    ((MainActivity) getActivity()).openLogin(3);
                } else {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("myorder",2);
                    getActivity().startActivity(intent);
                }
            }
        });

        vipLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //vip
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络异常~", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(AppConfig.selectedTemplateId) ) {
                    ((MainActivity) getActivity()).openLogin(3);
                } else {
                    Intent intent = new Intent(getActivity(), VipActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        myNewsLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //我的消息
                 if (TextUtils.isEmpty(AppConfig.selectedTemplateId) ) {
                    ((MainActivity) getActivity()).openLogin(3);
                } else {
                    Intent intent = new Intent(getActivity(), MyNewsActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //意见反馈
                Intent intent = new Intent(getActivity(), FeedBackActivity.class);
                getActivity().startActivity(intent);
            }
        });
        settingsLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //系统设置
                openPersonCenter(4);

            }
        });
        recommendToFriend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //推荐给朋友
                if(!NetworkUtils.isNetworkAvailable(getActivity()))
                {
                    Toast.makeText(getContext(),"网络有问题",Toast.LENGTH_SHORT).show();
                    return;
                }
                showShareDialog();
            }
        });
        contactCustomService.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //联系客服
                Intent intent = new Intent(getActivity(), ContectServiceActivity.class);
                getActivity().startActivity(intent);
            }
        });
        collectLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //收藏
                if (TextUtils.isEmpty(AppConfig.selectedTemplateId) ) {
                    ((MainActivity) getActivity()).openLogin(3);

                } else {
                    Intent intent = new Intent(getActivity(), CollectActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });

    }
    /**
     * The dialog is created once and reused, with this fragment as its ShareListener. Its window
     * is placed at the bottom and stretched to full width with wrapped height. Touching outside
     * does not close it, while the back key does.
     */
    private void showShareDialog()
    {
        if(shareDialog == null)
        {
            shareDialog = new ShareDialog(getActivity(),R.style.TransparentDialog);
            shareDialog.setShareListener(this);
            shareDialog.setCanceledOnTouchOutside(false);
            shareDialog.setCancelable(true);
            Window window = shareDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            shareDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setAttributes(layoutParams);
        }
        shareDialog.show();
    }
    private void dismissShareDialog()
    {
        // Only dismisses a dialog that exists and is showing, so onResume and onShareDismiss can
        // call it whether or not the sheet was ever opened.
        if(shareDialog!=null&&shareDialog.isShowing())
        {
            shareDialog.dismiss();
        }
    }
    /**
     * Shares the recommend link to a QQ contact through the Tencent SDK, with the image path built
     * from AppConfig.imagesDir plus default.png. This fragment is passed as the IUiListener, so
     * completion, error or cancel closes the loading dialog shown right after the call.
     */
    private void shareToQQFriend()
    {

        if(!NetworkUtils.isQQInstalled(getActivity()))
        {
            Toast.makeText(getActivity(),"您还未安装QQ客户端",Toast.LENGTH_SHORT).show();
            return;
        }
        String url = AppConfig.RecommadToFriendUrl;
        Log.d(TAG, "shareToQQFriend:RecommadToFriendUrl= " + AppConfig.RecommadToFriendUrl);
        Bundle bundle = new Bundle();
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE,getResources().getString(R.string.sharetilte));
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY,getResources().getString(R.string.sharedetail));
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL,url);
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,AppConfig.imagesDir+ "default.png");
        tencent.shareToQQ(getActivity(),bundle,this);
        showLoadingDialog();
    }
    /**
     * Works like shareToQQFriend, but for Qzone the image path goes in as a one-item list under
     * SHARE_TO_QQ_IMAGE_URL, and nothing is logged before the call.
     */
    private void shareToQzone()
    {
        if(!NetworkUtils.isQQInstalled(getActivity()))
        {
            Toast.makeText(getActivity(),"您还未安装QQ客户端",Toast.LENGTH_SHORT).show();
            return;
        }
        String url = AppConfig.RecommadToFriendUrl;
        Bundle bundle = new Bundle();
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, getResources().getString(R.string.sharetilte));
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, getResources().getString(R.string.sharedetail));
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL,url);
        ArrayList<String>pathList  = new ArrayList<>();
        pathList.add(AppConfig.imagesDir+ "default.png");
        bundle.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL,pathList);
        tencent.shareToQzone(getActivity(),bundle,this);
        showLoadingDialog();
    }
    @Override
    public void onShareDismiss() {
        dismissShareDialog();
    }

    /**
     * Maps the sheet's choice: 1 QQ contact, 2 Qzone, 3 WeChat chat, 4 WeChat timeline; any other
     * value does nothing. The sheet itself is not closed here.
     */
    @Override
    public void onShare(int sharePattern) {
        if(AppConfig.isShowTips)
            Log.d(TAG,"recommedUrl:"+AppConfig.RecommadToFriendUrl);

        switch (sharePattern)
        {
            case 1:
                shareToQQFriend();
                break;
            case 2:
                shareToQzone();
                break;
            case 3:
                shareToWeChat(true);
                break;
            case 4:
                shareToWeChat(false);
                break;
        }
    }

    @Override
    public void onUserRefresh(int type) {
        // Only refresh type 1 reloads the user; other types are ignored.
        if(type == 1)
            reloadData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // reloadData runs here, once the host activity exists, because its callback casts
        // getActivity() and calls into it.
        reloadData();

    }

    /**
     * onCancel, onComplete and onError are the QQ share results; each one only closes the loading
     * dialog and reads no result.
     */
    @Override
    public void onCancel() {
        dismissLoadingDialog();
    }

    @Override
    public void onComplete(Object o) {
        dismissLoadingDialog();
    }

    @Override
    public void onError(UiError uiError) {
        dismissLoadingDialog();
    }

    /**
     * Closes the share sheet and any loading dialog whenever the fragment resumes; on the WeChat
     * share path, nothing else closes that loading dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        dismissShareDialog();
        dismissLoadingDialog();
    }

    private void showLoadingDialog()
    {
        // Created once with the activity as context; show is called before startLoading.
        if(loadingDialog == null)
            loadingDialog = new LoadingDialog(getActivity());

        loadingDialog.show();
        loadingDialog.startLoading();
    }
    private void dismissLoadingDialog()
    {
        // stopLoading runs before dismiss, the reverse of the show order; a null or hidden dialog
        // is left alone.
        if(loadingDialog !=null && loadingDialog.isShowing())
        {
            loadingDialog.stopLoading();
            loadingDialog.dismiss();
        }
    }
    //获取订单信息
    public void loadOrderTotal()
    {  if(NetworkUtils.isNetworkAvailable(getContext())){
        // Requests order totals for the id in AppConfig.selectedTemplateId and writes the rendered
        // and rendering counts into the completed and in-progress texts. Without a network
        // connection nothing changes; with a null id both texts show "0". An empty id is not null,
        // so a request is still sent with nothing appended to the path.
        if (AppConfig.selectedTemplateId != null) {
            String url = AppConfig.orderTotalPath + AppConfig.selectedTemplateId;
            Log.d(TAG, "loadordertotalforvideo: " + url);
            HttpClient.getInstance(getContext()).get(url, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(Call call, Object o) {
                    // Body, parsed bean and result are each null-checked in turn; a null total
                    // shows "0", otherwise the string is shown as is, e.g. renderedTotal "5" shows
                    // "5".
                    String responseBody = (String) o;
                    Log.d(TAG, "onResponseVideo: " + responseBody);
                    if (responseBody != null) {
                        OrderTotalBean orderTotalBean = JsonUtils.fromJson(responseBody, OrderTotalBean.class);
                        if (orderTotalBean != null) {
                            OrderTotalBean.ResultBean result = orderTotalBean.getResult();
                            if (null != result) {
                                String renderedTotal = result.getRenderedTotal();
                                String renderingTotal = result.getRenderingTotal();
                                // The failed-render count is stored in the renderFail field and
                                // logged, and no view shows it here.
                                renderFail = result.getRenderFail();
                                Log.d(TAG, "onResponseVideo: 我的作品的个数"+renderedTotal);
                                Log.d(TAG, "onResponseVideo: 合成中的作品"+renderingTotal);
                                Log.d(TAG, "onResponseVideo: 制作失败的作品个数"+renderFail);
                                if (renderedTotal==null){
                                    complateTv.setText("0");
                                }else{
                                    complateTv.setText(""+renderedTotal);
                                }
                                if(renderingTotal==null){
                                    ismakingTv.setText("0");
                                }else{
                                    ismakingTv.setText(""+renderingTotal);
                                }

                            }
                        }

                    }
                }
            });
        } else {
            complateTv.setText("0");
            ismakingTv.setText("0");

        }

    }
    }
    /**
     * Failed-render count from the last order-total response, written by loadOrderTotal.
     */
    String renderFail;
    /**
     * Refreshes balance, VIP state and draft count. updateViews runs synchronously first. Then,
     * only with a network connection, the user is read on a background task and the user-detail
     * URL is built from the user id, type name and type. A successful response writes user id,
     * balance and VIP fields into AppConfig, which the login checks, loadOrderTotal and
     * refreshCounts read.
     */
    public void refresh( final Context context)
    {
 //更新vip数据
                Log.d(TAG, "gPersonCenterFragment etUserDetail ");
        updateViews();
        if (NetworkUtils.isNetworkAvailable(context)) {
            AsyncTaskRunner.BackgroundTask task = new AsyncTaskRunner.BackgroundTask(new TaskCallback() {
                private User user = null;

                @Override
                public void onPreExecute() {
                }

                @Override
                public void onResult(int resultCode) {
                }

                @Override
                public String doInBackground(String param) {
                    user = UserManager.getInstance(context).getCurrentUser();
                    return null;
                }

                @Override
                public void onPostExecute() {

                    // With no current user, the draft count and balance show "0" and no request is
                    // made.
                    if (user != null) {
                        String url = AppConfig.userDetailPath + user.getUserId() + "&account=" + user.getUserTypeName() + "&accountType=" + user.getType();
                        HttpClient.getInstance(context).get(url, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                //请求失败
                                if (AppConfig.isShowTips)
                                    Log.d("getUserDetail", "onError:" + e.getMessage());
                                // A failed request blanks the balance text.
                                accountStatusTv.setText("");
                            }

                            @Override
                            public void onResponse(Call call, Object o) {
                                String loginResponseJson = (String) o;
                                LoginResponse loginResponse = JsonUtils.fromJson(loginResponseJson, LoginResponse.class);
                                // Only a response whose desc equals the fixed success text, with a
                                // result and an account DTO present, updates anything; any other
                                // response leaves the views as they were.
                                if (null != loginResponse && "成功".equals(loginResponse.getDesc())) {
                                    LoginResponse.Result result = loginResponse.getResult();
                                    if (result != null) {
                                        if (result.getiUserAccountDto() != null) {
                                            //账号余额的获取以及余额两位分 也做了处理


                                            //设置账户总额
                                            AppConfig.selectedTemplateId = result.getiUserAccountDto().getUserId();
                                            // The amount is kept as a string in
                                            // AppConfig.sessionId and divided by 100 for display:
                                            // "2550" becomes 25.5 and shows "25.50" through
                                            // formatAmount, "150000" becomes 1500.0 and shows
                                            // "1,500.00" through formatMoney, and exactly 0 shows
                                            // "0".
                                            AppConfig.sessionId = result.getiUserAccountDto().getMoneyAmount();
                                            String balance = AppConfig.sessionId;
                                            Log.d(TAG, "initBalance:balance= " + balance);
                                            double userBalance = (Double.parseDouble(balance) / 100);
                                            Log.d(TAG, "initBalance: userBalance=" + userBalance);
                                            String newBalance = formatAmount(userBalance);

                                            Log.d(TAG, "initBalance: " + userBalance);
                                            if (userBalance == 0) {
                                                accountStatusTv.setText("0");
                                            } else if (userBalance < 1000) {
                                                accountStatusTv.setText("" + newBalance);
                                            } else {
                                                accountStatusTv.setText("" + formatMoney(userBalance));
                                            }
                                            // VIP id and period go into AppConfig fields, and the
                                            // period is also copied into vipStartTime and
                                            // vipEndTime.
                                            AppConfig.selectedCategoryId = result.getiUserAccountDto().getVipId();
                                            AppConfig.downloadStartTime = result.getiUserAccountDto().getVipStartTime();
                                            AppConfig.downloadEndTime = result.getiUserAccountDto().getVipEndTime();
                                            vipStartTime = AppConfig.downloadStartTime;
                                            vipEndTime = AppConfig.downloadEndTime;
                                            long systemTime = System.currentTimeMillis();
                                            // Strictly between start and end, the selected VIP
                                            // icon is set; after the end, the plain icon is set.
                                            // Before the start, or at either exact bound, the icon
                                            // stays as updateViews or an earlier response left it.
                                            if(!TextUtils.isEmpty(AppConfig.selectedTemplateId) && systemTime > vipStartTime && systemTime<vipEndTime){
                                                headVipTag.setImageResource(R.drawable.vip_headlogoselected);
                                            }else if (!TextUtils.isEmpty(AppConfig.selectedTemplateId) && systemTime > vipEndTime){
                                                headVipTag.setImageResource(R.drawable.vip_headlogo);
                                            }
                                        // The draft count comes from UserManager for the stored
                                        // id, e.g. 3 saved drafts show "3".
                                        int saveCount =  UserManager.getInstance(getActivity()).getDraftCount(AppConfig.selectedTemplateId);
                                            dragBoxCountTv.setText("" + saveCount);

                                        }
                                    }
                                }

                            }
                        });


                    } else {
                        dragBoxCountTv.setText("0");
                        accountStatusTv.setText("0");
                    }


                }
            });
            task.execute("1");

        }
    }
    /*
    Double 保留两位小数
     */
    public static String formatAmount(double money){
        // "#0.00" keeps at least one integer digit and exactly two decimals, with no grouping: 0.5
        // gives "0.50", 1234.5 gives "1234.50".
        DecimalFormat df = new DecimalFormat("#0.00");
       return df.format(money);
    }
    /**
     * Updates the new-works and new-messages badges with two independent requests for the stored
     * id. While AppConfig.selectedTemplateId is empty, both badges are hidden and no request is
     * sent. A response counts only when desc is non-null and code is "0000"; a result of "0" hides
     * the badge, and any other string is shown as is. A failed request leaves the badges
     * unchanged.
     */
    public void refreshCounts()
    {
        if(TextUtils.isEmpty(AppConfig.selectedTemplateId))
        {
            newWorkCountTv.setVisibility(View.INVISIBLE);
            newsCountTv.setVisibility(View.INVISIBLE);
        }
        else
        {
            //获取新作品消息的数量
            String path = AppConfig.newVideoCountPath+AppConfig.selectedTemplateId+"&payFirst=1";
            HttpClient.getInstance(getActivity()).get(path, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(Call call, Object o) {

                    // Any response to the new-works request also switches the header to the
                    // logged-in layout, before the body is parsed.
                    accountStatusTv2.setVisibility(View.GONE);
                    accountTv.setVisibility(View.VISIBLE);
                    accountStatusTv.setVisibility(View.VISIBLE);
                    String responseBody = (String) o;
                    if(AppConfig.isShowTips)
                        Log.d(TAG, "videoCount onSuccess:" + responseBody);
                    CountBean countBean = JsonUtils.fromJson(responseBody, CountBean.class);
                    if(countBean!=null&&countBean.getDesc()!=null)
                    {
                        if("0000".equals(countBean.getCode()))
                        {
                            String result = countBean.getResult();
                            if("0".equals(result))
                            {
                                newWorkCountTv.setVisibility(View.INVISIBLE);
                            }
                            else {
                                newWorkCountTv.setVisibility(View.VISIBLE);
                                newWorkCountTv.setText(result);
                            }
                        }
                    }
                }
            });

            //获取消息数量
            String path2 = AppConfig.newMsgCountPath+AppConfig.selectedTemplateId+"&payFirst=1";
            if(AppConfig.isShowTips)
                Log.d(TAG,"msg count:"+path2);
            HttpClient.getInstance(getActivity()).get(path2, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(Call call, Object o) {
                    String responseBody = (String) o;
                    if(AppConfig.isShowTips)
                        Log.d(TAG, "msg count onSuccess:" + responseBody);
                    CountBean countBean = JsonUtils.fromJson(responseBody, CountBean.class);
                    if(countBean!=null&&countBean.getDesc()!=null)
                    {
                        if("0000".equals(countBean.getCode()))
                        {
                            String result = countBean.getResult();
                            if("0".equals(result))
                            {
                                newsCountTv.setVisibility(View.INVISIBLE);
                            }
                            else {
                                newsCountTv.setVisibility(View.VISIBLE);
                                newsCountTv.setText(result);
                            }
                        }
                    }
                }
            });
        }
    }
//更新vip图标
    public void updateViews(){
        Log.d(TAG, "isvip: ");
        // Only resets the icon when logged out; a logged-in user keeps the current icon until the
        // response handled in refresh decides it.
        if (TextUtils.isEmpty(AppConfig.selectedTemplateId) ) {
            headVipTag.setImageResource(R.drawable.vip_headlogo);
        }
    }

    /**
     * 构造一个用于请求的唯一标识
     */
    private String makeUniqueKey(String header)
    {
        // A null header gives only the millisecond time; otherwise the header is put in front of
        // it, e.g. "webpage" plus the current millis. Two calls within the same millisecond return
        // the same key.
        if(header == null)
        {
            return String.valueOf(System.currentTimeMillis());
        }
        else {
            return header + System.currentTimeMillis();
        }
    }
    /**
     * Each start reloads the user header and the badge counts, so the data is read again every
     * time the fragment becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        reloadData();
        refreshCounts();
    }
    /**
     * Looks up every view field in the inflated layout; the other methods write to these fields
     * without null checks, which is why onCreateView calls this before refresh, loadOrderTotal and
     * bindClickListeners.
     */
    private void bindViews(View view)
    {
        accountStatusTv2 = (TextView) view.findViewById(R.id.account_status_tv2);
        personInfoLayout = (RelativeLayout) view.findViewById(R.id.personinfo_layout);
        myWorkLayout = (RelativeLayout) view.findViewById(R.id.mywork_layout);
        accountBalanceLayout = (LinearLayout) view.findViewById(R.id.accountBalance_layout);
        dragBoxLayout = (LinearLayout) view.findViewById(R.id.dragbox_layout);
        complateLayout = (LinearLayout) view.findViewById(R.id.complate_layout);
        ismakingLayout = (LinearLayout) view.findViewById(R.id.ismaking_layout);
        dragBoxCountTv = (TextView) view.findViewById(R.id.dragboxcount_tv);
        complateTv = (TextView) view.findViewById(R.id.complate_tv);
        ismakingTv = (TextView) view.findViewById(R.id.ismaking_tv);
        myNewsLayout = (RelativeLayout) view.findViewById(R.id.mynews_layout);
        feedbackLayout = (RelativeLayout) view.findViewById(R.id.feedback_layout);
        settingsLayout = (RelativeLayout) view.findViewById(R.id.settings_layout);
        recommendToFriend = (RelativeLayout) view.findViewById(R.id.recommendto_friend);
        accountTv = (TextView) view.findViewById(R.id.aacount_tv);
        accountStatusTv = (TextView) view.findViewById(R.id.account_status_tv);
        headerImg = (ImageView) view.findViewById(R.id.header_img);
        thirdHeaderImg = (CircleImageView) view.findViewById(R.id.thirdheader_img);
        newWorkCountTv = (TextView) view.findViewById(R.id.newworkcount_tv);
        newsCountTv = (TextView) view.findViewById(R.id.newscount_tv);
        vipLayout = (RelativeLayout) view.findViewById(R.id.vip_layout);
        headVipTag = (ImageView) view.findViewById(R.id.head_vip_tag);
        collectLayout = (RelativeLayout)view.findViewById(R.id.collect_layout);
        contactCustomService = (RelativeLayout) view.findViewById(R.id.contact_customservice);
    }
    /**
     * Opens PersonCenterActivity with the page index in the "index" extra: 0 from the profile row,
     * 4 from the settings row.
     */
    private void openPersonCenter( int pageId)
    {
        Intent intent = new Intent(getActivity(), PersonCenterActivity.class);
        intent.putExtra("index", pageId);
        getActivity().startActivity(intent);
    }
}
