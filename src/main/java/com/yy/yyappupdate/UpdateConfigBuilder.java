/*
 * Collects update settings, then build validates them and fills defaults before freezing them into
 * an UpdateConfig. build runs in a fixed order: product id check, defaulting, then the version
 * format check, so a version read from the package is validated the same way as one set by hand.
 * The setters are private, so callers assign the public fields directly; only the context comes
 * through the constructor.
 */
package com.yy.yyappupdate;

import android.content.Context;
import android.os.Environment;

import com.yy.yyappupdate.log.LogPrinter;
import com.yy.yyappupdate.util.ClientInfo;
import com.yy.yyappupdate.util.SharedPrefs;

import java.io.File;
import java.util.UUID;

/**
 * 必要信息不能为空, 会throw exception
 */
public final class UpdateConfigBuilder {

    /**
     * Used as the secret key whenever none is given.
     */
    private static final String defaultSecret = "YOUR_DEFAULT_SECRET_KEY";

    // region Important fields
    public Context context;

    /**
     * Defaults to the package's version name
     */
    public String sourceVersion;

    public String productId;
    // endregion

    /**
     * 产品密钥服务器生成，验证请求是否合法，联系后台
     */
    public String secretKey;
    public String channel;

    /**
     * 业务服务使用，填充到Http协议
     */
    public String uniqueId;
    public String platform;

    /**
     * The directory for the log output files
     */
    public String cacheDir;
    public LogPrinter logger;

    /**
     * Sets the custom host
     */
    public String debugHost;

    public boolean isDebug = false;

    /**
     * The directory to save downloads
     */
    public String saveDir;

    public UpdateConfigBuilder(Context context) {
        this.context = context;
    }

    // region Setters

    private UpdateConfigBuilder setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    private UpdateConfigBuilder setSourceVersion(String sourceVersion) {
        this.sourceVersion = sourceVersion;
        return this;
    }

    private UpdateConfigBuilder setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    private UpdateConfigBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    private UpdateConfigBuilder setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
        return this;
    }

    private UpdateConfigBuilder setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
        return this;
    }


    private UpdateConfigBuilder setSaveDir(String saveDir) {
        this.saveDir = saveDir;
        return this;
    }


    private UpdateConfigBuilder setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    private UpdateConfigBuilder setDebugHost(String url) {
        this.debugHost = url;
        return this;
    }

    private UpdateConfigBuilder enableDebug() {
        this.isDebug = true;
        return this;
    }

    private UpdateConfigBuilder setLogger(LogPrinter logger) {
        this.logger = logger;
        return this;
    }

    // endregion


    // region constructor


    public UpdateConfig build() {
        // Checked first, so a missing product id fails before any defaulting reads or writes
        // shared preferences.
        checkProductId();

        // filling defaults
        fillDefaults();

        validateSourceVersion();

        return new UpdateConfig(this);
    }


    // endregion

    // region tools

    private void fillDefaults() {
        if (secretKey == null) {
            secretKey = defaultSecret;
        }

        // cacheDir is defaulted or normalized only when no custom logger is given; with a logger,
        // a null cacheDir stays null and goes to the log init as is.
        if (logger == null) {
            if (cacheDir == null) {
                cacheDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "AppUpdate" + File.separator;
            } else { // 添加文件夹限定
                // E.g. "/sdcard/app" becomes "/sdcard/app/", while a path already ending in the
                // separator is left alone, so no separator is doubled.
                if (! cacheDir.endsWith(File.separator)) {
                    cacheDir += File.separator;
                }
            }
        }

        // Unlike cacheDir, saveDir is always defaulted or normalized, whether or not a logger is
        // set.
        if (saveDir == null) {
            saveDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "AppUpdate" + File.separator;
        } else { // 添加文件夹限定
            if (! saveDir.endsWith(File.separator)) {
                saveDir += File.separator;
            }
        }

        // Defaulted only in debug mode; with isDebug false, a null debugHost stays null.
        if (isDebug && debugHost == null) {
            debugHost = "http://update-test.example";
        }

        // The id is stored under "pref_unique_id", so later builds without an explicit id reuse it
        // instead of generating a new random one.
        if (uniqueId == null) {
            // Reuse the stored id, otherwise generate and store a new one
            SharedPrefs sharedPrefs = new SharedPrefs(context);
            String uniqueId_ = sharedPrefs.getString("pref_unique_id");
            if (uniqueId_ == null) {
                uniqueId_ = UUID.randomUUID().toString();
                sharedPrefs.beginEdit().putString("pref_unique_id", uniqueId_).commit();
            }
            uniqueId = uniqueId_;
        }

        if (sourceVersion == null) {
            sourceVersion = ClientInfo.getVersionName(context);
            // Fails here, so validateSourceVersion never calls split on a null.
            if (sourceVersion == null) {
                throw new IllegalStateException("source version default set is null, try set manually");
            }
        }

        if (platform == null) {
            // The platform, not the channel, gets the package's channel id; a null channel stays
            // null.
            platform = ClientInfo.getChannelId(context);
        }
    }

    private void validateSourceVersion() {
        // The dot is escaped because split takes a regex, where a bare "." matches every
        // character.
        String[] version = sourceVersion.split("\\.");
        boolean isVerOk = version.length == 3
                && ! (ClientInfo.isEmpty(version[0]) || ClientInfo.isEmpty(version[1]) || ClientInfo.isEmpty(version[2]));

        if (! isVerOk) {
            throw new IllegalArgumentException("sourceVersion is invalid, must match x.x.x");
        }
    }

    private void checkProductId() {
        if (productId == null) {
            throw new IllegalArgumentException("ProductId and SourceVersion must be initialized");
        }
    }
    // endregion
}
