package ui;

/*
 * One row of the result table
 */
public class MySummaryData {
	public String fileID = "";	// the full path
	public String description = "";
	public String time = "";	// the file time in ms as text

	public MySummaryData(String fileID, String description, String time) {
		this.fileID = fileID;
		this.description = description;
		this.time = time;
	}
}
