/*
 * Plain holder for a host name, a list of IP address strings and an integer ttl, each with a
 * getter and a setter.
 */
package com.cytato.weiduan.player;

import java.util.List;

public class NGB_Aipay {
    public String host;
    public List<String> ips;
    public int ttl;

    public String getHost() {
        return host;
    }

    public List<String> getIps() {
        return ips;
    }

    public int getTtl() {
        return ttl;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }
}
