/*
 * Mutable holder that wraps one public text string, which ResultListener callbacks receive.
 */
package com.yy.yyappupdate.callback.model;

/**
 * 代表一个消息的数据结构
 */
public final class Message2 {
    public String text;

    public Message2(String text) {
        this.text = text;
    }

    private String getText() {
        return text;
    }
}
