/*
 * Finds which of a fixed set of app market packages are installed and maps a package name to a
 * display label. findInstalledMarkets gets the installed package names from InstalledPackageLister
 * and keeps those that exactly match one of nineteen hard-coded candidates. getMarketName is
 * independent of that lookup: it walks an if-else chain of eighteen literals and returns the first
 * label that fits. Both methods are static. The instance fields and their accessors are a separate
 * holder that neither static method reads or writes.
 */
package com.iflytek.mea.vbgvideo.common;

import android.content.Context;

import com.iflytek.mea.vbgvideo.util.InstalledPackageLister;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * app市场帮助类
 */

public class MarketHelper {
    /**
     * Plain instance fields. They are set only through their setters and are not used by the
     * static methods.
     */
    private String packageName;
    private String displayName;

    /**
     * 返回已安装的应用市场包名
     */
    public static ArrayList<String> findInstalledMarkets(Context context) {
        // The installed names drive the outer loop, so the result follows their order.
        ArrayList<String> allGlobalAppInfoNames = InstalledPackageLister.getInstalledPackageNames(context);
        // The fixed candidate set. It has nineteen distinct entries, so one installed name can
        // match at most one of them.
        ArrayList<String> list = new ArrayList<String>();
        list.add("com.tencent.android.qqdownloader"); // 腾讯应用宝
        list.add("com.xiaomi.market"); // 小米市场
        list.add("com.huawei.appmarket");
        list.add("com.wandoujia.phoenix2"); // 豌豆荚
        list.add("com.pp.assistant"); // PP市场
        list.add("com.oppo.market"); // OPPO市场
        list.add("com.lenovo.leos.appstore"); // 联想市场
        list.add("com.hiapk.marketpho"); // 安智市场
        list.add("com.qihoo.appstore"); // 360市场
        list.add("com.baidu.appsearch"); // 百度市场
        list.add("com.yingyonghui.market"); //应用汇
        list.add("com.coolapk.market"); // 酷安市场
        list.add("com.nduoa.nmarket");// N多网市场
        list.add("com.gionee.aora.market"); // 金立市场
        list.add("com.sogou.androidtool"); // 搜狗市场
        list.add("com.bbk.appstore"); // vivo市场
        list.add("com.alibaba.aliyun");
        list.add("com.infinit.wostore.ui");
        list.add("com.eoemobile.netmarket");
        ArrayList<String> installedList = new ArrayList<String>();
        // For each installed name, the loop scans every candidate. The cost is the number of
        // installed names times nineteen comparisons.
        Iterator allGlobalAppInfoNamesIterator = allGlobalAppInfoNames.iterator();
        while (allGlobalAppInfoNamesIterator.hasNext()) {
            String temp = (String) allGlobalAppInfoNamesIterator.next();
            Iterator listIterator = list.iterator();
            while (listIterator.hasNext()) {
                Object item = listIterator.next();
                // An exact match only. A package whose name merely contains a candidate as a
                // substring is not counted.
                if (item.equals(temp)) {
                    installedList.add(temp);
                }
            }
        }

        // An empty list means none of the candidates was among the installed names.
        return installedList;

    }

    /**
     * 返回市场名
     */
    public static String getMarketName(String packageName) {
        String tempString = null;
        // The test is reversed: each literal is checked for whether it contains the argument, so a
        // fragment can match. For example, "market" is not in the first literal but is in the
        // second, so that branch's label is returned. A full package name matches only its own
        // literal. A null argument makes String.contains throw a NullPointerException.
        if ("com.tencent.android.qqdownloader".contains(packageName)) {
            tempString = "腾讯应用宝";

        } else if ("com.xiaomi.market".contains(packageName)) {
            tempString = "小米应用商店";

        } else if ("com.huawei.appmarket".contains(packageName)) {
            tempString = "华为应用商店";

        } else if ("com.baidu.appsearch".contains(packageName)) {
            tempString = "百度手机助手";

        } else if ("com.wandoujia.phoenix2".contains(packageName)) {
            tempString = "豌豆荚";

        } else if ("com.hiapk.marketpho".contains(packageName)) {
            tempString = "安智应用商店";


        } else if ("com.pp.assistant".contains(packageName)) {
            tempString = "PP手机助手";


        } else if ("com.bbk.appstore".contains(packageName)) {
            tempString = "ViVo应用商店";

        } else if ("com.nduoa.nmarket".contains(packageName)) {
            tempString = "N多网";

        } else if ("com.sogou.androidtool".contains(packageName)) {
            tempString = "搜狗应用商店";

        } else if ("com.oppo.market".contains(packageName)) {
            tempString = "OPPO应用商店";

        } else if ("com.lenovo.leos.appstore".contains(packageName)) {
            tempString = "联想应用商店";

        } else if ("com.gionee.aora.market".contains(packageName)) {
            tempString = "金立商店";
        } else if ("com.infinit.wostore.ui".contains(packageName)) {
            tempString = "沃商店";
        } else if ("com.eoemobile.netmarket".contains(packageName)) {
            tempString = "优亿手机助手";
        } else if ("com.coolapk.market".contains(packageName)) {
            tempString = "酷派商城";
        } else if ("com.alibaba.aliyun".contains(packageName)) {
            tempString = "阿里云";
        } else if ("com.qihoo.appstore".contains(packageName)) {
            tempString = "360手机助手";
        }

        // Null when no literal contains the argument. Callers must handle null before displaying
        // the result.
        return tempString;

    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
