/*
 * Describes one stream line: its URL, line id and supplier, plus an optional ngbUrl that replaces
 * the URL for playback when it is non-empty. getHost() parses the effective play URL, and
 * getStreamid() cuts the last path segment from url.
 */
package com.cytato.weiduan.player;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LineInfo {
    public String lineId;
    public String url;
    public String supplier;
    public String ngbUrl;
    public String playUrl;
    public String host;
    public String streamid;

    public Pattern rtmpUrlPattern = Pattern.compile("^rtmp://([^/:]+)(:(\\d+))*/([^/]+)(/(.*))*$");

    public LineInfo(String url, String line_id, String supplier) {
        this.url = url;
        this.lineId = line_id;
        this.supplier = supplier;
    }

    public String getHost() {
        String url = getPlayUrl();
        Matcher matcher = rtmpUrlPattern.matcher(url);
        if (matcher.matches()) {
            return matcher.group(1);
        }
        return null;
    }

    public String getHostOrigin() {
        return host;
    }

    public void setHostOrigin(String host) {
        this.host = host;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getNgbUrl() {
        return ngbUrl;
    }

    public void setNgbUrl(String ngbUrl) {
        this.ngbUrl = ngbUrl;
    }

    public String getPlayUrl() {
        return !TextUtils.isEmpty(ngbUrl) ? ngbUrl : url;
    }

    public String getPlayUrlOrigin() {
        return playUrl;
    }

    public void setPlayUrlOrigin(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getStreamid() {
        // Recomputed from url on each call and cached in streamid. For .../live/abc the result is
        // abc, and a URL ending in '/' gives an empty string. An empty url returns whatever value
        // was stored before.
        if (!TextUtils.isEmpty(url)) {
            streamid = url.substring(url.lastIndexOf("/") + 1, url.length());
        }
        return streamid;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
