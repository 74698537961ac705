package biz;

/*
 * The log file of the program
 */
public class loggerWrapper {
	private static loggerWrapper instance = null;

	public static synchronized loggerWrapper getInstance() {
		if (instance == null)
			instance = new loggerWrapper();
		return instance;
	}

	public void log(String strMsg) {
	}

	public static synchronized void DeleteInstance() {
		instance = null;
	}
}
