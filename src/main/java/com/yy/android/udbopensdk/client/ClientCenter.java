/*
 * Finds other installed apps signed with this app's certificate, binds to a Messenger service in
 * each, and merges their logged-in accounts into one list for a caller. The constructor scans
 * packages and binds, and the connection callbacks fill messengerMap by package name. getAccount
 * rescans when the last scan is five minutes old or older, then sends one request per connected
 * service. clientHandler counts the replies and calls the listener once every request has been
 * answered.
 */
package com.yy.android.udbopensdk.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.callback.ITransferAccountBack;
import com.yy.android.udbopensdk.entity.TransferAccount;
import com.yy.android.udbopensdk.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户端通信管理中心
 */
public class ClientCenter {
    private static final String TAG = "ClientCenter";
    private static final String SERVICE_ACTION_TAIL = ".udb.service";
    /**
     * Only onServiceConnected fills this map, so a bind that is still pending is not counted by
     * getAccount.
     */
    Map<String,Messenger> messengerMap = new HashMap<>(); //所有已经绑定的客户端
    private Messenger clientMessenger ;
    private long preUpdateTime =0 ;
    /**
     * One connection object serves every bind, and the connected component's package tells the
     * services apart.
     */
    private ServiceConnection connection =  new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.i(TAG, "onServiceConnected , name = %s ",name.getPackageName());
            String packageName = name.getPackageName();
            if (!TextUtils.isEmpty(packageName)){
                messengerMap.put(packageName,new Messenger(service)); //保存客户端的服务
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            String packageName = name.getPackageName();
            if (!TextUtils.isEmpty(packageName)){
                messengerMap.remove(packageName);
            }
        }
    };

    /**
     * Field initializers, clientHandler included, run before this body, so the handler already
     * exists when clientMessenger wraps it.
     */
    public ClientCenter(Context context){
        init(context);
        clientMessenger = new Messenger(clientHandler);
    }
    private void init(Context context){
        LogUtil.i(TAG, " init ");
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);

        List<PackageInfo> selfInstallPackageList = new ArrayList<>(); //自己安装的module中的app
        for (PackageInfo packageInfo :  packageInfoList){
            // A package qualifies only if it is neither a system app nor an updated system app, is
            // not this app, and its signature matches this app's.
            if( (packageInfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)  ==  0 //不是系统应用
                    && (packageInfo.applicationInfo.flags&ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)  ==  0
                    && !packageInfo.packageName.equals(context.getPackageName())//不绑定自身
                    && context.getPackageManager().checkSignatures(context.getPackageName(), packageInfo.packageName) == PackageManager.SIGNATURE_MATCH //only apps signed like this one
                    ){
                selfInstallPackageList.add(packageInfo);
            }
        }

        LogUtil.i(TAG, " selfInstallPackageList size = "+selfInstallPackageList.size() );
        for (PackageInfo info  :selfInstallPackageList){
            String packageName = info.packageName;
            bindService(context,packageName+SERVICE_ACTION_TAIL,packageName);
        }
        // Starts the five-minute window that getAccount checks.
        preUpdateTime = System.currentTimeMillis();
    }


    /**
     * The action is the target package name plus the service suffix. The intent is limited to that
     * package, and packages already connected are skipped, so a rescan does not bind them twice.
     */
    private void bindService(Context context,String action,String packageName){
        Messenger messenger = messengerMap.get(packageName);
        LogUtil.i(TAG, " messenger = %s", messenger );
        if(messenger  == null ) {
            LogUtil.i(TAG, " action = %s,| packageName = %s", action, packageName);
            Intent intent = new Intent(action);
            intent.setPackage(packageName);
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }
    private void sendMessage(String name){
        System.out.println("发送一个消息：获取其他APP的用户");

        Messenger messenger = messengerMap.get(name);
        if (messenger != null){
            // What 3 asks for the account list, and replyTo routes the answer to clientHandler,
            // which also reads 3 as the reply.
            Message msg = Message.obtain(null, 3); //请求获取账户
            msg.replyTo = clientMessenger;
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    ITransferAccountBack backListener ;
    public void getAccount(ITransferAccountBack back){
        // 5*60*1000 is 300000 ms, so a call made 299999 ms after the last scan reuses the existing
        // bindings, and a call at 300000 ms rescans.
        if (   (System.currentTimeMillis() -preUpdateTime) >= 5*60*1000 ){//每5分钟更新一次
            init(OpenUdbSdk.INSTANCE.getContext());
        }
        backListener = back;
        backCount = 0;
        backList.clear();
        // Each connected service gets one request below, so its count is the number of replies to
        // wait for.
        expectCount = messengerMap.size();
        if (expectCount == 0){
            // With nothing connected no reply can come, so the listener gets an empty list at
            // once.
            back.onSuc(new ArrayList<TransferAccount>());
            return;
        }
        System.out.println("...app的已经登录后的账户..."+messengerMap.size());
        for (String name : messengerMap.keySet()){
            System.out.println("...app的已经登录后的账户..."+name);

            sendMessage(name);
        }
    }

    int backCount = 0;
    int expectCount = 0;
    List<TransferAccount> backList = new ArrayList<>();
    //from 外部module的服务的消息
    private Handler clientHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            LogUtil.i(TAG, "handleMessage");
            switch (msg.what) {
                case 1:
                    LogUtil.e(TAG, " MSG_REGISTER_CLIENT ");
                    break;
                case 2:
                    LogUtil.e(TAG, " MSG_UNREGISTER_CLIENT ");
                    break;
                case 3: //账户列表返回
                    Bundle bundle =  msg.getData();
                    String packageName= bundle.getString("packageName");
                    String activityName= bundle.getString("activityName");
                    List<TransferAccount> data = (List<TransferAccount>) bundle.getSerializable("accountList");
                    LogUtil.i(TAG, " packageName = " + packageName + " activityName = " + activityName);

                    backCount++;
                    // A reply without an account list still counts toward expectCount.
                    if (data != null){
                        backList.addAll(data);
                    }
                    // With three connected services, expectCount is 3 and onSuc fires after the
                    // third reply in any order. The counters then reset for the next request.
                    if (backCount == expectCount){
                        backListener.onSuc(backList);
                        backList.clear();
                        backCount  = 0;
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
}
