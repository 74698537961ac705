package biz;

/*
 * One opened file of the recent list
 */
public class RecentFileData {
	public String filename = "";
	public String fileDate = "";
	public String searchKey = "";
	public String indexName = "";
	public String isContentSearch = "";
}
