/*
 * Collects static helpers used across the app: version lookup through the package manager,
 * analytics sign-in from stored preferences, pixel and network queries, formatting of server
 * timestamps (Unix seconds) into relative times, dates and ages, count and character conversion,
 * phone-number checking and opening the store page. The version helpers share getPackageInfo, the
 * string date overload parses its text and delegates to the numeric one, and getNetworkType reuses
 * the active-network lookup in NetUtils. The two ad maps are mutable state shared for the life of
 * the process.
 */
package cn.zensaren.zensaren.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.ad.ADRecording;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * App-wide helpers. Timestamps from the server are Unix seconds.
 */
public class Utils {
    /**
     * Front-ad records per album id, and per course/story nid. MainActivity clears both on destroy.
     */
    public static final Map<Integer, ADRecording> mAlbumADMap = new HashMap<>();
    /**
     * Both are plain HashMaps with no locking, keyed by integer id; a second put for the same id
     * replaces the earlier record.
     */
    public static final Map<Integer, ADRecording> mDetailADMap = new HashMap<>();

    /**
     * Eleven digits, a leading 1 and a second digit from 3 to 9, with nothing else allowed:
     * "13812345678" matches, while a version with spaces, dashes or a "+86" prefix does not.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Gives "" when the lookup failed or the manifest has no version name, so callers can
        // concatenate the result without a null check.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 is returned when the package lookup failed.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Catching Exception rather than only NameNotFoundException also turns a null context
            // (NullPointerException) into a null result.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tells analytics who is signed in, from the uid just written to the "user" preferences.
     */
    public static void identifyUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // 0 is the default for a missing key, so with no uid stored nothing is sent to analytics;
        // zero and negative ids are skipped the same way.
        int uid = sp.getInt("uid", 0);
        if (uid > 0) {
            MobclickAgent.onProfileSignIn(String.valueOf(uid));
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive sizes: 5dp at
        // density 2.75 is 13.75, plus 0.5 is 14.25, giving 14.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * ConnectivityManager.TYPE_* of the active network, or -1 when there is none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = NetUtils.getActiveNetwork(context);
        // -1 covers a null context, a missing connectivity service and no active network alike,
        // since the lookup returns null for each.
        return info == null ? -1 : info.getType();
    }

    /**
     * A text that is not a number is returned as it is.
     */
    public static String getStandardDate(String ts) {
        if (ts == null) {
            return "";
        }
        try {
            // Surrounding whitespace is trimmed first; empty, decimal or otherwise non-numeric
            // text throws NumberFormatException and is handed back unchanged.
            return getStandardDate(Long.parseLong(ts.trim()));
        } catch (NumberFormatException e) {
            return ts;
        }
    }

    /**
     * Relative time for the last month (刚刚, N分钟前, N小时前, N天前), then the date.
     */
    public static String getStandardDate(long ts) {
        // Both sides are in seconds. A timestamp in the future gives a negative diff and lands in
        // the first branch, "刚刚".
        long diff = System.currentTimeMillis() / 1000 - ts;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            // Integer division truncates: a diff of 7300 seconds gives 7300 / 3600 = 2, "2小时前".
            return diff / 3600 + "小时前";
        } else if (diff < 30 * 86400L) {
            return diff / 86400 + "天前";
        }
        // Date takes milliseconds, hence ts * 1000; the date is formatted in the device's default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ts * 1000));
    }

    /**
     * Age from a birthday in seconds: "X岁Y个月", or "Y个月" under one year; 0 gives "".
     */
    public static String getAge(long birthday) {
        if (birthday == 0) {
            return "";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthday * 1000);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, but only differences are used. Born on the 20th of May in
        // year Y, today the 10th of March of Y+3: 3 * 12 + 2 - 4 = 34, the day check below lowers
        // it to 33, giving "2岁9个月".
        int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        // A birthday in the future gives a negative count, which is clamped so the result is
        // "0个月".
        if (months < 0) {
            months = 0;
        }
        if (months < 12) {
            return months + "个月";
        }
        // Whole years drop the month part: 24 months gives "2岁", 25 gives "2岁1个月".
        return months / 12 + "岁" + (months % 12 == 0 ? "" : months % 12 + "个月");
    }

    /**
     * Despite the name, the birthday is in seconds.
     */
    public static String millisToDate(long birthday) {
        // Seconds times 1000 for Date, formatted as a date in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(birthday * 1000));
    }

    /**
     * Counts from 10000 on are shown in 万 with one decimal, e.g. 12345 gives "1.2万".
     */
    public static String getCount(Context context, int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // 12345 / 10000f is 1.2345, which "%.1f" rounds to "1.2"; 99999 rounds up to "10.0".
        // Locale.CHINA fixes '.' as the decimal mark, and the unit comes from the ten_thousand
        // string resource.
        return String.format(Locale.CHINA, "%.1f", count / 10000f) + context.getString(R.string.ten_thousand);
    }

    /**
     * Full-width characters to half-width.
     */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space U+3000 is not at the common offset, so it is mapped on its
            // own.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
                // The full-width forms U+FF01 to U+FF5E sit exactly 0xFEE0 above ASCII '!' to '~':
                // 'Ａ' (U+FF21) minus 0xFEE0 is 'A' (U+0041). Other characters are left as they
                // are.
                c[i] = (char) (c[i] - 0xFEE0);
            }
        }
        return new String(c);
    }

    public static boolean isPhoneNumberValid(String phone) {
        // A null phone gives false instead of throwing.
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        try {
            // Only NameNotFoundException is treated as "not installed"; any other exception
            // reaches the caller.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // The context may not be an Activity (an application context, for example), and starting
        // an activity from such a context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the market: scheme, a toast is shown instead of
            // letting the exception crash the app.
            Toast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show();
        }
    }
}
