/*
 * Supplies list request parameter objects through a lazily created shared instance. fillParams
 * writes its arguments into the one ListConfig held by that instance and returns it. Every caller
 * therefore gets the same object, and each call overwrites what the previous one set. buildRequest
 * instead creates a new ListConfig2 per call.
 */
package app.player;

import app.book.detail.ListConfig;
import app.book.detail.ListConfig2;

import org.json.JSONArray;

/**
 * @desc: 请求类构造
 */
public class RequestFactory {

    /**
     * volatile lets the unlocked null check in getInstance see a fully constructed instance once
     * it is published.
     */
    public static volatile RequestFactory instance;
    public ListConfig params = new ListConfig();

    public static RequestFactory getInstance() {
        if (instance == null) {
            synchronized (RequestFactory.class) {
                if (instance == null) {
                    synchronized (RequestFactory.class) {
                        instance = new RequestFactory();
                    }
                }
            }
        }

        return instance;
    }

    /**
     * 先更新暂存类中的参数，再返回暂存类
     */
    public ListConfig fillParams(String keyword, int depth, JSONArray tags,
                                 String category, int offset, int pageSize, String sortOrder, String filter, int site) {
        params.setKeyword(keyword);
        params.setDepth(depth);
        params.setTags(tags);
        params.setCategory(category);
        params.setOffset(offset);
        params.setPageSize(pageSize);
        params.setSortOrder(sortOrder);
        params.setFilter(filter);
        return params;
    }

    /**
     * 构造一个新的列表请求配置类
     * @param lang 语言
     * @param offset offset偏移量
     * @param pageSize 分页大小
     * @param ranges 范围
     * @param keyword 关键词
     * @return 新的请求配置类
     */
    public ListConfig2 buildRequest(String lang, int offset, int pageSize, int[] ranges,
                                    String keyword) {
        // This local shadows the params field, so the shared ListConfig is left untouched.
        ListConfig2 params = new ListConfig2();
        params.setLanguage(lang);
        params.setOffset(offset);
        params.setPageSize(pageSize);
        params.setRanges(ranges);
        params.setKeyword(keyword);
        return params;
    }
}
