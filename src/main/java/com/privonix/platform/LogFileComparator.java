/*
 * Sorts files by name in reverse lexicographic order, largest name first.
 */
package com.privonix.platform;

import java.io.File;
import java.util.Comparator;

final class LogFileComparator implements Comparator<File> {
    public final int compare(File file1, File file2) {
        return file2.getName().compareTo(file1.getName());
    }
}
