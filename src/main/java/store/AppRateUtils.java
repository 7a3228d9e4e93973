/*
 * Utility methods for a rate-the-app feature. buildStoreUri turns a store index and package name
 * into either a web page URI or an app-scheme URI. getPrefs and getPrefsEditor open one named
 * preferences file, and updateLaunchPeriod rewrites a colon-delimited launch-count record there.
 * filterInstalledPackages keeps only the package names from a list that are installed on the
 * device.
 */
package store;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import mx.com.garrevan.MainActivity;

public abstract class AppRateUtils {
    /**
     * Fixed package-name lists. Passing either one to filterInstalledPackages keeps only the
     * installed entries, in this order.
     */
    public static final String[] BROWSER_PACKAGES = new String[]{"com.android.chrome", "org.mozilla.firefox", "com.opera.browser", "com.opera.mini.native", "com.sec.android.app.sbrowser", "com.UCMobile.intl", "com.tencent.mtt", "com.android.browser"};
    public static final String[] STORE_PACKAGES = new String[]{"com.tencent.android.qqdownloader", "com.qihoo.appstore", "com.xiaomi.market", "com.huawei.appmarket", "com.baidu.appsearch", "com.oppo.market", "zte.com.market", "com.bbk.appstore", "com.wandoujia.phoenix2", "com.pp.assistant", "com.hiapk.marketpho", "com.dragon.android.pandaspace", "com.yingyonghui.market", "com.tencent.qqpimsecure", "com.mappn.gfan", "cn.goapk.market", "com.yulong.android.coolmart", "com.lenovo.leos.appstore", "com.coolapk.market"};

    /**
     * The boolean chooses between a web address and an app URI scheme. The same index can give
     * null in one branch and a URI in the other.
     */
    public static Uri buildStoreUri(int store, String packageName, boolean openWebPageIfNotInstalled) {
        String url = null;

        if (openWebPageIfNotInstalled) {
            switch (store) {
                case 0:
                    url = "https://www.amazon.com/gp/mas/dl/android?p=";
                    break;

                case 1:
                    url = "https://itunes.apple.com/app/id";
                    break;

                case 2:
                    url = "https://cafebazaar.ir/app/";
                    break;

                case 3:
                    url = "https://appworld.blackberry.com/webstore/content/";
                    break;

                // Any index without its own case falls here, so unknown indices behave exactly
                // like index 5.
                case 5:
                default:
                    url = "https://play.google.com/store/apps/details?id=";
                    break;

                case 6:
                    url = "http://app.xiaomi.com/details?id=";
                    break;

                case 7:
                    url = "https://apps.samsung.com/appquery/appDetail.as?appId=";
                    break;

                case 8:
                    url = "http://slideme.org/app/";
                    break;

                case 9:
                    url = "http://a.app.qq.com/o/simple.jsp?pkgname=";
                    break;

                case 10:
                    url = "https://store.yandex.com/apps/details?id=";
                    break;

                // Index 4 has no web address and returns null, while the app-scheme branch below
                // still builds a URI for it.
                case 4:
                    return null;
            }
        } else {
            switch (store) {
                case 0:
                    url = "amzn://apps/android?p=";
                    break;

                case 1:
                    // Index 1 has no app scheme and returns null. Callers must handle null for
                    // both indices 1 and 4.
                    return null;

                case 2:
                    url = "bazaar://details?id=";
                    break;

                case 3:
                    url = "appworld://content/";
                    break;

                case 5:
                default:
                    url = "market://details?id=";
                    break;

                case 6:
                    url = "market://details?id=";
                    break;

                case 7:
                    url = "samsungapps://ProductDetail/";
                    break;

                case 8:
                    url = "sam://details?id=";
                    break;

                case 9:
                    url = "market://details?id=";
                    break;

                case 10:
                    url = "yastore://details?id=";
            }
        }

        return Uri.parse(url + packageName);
    }

    /**
     * All reads and writes in this class go through this single file name, so the launch record
     * stays in one place.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("androidrate_pref_file", 0);
    }

    public static SharedPreferences.Editor getPrefsEditor(Context context) {
        return getPrefs(context).edit();
    }

    /**
     * The record is a string of ":<start>y<period>-<count>:" entries. For the given start number,
     * the entries with periods 0 through ratePeriod-2 are stripped, and the entry for ratePeriod
     * gets its count replaced.
     */
    public static void updateLaunchPeriod(MainActivity dialogFragment, String ratePeriodPropertyName, byte ratePeriod, short startActivityNb, short currentActivityNb) {
        if (ratePeriod > 1) {
            byte i = 0;

            // The loop only runs when ratePeriod exceeds 1. The byte counter is enough because
            // ratePeriod is itself a byte.
            for (; i < ratePeriod - 1; i = (byte) (i + 1)) {
                String propertyNameRegex = ":" + startActivityNb + "y" + i + "-[0-9][0-9]*:";
                ratePeriodPropertyName = ratePeriodPropertyName.replaceAll(propertyNameRegex, ":");
            }
        }

        // Example: start 5, period 2, current 9 turns ":5y0-3:5y2-7:" into ":" then ":5y2-7:"
        // after the loop, and then into ":5y2-9:". An entry for period 1 is neither removed nor
        // updated.
        ratePeriodPropertyName = ratePeriodPropertyName.replaceAll(":" + startActivityNb + "y" + ratePeriod + "-[0-9][0-9]*:", ":" + startActivityNb + "y" + ratePeriod + "-" + currentActivityNb + ":");

        // apply writes asynchronously, so a read immediately afterwards in another process may
        // still see the old record.
        getPrefsEditor(dialogFragment).putString("androidrate_365_day_period_dialog_launch_times", ratePeriodPropertyName).apply();
    }

    /**
     * Returns null only for a null context. An empty input gives an empty array, and otherwise the
     * result holds the matching names in input order.
     */
    public static String[] filterInstalledPackages(Context context, String[] origPkgList) {
        String[] emptyArr = new String[0];
        if (context == null) {
            Log.i("ANDROIDRATE", "Failed to get installed applications");
            return null;
        } else if (origPkgList.length == 0) {
            return emptyArr;
        } else {
            // Fetches the installed list once and scans it for each candidate, so cost grows with
            // candidates times installed apps.
            List<ApplicationInfo> installedPkgList = context.getPackageManager().getInstalledApplications(0);
            if (origPkgList.length != 1) {
                List<String> filteredPackages = new ArrayList();

                for (String packageName : origPkgList) {
                    // Skips null entries and those whose hash code is zero. A duplicated installed
                    // name is added once per occurrence in the input.
                    if (packageName == null || packageName.hashCode() == 0) {
                        continue;
                    }

                    for (ApplicationInfo applicationInfo : installedPkgList) {
                        if (packageName.equals(applicationInfo.packageName)) {
                            filteredPackages.add(packageName);
                            break;
                        }
                    }
                }

                // The empty array only supplies the element type. toArray allocates a new array
                // whenever the list is non-empty.
                return (String[]) filteredPackages.toArray(emptyArr);
            } else if (origPkgList[0] == null || origPkgList[0].hashCode() == 0) {
                return emptyArr;
            } else {
                for (ApplicationInfo applicationInfo : installedPkgList) {
                    if (origPkgList[0].equals(applicationInfo.packageName)) {
                        return new String[]{origPkgList[0]};
                    }
                }

                return emptyArr;
            }
        }
    }
}
