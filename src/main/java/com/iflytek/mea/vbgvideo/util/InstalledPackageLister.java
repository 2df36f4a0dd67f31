package com.iflytek.mea.vbgvideo.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class InstalledPackageLister {

    /** The package names of the installed apps. */
    public static ArrayList<String> getInstalledPackageNames(Context context) {
        ArrayList<String> names = new ArrayList<>();
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                names.add(info.packageName);
            }
        }
        return names;
    }
}
