/*
 * Keeps the app's shared runtime settings as public static mutable fields. Any class can read and
 * assign them directly, with no accessors. The fields cover screen size, login and session values,
 * device identifiers, storage directories, current selections, display flags and server endpoints.
 * The directory fields and channelName get their values once, when the class is initialised. The
 * other fields keep their literal or default values until some code assigns them. Endpoint fields
 * start as relative paths, and prependBaseUrl rewrites them in place into full URLs. A path read
 * before that call is still relative, and a second call would add baseUrl twice.
 */
package com.iflytek.mea.vbgvideo.common;

import android.os.Environment;

import com.iflytek.mea.vbgvideo.bean.TemplateDetail;
import com.iflytek.mea.vbgvideo.util.ChannelUtils;

public class AppConfig {
    /**
     * A plain static flag that starts false. Nothing in this class reads it.
     */
    public static boolean enableDebug=false;
    /**
     * Both dimensions stay 0 until some code assigns them. Code that divides by them must run
     * after they are set.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Has no initializer, so it is 0 until assigned.
     */
    public static int pageSize;
    /**
     * Holds a single shared template detail, null until assigned. A new assignment replaces it for
     * every reader.
     */
    public static TemplateDetail templateDetail;
    public static long lastSyncTime;
    public static long lastUpdateTime;
    /**
     * Starts null. The other identity strings below it also default to null, unlike the device
     * fields further down, which start as empty strings.
     */
    public static String accessToken = null;
    public static String userToken;
    public static long downloadStartTime;
    public static long downloadEndTime;
    public static String userId;
    public static String nickname;
    public static String phoneNumber;
    public static String avatarUrl;
    public static String sessionId; // 会话ID
    /**
     * Copies ChannelUtils.channel once, when this class is initialised. Later changes to that field
     * are not seen here.
     */
    public static String channelName = ChannelUtils.channel; // 渠道
    public static String cachedVersion; // 当前版本的版本号
    public static String currentSceneName=null; //当前点击的场景名

    /**
     * These flags are boxed Booleans that start as false. Assigning null to one would make an
     * unboxing read, such as if (isFirstLaunch), throw a NullPointerException.
     */
    public static Boolean isFirstLaunch=false;
    public static Boolean isBannerLoaded=false;
    public static Boolean isNetworkReady=false;

    public static String deviceId = ""; // 设备ID
    public static String imei = ""; // 手机的imei
    public static String macAddress = ""; // wifi的mac地址
    public static String osVersion = ""; // 操作系统版本号
    public static String deviceBrand = ""; // 硬件厂商及手机型号

    /**
     * Built once at class initialisation from the external storage root. Each directory ends with
     * a slash, so a file name can be added directly, and each sits under qupianRootDir. Nothing
     * here creates the directories on disk.
     */
    public static String qupianRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qupian/";
    public static String imagesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qupian/images/";
    public static String filesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qupian/files/";
    public static String videosDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qupian/videos/";
    public static String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qupian/cache/";

    public static String selectedTemplateId = null; // 当前选择的模版ID
    public static String selectedCategoryId = null; // 当前选择的主题ID
    /**
     * Starts at -1, which is outside any list index, and stays there until a selection is stored.
     */
    public static int selectedIndex = -1;
    public static String previousPage = null; // 最后加载完成的页面
    public static String currentPage = null; // 当前加载的页面

    public static boolean isShowTips = true;
    public static boolean isAutoPlay = true;
    public static boolean skipShareTip = false; // 分享提示不再显示
    public static boolean isWxLogin = false;
    public static String vipType; // 会员类型
    public static String apn = ""; // 接入点
    public static String RecommadToFriendUrl; // 推荐给好友的页面，来自配置接口


    // 平台、环境
    public static String platformTag = "weibige_android";
    public static String buildEnvironment = "prod_vbg";
    // 服务器地址
    public static String baseUrl = "http://192.168.57.167:2000/meav/";
    // 配置的URL
    public static String configPath = "v13/common/config?confVer=0";
    //应用版本更新接口
    public static String appUpdateUrl = "http://api.backend.example/ssp/common/update?version=";
    // 获取推荐模版列表的URL
    public static String recommendTemplatesPath = "v14/template/recommend?userId=";
    /**
     * Paths that end in "=" expect the caller to append the value of that last parameter. For
     * example, userDetailPath plus a user id completes the userId query value.
     */
    public static String userDetailPath = "v13/uhome/userDetail?userId=";
    public static String kamYellowTxtPath = "v14/production/txtkamyellow?userId=";
    /**
     * Paths that end in "?" expect the caller to append the whole query string, name=value pairs
     * included.
     */
    public static String redoPath = "v14/production/redo?";
    public static String confirmPath = "v14/production/confirm?userId=";
    public static String templateDetailPath = "v13/template/gettemplatedetail?id=";
    public static String zbsqBannerPath = "v13/sysconfig/getbanner?paramCategory=zbsq&paramName=zbsq";
    public static String dtgcBannerPath = "v13/sysconfig/getbanner?paramCategory=dtgc&paramName=dtgc";
    public static String categorysPath = "v13/template/getcategorys?scene=";
    public static String templatesByPagePath = "v13/template/gettemplatesbypage?";
    public static String manualBannerPath = "v13/sysconfig/getbanner?paramCategory=banner_manual&paramName=banner_manual";
    public static String personalBannerPath = "v13/sysconfig/getbanner?paramCategory=banner_personal&paramName=banner_personal";
    public static String enterpriseBannerPath = "v13/sysconfig/getbanner?paramCategory=banner_enterprise&paramName=banner_enterprise";
    public static String bannerPath = "v13/sysconfig/getbanner?paramCategory=banner&paramName=banner";
    public static String userInfoPath = "v13/uhome/userinfo?userId=";
    public static String logoutPath = "v13/uhome/logout";
    public static String submitProductionPath = "v15/production/submit";
    /**
     * Both this path and deleteRenderQueryPath point to the same delrender endpoint. This one
     * already starts the userId parameter, while the other leaves the full query string to the
     * caller.
     */
    public static String deleteRenderPath = "v14/production/delrender?userId=";
    public static String retryProductPath = "v14/production/retryproduct?userId=";
    public static String loginPath = "v13/uhome/login";
    public static String validateCodePath = "v13/uhome/getvalidatecode?";
    public static String userVideoListPath = "v13/uhome/uservideolist?";
    public static String userVideoDetailPath = "v13/uhome/uservideodetail?userId=";
    /**
     * A complete URL. Because prependBaseUrl does not touch it, the value is used as written. The
     * same holds for appUpdateUrl.
     */
    public static String sharePageUrl = "http://video.backend.example/web/static/mea-share/index.html?";
    public static String renderingVideoListPath = "v13/uhome/renderingvideolist?userId=";
    public static String itemsPath = "v13/item/getitems?itemCategory=1";
    public static String itemOrdersPath = "v13/itemorder/getitemorders?";
    public static String payPath = "v13/itemorder/pay";
    public static String payCheckPath = "v15/pay/check";
    public static String popActivityPath = "v13/activity/getpopactivity?";
    public static String deleteVideoPath = "v14/uhome/deleteVideo";
    public static String deleteMsgPath = "v13/uhome/deletemsg";
    public static String newVideoCountPath = "v13/uhome/newvideocount?userId=";
    public static String newMsgCountPath = "v13/uhome/newmsgcount?userId=";
    public static String setVideoReadPath = "v13/uhome/setvideoread";
    public static String setMsgReadPath = "v13/uhome/setmsgread";
    public static String userMsgPath = "v13/uhome/usermsg?userId=";
    public static String renderPayPath = "v15/pay/render";
    public static String feedbackPath = "v13/common/feedback";
    public static String vipsPath = "v14/vip/getvips?userId=";
    public static String vipOrderPayPath = "v14/viporder/pay";
    public static String anchorsPath = "v14/anchor/anchors?";
    public static String orderTotalPath = "v14/uhome/getordertotalforvideo?userId=";
    public static String updateOrderNamePath = "v14/uVideo/updateordername?";
    public static String billPointValidateCodePath = "v14/billpointviporder/getvalidatecode?";
    public static String billPointCheckCodePath = "v14/billpointviporder/checkvalidatecode?";
    public static String billPointVipOrderPath = "v14/billpointviporder/getbillpointviporder?";
    public static String deleteRenderQueryPath = "v14/production/delrender?";

    public static String favoriteAddPath = "v15/favorite/add?";
    public static String favoriteDeletePath = "v15/favorite/delete?";
    public static String favoriteGetPath = "v15/favorite/get?";
    public static String isCollectedPath = "v15/favorite/isCollected?";


    /**
     * Rewrites each relative endpoint path as baseUrl plus the path by reassigning the static
     * field. For example, with baseUrl ending in a slash and loginPath at "v13/uhome/login",
     * loginPath becomes baseUrl followed directly by "v13/uhome/login", with no extra slash added.
     * The method reads baseUrl once per field, so baseUrl must hold its final value before this
     * call. The call is not idempotent: running it again prepends baseUrl a second time.
     * appUpdateUrl and sharePageUrl are left out because they are already full URLs.
     */
    public static void prependBaseUrl() {
        configPath = baseUrl + configPath;
        recommendTemplatesPath = baseUrl + recommendTemplatesPath;
        templateDetailPath = baseUrl + templateDetailPath;
        zbsqBannerPath = baseUrl + zbsqBannerPath;
        userInfoPath = baseUrl + userInfoPath;
        logoutPath = baseUrl + logoutPath;
        submitProductionPath = baseUrl + submitProductionPath;
        deleteRenderPath = baseUrl + deleteRenderPath;
        retryProductPath = baseUrl + retryProductPath;
        loginPath = baseUrl + loginPath;
        validateCodePath = baseUrl + validateCodePath;
        userVideoListPath = baseUrl + userVideoListPath;
        userVideoDetailPath = baseUrl + userVideoDetailPath;
        renderingVideoListPath = baseUrl + renderingVideoListPath;
        deleteVideoPath = baseUrl + deleteVideoPath;
        deleteMsgPath = baseUrl + deleteMsgPath;
        newVideoCountPath = baseUrl + newVideoCountPath;
        newMsgCountPath = baseUrl + newMsgCountPath;
        setVideoReadPath = baseUrl + setVideoReadPath;
        setMsgReadPath = baseUrl + setMsgReadPath;
        userMsgPath = baseUrl + userMsgPath;
        feedbackPath = baseUrl + feedbackPath;

        // The assignments are grouped differently from the field declarations, but every relative
        // path field declared above is reassigned exactly once in this method.
        dtgcBannerPath = baseUrl + dtgcBannerPath;
        personalBannerPath = baseUrl + personalBannerPath;
        manualBannerPath = baseUrl + manualBannerPath;
        templatesByPagePath = baseUrl + templatesByPagePath;
        categorysPath = baseUrl + categorysPath;
        enterpriseBannerPath = baseUrl + enterpriseBannerPath;
        bannerPath = baseUrl + bannerPath;

        userDetailPath = baseUrl + userDetailPath;
        itemsPath = baseUrl + itemsPath;
        itemOrdersPath = baseUrl + itemOrdersPath;
        payPath = baseUrl + payPath;
        payCheckPath = baseUrl + payCheckPath;
        renderPayPath = baseUrl + renderPayPath;
        popActivityPath = baseUrl + popActivityPath;
        kamYellowTxtPath = baseUrl + kamYellowTxtPath;
        redoPath = baseUrl + redoPath;
        confirmPath = baseUrl + confirmPath;

        vipsPath = baseUrl + vipsPath;
        vipOrderPayPath = baseUrl + vipOrderPayPath;
        anchorsPath = baseUrl + anchorsPath;
        orderTotalPath = baseUrl + orderTotalPath;
        updateOrderNamePath = baseUrl + updateOrderNamePath;
        billPointValidateCodePath = baseUrl + billPointValidateCodePath;
        billPointCheckCodePath = baseUrl + billPointCheckCodePath;
        billPointVipOrderPath = baseUrl + billPointVipOrderPath;
        deleteRenderQueryPath = baseUrl + deleteRenderQueryPath;

        // Any new relative path field must also be added to this method. Otherwise it stays
        // relative after prependBaseUrl runs.
        favoriteAddPath = baseUrl + favoriteAddPath;
        favoriteDeletePath = baseUrl + favoriteDeletePath;
        favoriteGetPath = baseUrl + favoriteGetPath;
        isCollectedPath = baseUrl + isCollectedPath;
    }
}
