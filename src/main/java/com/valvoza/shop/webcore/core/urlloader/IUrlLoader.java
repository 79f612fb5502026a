/*
 * Declares the loading operations a page loader must offer: reloading, stopping, loading a URL
 * with or without extra headers, loading inline data with or without a base URL, and posting raw
 * bytes.
 */
package com.valvoza.shop.webcore.core.urlloader;

import java.util.Map;

/**
 * Url加载器,这是用来加载Url的封装
 */
public interface IUrlLoader {

    void reload();


    void stopLoading();


    void loadDataWithBaseURL(String baseUrl, String data, String mimeType,
                             String encoding, String historyUrl);


    void loadData(String data, String mimeType, String encoding);

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    void postUrl(String url, byte[] postData);
}
