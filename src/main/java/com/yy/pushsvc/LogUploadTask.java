/*
 * Copies the lines of a log file whose leading timestamp falls inside a time window into a
 * destination file, then copies that file to an upload path and passes it to MediaUploader. It
 * runs as a FileHelper line traversal. setSourceLog, setDestinationLog, setStartTime, setEndTime
 * and setUploadPath must come first. Then onTraverseStart opens an appending writer, onHandleLine
 * filters each line and steers the traversal through its HandleAction, and onTraverseFinish closes
 * the writer and uploads. copyAndUploadLog skips the filtering and uploads the whole source, while
 * static helpers parse "day time" timestamps and build a file name tagged with the window.
 */
package com.yy.pushsvc;

import com.melvirex.duowan.mobile.im.im.UploadImCommon.MediaType;
import com.melvirex.duowan.mobile.im.media.MediaUploader;
import com.yy.base.DateTime;
import com.yy.base.FileHelper;
import com.yy.base.FileUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public final class LogUploadTask extends FileHelper {
	
	private String sourceDir = null;
	private String sourceFileName = null;
	private File sourceFile = null;
	
	private String destDir = null;
	private String destFileName = null;
	private File destFile = null;
   
	private FileWriter writer = null;
	
	private String uploadDir = null;
	private String uploadFileName = null;
	
    private DateTime startTime = null;
    private DateTime endTime = null;

    private static final String LOG_TAG = "UploadLog";
	
	public LogUploadTask()
	{
		
	}
	
	
	 public boolean setSourceLog(String rootDir, String file)
	{
		 this.sourceDir = rootDir;
		 this.sourceFileName = file;
		 
		 // The source is kept only if the joined path exists. On failure the inherited file field
		 // is also cleared and sourceFile stays null, which makes onTraverseStart return RETURN.
		 this.sourceFile = FileUtil.exists(rootDir + File.separator + file) ? new File(rootDir + File.separator + file) : null;
		 if(this.sourceFile == null) {
			 PushLog.getInstance().log(ELogLevel.ERROR, "mOriLog getFile " + rootDir + File.separator +file + " fali");
			 this.file = null;
			 return false;
		 } else {
			 this.file = this.sourceFile;
			 return true;
		 }
	}
	
	 public boolean setDestinationLog(String rootDir, String file)
	{
		 this.destDir = rootDir;
		 this.destFileName = file;
		 
		 // Success is judged only by a non-null File. The directory and name are stored even on
		 // failure, and onTraverseFinish later copies from them.
		 this.destFile = FileUtil.alwaysCreateFile(rootDir, file);
		 if(this.destFile == null) {
			 PushLog.getInstance().log(ELogLevel.ERROR, "mDstLog alwaysCreateFile " + rootDir + File.separator +file + " fali");
		 }
		 return this.destFile != null;
	}

	 public void setStartTime(DateTime t)
	{
		 this. startTime = t;
	}
	 
	 public void setEndTime(DateTime t)
	{
		 this. endTime = t;
	}
	
	 public void setUploadPath(String rootDir, String file)
	{
		 this. uploadDir = rootDir;
		 this.uploadFileName = file;
	}
	
	@Override
	public HandleAction onTraverseStart()
	{
		PushLog.getInstance().log(ELogLevel.INFO, "UploadLogOnTraverseFileByLineStart");
		HandleAction type;
		// Both files must have been set successfully. The writer opens in append mode, so text
		// already in the destination is kept and new lines go after it.
		if(destFile != null && sourceFile != null)
		{	
			try {
				writer = new FileWriter(destFile, true);
				type = HandleAction.NOTHING;
			} catch (IOException e) {
				PushLog.getInstance().log(ELogLevel.ERROR, "UploadLog new FileWriter error");
				e.printStackTrace();
				type = HandleAction.RETURN;
			}
		}
		else
		{
			PushLog.getInstance().log(ELogLevel.ERROR, "onHandleLine invalid");
			type = HandleAction.RETURN;
		}
		return type;
	}
	
	 /**
	  * Expects exactly five space-separated tokens, read as day, time, an ignored separator, day,
	  * time, so "Y-M-D h:m:s - Y-M-D h:m:s" gives two DateTimes. Any other count, including one
	  * caused by doubled spaces, returns null. A side whose pair fails to parse is null inside the
	  * array.
	  */
	 public static com.yy.base.DateTime[] parseTimeRange(String msg)
	{
		com.yy.base.DateTime[] res = new com.yy.base.DateTime[2];
		
		String[] time = msg.split(" ");
		if(time.length == 5)
		{//时间范围
			res[0] = parseTimestamp(time[0], time[1]);
			res[1] = parseTimestamp(time[3], time[4]);
		}
		else
		{//无效
			res = null;
		}
		return res;
	}
	
	private static DateTime parseTimestamp(String day, String time)
	{
		DateTime res = null;
		final DateTime ts = new DateTime();
		final String[] date = day.split("-");
		// Needs at least three "-" parts and three ":" parts. Extra parts are ignored and fewer
		// give null. Each used part must be plain digits, or Integer.valueOf throws
		// NumberFormatException, which is not caught.
		if(date.length >= 3)
		{
			ts.year = Integer.valueOf(date[0]);
			ts.month = Integer.valueOf(date[1]);
			ts.day = Integer.valueOf(date[2]);
			final String[] clock = time.split(":");
			if(clock.length >= 3)
			{
				ts.hour = Integer.valueOf(clock[0]);
				ts.minute = Integer.valueOf(clock[1]);
				ts.second = Integer.valueOf(clock[2]);
				
				final String timestamp = ts.year + "-" + ts.month + "-" + ts.day + "-" + ts.hour + "-" + ts.minute + "-" + ts.second;
				PushLog.getInstance().log(ELogLevel.INFO, "time=" + timestamp);
				res = ts;
			}
		}
		return res;
	}
	
	@Override
	public HandleAction onHandleLine(String line)
	{

		 HandleAction type = HandleAction.CONTINUE;
		
		// Every line is rejected with RETURN if setup failed or the writer was never opened, so
		// onTraverseStart must run first.
		if(destFile != null && sourceFile != null && line != null && writer != null)
		{	
			final DateTime interval = parseTimeSpan(line);
			// A line with no parseable timestamp is neither written nor treated as an error; type
			// stays CONTINUE.
			if(interval != null)
			{
				// The window is inclusive at both ends, so a line stamped exactly at startTime or
				// endTime is written.
				if(interval.compareTo(startTime) >= 0 && interval.compareTo(endTime) <= 0)
				{
					try {
						writer.write(line + "\n");
						// Flushing after each line keeps what was written so far on disk if a
						// later write fails and BREAK ends the traversal.
						writer.flush();
						type = HandleAction.CONTINUE;
					} catch (IOException e) {
						PushLog.getInstance().log(ELogLevel.ERROR, "error while FileWriter.write");
						e.printStackTrace();
						type = HandleAction.BREAK;
					}
					
				}
				else
				{
					// BREAK stops at the first line later than endTime, which yields the whole
					// window only when the log is in time order. Earlier lines are skipped with
					// CONTINUE.
					if(interval.compareTo(endTime) > 0)
					{//too late
						type =HandleAction.BREAK;
					}
					else
					{//too early
						type = HandleAction.CONTINUE;
					}
				}
			}
		}
		else
		{
			PushLog.getInstance().log(ELogLevel.ERROR, "onHandleLine invalid");
			type = HandleAction.RETURN;
		}
		 return type;
	}
	
	private static com.yy.base.DateTime parseTimeSpan(String msg)
	{
		com.yy.base.DateTime res = null;
		
		String[] time = msg.split(" ");
		// Only the first two space-separated tokens are read as date and time, so "Y-M-D h:m:s
		// text" parses and the rest of the line is ignored. A leading space in the line makes the
		// date token empty and gives null. A seconds field with anything after its digits throws
		// NumberFormatException.
		if(time.length >= 2)
		{
			String day = time[0];
			String clock = time[1];

			final com.yy.base.DateTime ts = new com.yy.base.DateTime();
			final String[] date = day.split("-");
			if(date.length >= 3)
			{
				ts.year = Integer.valueOf(date[0]);
				ts.month = Integer.valueOf(date[1]);
				ts.day = Integer.valueOf(date[2]);
				final String[] d = clock.split(":");
				if(d.length >= 3)
				{
					ts.hour = Integer.valueOf(d[0]);
					ts.minute = Integer.valueOf(d[1]);
					ts.second = Integer.valueOf(d[2]);
					res = ts;
				}
			}
		}
		return res;
	}
	
    /**
     * 在原文件名的扩展名之前插入时间范围,生成新的日志文件名
     */
	public static String buildLogFileName(String originalPath, DateTime startTime, DateTime endTime)
	{
		String newPath = null;
		
		// lastIndexOf searches the whole path, so when the file name has no dot, a dot in a
		// directory name becomes the split point. For example, "a.log" with start fields
		// 1,2,3,4,5,6 and end fields 1,2,3,7,8,9 gives "a_from_1-2-3-4-5-6_to_1-2-3-7-8-9.log",
		// with no zero padding.
		final int index = originalPath.lastIndexOf(".");
		if(index == -1)
		{//no suffix
			newPath = originalPath + "_from_" + startTime.year + "-" + startTime.month + "-" + startTime.day + "-" + startTime.hour + "-" + startTime.minute + "-" + startTime.second + "_to_" + endTime.year + "-" + endTime.month + "-" + endTime.day + "-" + endTime.hour + "-" + endTime.minute + "-" + endTime.second;
		}
		else
		{
			newPath = originalPath.substring(0, index) + "_from_" + startTime.year + "-" + startTime.month + "-" + startTime.day + "-" + startTime.hour + "-" + startTime.minute + "-" + startTime.second + "_to_" + endTime.year + "-" + endTime.month + "-" + endTime.day + "-" + endTime.hour + "-" + endTime.minute + "-" + endTime.second + originalPath.substring(index, originalPath.length());
		}
		return newPath;
	}
	
	public static ArrayList<String> lineCache = new ArrayList<String>();
	
	@Override
	public void onTraverseFinish()
	{
		PushLog.getInstance().log(ELogLevel.INFO, "UploadLogonTraverseFileByLineFinish");
		try {
			// The writer is closed and cleared before copying so buffered lines are on disk. A
			// close failure is only logged, and the copy and upload still run.
			if(this.writer != null) {
				this.writer.close();
				this.writer = null;
			}
		} catch (IOException e) {
			PushLog.getInstance().log(ELogLevel.INFO, "UploadLogFileWriter.close error");
			e.printStackTrace();
		}
		
		 // The copy runs even when the traversal stopped early or never opened the writer. The
		 // existence check below is the only guard before uploading.
		 FileUtil.copyFile(destDir, destFileName, uploadDir, uploadFileName);
		 
		if(!FileUtil.exists(uploadDir + File.separator + uploadFileName)) {
			PushLog.getInstance().log(ELogLevel.ERROR, uploadDir + File.separator + uploadFileName + " not exist");
		} else {
			MediaUploader.uploadMedia(uploadDir + File.separator + uploadFileName, MediaType.SCREEN_SHOT);
		}
	}
	
	public boolean copyAndUploadLog() {
		boolean success = false;
		
		// Requires setSourceLog to have stored a directory and name, even if that file was
		// missing, and setUploadPath for the target. Returns true once the copy is found and
		// handed to uploadMedia.
		if(sourceDir != null && sourceFileName != null)
		{	
			FileUtil.copyFile(sourceDir, sourceFileName, uploadDir, uploadFileName);
			if(!FileUtil.exists(uploadDir + File.separator + uploadFileName)) {
				PushLog.getInstance().log(ELogLevel.ERROR, uploadDir + File.separator + uploadFileName + " not exist");
			} else {					
				MediaUploader.uploadMedia(uploadDir + File.separator + uploadFileName, MediaType.SCREEN_SHOT);
				success = true;
			}
		}
		return success;
	}


	@Override
	public HandleAction onError()
	{
		PushLog.getInstance().log(ELogLevel.ERROR, "onError!!!");
		return null;
	}
}
