package biz;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * The log file of the program, search.log in the working folder
 */
public class loggerWrapper {
	private static loggerWrapper instance = null;
	private PrintWriter writer = null;

	public static synchronized loggerWrapper getInstance() {
		if (instance == null)
			instance = new loggerWrapper();
		return instance;
	}

	private loggerWrapper() {
		try {
			writer = new PrintWriter(new FileWriter("search.log", true), true);
		} catch (Exception e) {
			System.out.println("log file error: " + e.getMessage());
		}
	}

	public synchronized void log(String strMsg) {
		if (writer != null)
			writer.println(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss ").format(new Date()) + strMsg);
	}

	// close the log file; the next log line opens it again
	public static synchronized void DeleteInstance() {
		if (instance != null && instance.writer != null)
			instance.writer.close();
		instance = null;
	}
}
