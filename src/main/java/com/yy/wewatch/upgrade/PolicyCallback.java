/*
 * Reports whether a policy request and its parsing succeeded; neither method carries data.
 */
package com.yy.wewatch.upgrade;

public interface PolicyCallback {
    void onPolicySuccess();

    void onPolicyFailed();
}
