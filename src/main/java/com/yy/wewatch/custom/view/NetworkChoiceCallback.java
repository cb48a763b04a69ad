/*
 * Receives true when the user chooses to continue and false when they choose to stop.
 */
package com.yy.wewatch.custom.view;

public interface NetworkChoiceCallback {
    void onContinueChoice(boolean isContinue);
}
