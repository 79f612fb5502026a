// Stand-in for the fairy.easy.httpmodel network probe library (not served by any registry).
package fairy.easy.httpmodel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import fairy.easy.httpmodel.resource.net.NetBean;

public class Net {
    private static NetworkInfo active(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /** WIFI, MOBILE, … or NONE. */
    public static String networkType(Context context) {
        NetworkInfo info = active(context);
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    /** The mobile network's subtype name (LTE, NR, …), or null off mobile data. */
    public static String networkTypeMobile(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtypeName() : null;
    }

    public static int getWifiRssi(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getRssi();
    }

    public static int calculateSignalLevel(int rssi) { return WifiManager.calculateSignalLevel(rssi, 5); }

    public static String checkSignalRssi(int level) {
        String[] names = {"none", "poor", "moderate", "good", "great"};
        return level >= 0 && level < names.length ? names[level] : null;
    }

    /** The first non-loopback IPv4 address of this device. */
    public static String getClientIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** The outside IP/DNS lookup needs the library's web service, which is not reachable: the fields stay empty. */
    public static void getOutPutDns(NetBean bean) {
    }

    public static boolean checkIsRoaming(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isRoaming();
    }

    public static void getMobileDbm(Context context, NetBean bean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        try {
            SignalStrength s = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSignalStrength();
            if (s != null) {
                bean.mobLevel = s.getLevel();
                bean.mobDbm = s.getCellSignalStrengths().isEmpty() ? 0 : s.getCellSignalStrengths().get(0).getDbm();
            }
        } catch (SecurityException ignored) {
        }
    }
}
