/*
 * A process-wide logger held as the single constant of an enum. saveLog stamps each message with
 * the current time and buffers it in memory, and WriteLogThread appends a snapshot of such lines
 * to a text file under logPath. The constructor picks the default folder under external storage
 * once, and setLogPath can replace the folder and file name afterwards.
 */
package com.yy.android.udbopensdk.log;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 本地日志打印和保存
 * 
 * 
 *
 */
public enum LogImpl {
	//单例
	INSTANCE;

	/**日志最多保存数量**/
	private static final int MAX_LOG_NUM = 10;
	/**日志文件夹**/
	public static final String LOG_FOLDER = "/UdbOpenSdk/log";
	
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	private List<String> logs = new ArrayList<String>();
	String logPath = "";// 写日志到文件
	String logName = "log.txt";
	private WriteLogThread writeLogThread;
	
	LogImpl(){
		// When external storage is not mounted, logPath stays the empty string.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + LOG_FOLDER;
			Log.e(this.getClass().getSimpleName(), " logPath = "+logPath);
		}
	}
	
	/**更改默认的日志存储地址和文件名
	 * @param logPath
	 * @param logName
	 */
	final void setLogPath(String logPath,String logName){
		this.logPath = logPath;
		this.logName = logName;
	}
	
	/**保存日志
	 * @param message
	 */
	final synchronized void saveLog(String message){
		// Each entry becomes "timestamp,message". synchronized keeps callers from using the shared
		// formatter and list at the same time.
		logs.add(String.format("%s,%s",simpleDateFormat.format(new Date()),message));
		// This first fires on the eleventh buffered entry, when the size exceeds MAX_LOG_NUM.
		if(logs.size()>MAX_LOG_NUM){
			flushLog();
		}
	}
	
	/**日志写入本地文件**/
	final void flushLog(){
	}
	
	/**日志写入本地Runnable**/
	 class WriteLogThread implements Runnable{
		
		private ArrayList<String> logList = null;
		
		@SuppressWarnings("unchecked")
		WriteLogThread(ArrayList<String> logList){
			// The runnable works on a shallow copy, so entries added to the caller's list later
			// are not written by this run.
			this.logList = (ArrayList<String>) logList.clone();
		}

		@Override
		public void run() {
			File path = new File(logPath);
			// mkdirs also creates any missing parent folders, and its result is not checked.
			if (!path.exists()) {// 文件夹不存在,则创建文件夹
				path.mkdirs();
			}
			
			BufferedWriter bufferedWriter = null;
			File logFile = new File(logPath, logName);
			try {
				if (!logFile.exists()) {
					logFile.createNewFile();// 创建日志文件,并在此处添加信息
				}
				// Append mode keeps lines from earlier runs. The finally block closes the writer
				// even after an IOException, which is only printed.
				bufferedWriter = new BufferedWriter(new FileWriter(logFile, true));// true表示追加信息,false表示覆盖信息
				for(String s : logList){
					bufferedWriter.write(s);
					bufferedWriter.newLine();// 换行
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(bufferedWriter != null){
					try {
						bufferedWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			logList.clear();
		}
		
	};
	
	
}
