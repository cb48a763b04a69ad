/*
 * Encodes requests and decodes replies in the UDB binary format. Builders such as toSendSmsReq
 * list name/value pairs for pack, and trans wraps the result for the target module. On replies,
 * the parse methods run unpack, load the class named by uri and fill its public fields by
 * reflection, going into nested bodies. Decoding never throws to callers: malformed data becomes
 * UnknownProto or null.
 */
package com.yy.android.udbopensdk;

import com.yy.android.udbopensdk.parser.IProto;
import com.yy.android.udbopensdk.parser.UdbProtoParser;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * UDB协议编解码(原为native库, 这里用Java实现).
 * 协议体(小端): 协议名, 然后逐个字段: 字段名, 类型, 值. 类型 'B' 为4字节长度加字节(字符串为UTF-8),
 * 'I' 为int32, 'J' 为int64, 'L' 为4字节个数加每个元素(长度加字节). 名字也按 'B' 的方式写.
 * 请求装在发往目标模块的 TransMsgReq 里; 回包按协议名解成 UdbProtoParser 里的同名类,
 * 字段按名字填入, 嵌套的协议(如 loginData)和列表元素本身也是协议体.
 */
public class UdbProtoNative {

    /**
     * Fields arrive as name, value pairs. A trailing name without a value is skipped, and so is
     * any pair whose value is null, name included. Example: pack("Ticket", "ticket", bytes {1, 2})
     * writes length 6 and Ticket, length 6 and ticket, the tag B, then length 2 and the two bytes.
     */
    public static byte[] pack(String uri, Object... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        putBytes(out, toBytes(uri));
        for (int i = 0; i + 1 < fields.length; i += 2) {
            Object value = fields[i + 1];
            if (value == null) {
                continue;
            }
            putBytes(out, toBytes(fields[i]));
            // Long is checked before Number so it gets the 8-byte J form. Integer, Short and Byte
            // all become 4-byte I; a short such as stt arrives boxed as Short.
            if (value instanceof Long) {
                out.write('J');
                // Writes the low word first, then the high word, giving 8 little-endian bytes: 5L
                // becomes 05 00 00 00 00 00 00 00.
                putInt(out, (int) (long) (Long) value);
                putInt(out, (int) ((Long) value >>> 32));
            } else if (value instanceof Number) {
                out.write('I');
                putInt(out, ((Number) value).intValue());
            } else if (value instanceof Object[] || value instanceof List) {
                // Each list element is written as length-prefixed bytes: a byte array as it is,
                // anything else as the UTF-8 of its toString.
                List<?> list = value instanceof List ? (List<?>) value : Arrays.asList((Object[]) value);
                out.write('L');
                putInt(out, list.size());
                for (Object item : list) {
                    putBytes(out, toBytes(item));
                }
            } else {
                out.write('B');
                putBytes(out, toBytes(value));
            }
        }
        return out.toByteArray();
    }

    /**
     * 解出协议名(键 "uri")和各字段; 数据不完整时抛出RuntimeException
     */
    public static Map<String, Object> unpack(byte[] data) {
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("uri", new String(getBytes(buf), StandardCharsets.UTF_8));
        // Reads a name, one tag byte and a value until the buffer is empty. An unknown tag is read
        // like B.
        while (buf.hasRemaining()) {
            String name = new String(getBytes(buf), StandardCharsets.UTF_8);
            byte type = buf.get();
            if (type == 'J') {
                fields.put(name, buf.getLong());
            } else if (type == 'I') {
                fields.put(name, buf.getInt());
            } else if (type == 'L') {
                List<byte[]> list = new ArrayList<byte[]>();
                for (int n = buf.getInt(); n > 0; n--) {
                    list.add(getBytes(buf));
                }
                fields.put(name, list);
            } else {
                fields.put(name, getBytes(buf));
            }
        }
        return fields;
    }

    /**
     * 发往目标模块dst的转发请求
     */
    public static byte[] trans(String dst, String uri, Object... fields) {
        // The inner body is packed first and carried as the B field trans_msg next to dst.
        return pack("TransMsgReq", "dst", dst, "trans_msg", pack(uri, fields));
    }

    public static byte[] toExchangeKeyReq(byte[] e, byte[] n) {
        return pack("ExchangeKeyReq", "e", e, "n", n);
    }

    /**
     * 解析外层回包(ExchangeKeyAck 或 TransMsgAck), 无法解析时返回 IProto.UnknownProto
     */
    public static IProto nativeParse(byte[] data) {
        try {
            // A null type makes toObject pick the class from the reply's uri. Unknown names,
            // missing constructors, a class that isn't IProto and truncated data all land in the
            // catch.
            return (IProto) toObject(null, data);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return IProto.UnknownProto;
        }
    }

    /**
     * 解析转发回包里的业务协议, 无法解析时返回null
     */
    public static UdbProto nativeProtocolParse(byte[] data) {
        try {
            return (UdbProto) toObject(null, data);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /**
     * 转发回包, 不是 TransMsgAck 时返回null
     */
    public static TransMsgAck parseTransMsgAck(byte[] data) {
        IProto proto = nativeParse(data);
        return proto instanceof TransMsgAck ? (TransMsgAck) proto : null;
    }

    /**
     * 转发回包里的业务协议, 不是type类型时返回null
     */
    public static UdbProto parseTransMsg(TransMsgAck ack, Class<? extends UdbProto> type) {
        // A missing inner body and one that fails to parse both give null, and isInstance(null) is
        // false.
        UdbProto proto = ack.trans_msg == null ? null : nativeProtocolParse(ack.trans_msg);
        return type.isInstance(proto) ? proto : null;
    }

    public static byte[] toSendSmsReq(String context, String appId, String macAddress, String dst, String clientIp,
                                      int verInt, String verStr, String user, short stt, byte[] staticToken, String extension) {
        return trans(dst, "UDBSendSmscodeReq", "context", context, "appid", appId, "mac", macAddress,
                "client_ip", clientIp, "ver_int", verInt, "ver_str", verStr, "user", user, "stt", stt,
                "static_token", staticToken, "extension", extension);
    }

    public static byte[] toSendSmsReq2(String dst, String context, String appId, int appType, String deviceId,
                                       String clientIp, int verInt, String verStr, String protocolVer, long yyuid,
                                       String user, int userTokenType, byte[] userToken, String callbackData, String extension) {
        return trans(dst, "UDBSendSmscodeReq2", "context", context, "appid", appId, "app_type", appType,
                "device_id", deviceId, "client_ip", clientIp, "ver_int", verInt, "ver_str", verStr,
                "protocol_ver", protocolVer, "yyuid", yyuid, "user", user, "user_token_type", userTokenType,
                "user_token", userToken, "callback_data", callbackData, "extension", extension);
    }

    public static byte[] sendSmsReq4Reg(String dst, String appId, String deviceId, String verStr, String protocolVer,
                                        String callbackData, String phone, int appType) {
        return trans(dst, "UDBSendSmscodeReq4Reg", "appid", appId, "device_id", deviceId, "ver_str", verStr,
                "protocol_ver", protocolVer, "callback_data", callbackData, "phone", phone, "app_type", appType);
    }

    public static byte[] registerByPhone(String dst, String appId, String deviceId, String verStr, String protocolVer,
                                         String callbackData, String phone, int appType, byte[] password, String smsCode) {
        return trans(dst, "UdbRegister4PhoneReq", "appid", appId, "device_id", deviceId, "ver_str", verStr,
                "protocol_ver", protocolVer, "callback_data", callbackData, "phone", phone, "app_type", appType,
                "password", password, "sms_code", smsCode);
    }

    public static byte[] sendSMS4Login(String dst, String context, String appId, int termType, String deviceId,
                                       String clientIp, int verInt, String verStr, String vmToken, String mobile,
                                       String callbackData, String extension) {
        return trans(dst, "sendSMS4LoginReq", "context", context, "appid", appId, "termtype", termType,
                "device_id", deviceId, "client_ip", clientIp, "ver_int", verInt, "ver_str", verStr,
                "vm_token", vmToken, "mobile", mobile, "callback_data", callbackData, "extension", extension);
    }

    public static byte[] transOtpCode(String sessionId, String otp, String appId) {
        return pack("OtpCode", "session_id", sessionId, "otp", otp, "appid", appId);
    }

    public static byte[] toEncodeTicket(byte[] ticket) {
        return pack("Ticket", "ticket", ticket);
    }

    private static Object toObject(Class<?> type, byte[] data) throws ReflectiveOperationException {
        Map<String, Object> fields = unpack(data);
        if (type == null) {
            // The uri names a nested class of UdbProtoParser: a uri of TransMsgAck loads
            // UdbProtoParser$TransMsgAck.
            type = Class.forName(UdbProtoParser.class.getName() + "$" + fields.get("uri"));
        }
        Object obj = type.getConstructor().newInstance();
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            Field field;
            try {
                // getField sees public fields only, inherited ones included. Names with no
                // matching field, such as uri, are skipped.
                field = type.getField(entry.getKey());
            } catch (NoSuchFieldException e) {
                continue;
            }
            // set throws IllegalArgumentException when a decoded value doesn't fit the field type,
            // and the parse methods catch it.
            field.set(obj, toValue(field, entry.getValue()));
        }
        return obj;
    }

    private static Object toValue(Field field, Object value) throws ReflectiveOperationException {
        Class<?> type = field.getType();
        if (type.isEnum()) {
            // The enum type must declare a static valueOf(int), which is called with the decoded
            // Integer; without one, NoSuchMethodException is thrown.
            return type.getMethod("valueOf", int.class).invoke(null, value);
        }
        if (value instanceof List) {
            // The element class comes from the field's type argument, so list fields must be
            // declared generic. Each element is decoded as its own body.
            Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<Object>();
            for (Object item : (List<?>) value) {
                list.add(toObject(itemType, (byte[]) item));
            }
            return list;
        }
        // Bytes go as they are into a byte[] field. For any other field type they are decoded as a
        // nested body of that type.
        if (value instanceof byte[] && type != byte[].class) {
            return toObject(type, (byte[]) value);
        }
        return value;
    }

    private static byte[] toBytes(Object value) {
        // A null value throws NullPointerException here, which is why pack drops null values
        // first.
        return value instanceof byte[] ? (byte[]) value : value.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void putBytes(ByteArrayOutputStream out, byte[] bytes) {
        putInt(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void putInt(ByteArrayOutputStream out, int value) {
        for (int i = 0; i < 4; i++) {
            // Writes the low byte first. write keeps only the low 8 bits, so 258 gives 02 01 00
            // 00.
            out.write(value >>> (8 * i));
        }
    }

    private static byte[] getBytes(ByteBuffer buf) {
        int length = buf.getInt();
        // Checking before allocating stops a corrupt, huge length from taking memory.
        if (length > buf.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] bytes = new byte[length];
        buf.get(bytes);
        return bytes;
    }
}
