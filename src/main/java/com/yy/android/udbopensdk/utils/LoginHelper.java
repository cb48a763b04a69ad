/*
 * Needs an AccountData that already holds an access token, as saved by a login request's
 * getAccountData; the signature key comes only from that token, while yyuid and tagAppId come from
 * the arguments.
 */
package com.yy.android.udbopensdk.utils;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.entity.AccountData;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 由登录得到的accessToken生成给目标应用的跳转票据(ms1):
 * 应用id, 目标应用id, yyuid, 随机数和用accessToken做的HMAC签名
 */
public class LoginHelper {

    public static byte[] instanceJumpTokenByte(int userCount, AccountData account, long yyuid, String tagAppId) throws UdbException {
        if (account == null || StringsUtils.isEmpty(account.getAccessToken())) {
            // A null account or empty token throws UdbException before any crypto work.
            throw new UdbException("no access token for " + yyuid);
        }
        // A new random 64-bit value as unpadded lowercase hex, 1 to 16 chars, so each token
        // differs even for the same target.
        String nonce = Long.toHexString(new SecureRandom().nextLong());
        byte[] sign;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // ISO-8859-1 turns each char back into one byte, matching how the login reply decoded
            // the token.
            mac.init(new SecretKeySpec(account.getAccessToken().getBytes(StandardCharsets.ISO_8859_1), "HmacSHA1"));
            // The signed text is yyuid, tagAppId and nonce joined by colons; the HMAC-SHA1 result
            // is 20 bytes.
            sign = mac.doFinal((yyuid + ":" + tagAppId + ":" + nonce).getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new UdbException(e.getMessage());
        }
        return UdbProtoNative.pack("JumpToken", "appid", UdbConfig.INSTANCE.getAppId(), "tagappid", tagAppId,
                "yyuid", yyuid, "usersize", userCount, "nonce", nonce, "sign", sign);
    }
}
