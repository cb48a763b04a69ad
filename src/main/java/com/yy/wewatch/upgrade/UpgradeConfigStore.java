package com.yy.wewatch.upgrade;

import android.content.Context;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wwbase.util.AppVersion;
import com.yy.wwbase.util.Version;

/**
 * The Class UpgradeConfigStore.
 */
public final class UpgradeConfigStore {

    /**
     * Instantiates a new upgrade config store.
     */
    public UpgradeConfigStore() {
    }

    /**
     * Preferences file for upgrade prompts; keys hold the ignored version and the prompt time.
     */
    private static final String PREF_NAME = "UpgradeConfig";
    private static final String KEY_IGNORE_VERSION = "ignoreVersion";

    private static final String KEY_PROMPT_TIME = "promptTime";

    /**
     * Gets the ignored version.
     * 
     * @return the ignored version
     */
    private static Version getIgnoredVersion() {
        String version = WeWatchApplication.getInstance()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_IGNORE_VERSION, "");
        // An empty stored string means no version is ignored, and null is returned.
        if (version.isEmpty())
            return null;
        else
            return AppVersion.parse(version);
    }

    /**
     * Save ignored version.
     * 
     * @param version
     *            the version
     */
    private static void saveIgnoredVersion(Version version) {
        // Stored as the version's string form so it can be read back with AppVersion.parse; commit
        // writes synchronously.
        WeWatchApplication.getInstance()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_IGNORE_VERSION, version.toString()).commit();
    }

    /**
     * Gets the prompt time.
     * 
     * @return the prompt time
     */
    private static int getPromptTime() {
        // Defaults to 0 when nothing has been saved.
        return WeWatchApplication.getInstance()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_PROMPT_TIME, 0);
    }

    /**
     * Save prompt time.
     * 
     * @param promptTime
     *            the prompt time
     */
    private static void savePromptTime(int promptTime) {
        WeWatchApplication.getInstance()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_PROMPT_TIME, promptTime).commit();
    }
}
