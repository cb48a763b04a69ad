/*
 * Holds one app's push settings as a typed key/value record: four sorted maps keyed by the KEY_*
 * constants, with getters that return -1, false or null when a key is absent. writeTo and toBytes
 * reset the inherited buffer, push the maps in the fixed order int, string, bytes, bool, and let
 * Marshallable emit them. readFrom and fromBytes let Marshallable parse first, then pop the maps
 * back in that same order, so the two orders must stay matched. Network access types are stored as
 * enum ordinals under keys 10 and 11 of the int map and rebuilt by getNetworkAccessInfo.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.util.AppNetworkAccess;
import com.yy.pushsvc.util.NetworkAccessUtil;
import com.yy.pushsvc.util.PushLog;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

/**
 * 应用信息，实现序列化为字节数组和从字节数组反序列化。
 */
public class AppInfo extends Marshallable {
    /**
     * AppId键值key。
     */
    public final static int KEY_APP_KEY = 1;

    /**
     * 应用包名键值key。
     */
    public final static int KEY_PACKAGE_NAME = 2;

    /**
     * 应用ID键值key。
     */
    public final static int KEY_PUSH_TYPE = 3;

    /**
     * 注册回票键值key。
     */
    public final static int KEY_REG_TICKET = 4;

    /**
     * 应用推送启用键值key。
     */
    public final static int KEY_ENABLED = 5;

    /**
     * AppAlias键值key。
     */
    public final static int KEY_ALIAS = 6;

    /**
     * 扩展字节数组数据键值key。
     */
    public final static int KEY_DATA = 7;

    /**
     * 按位使用的标记位键值key。
     */
    public final static int KEY_FLAG_8 = 8;

    /**
     * 按位使用的标记位键值key。
     */
    public final static int KEY_FLAG_9 = 9;

    /**
     * 网络连接，Wifi环境下网络接入类型Access。
     */
    public final static int KEY_NETWORK_ACCESS_A = 10;

    /**
     * 网络连接，移动网络环境下网络接入类型Access。
     */
    public final static int KEY_NETWORK_ACCESS_B = 11;

    /**
     * 扩展字符串数据键值key。
     */
    public final static int KEY_EXTRA_STR_12 = 12;

    /**
     * 扩展字符串数据键值key。
     */
    public final static int KEY_EXTRA_STR_13 = 13;

    /**
     * 扩展字符串数据键值key。
     */
    public final static int KEY_EXTRA_STR_14 = 14;
    /**
     * 应用推送SDK版本键值key。
     */
    public final static int KEY_VERSION = 15;

    /**
     * 整形键值对映射。
     */
    public Map<Integer, Integer> intValues = new TreeMap<Integer, Integer>();

    /**
     * 字符串格式键值对映射。
     */
    public Map<Integer, String> stringValues = new TreeMap<Integer, String>();

    /**
     * 字节数组格式键值对映射。
     */
    public Map<Integer, byte[]> bytesValues = new TreeMap<Integer, byte[]>();

    /**
     * Boolean格式键值对映射。
     */
    public Map<Integer, Boolean> boolValues = new TreeMap<Integer, Boolean>();

    /**
     * 构造函数。
     */
    public AppInfo() {
        // Seeds the network access keys from a fresh AppNetworkAccess; only its non-null fields
        // are written, so which keys exist afterwards depends on that class's defaults.
        this.setNetworkAccessInfo(new AppNetworkAccess());
    }

    /**
     * 复制构造函数。
     *
     * @param info 待复制的AppInfo实例
     */
    public AppInfo(AppInfo info) {
        // The map references are shared, not copied, so a put through either object is seen by
        // both. A null argument leaves four empty maps and, unlike the no-arg constructor, no
        // network access keys.
        if (info != null) {
            this.intValues = info.intValues;
            this.stringValues = info.stringValues;
            this.bytesValues = info.bytesValues;
            this.boolValues = info.boolValues;
        }
    }

    /**
     * 设置应用标识。
     *
     * @param appId 应用标识。
     */
    public final void setAppId(int appId) {
        this.intValues.put(KEY_APP_KEY, appId);
    }

    /**
     * 获取应用标识。
     *
     * @return 应用标识，-1表示不存在有效值。
     */
    public final int getAppId() {
        Integer value = this.intValues.get(KEY_APP_KEY);
        // A missing key gives -1, so a stored id of -1 cannot be told apart from an unset one.
        return value != null ? value : -1;
    }

    /**
     * 设置应用包名。
     *
     * @param packageName 应用包名。
     */
    public final void setPackageName(String packageName) {
        this.stringValues.put(KEY_PACKAGE_NAME, packageName);
    }

    /**
     * 获取应用包名。
     *
     * @return 应用包名。
     */
    public final String getPackageName() {
        return this.stringValues.get(KEY_PACKAGE_NAME);
    }

    /**
     * 设置应用推送SDK版本。
     *
     * @param version 应用推送SDK版本。
     */
    public final void setVersion(int version) {
        this.intValues.put(KEY_VERSION, version);
    }

    /**
     * Returns -1 when no version has been stored.
     */
    public final int getVersion() {
        Integer value = this.intValues.get(KEY_VERSION);
        return value != null ? value : -1;
    }

    /**
     * Stored in the int map under KEY_PUSH_TYPE and read back by getPushType.
     */
    public final void setPushType(int pushType) {
        this.intValues.put(KEY_PUSH_TYPE, pushType);
    }

    /**
     * 获取应用ID。
     *
     * @return 应用ID，-1表示不存在有效值。
     */
    public final int getPushType() {
        Integer value = this.intValues.get(KEY_PUSH_TYPE);
        return value != null ? value : -1;
    }

    /**
     * 设置注册回票。
     *
     * @param ticket 注册回票。
     */
    public final void setRegTicket(byte[] ticket) {
        this.bytesValues.put(KEY_REG_TICKET, ticket);
    }

    /**
     * 获取注册回票。
     *
     * @return 注册回票。
     */
    final byte[] getRegTicket() {
        // Returns the stored array itself, or null if no ticket was set.
        return this.bytesValues.get(KEY_REG_TICKET);
    }

    /**
     * 设置推送启用。
     *
     * @param enabled 推送启用。
     */
    public final void setEnabled(boolean enabled) {
        this.boolValues.put(KEY_ENABLED, enabled);
    }

    /**
     * 获取推送启用。
     *
     * @return 推送启用。
     */
    public final boolean isEnabled() {
        Boolean value = this.boolValues.get(KEY_ENABLED);
        // An unset flag reads as false.
        return value != null ? value : false;
    }

    /**
     * 设置应用别名。
     *
     * @param alias 应用别名。
     */
    public final void setAlias(String alias) {
        this.stringValues.put(KEY_ALIAS, alias);
    }
    /**
     * Returns null when no alias has been stored.
     */
    public final String getAlias() {
        return this.stringValues.get(KEY_ALIAS);
    }

    /**
     * 设置数据。
     *
     * @param data 数据。
     */
    public final void setData(byte[] data) {
        this.bytesValues.put(KEY_DATA, data);
    }

    /**
     * 获取数据。
     *
     * @return 数据。
     */
    public final byte[] getData() {
        return this.bytesValues.get(KEY_DATA);
    }

    /**
     * Flag 8位设置为0。
     */
    public final void clearFlag8() {
        // Only ever writes false, so isFlag8 is true only when a true value reached boolValues
        // another way, such as fromBytes or direct map access.
        this.boolValues.put(KEY_FLAG_8, false);
    }

    /**
     * 获取Flag 8位值。
     *
     * @return 是否设置。
     */
    public final boolean isFlag8() {
        Boolean value = this.boolValues.get(KEY_FLAG_8);
        return value != null ? value : false;
    }

    /**
     * 设置Flag 9位。
     */
    public final void setFlag9(boolean flag) {
        this.boolValues.put(KEY_FLAG_9, flag);
    }

    /**
     * 获取Flag 9位值。
     *
     * @return 是否设置。
     */
    public final boolean isFlag9() {
        Boolean value = this.boolValues.get(KEY_FLAG_9);
        return value != null ? value : false;
    }

    // Network Access Info


    /**
     * 设置网络接入信息。
     *
     * @param networkAccessInfo 网络接入信息。
     */
    public final void setNetworkAccessInfo(AppNetworkAccess networkAccessInfo) {
        // Null fields leave their existing keys as they are, so this method can overwrite an
        // access type but never remove one.
        if (networkAccessInfo != null) {
            if (networkAccessInfo.mobileAccess != null)
                this.intValues.put(KEY_NETWORK_ACCESS_B, networkAccessInfo.mobileAccess.ordinal());
            if (networkAccessInfo.wifiAccess != null)
                this.intValues.put(KEY_NETWORK_ACCESS_A, networkAccessInfo.wifiAccess.ordinal());
        }
    }

    /**
     * 合并网络接入信息。
     *
     * @param networkAccessInfo 网络接入信息。
     */
    public final void mergeNetworkAccessInfo(AppNetworkAccess networkAccessInfo) {
        // getNetworkAccessInfo fills any missing side with UNKNOWN before the merge, and the
        // merged result is written back as ordinals.
        if (networkAccessInfo != null) {
            AppNetworkAccess current = getNetworkAccessInfo();
            current.mergeFrom(networkAccessInfo);
            setNetworkAccessInfo(current);
        }
    }

    /**
     * 设置移动网络环境下应用接入类型。
     *
     * @param changedTo 新的接入类型。
     */
    public final void setNetworkAccessB(NetworkAccessUtil.ENetworkAccess changedTo) {
        if (changedTo != null && changedTo != null)
            this.intValues.put(KEY_NETWORK_ACCESS_B, changedTo.ordinal());
    }

    /**
     * 设置Wifi环境下应用接入类型。
     *
     * @param changedTo 新的接入类型。
     */
    public final void setNetworkAccessA(NetworkAccessUtil.ENetworkAccess changedTo) {
        if (changedTo != null && changedTo != null)
            this.intValues.put(KEY_NETWORK_ACCESS_A, changedTo.ordinal());
    }

    /**
     * 获取网络接入信息。
     *
     * @return 网络接入信息。
     */
    public final AppNetworkAccess getNetworkAccessInfo() {
        AppNetworkAccess access = new AppNetworkAccess();
        // With neither key present, the fresh default object is written into the map and returned
        // unchanged. Otherwise a missing side becomes UNKNOWN. Each stored int indexes
        // ENetworkAccess.values(), so reordering that enum changes the meaning of maps that are
        // already stored.
        if (!this.intValues.containsKey(KEY_NETWORK_ACCESS_B) && !this.intValues.containsKey(KEY_NETWORK_ACCESS_A)) {
            this.setNetworkAccessInfo(access);
        } else {
            Integer value = this.intValues.get(KEY_NETWORK_ACCESS_B);
            if (value != null)
                access.mobileAccess = NetworkAccessUtil.ENetworkAccess.values()[value];
            else
                access.mobileAccess = NetworkAccessUtil.ENetworkAccess.UNKNOWN;
            value = this.intValues.get(KEY_NETWORK_ACCESS_A);
            if (value != null)
                access.wifiAccess = NetworkAccessUtil.ENetworkAccess.values()[value];
            else
                access.wifiAccess = NetworkAccessUtil.ENetworkAccess.UNKNOWN;
        }
        return access;
    }

    /**
     * 设置扩展字符串12。
     *
     * @param value 待设置的值。
     */
    public final void setExtraStr12(String value) {
        this.stringValues.put(KEY_EXTRA_STR_12, value);
    }

    /**
     * 获取扩展字符串12。
     *
     * @return 扩展字符串12。
     */
    private String getExtraStr12() {
        return this.stringValues.get(KEY_EXTRA_STR_12);
    }

    /**
     * 设置扩展字符串14。
     *
     * @param value 待设置的值。
     */
    public final void setExtraStr14(String value) {
        this.stringValues.put(KEY_EXTRA_STR_14, value);
    }

    /**
     * 获取扩展字符串14。
     *
     * @return 扩展字符串14。
     */
    private String getExtraStr14() {
        return this.stringValues.get(KEY_EXTRA_STR_14);
    }

    /**
     * 设置扩展字符串13。
     *
     * @param value 待设置的值。
     */
    public final void setExtraStr13(String value) {
        this.stringValues.put(KEY_EXTRA_STR_13, value);
    }

    /**
     * 获取扩展字符串13。
     *
     * @return 扩展字符串13。
     */
    private String getExtraStr13() {
        return this.stringValues.get(KEY_EXTRA_STR_13);
    }

    /**
     * 打印应用详细信息到日志。
     */
    private void logAppInfo() {
        PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".printAppInfoToLog appKey=" + this.getAppId() + ", pkgName=" + this.getPackageName() + ", regTicket=" + new String(this.bytesValues.get(KEY_REG_TICKET)));
    }

    /**
     * 返回对象的日志描述字符串。
     *
     * @return 对象的日志描述字符串。
     */
    public final String toLogString() {
        // Reading the network info can write default keys into intValues as a side effect.
        return "printAppInfoToLog appKey=" + this.getAppId() + ", pkgName=" + this.getPackageName() + ", " + this.getNetworkAccessInfo().toString();
    }

    /**
     * 从复制源实例复制源实例的所有数据。
     *
     * @param right 复制源实例。
     */
    private void copyFrom(AppInfo right) {
        // Takes over the source's map references, exactly as the copy constructor does.
        if (right != null) {
            this.intValues = right.intValues;
            this.stringValues = right.stringValues;
            this.bytesValues = right.bytesValues;
            this.boolValues = right.boolValues;
        }
    }

    /**
     * 准备序列化数据。
     */
    private void prepareMaps() {
        // The push order here must equal the pop order in initMaps, or values are read into the
        // wrong map types.
        this.pushMap(this.intValues, Integer.class);
        this.pushMap(this.stringValues, String.class);
        this.pushMap(this.bytesValues, byte[].class);
        this.pushMap(this.boolValues, Boolean.class);
    }

    /**
     * 初始化各个Map成员变量。
     */
    private void initMaps() {
        // Each field is reassigned to whatever popMap returns, so maps shared earlier through the
        // copy constructor stop being shared.
        this.intValues = this.popMap(Integer.class, Integer.class);
        this.stringValues = this.popMap(Integer.class, String.class);
        this.bytesValues = this.popMap(Integer.class, byte[].class);
        this.boolValues = this.popMap(Integer.class, Boolean.class);
    }

    /**
     * 将对象内容序列化写入缓冲区。
     *
     * @param out 用于写入的缓冲区对象引用。
     */
    @Override
    public final void writeTo(ByteBuffer out) {
        // The maps are pushed into a freshly reset buffer before the parent writes it out.
        this.resetBuffer();
        this.prepareMaps();
        super.writeTo(out);
    }

    /**
     * 从缓冲区读出内容反序列化填充对象。
     *
     * @param in 用于读出的缓冲区对象引用。
     */
    @Override
    public final void readFrom(ByteBuffer in) {
        super.readFrom(in);
        // The maps can only be popped after the parent has parsed the buffer.
        this.initMaps();
    }

    /**
     * 序列化对象到字节数组。
     *
     * @return 序列化后的字节数组。
     */
    @Override
    public final byte[] toBytes() {
        this.resetBuffer();
        this.prepareMaps();
        // The bytes reflect the maps at call time; later setter calls need another toBytes.
        return super.toBytes();
    }

    /**
     * 从字节数组反序列化对象。
     *
     * @param data 待反序列化的二进制字节数组。
     */
    @Override
    public final void fromBytes(byte[] data) {
        super.fromBytes(data);
        // Same ordering as readFrom: parse first, then rebuild the four maps.
        this.initMaps();
    }
}
