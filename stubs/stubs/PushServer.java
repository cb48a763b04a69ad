package stubs;

import com.yy.pushsvc.Marshallable;
import com.yy.pushsvc.jni.nativeHelper;
import com.yy.pushsvc.proto.LongSetMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the push server and for the channel to it that libhjpushsvc keeps (the natives of
 * com.yy.pushsvc.jni.nativeHelper hand on to it). It runs in-process: it reads the requests the
 * service sends and answers with the events the server would raise. Login gives a token, app
 * registration is accepted, an account bind is answered with its result, and a message given to
 * push() is announced, delivered on the service's fetch and kept until acknowledged.
 */
public final class PushServer {
	private static nativeHelper channel = null;
	private static boolean testMode = false;
	private static String token = null;
	private static long nextMsgId = 1;
	private static final Map<Long, byte[]> pending = new LinkedHashMap<Long, byte[]>();
	private static final Map<Long, Integer> pendingApps = new LinkedHashMap<Long, Integer>();
	private static final Map<Long, Integer> pendingTypes = new LinkedHashMap<Long, Integer>();
	private static final Set<Long> acked = new HashSet<Long>();
	private static final List<String> bound = new ArrayList<String>();

	private PushServer() {
	}

	public static synchronized void attach(nativeHelper helper) {
		channel = helper;
	}

	public static synchronized void setTestMode() {
		testMode = true;
	}

	/** The channel comes up: login answered with the token, then the channel reported up. */
	public static synchronized void startService() {
		if (token == null) {
			token = newToken();
		}
		Marshallable login = new Marshallable();
		login.pushBytes(null);
		login.pushBytes(token.getBytes());
		login.pushBytes(null);
		login.pushBytes(null);
		login.pushInt(200);
		login.pushInt(0);
		login.pushBytes(null);
		raise(1, login);
		raise(99, ints(1));
	}

	public static synchronized void stopService() {
	}

	public static synchronized void request(int id, byte[] data) {
		Marshallable in = new Marshallable();
		switch (id) {
		case 23: // login: kind, token (empty asks for one), device id, ...
			ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			buf.get();
			in.setBuffer(buf);
			String given = new String(in.popBytes());
			token = !given.isEmpty() ? given : newToken();
			break;
		case 11: // app registration: device id, token, app keys, app keys with tickets
			in.unmarshall(data);
			in.popBytes();
			in.popBytes();
			Marshallable accepted = new Marshallable();
			List<Integer> keys = new ArrayList<Integer>();
			for (int n = in.popInt(); n > 0; --n) {
				keys.add(in.popInt());
			}
			keys.addAll(in.popMap(Integer.class, byte[].class).keySet());
			accepted.pushInt(keys.size());
			for (int key : keys) {
				accepted.pushInt(key);
			}
			accepted.pushInt(200);
			raise(12, accepted);
			break;
		case 19: // account bind: device id, app key, account, ticket
		case 21: // account unbind
			in.unmarshall(data);
			in.popBytes();
			int appKey = in.popInt();
			String account = in.popString();
			if (id == 19) {
				bound.add(appKey + ":" + account);
			} else {
				bound.remove(appKey + ":" + account);
			}
			Marshallable result = new Marshallable();
			result.pushInt(appKey);
			result.pushString(account);
			result.pushInt(200);
			raise(id + 1, result);
			break;
		case 8: // fetch: every message not yet acknowledged
			Marshallable list = new Marshallable();
			list.pushInt(pending.size());
			for (Map.Entry<Long, byte[]> msg : pending.entrySet()) {
				list.pushInt(pendingApps.get(msg.getKey()));
				list.pushInt64(msg.getKey());
				list.pushInt64(0);
				list.pushInt(pendingTypes.get(msg.getKey()));
				list.pushBytes(msg.getValue());
			}
			list.pushBool(true);
			list.pushInt64(System.currentTimeMillis());
			list.pushInt(0);
			raise(9, list);
			break;
		case 10: // acknowledgement of the fetched messages
			LongSetMessage ack = new LongSetMessage();
			ack.unmarshall(data);
			for (Long msgId : ack.longSet) {
				pending.remove(msgId);
				pendingApps.remove(msgId);
				pendingTypes.remove(msgId);
				acked.add(msgId);
			}
			break;
		case 2: // heartbeat
			raise(3, new Marshallable());
			break;
		default:
			break;
		}
	}

	/**
	 * Pushes the app's payload to the app of appKey: the service is told a message waits and
	 * fetches it. Returns the message id.
	 */
	public static synchronized long push(int appKey, String title, byte[] payload) {
		return push(appKey, 1, title, payload);
	}

	/** Pushes a message of the given type: 1 the app's payload, 10000 an order to upload the log. */
	public static synchronized long push(int appKey, int msgType, String title, byte[] payload) {
		long msgId = nextMsgId++;
		pendingTypes.put(msgId, msgType);
		Marshallable body = new Marshallable();
		body.pushInt(0);
		body.pushString(String.valueOf(appKey));
		body.pushString(token);
		body.pushString(title);
		body.pushBytes(payload);
		pending.put(msgId, body.marshall());
		pendingApps.put(msgId, appKey);
		Marshallable notify = new Marshallable();
		notify.pushInt(0);
		notify.pushInt((int) msgId);
		notify.pushInt(0);
		notify.pushBytes(null);
		raise(7, notify);
		return msgId;
	}

	public static synchronized boolean isAcked(long msgId) {
		return acked.contains(msgId);
	}

	public static synchronized boolean isBound(int appKey, String account) {
		return bound.contains(appKey + ":" + account);
	}

	/** Tokens given in test mode start with '8', as the service expects. */
	private static String newToken() {
		return (testMode ? "8" : "1") + Long.toHexString(System.nanoTime());
	}

	private static Marshallable ints(int value) {
		Marshallable m = new Marshallable();
		m.pushInt(value);
		return m;
	}

	private static void raise(int event, Marshallable body) {
		if (channel != null) {
			channel.onEvent(event, body.marshall());
		}
	}
}
