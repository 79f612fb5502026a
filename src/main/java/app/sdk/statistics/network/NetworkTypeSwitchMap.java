/*
 * Maps each NetworkUtils.NetworkType constant to a case number from 1 to 8, ordered from ethernet
 * down to no network. The map is an array indexed by ordinal and filled once at class
 * initialization.
 */
package app.sdk.statistics.network;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * Maps network type ordinals to switch case indices.
 */
public final class NetworkTypeSwitchMap {
    /**
     * Sized to NetworkType.values().length, so any constant the enum has beyond the eight listed
     * below reads 0.
     */
    public static final int[] $SwitchMap$com$blankj$utilcode$util$NetworkUtils$NetworkType = new int[NetworkUtils.NetworkType.values().length];

    static {
        // Numbers follow the listed order, so NETWORK_4G.ordinal() looks up 4 and NETWORK_NO looks
        // up 8.
        $SwitchMap$com$blankj$utilcode$util$NetworkUtils$NetworkType[NetworkUtils.NetworkType.NETWORK_ETHERNET.ordinal()] = 1;
        $SwitchMap$com$blankj$utilcode$util$NetworkUtils$NetworkType[NetworkUtils.NetworkType.NETWORK_WIFI.ordinal()] = 2;
        $SwitchMap$com$blankj$utilcode$util$NetworkUtils$NetworkType[NetworkUtils.NetworkType.NETWORK_5G.ordinal()] = 3;
        $SwitchMap$com$blankj$utilcode$util$NetworkUtils$NetworkType[NetworkUtils.NetworkType.NETWORK_4G.ordinal()] = 4;
        $SwitchMap$com$blankj$utilcode$util$NetworkUtils$NetworkType[NetworkUtils.NetworkType.NETWORK_3G.ordinal()] = 5;
        $SwitchMap$com$blankj$utilcode$util$NetworkUtils$NetworkType[NetworkUtils.NetworkType.NETWORK_2G.ordinal()] = 6;
        $SwitchMap$com$blankj$utilcode$util$NetworkUtils$NetworkType[NetworkUtils.NetworkType.NETWORK_UNKNOWN.ordinal()] = 7;
        $SwitchMap$com$blankj$utilcode$util$NetworkUtils$NetworkType[NetworkUtils.NetworkType.NETWORK_NO.ordinal()] = 8;
    }
}
