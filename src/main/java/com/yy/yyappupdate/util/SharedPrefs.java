/*
 * Wraps the library's private preferences file with a small edit protocol: beginEdit creates an
 * editor, putString writes to it, and commit saves and discards it. putString without a preceding
 * beginEdit throws IllegalStateException. Every commit ends the edit, so each batch of writes
 * needs its own beginEdit.
 */
package com.yy.yyappupdate.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储一些持久化信息
 */
public final class SharedPrefs {

    private SharedPreferences prefs;

    public SharedPreferences.Editor editor;

    private static final String PREFS_NAME = "YYAPPUPDATE";

    public SharedPrefs(Context ctx) {
        prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public final SharedPrefs beginEdit() {
        this.editor = prefs.edit();
        return this;
    }

    public final SharedPrefs putString(String key, String value) {
        if (editor == null) {
            throw new IllegalStateException("Editor is NULL, call beginEdit first!");
        }
        editor.putString(key, value);
        return this;
    }

    private SharedPrefs clearEdit() {
        if (editor == null) {
            throw new IllegalStateException("Editor is NULL, call beginEdit first!");
        }
        editor.clear();
        return this;
    }

    public final boolean commit() {
        boolean result = false;
        if (editor == null) {
            // There is nothing to save when no edit is open.
            result = false;
        } else {
            // commit writes synchronously and reports whether the write succeeded. The editor is
            // dropped either way.
            result = editor.commit();
            editor = null;
        }
        return result;
    }

    public final String getString(String key) {
        // Returns null when the key is absent.
        return prefs != null ? prefs.getString(key, null) : null;
    }
}
