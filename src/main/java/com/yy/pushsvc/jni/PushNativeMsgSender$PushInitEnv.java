package com.yy.pushsvc.jni;

public class PushNativeMsgSender$PushInitEnv extends Marshallable
{
    public final byte PLATFM_ANDROID = 0;
    public byte mOsPlatfm = PLATFM_ANDROID;
    public byte[] mToken = null;
    public byte[] mDevId = null;
    public byte[] mDevMode = null;
    public int mCliVer = 0;
    
    public PushNativeMsgSender$PushInitEnv(byte[] token, byte[] devId, byte[] devMode, int cliVer){
      this.mToken = token;
      this.mCliVer = cliVer;
      this.mDevId = devId;
      this.mDevMode = devMode;
    }

    @Override
    public byte[] marshall() {
      pushByte(mOsPlatfm);
      pushBytes(mToken);
      pushBytes(mDevId);
      pushBytes(mDevMode);
      pushInt(mCliVer);
      return super.marshall();
    }
}
