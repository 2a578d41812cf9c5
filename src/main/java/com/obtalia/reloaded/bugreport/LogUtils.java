/*
 * Appends plain-text progress lines for each reporting run to a per-package file on external
 * storage. BugReportService calls these methods to trace its runs. Each log method formats one
 * fragment and passes it to writeLog, which writes only when the br_enable_logging resource is
 * true. Fragments carry their own leading newlines, so consecutive calls read as one block from
 * Started to Ended.
 */
package com.obtalia.reloaded.bugreport;

import android.content.Context;
import android.os.Environment;

import com.obtalia.reloaded.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class LogUtils {
	
	public static void logToFile(String fileName, String body, boolean append)
	{
		// Nothing is written when external storage is not mounted; write failures are printed and
		// swallowed.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File folder = new File(Environment.getExternalStorageDirectory(), "bugreport-logs");
			if(!folder.exists())
				folder.mkdirs();
			try {
				File logFile = new File(folder, fileName);
				FileWriter writer = new FileWriter(logFile, append);
				writer.write(body);
				writer.flush();
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void writeLog(Context context, String log)
	{
		boolean enableLogging = false;
		// A missing or unreadable br_enable_logging resource counts as disabled.
		try{
			enableLogging = context.getResources().getBoolean(R.bool.br_enable_logging);
		}catch(Exception e){
			enableLogging = false;
		}
		// Every enabled call appends to a file named after the package, with a .txt suffix, inside
		// the bugreport-logs folder.
		if(enableLogging)
			logToFile(context.getPackageName()+".txt", log, true);
	}
	
	public static void logReportingStarted(Context context)
	{
		String log = "===========================";
		log += "\nREPORTING : Started\n";
		log += "===========================";
		writeLog(context, log);
	}
	
	public static void logFetchedBugs(Context context, ArrayList<Bug> bugs)
	{
		String log = "\nBUGS COUNT : " + bugs.size();
		// Example: ids 4 and 9 produce the line "BUGS COUNT : 2" followed by "BUGS : 4 | 9"; an
		// empty list produces only "BUGS COUNT : 0".
		for(int i = 0; i < bugs.size(); i++){
			if(i==0)
				log += "\nBUGS : ";
			log += bugs.get(i).getId() + ((i==bugs.size()-1)?"" : " | ");
		}
		writeLog(context, log);
	}
	
	public static void logBugsLocked(Context context, boolean result)
	{
		String log = "\nBUGS LOCKED : " + result;
		writeLog(context, log);
	}
	
	public static void logReportingBug(Context context, Bug bug)
	{
		String log = "\n\nREPORTING BUG: " + bug.getId();
		writeLog(context, log);
	}
	
	public static void logReportingResult(Context context, boolean result, Throwable t)
	{
		// There is no leading newline, so the outcome lands on the same line as the preceding
		// REPORTING BUG entry, e.g. "REPORTING BUG: 5 ==> false ==> ERROR : " followed by the
		// exception message.
		String log = " ==> " + result;
		if(t != null){
			log += " ==> ERROR : " + t.getMessage();
		}
		writeLog(context, log);
	}
	
	public static void logUnLockingBug(Context context, Bug bug, boolean result)
	{
		String log = "\nUNLOCKING BUG: " + bug.getId() + " ==> " + result;
		writeLog(context, log);
	}
	
	public static void logDeletingBug(Context context, Bug bug, boolean result)
	{
		String log = "\nDELETING BUG: " + bug.getId() + " ==> " + result;
		writeLog(context, log);
	}
	
	public static void logReportingEnded(Context context)
	{
		String log = "\n===========================";
		log += "\nREPORTING : Ended\n";
		log += "===========================";
		log += "\n\n\n";
		log += "+++++++++++++++++++++++++++";
		log += "\n\n\n";
		writeLog(context, log);
	}
	
}
