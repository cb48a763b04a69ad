/*
 * Checked exception carrying only a message, e.g. from LoginHelper's token building.
 */
package com.yy.android.udbopensdk.utils;

public class UdbException extends Exception {

    public UdbException(String message) {
        super(message);
    }
}
