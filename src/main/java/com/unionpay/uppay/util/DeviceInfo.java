/*
 * Static helpers that read Android device facts: display size, density and orientation, the OS
 * release number, storage directories and a device identifier. No state is shared between methods;
 * each works from its arguments, Build, Environment or system services.
 * getExternalStorageDirectory runs the shell command "df" and merges the mount points it finds
 * with the primary external storage path. getIMEI needs a PayActivity context and falls back from
 * the telephony device id to the Wi-Fi MAC address and then to a UUID persisted in shared
 * preferences.
 */
package com.unionpay.uppay.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PaymentModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceInfo
{

    /**
     * Adds 0.5 before the int cast so positive results round to the nearest pixel, e.g. 10 dip at
     * density 1.75 gives 17.5 + 0.5 = 18.0, so 18.
     */
    public static int dip2px(Context context, float dip)
    {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(0.5F + dip * density);
    }

    public static int getApiLevel()
    {
        // Build.VERSION.SDK is a string, so a non-numeric value throws NumberFormatException.
        return Integer.parseInt(Build.VERSION.SDK);
    }

    /**
     * Returns null when external storage is not mounted; otherwise every returned path ends with
     * "/" and includes the primary storage path.
     */
    public static String[] getExternalStorageDirectory()
    {
        if(!isSdCardExist())
            return null;
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if(!sdPath.endsWith("/"))
            sdPath = (new StringBuilder(String.valueOf(sdPath))).append("/").toString();
        ArrayList paths = new ArrayList(2);
        paths.add(sdPath);
        try
        {
            // Scan the "df" output for further mount points that look like SD cards
            ArrayList matchedPaths = new ArrayList();
            ArrayList mountLines = new ArrayList();
            // Matches a run of path characters containing "sd", and only the first match on each
            // line is kept.
            Pattern pattern = Pattern.compile("[/\\w-]+sd[/\\w-]*");
            Process process = Runtime.getRuntime().exec("df");
            InputStream input = process.getInputStream();
            InputStreamReader inputReader = new InputStreamReader(input);
            BufferedReader reader = new BufferedReader(inputReader);
            while(true)
            {
                String line = reader.readLine();
                if(line == null)
                    break;
                String trimmed = line.trim();
                // A line containing the primary path is handled below instead of by the pattern.
                if(trimmed.contains(sdPath))
                {
                    mountLines.add(trimmed);
                } else
                {
                    Matcher matcher = pattern.matcher(trimmed);
                    if(matcher.find())
                        matchedPaths.add((new StringBuilder(String.valueOf(matcher.group()))).append("/").toString());
                }
            }
            Iterator lineIterator = mountLines.iterator();
            do
            {
                if(!lineIterator.hasNext())
                    break;
                String mountLine = (String)lineIterator.next();
                int start = mountLine.indexOf(sdPath);
                int length = mountLine.length();
                int end;
                // Extends from the primary path's start while characters are letters, digits, '_'
                // or '/', so the line "/mnt/sdcard/ext 1G" with primary "/mnt/sdcard/" yields
                // "/mnt/sdcard/ext", then "/" is appended.
                for(end = start; end < length; end++)
                {
                    char ch = mountLine.charAt(end);
                    if(!Character.isLetterOrDigit(ch) && ch != '_' && ch != '/')
                        break;
                }

                String path = mountLine.substring(start, end);
                if(!path.endsWith("/"))
                    path = (new StringBuilder(String.valueOf(path))).append("/").toString();
                paths.add(path);
            } while(true);
            for(Iterator pathIterator = matchedPaths.iterator(); pathIterator.hasNext();)
            {
                String matchedPath = (String)pathIterator.next();
                if(!paths.contains(matchedPath))
                    paths.add(matchedPath);
            }

            reader.close();
            inputReader.close();
            input.close();
        }
        catch(IOException e)
        {
            // On an IOException, the method still returns the paths gathered up to that point.
            e.printStackTrace();
        }
        // The HashSet drops duplicates, for example the same mount listed twice by df, but it
        // loses the order, so the primary path need not come first.
        HashSet uniquePaths = new HashSet(paths);
        paths.clear();
        paths.addAll(uniquePaths);
        String result[] = new String[paths.size()];
        paths.toArray(result);
        return result;
    }

    /**
     * The context is cast to PayActivity, so any other context throws ClassCastException. When
     * invokePluginMethod is 3, the stored tencentWid is returned without querying hardware.
     */
    public static String getIMEI(Context context)
    {
        PaymentModel model = (PaymentModel)((PayActivity)context).getPayData();
        if(model.state.invokePluginMethod == 3)
            return model.tencentWid;
        String id = ((TelephonyManager)context.getSystemService("phone")).getDeviceId();
        // A missing or empty device id falls back to a non-empty Wi-Fi MAC. Failing that, it uses
        // a UUID under key "uuid" in "union_pay_cache_data.pref". The first such call generates
        // and commits the UUID, so later calls return the same value.
        if(id == null || id.length() <= 0)
        {
            WifiInfo wifiInfo = ((WifiManager)context.getSystemService("wifi")).getConnectionInfo();
            if(wifiInfo != null)
            {
                id = wifiInfo.getMacAddress();
                if(id != null && id.length() > 0)
                    return id;
            }
            id = context.getSharedPreferences("union_pay_cache_data.pref", Context.MODE_PRIVATE).getString("uuid", null);
            if(id == null)
            {
                String uuid = UUID.randomUUID().toString();
                android.content.SharedPreferences.Editor editor = context.getSharedPreferences("union_pay_cache_data.pref", Context.MODE_PRIVATE).edit();
                editor.putString("uuid", uuid);
                editor.commit();
                id = uuid;
            }
        }
        return id;
    }

    /**
     * Returns the first run of digits and dots, starting at the first digit, e.g. "4.4.2-beta"
     * gives "4.4.2" and "8.1.-x" gives "8.1". It returns null when the string has no digit. A dot
     * at the very end of the string is kept, so "5." gives "5.".
     */
    public static String getMobilePlatformVersion()
    {
        String release = Build.VERSION.RELEASE;
        if(release == null)
            return null;
        int end = release.length();
        int start;
        for(start = 0; start < end; start++)
        {
            if(Character.isDigit(release.charAt(start)))
                break;
        }
        if(start == end)
            return null;
        for(int pos = start; pos < end; pos++)
        {
            char ch = release.charAt(pos);
            if(!Character.isDigit(ch) && ch != '.')
            {
                // Cut at the first character after the numeric part, dropping a trailing dot
                if(release.charAt(pos - 1) == '.')
                    end = pos - 1;
                else
                    end = pos;
                break;
            }
        }
        return release.substring(start, end);
    }

    public static String[] getRootDirectory()
    {
        // Wraps the data directory plus "/" in a one-element array, matching the shape returned by
        // getExternalStorageDirectory.
        String dirs[] = new String[1];
        dirs[0] = new StringBuilder(String.valueOf(Environment.getDataDirectory().getPath())).append("/").toString();
        return dirs;
    }

    /**
     * Returns -1 when the activity has no window manager.
     */
    public static int getScreenHeight(Activity activity)
    {
        android.view.WindowManager windowManager = activity.getWindowManager();
        if(windowManager == null)
            return -1;
        else
            return windowManager.getDefaultDisplay().getHeight();
    }

    public static int getScreenWidth(Activity activity)
    {
        android.view.WindowManager windowManager = activity.getWindowManager();
        if(windowManager == null)
            return -1;
        else
            return windowManager.getDefaultDisplay().getWidth();
    }

    public static boolean isSdCardExist()
    {
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Always returns true; the context is not read.
     */
    public static boolean isTermKindOfMobile(Context context)
    {
        return true;
    }

    public static int screenOrientation(Context context)
    {
        // The context must be an Activity. The result is the Configuration orientation constant.
        return ((Activity)context).getResources().getConfiguration().orientation;
    }
}
