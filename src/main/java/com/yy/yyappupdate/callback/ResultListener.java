/*
 * Callback contract that hands listeners a result code together with a Message2 payload.
 */
package com.yy.yyappupdate.callback;

import com.yy.yyappupdate.callback.model.Message2;

public interface ResultListener {
    int CODE_OK = 200;
    int CODE_NO_CONTENT = 204;
    int CODE_CONFIG_ERROR = 101;
    
    void onMessage(int code, Message2 message);
}
