/*
 * Queues push messages that ask for log uploads and processes them later as a batch. A config
 * message of type 10000 with an empty payload zips and uploads the whole current log and the whole
 * backup log. When the payload holds a time range, the lines in that range are first extracted to
 * an intermediate file, that file is uploaded, and it is then deleted. LogDirStore supplies the
 * directory and log names, and each zip name carries the message's app key, uid and message id.
 */
package com.yy.pushsvc;

import com.yy.base.FileUtils;
import com.yy.base.DateTime;
import com.yy.pushsvc.proto.PushConfigMessage;
import com.yy.pushsvc.proto.PushMessage;
import com.yy.pushsvc.util.LogDirStore;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class UploadTaskManager {
	private static final String TAG = "HttpTaskMgr";

	/**
	 * Created lazily on the first getInstance call. After that, every caller shares this one
	 * instance and its queue.
	 */
	private static UploadTaskManager instance = null;
	
	/**
	 * Tasks wait here in arrival order until uploadPendingLogs drains them.
	 */
	private ArrayList<PushMessage> taskQueue = new ArrayList<PushMessage>();
	
	private UploadTaskManager() {
	}
	
	public static UploadTaskManager getInstance() {
		if (null == instance) {
			instance = new UploadTaskManager();
		}
		return instance;
	}
		
	public void addTask(PushMessage pushMsg) {
		PushLog.getInstance().log(ELogLevel.INFO, "addTask");
		taskQueue.add(pushMsg);
	}
	
	/*
	 * 将缓存的任务逐个取出进行处理，处理后移出队列。
	 */
	public void uploadPendingLogs() {
		// An explicit iterator is used so each task can be removed during the loop. Calling remove
		// on the list itself inside the loop would throw ConcurrentModificationException.
		Iterator<PushMessage> TaskIter = taskQueue.iterator();
		while (TaskIter.hasNext()) {
			PushMessage pushMsg = TaskIter.next();
			// Only type 10000 is handled. Every task is removed at the end of its pass, whatever
			// its type and whether or not an upload ran.
			switch (pushMsg.msgType) {
			case 10000: {
				PushConfigMessage configMsg = new PushConfigMessage();
				configMsg.unmarshall(pushMsg.body);
				String payloadStr = "";
				// A message with no payload is treated like an empty one, so it takes the
				// upload-everything path.
				if (configMsg.payload != null) {
					payloadStr = new String(configMsg.payload);
				}
				
				// The time is taken once per task, so the main and backup zips share one stamp.
				// For example, app key 7, uid 42 and message id 100 give
				// PushLog_AppKey7_UID42_MsgID100_UploadTime<yyyy-MM-dd-HH-mm-ss>.zip, and the
				// backup name adds _BAK before .zip.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
				String currTime = dateFormat.format(new Date(System.currentTimeMillis()));
				if (payloadStr.isEmpty()) {									
					//如果PUSH服务器没有要求上传特定时间段的LOG，就将所有的LOG都上传。
					LogUploadTask uploadTask = new LogUploadTask();
					// Each log is copied and uploaded only when setSourceLog returns true. A
					// missing main log therefore does not stop the backup log from being uploaded.
					if (uploadTask.setSourceLog(
							LogDirStore.getInstance().getLogDir(), 
							LogDirStore.getInstance().getSourceLog())) {
						String destLogName = 
								    "PushLog_AppKey" + pushMsg.appKey 
								  + "_UID" + pushMsg.uid
								  + "_MsgID" + pushMsg.msgId 
								  + "_UploadTime" + currTime + ".zip";
						uploadTask.setUploadPath(
								LogDirStore.getInstance().getLogDir(), 
								destLogName);
						uploadTask.copyAndUploadLog();
					}
						
					// The same task object is pointed at the backup log and reused for the second
					// upload.
					if (uploadTask.setSourceLog(
							LogDirStore.getInstance().getLogDir(), 
							LogDirStore.getInstance().getBackupLog())) {
						String destLogName = 
							    "PushLog_AppKey" + pushMsg.appKey 
							  + "_UID" + pushMsg.uid 
							  + "_MsgID" + pushMsg.msgId
							  + "_UploadTime" + currTime + "_BAK.zip";
						uploadTask.setUploadPath(
								LogDirStore.getInstance().getLogDir(), 
								destLogName);
						uploadTask.copyAndUploadLog();
					}
				} else {
					// If the payload does not yield both a start and an end time, nothing is
					// uploaded, but the task is still removed from the queue.
					DateTime[] timeSection = LogUploadTask.parseTimeRange(payloadStr);
					if (timeSection != null && 
						timeSection[0] != null && timeSection[1] != null) {
						String startTimeStr = 
								timeSection[0].year + "-"
							+timeSection[0].month + "-"
							+timeSection[0].day + "-"
							+timeSection[0].hour + "-"
							+timeSection[0].minute + "-"
							+timeSection[0].second;
						PushLog.getInstance().log(ELogLevel.INFO, "startTime=" + startTimeStr);						
						String endTimeStr = 
								timeSection[1].year + "-"
							+timeSection[1].month + "-"
							+timeSection[1].day + "-"
							+timeSection[1].hour + "-"
							+timeSection[1].minute + "-"
							+timeSection[1].second;
						PushLog.getInstance().log(ELogLevel.INFO, "endTime=" + endTimeStr);
						
						LogUploadTask uploadTask = new LogUploadTask();
						uploadTask.setStartTime(timeSection[0]);
						uploadTask.setEndTime(timeSection[1]);
						uploadTask.setSourceLog(
								LogDirStore.getInstance().getLogDir(), 
								LogDirStore.getInstance().getSourceLog());

						// The intermediate file's name is built from the log name and the two
						// times. The file lives in the log directory.
						String srcLogName = 
								LogUploadTask.buildLogFileName(
										LogDirStore.getInstance().getSourceLog(), 
										timeSection[0], timeSection[1]);
						uploadTask.setDestinationLog(
								LogDirStore.getInstance().getLogDir(), 
								srcLogName);
						String destLogName = 
							    "PushLog_AppKey" + pushMsg.appKey 
							  + "_UID" + pushMsg.uid
							  + "_MsgID" + pushMsg.msgId 
							  + "_UploadTime" + currTime + ".zip";
						uploadTask.setUploadPath(
								LogDirStore.getInstance().getLogDir(), 
								destLogName);
						// The full zip path, built from the log directory and the zip name, is
						// added to the shared static lineCache before traversal starts.
						LogUploadTask.lineCache.add(
								LogDirStore.getInstance().getLogDir() + 
								File.separator + destLogName);						
						// traverseFileByLine works on the source, range, destination and upload
						// path set above. The intermediate file is deleted as soon as it returns.
						uploadTask.traverseFileByLine();
						FileUtils.deleteFile(
								LogDirStore.getInstance().getLogDir(), 
								srcLogName);

						// The backup log goes through the same steps, with its own intermediate
						// file and a zip name ending in _BAK.
						uploadTask.setSourceLog(
								LogDirStore.getInstance().getLogDir(), 
								LogDirStore.getInstance().getBackupLog());
						srcLogName = 
								LogUploadTask.buildLogFileName(
										LogDirStore.getInstance().getBackupLog(), 
										timeSection[0], timeSection[1]);
						uploadTask.setDestinationLog(
								LogDirStore.getInstance().getLogDir(), 
								srcLogName);
						destLogName = 
							    "PushLog_AppKey" + pushMsg.appKey 
							  + "_UID" + pushMsg.uid 
							  + "_MsgID" + pushMsg.msgId 
							  + "_UploadTime" + currTime + "_BAK.zip";
						uploadTask.setUploadPath(
								LogDirStore.getInstance().getLogDir(), 
								destLogName);
						LogUploadTask.lineCache.add(
								LogDirStore.getInstance().getLogDir() + 
								File.separator + destLogName);
						uploadTask.traverseFileByLine();
						FileUtils.deleteFile(
								LogDirStore.getInstance().getLogDir(), 
								srcLogName);
					}
				}
				break;
			}
			}
			TaskIter.remove();
		}
	}

	/**
	 * Processes one message the same way uploadPendingLogs processes each queued one, without
	 * reading or changing the queue.
	 */
	private static void uploadLogTask(PushMessage pushMsg) {
		switch (pushMsg.msgType) {
		case 10000: {
			PushConfigMessage configMsg = new PushConfigMessage();
			configMsg.unmarshall(pushMsg.body);
			String payloadStr = "";
			if (configMsg.payload != null) {
				payloadStr = new String(configMsg.payload);
			}
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			String currTime = dateFormat.format(new Date(System.currentTimeMillis()));
			// Same two modes: an empty payload uploads the whole logs, and a parsed start and end
			// time uploads only the lines in that range.
			if (payloadStr.isEmpty()) {									
				//如果PUSH服务器没有要求上传特定时间段的LOG，就将所有的LOG都上传。
				LogUploadTask uploadTask = new LogUploadTask();
				if (uploadTask.setSourceLog(
						LogDirStore.getInstance().getLogDir(), 
						LogDirStore.getInstance().getSourceLog())) {
					String destLogName = 
						    "PushLog_AppKey" + pushMsg.appKey 
						  + "_UID" + pushMsg.uid
						  + "_MsgID" + pushMsg.msgId 
						  + "_UploadTime" + currTime + ".zip";
					uploadTask.setUploadPath(
							LogDirStore.getInstance().getLogDir(), 
							destLogName);
					uploadTask.copyAndUploadLog();
				}
					
				if (uploadTask.setSourceLog(
						LogDirStore.getInstance().getLogDir(), 
						LogDirStore.getInstance().getBackupLog())) {
					String destLogName = 
						    "PushLog_AppKey" + pushMsg.appKey 
						  + "_UID" + pushMsg.uid 
						  + "_MsgID" + pushMsg.msgId
						  + "_UploadTime" + currTime + "_BAK.zip";
					uploadTask.setUploadPath(
							LogDirStore.getInstance().getLogDir(), 
							destLogName);
					uploadTask.copyAndUploadLog();
				}
			} else {
				DateTime[] timeSection = LogUploadTask.parseTimeRange(payloadStr);
				if (timeSection != null && 
					timeSection[0] != null && timeSection[1] != null) {
					String startTimeStr = 
							timeSection[0].year + "-"
						+timeSection[0].month + "-"
						+timeSection[0].day + "-"
						+timeSection[0].hour + "-"
						+timeSection[0].minute + "-"
						+timeSection[0].second;
					PushLog.getInstance().log(ELogLevel.INFO, "startTime=" + startTimeStr);						
					String endTimeStr = 
							timeSection[1].year + "-"
						+timeSection[1].month + "-"
						+timeSection[1].day + "-"
						+timeSection[1].hour + "-"
						+timeSection[1].minute + "-"
						+timeSection[1].second;
					PushLog.getInstance().log(ELogLevel.INFO, "endTime=" + endTimeStr);
					
					LogUploadTask uploadTask = new LogUploadTask();
					uploadTask.setStartTime(timeSection[0]);
					uploadTask.setEndTime(timeSection[1]);
					uploadTask.setSourceLog(
							LogDirStore.getInstance().getLogDir(), 
							LogDirStore.getInstance().getSourceLog());

					String srcLogName = 
							LogUploadTask.buildLogFileName(
									LogDirStore.getInstance().getSourceLog(), 
									timeSection[0], timeSection[1]);
					uploadTask.setDestinationLog(
							LogDirStore.getInstance().getLogDir(), 
							srcLogName);
					String destLogName = 
						    "PushLog_AppKey" + pushMsg.appKey 
						  + "_UID" + pushMsg.uid
						  + "_MsgID" + pushMsg.msgId 
						  + "_UploadTime" + currTime + ".zip";
					uploadTask.setUploadPath(
							LogDirStore.getInstance().getLogDir(), 
							destLogName);
					LogUploadTask.lineCache.add(
							LogDirStore.getInstance().getLogDir() + 
							File.separator + destLogName);						
					// The intermediate file is deleted right after traversal, before the backup
					// log is handled.
					uploadTask.traverseFileByLine();
					FileUtils.deleteFile(
							LogDirStore.getInstance().getLogDir(), 
							srcLogName);

					uploadTask.setSourceLog(
							LogDirStore.getInstance().getLogDir(), 
							LogDirStore.getInstance().getBackupLog());
					srcLogName = 
							LogUploadTask.buildLogFileName(
									LogDirStore.getInstance().getBackupLog(), 
									timeSection[0], timeSection[1]);
					uploadTask.setDestinationLog(
							LogDirStore.getInstance().getLogDir(), 
							srcLogName);
					destLogName = 
						    "PushLog_AppKey" + pushMsg.appKey 
						  + "_UID" + pushMsg.uid 
						  + "_MsgID" + pushMsg.msgId 
						  + "_UploadTime" + currTime + "_BAK.zip";
					uploadTask.setUploadPath(
							LogDirStore.getInstance().getLogDir(), 
							destLogName);
					LogUploadTask.lineCache.add(
							LogDirStore.getInstance().getLogDir() + 
							File.separator + destLogName);
					uploadTask.traverseFileByLine();
					FileUtils.deleteFile(
							LogDirStore.getInstance().getLogDir(), 
							srcLogName);
				}
			}
			break;
		}
		}
	}


}
