/*
 * Accepts only file names beginning with "cache_", whatever directory is passed in.
 */
package com.yy.wewatch.login;

import java.io.File;
import java.io.FilenameFilter;

final class CacheFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith("cache_");
    }
};
