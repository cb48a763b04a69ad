/*
 * Keeps a lazily created shared instance that holds a word list and a WordFilter built from it.
 * load replaces the list and rebuilds the filter, and replaceWords passes text through that
 * filter. Until load has run once, replaceWords logs a warning and returns the input unchanged.
 */
package com.yy.wewatch.data;

import com.yy.wwbase.util.Logger;
import com.yy.wwbase.util.WordFilter;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 敏感词管理器
 **/
public final class BlackListWordCenter {

    /** 类名 */
    private final String tag = "BlackListWordCenter";
    /** 敏感词 */
    private ArrayList<String> words = null;
    /** 单例 */
    private static BlackListWordCenter instance = null;

    private WordFilter filter = null;

    /**
     * Public, so instances other than the shared one can be made; each starts with an empty list
     * and no filter.
     */
    public BlackListWordCenter() {
        words = new ArrayList<>();
    }

    /**
     * 获取敏感词管理单例类
     * @return BlackListWordCenter
     */
    public static synchronized BlackListWordCenter getInstance() {
        if (instance == null) {
            instance = new BlackListWordCenter();
        }
        return instance;
    }

    /**
     * 配置敏感词
     * @param array 敏感词
     */
    public final void load(final JSONArray array) {

        // Clearing first makes each load replace the previous words instead of adding to them; an
        // empty array gives an empty list and a filter built from it.
        words.clear();

        for (int i = 0; i < array.length(); i++) {
            final String word = array.optString(i);
            words.add(word);
        }
        filter = new WordFilter(words);
    }

    /**
     * 获取敏感词
     * @return ArrayList<String> 敏感词
     */
    private ArrayList<String> getWords() {
        return words;
    }

    /**
     * 替换敏感词
     * @param str 待检测字符串
     * @param replace 替换字符串
     * @return String 替换后字符串
     */
    public final String replaceWords(String str, final String replace) {

        if (filter == null) {
            Logger.warn(tag, " replaceSensitiveWord filter center not ready!");

        } else {
            str = filter.replace(str, WordFilter.MASK, replace);
        }
        return str;
    }

}
