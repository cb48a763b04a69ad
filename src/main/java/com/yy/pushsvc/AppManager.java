/*
 * Keeps a registry of push client apps keyed by app id in a TreeMap, so every scan runs in
 * ascending id order. Entries come in through addApp, copyFrom or fromBytes and leave through
 * refresh, removeApp and removeAppsByPkg. Queries return single apps or lists filtered by enabled
 * state, an exclusion set, push type or network access rule. Every public method is synchronized
 * on this instance, so nested calls such as getSortedPackages into getApp re-enter the same lock.
 * refresh removes nothing until setContext has supplied a Context.
 */
package com.yy.pushsvc;

import android.content.Context;

import com.google.common.collect.TreeMultimap;
import com.yy.pushsvc.util.NetworkAccessUtil;
import com.yy.pushsvc.util.NetworkAccessUtil.ENetworkAccess;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushUtils;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

//应用管理，管理推送服务和应用之间的连接状态、应用版本信息等
public final class AppManager extends Marshallable
{
	private static String TAG = "PushAppManager" ;
	
	private Context context = null ;
	private Map<Integer, AppInfo> appMap = new TreeMap<Integer, AppInfo>() ;
	/**
	 * Largest version passed to updateHighestVersion, or -1 until one arrives; toBytes does not
	 * write it.
	 */
	private int highestVersion = -1 ;

	/**
	 * Replaces the map with fresh AppInfo copies from the other manager, keyed by each copy's
	 * getAppId rather than the source key; context and highestVersion keep their current values.
	 */
	private void copyFrom(AppManager manager)
	{
		appMap = new TreeMap<Integer, AppInfo>() ;
		for (Map.Entry<Integer, AppInfo> appInfo : manager.getAppMap().entrySet())
		{
			addApp(new AppInfo(appInfo.getValue())) ;
		}
	}

	/**
	 * Only appMap is written here, so fromBytes must read it back with the same Integer and
	 * AppInfo types in the same order.
	 */
	@Override
	public byte[] toBytes()
	{
		clearBuffer() ;
		pushMap(appMap, AppInfo.class) ;
		return super.toBytes() ;
	}

	/**
	 * Replaces the whole map with the decoded one, discarding entries added before; context and
	 * highestVersion are untouched.
	 */
	@Override
	public void fromBytes(byte[] data)
	{
		super.fromBytes(data) ;
		appMap = popMap(Integer.class, AppInfo.class) ;
	}
	
	public void setContext(Context c)
	{
		context = c ;
	}
	
	/**
	 * Keys by the app's own id, so a second AppInfo with the same id replaces the first; null is
	 * ignored.
	 */
	public synchronized void addApp(AppInfo appInfo)
	{
		if (appInfo != null)
		{
			appMap.put(appInfo.getAppId(), appInfo) ;
		}
	}
	
	//去掉已卸载应用的信息
	public synchronized void refresh()
	{
		// Null entries and apps whose package PushUtils reports as not installed are removed
		// through the iterator, which lets the TreeMap shrink during the scan without
		// ConcurrentModificationException.
		if (context != null)
		{
			Iterator<Map.Entry<Integer, AppInfo>> apps = appMap.entrySet().iterator() ;
			while (apps.hasNext())
			{
				AppInfo appInfo = apps.next().getValue() ;
				if (appInfo == null || !PushUtils.isAppInstalled(context, appInfo.getPackageName()))
				{
					apps.remove() ;
				}
			}
		}
	}
	
	/**
	 * An absent key leaves the map unchanged.
	 */
	public synchronized void removeApp(int appKey)
	{
		appMap.remove(Integer.valueOf(appKey)) ;
	}
	
	public synchronized AppInfo getApp(int appKey)
	{
		return appMap.get(appKey) ;
	}
	
	/**
	 * Linear scan in ascending id order, so when several ids share a package the lowest id wins;
	 * null input or no match gives null.
	 */
	public synchronized AppInfo getAppByPkgName(String packageName)
	{
		if (packageName != null)
		{
			for (Map.Entry<Integer, AppInfo> appInfo : appMap.entrySet())
			{
				if (appInfo.getValue().getPackageName() != null)
				{
					if (appInfo.getValue().getPackageName().equals(packageName))
					{
						return appInfo.getValue() ;
					}
				}
			}
		}
		
		return null ;
	}
	
	/**
	 * A package counts only if it is non-empty, found by getAppByPkgName and enabled; a stored but
	 * disabled entry gives false.
	 */
	public synchronized boolean isPkgRegistered(String packageName)
	{
		if (StringUtil.isNullOrEmpty(packageName))
		{
			return false ;
		}
		else
		{
			AppInfo appInfo = getAppByPkgName(packageName) ;
			if (appInfo != null && appInfo.isEnabled())
			{
				return true ;
			}
			else
			{
				return false ;
			}
		}
	}
	
	/**
	 * Returns the live map, not a copy, so callers that change it change this manager directly.
	 */
	public synchronized Map<Integer, AppInfo> getAppMap()
	{
		return appMap ;
	}
	
	/**
	 * Wraps one key in an exclusion list for pickAppToUse.
	 */
	private synchronized AppInfo pickAppExcluding(int excludeAppKey)
	{
		ArrayList<Integer> apps = new ArrayList<Integer>() ;
		apps.add(excludeAppKey) ;
		return pickAppToUse(apps) ;
	}
	
	private synchronized AppInfo pickAppToUse(Collection<Integer> excludeSet)
	{
		ArrayList<AppInfo> usableApps = null ;
		int screenState = PushActionParser.getScreenState() ;
		
		for (Map.Entry<Integer, AppInfo> appInfo : appMap.entrySet())
		{
			// An app qualifies only when enabled, absent from excludeSet, and with a positive push
			// type strictly greater than the current screen state; e.g. screen state 1 admits push
			// type 2 but not 1.
			if (appInfo.getValue() != null && appInfo.getValue().isEnabled())
			{
				String packageName = appInfo.getValue().getPackageName() ;
				int pushType = appInfo.getValue().getPushType() ;
				//不启动黑名单的应用
				if ((excludeSet == null || !excludeSet.contains(appInfo.getValue().getAppId()))
						&& pushType > 0 && screenState < pushType)
				{
					if (pushType == -1)
					{
						usableApps.add(appInfo.getValue()) ;
						continue ;
					}
					if (pushType >= 0)
					{
						usableApps = new ArrayList<AppInfo>() ;
						usableApps.add(appInfo.getValue()) ;
					}
				}
			}
		}
		
		// Gives null when no app qualified.
		if (usableApps != null && usableApps.size() > 0)
		{
			return usableApps.get(new Random().nextInt() % usableApps.size()) ;
		}
		else
		{
			return null ;
		}
	}
	
	/**
	 * Same as getSortedPackages with a single excluded key.
	 */
	public synchronized ArrayList<AppInfo> getAppsExcluding(int appKey)
	{
		ArrayList<Integer> apps = new ArrayList<Integer>() ;
		apps.add(appKey) ;
		return getSortedPackages(apps) ;
	}
	
	//返回已注册且未排除的应用，按getPushType()的值排序
	public synchronized ArrayList<AppInfo> getSortedPackages(Collection<Integer> set)
	{
		// TreeMultimap keeps both keys and values sorted, so entries come out by push type, then
		// by app id within a type: ids 7, 3, 5 with types 2, 1, 2 yield 3, 5, 7.
		TreeMultimap<Integer, Integer> sortedApps = TreeMultimap.create() ;
		
		//里面有排序的功能，所以直接用TreeMultimap代替
		for (Map.Entry<Integer, AppInfo> app : appMap.entrySet())
		{
			if (app.getValue() == null)
			{
				continue ;
			}
			
			AppInfo appInfo = app.getValue() ;
			// Entries with key or id -1, no package name, disabled, or listed in set are logged
			// and skipped.
			if (app.getKey() == -1 
					|| appInfo.getAppId() == -1 
					|| appInfo.getPackageName() == null 
					|| appInfo.getPackageName() == "" 
					|| appInfo.isEnabled() == false
					|| (set != null && set.contains(app.getValue().getAppId())))
			{
				PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".getPackageSortedByVersion" 
						+ " app key=" + appInfo.getAppId() 
						+ ", pkg name=" + appInfo.getPackageName()
						+ ", app reg=" + appInfo.isEnabled()) ;
				continue ;
			}
			
			sortedApps.put(appInfo.getPushType(), appInfo.getAppId()) ;
		}
		
		// Each sorted id is turned back into its AppInfo through getApp, which re-enters this
		// lock.
		ArrayList<AppInfo> appList = new ArrayList<AppInfo>() ;
		for (Iterator<Map.Entry<Integer, Integer>> iter = sortedApps.entries().iterator(); iter.hasNext();)
		{
			Map.Entry<Integer, Integer> entry = iter.next() ;
            AppInfo app = getApp(entry.getValue()) ;
            if (app != null)
            {
            	appList.add(app) ;
            }
		}
		// An empty result is returned as null, not an empty list, so callers must check for null.
		if (appList.size() > 0)
		{
			return appList ;
		}
		else
		{
			return null ;
		}
	}
	
	//只是随机启动一个吧
	private synchronized AppInfo pickAnyApp()
	{
		return pickAppToUse(null) ;
	}
	
	/**
	 * Keeps the maximum seen: 3 then 2 leaves 3, while 3 then 5 gives 5.
	 */
	private synchronized void updateHighestVersion(int appVersion)
	{
		if (highestVersion < appVersion)
		{
			highestVersion = appVersion ;
		}
	}
	
	private synchronized int getHighestVersion()
	{
		return highestVersion ;
	}
	
	//根据包名删除appMap中对应的AppInfo信息
	public synchronized void removeAppsByPkg(String packageName)
	{
		// Removes every entry with this package name, since several ids may share one; null input
		// does nothing.
		if (packageName != null)
		{
			Iterator<Map.Entry<Integer, AppInfo>> appInfo = appMap.entrySet().iterator() ;
			while (appInfo.hasNext())
			{
				Map.Entry<Integer, AppInfo> info = appInfo.next() ;
				if (info.getValue().getPackageName() != null
						&& info.getValue().getPackageName().equals(packageName))
				{
					appInfo.remove() ;
				}
			}
		}
	}
	
	public synchronized void printAppInfo()
	{
		StringBuilder strBld = new StringBuilder() ;
		for (Map.Entry<Integer, AppInfo> app : appMap.entrySet())
		{
			AppInfo appInfo = app.getValue() ;
			if (appInfo != null)
			{
				// One builder is reused for all entries, so it is emptied before each log line.
				strBld.setLength(0) ;
				strBld.append(getClass().getSimpleName()).append(".printAppInfoToLog") ;
				strBld.append(" appKey=").append(appInfo.getAppId()) ;
				strBld.append(", pkgName=").append(appInfo.getPackageName()) ;
				strBld.append(", ").append(appInfo.getNetworkAccessInfo()) ;
				strBld.append(", isRegistered=").append(appInfo.isEnabled()) ;
				strBld.append(", isBinded=").append(appInfo.isFlag8()) ;
				PushLog.getInstance().log(ELogLevel.INFO, strBld.toString()) ;
			}
			else
			{
				PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".printAppInfoToLog invalid appKey=" + app.getKey()) ;
			}
		}
		
		if (appMap.size() == 0)
		{
			PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".printAppInfoToLog no app") ;
		}
	}
	
	//可访问的应用
	public synchronized ArrayList<AppInfo> getAccessibleApps(Collection<Integer> excludeSet)
	{
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>() ;
		
		for (Map.Entry<Integer, AppInfo> app : appMap.entrySet())
		{
			AppInfo appInfo = app.getValue() ;
			if (appInfo != null && appInfo.getNetworkAccessInfo() != null)
			{
				if (excludeSet != null && excludeSet.contains(appInfo.getAppId()))
				{
					continue ;
				}
				
				// Only a REJECT result leaves an app out; apps without access info are never
				// added, and an empty result becomes null.
				ENetworkAccess ret = NetworkAccessUtil.isAccessAllowed(context, appInfo.getNetworkAccessInfo()) ;
				if (ret != ENetworkAccess.REJECT)
				{
					apps.add(appInfo) ;
				}
			}
		}
		
		return (apps.size() > 0) ? apps : null ;
	}
	
	//应用个数
	public synchronized int getAppCount()
	{
		return appMap.size() ;
	}
}
