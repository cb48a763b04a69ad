/*
 * Runs the client side of an RSA key exchange. getExchangeKeyReq creates a key pair, keeps it in
 * mRsa and encodes its public key into a request. doExchangeKey then parses the reply and decrypts
 * the RC4 key it carries with mRsa, producing an EncryptCipher. The request must be built first,
 * because doExchangeKey returns null while mRsa is null.
 */
package com.yy.android.udbopensdk.connect;

import android.util.Log;

import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.connect.ConnectReporter.ConnectErr;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.IProto;
import com.yy.android.udbopensdk.parser.UdbProtoParser.ExchangeKeyAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.ExchangeKeyAck.Result;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto.Type;
import com.yy.android.udbopensdk.utils.EncryptCipher;
import com.yy.android.udbopensdk.utils.ProtoRSA;

public class ConnectorUtils {

	private static final String TAG = "or";

	private ProtoRSA mRsa = null;

	private ProtoRSA getProtoRSA() {
		// Makes up to five attempts to get a key that passes keyIsValid. A failed or invalid key
		// is cleared, so null comes back if all five fail.
		for (int i = 0; i < 5; i++) {
			try {
				mRsa = ProtoRSA.generate();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			/* 密钥有效性检测 */
			if (mRsa != null && mRsa.keyIsValid()) {
				break;
			} else {
				mRsa = null;
			}
		}
		return mRsa;
	}

	public byte[] getExchangeKeyReq() {
		ProtoRSA rsa = getProtoRSA();
		if (rsa == null) {
			return null;
		}
		// Exponent and modulus are passed as BigInteger.toByteArray output: big-endian two's
		// complement, possibly with a leading zero byte.
		return UdbProtoNative.toExchangeKeyReq(rsa.getPublicKey()
						.getPublicExponent().toByteArray(),
				rsa.getPublicKey().getModulus().toByteArray());

	}

	public ExchangeKeyResult doExchangeKey(byte[] bytes) {

		ExchangeKeyResult eKey = null;
		if (mRsa == null) {
			return eKey;
		}
		eKey = parseExchangeKeyAck(bytes);
		// A null parse result is returned as null. A parsed ack without a key is marked
		// PARSEKEYFAIL, and a key that fails to decrypt is marked RSADECRYPTFAIL. On success, err
		// keeps UNKNOWN from the constructor.
		if (eKey == null || eKey.encryptedKey == null) {
			Log.w("login", "exchange key failed");
			if (eKey != null) {
				eKey.err = ConnectErr.PARSEKEYFAIL;
			}
		} else {
			eKey.rc4 = mRsa.decryptData(eKey.encryptedKey);
			if (eKey.rc4 == null) {
				Log.w("login", "prepare, decrypt fail");
				eKey.err = ConnectErr.RSADECRYPTFAIL;
			} else {
				eKey.cipher = new EncryptCipher(eKey.rc4);
			}
		}
		return eKey;

	}

	/**
	 * 解析密钥交换应答，返回包含加密rc4密钥的结果，失败返回null
	 */
	private ExchangeKeyResult parseExchangeKeyAck(byte[] bytes) {
		LogUtil.e(TAG, "parseExchangeKeyAck ok ");
		IProto ackProto = UdbProtoNative.nativeParse(bytes);

		// Only a successful EXCHANGE_KEY_ACK yields a result. Any other message type or result
		// code gives null.
		if (ackProto != null
				&& ackProto.getUri() == Type.EXCHANGE_KEY_ACK) {
			ExchangeKeyAck exchangeKeyAck = (ExchangeKeyAck) ackProto;
			if (exchangeKeyAck.result == Result.SUCCESS) {
				ExchangeKeyResult result = new ExchangeKeyResult();
				result.encryptedKey = exchangeKeyAck.encrypted_rc4_key;
				return result;
			}
		}
		LogUtil.e(TAG, "parseExchangeKeyInfo return null, proto = %s",
				ackProto != null ? ackProto.getUri() : "");
		return null;
	}

	private Object parserLoginReq(byte[] bytes) {
		IProto proto;
		proto = UdbProtoNative.nativeParse(bytes);
		if (proto != null) {
			proto.getUri();
			Type type = Type.COM_TRANS_MSG_ACK;
		}
		return null;
	}

	public static class ExchangeKeyResult {

		public ConnectErr err;
		public byte[] encryptedKey;
		public byte[] rc4;
		public EncryptCipher cipher;

		public ExchangeKeyResult() {
			err = ConnectErr.UNKNOWN;
		}
	}

}
