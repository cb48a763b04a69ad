/*
 * Mutable three-part version number with field-wise equality and a dotted string form.
 */
package com.yy.wwbase.util;

import android.annotation.SuppressLint;

public final class Version {
    public int major;
    public int minor;
    public int patch;

    private boolean isNewerThan(Version version) {
        // Compares major, then minor, then patch. For example, 1.2.3 is newer than 1.2.1 through
        // the third clause, and equal versions are neither newer nor older.
        return major > version.major
                || (major == version.major && minor > version.minor)
                || (major == version.major && minor == version.minor && patch > version.patch);
    }

    private boolean isOlderThan(Version version) {
        return major < version.major
                || (major == version.major && minor < version.minor)
                || (major == version.major && minor == version.minor && patch < version.patch);
    }


    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof Version) {
            Version another = (Version) object;
            return major == another.major
                    && minor == another.minor
                    && patch == another.patch;
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return major * 100 + major * 10 + patch;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        // Prints 1.2.3 for major 1, minor 2, patch 3. String.format uses the default locale, which
        // can change the digit characters, and the annotation silences Lint's warning about that.
        return String.format("%d.%d.%d", major, minor, patch);
    }
}
