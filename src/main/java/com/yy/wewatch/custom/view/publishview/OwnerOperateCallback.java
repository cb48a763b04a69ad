/*
 * Interception hooks; OwnerOperateClickListener skips its follow action when onInterceptClick
 * returns true.
 */
package com.yy.wewatch.custom.view.publishview;

public interface OwnerOperateCallback {
    boolean onInterceptClick();
    boolean onInterceptBack();
}
