/*
 * Immutable snapshot of the settings an UpdateConfigBuilder collected and defaulted. Its
 * constructor is package-private and is called from UpdateConfigBuilder.build after the product
 * id, defaults and version format are handled. AppUpdateService reads these fields in init, and
 * UpdateInfo2 copies the request-related subset for each task.
 */
package com.yy.yyappupdate;

import android.content.Context;

import com.yy.yyappupdate.log.LogPrinter;

public final class UpdateConfig {

    final String cacheDir;
    final String platform;
    final String debugHost;
    final boolean isDebug;
    final LogPrinter logger;

    final Context context;
    final String productId;
    final String sourceVersion;
    final String secretKey;
    final String channel;
    final String saveDir;
    final String uniqueId;  // default: UUID

    UpdateConfig(UpdateConfigBuilder builder) {
        context = builder.context;
        productId = builder.productId;
        sourceVersion = builder.sourceVersion;
        secretKey = builder.secretKey;
        channel = builder.channel;
        uniqueId = builder.uniqueId;
        cacheDir = builder.cacheDir;
        saveDir = builder.saveDir;
        platform = builder.platform;
        debugHost = builder.debugHost;
        isDebug = builder.isDebug;
        logger = builder.logger;
    }
}
