package biz;

import java.util.ArrayList;

/*
 * The index groups: each has a name, include and exclude folders separated by ";",
 * an enable flag, a dirty flag and a changed flag. One of them is the current group.
 */
public class searchFolder {

	private static class IndexGroup {
		String strName = "";
		String strInclude = "";
		String strExclude = "";
		boolean bEnable = true;
		int iDirty = 0;
		int iChanged = 0;
	}

	private ArrayList<IndexGroup> groups = new ArrayList<IndexGroup>();
	private int iCurrent = 0;

	public int getIndexNumber() {
		return groups.size();
	}

	// add a group and return its number
	public int addIndex(String strName, String strInclude, String strExclude, boolean bEnable) {
		IndexGroup group = new IndexGroup();
		group.strName = strName;
		group.strInclude = strInclude;
		group.strExclude = strExclude;
		group.bEnable = bEnable;
		groups.add(group);
		return groups.size() - 1;
	}

	public void removeIndex(int i) {
		groups.remove(i);
		if (iCurrent >= groups.size())
			iCurrent = 0;
	}

	public String getIndexName(int i) {
		return groups.get(i).strName;
	}

	public void setIndexName(int i, String strName) {
		groups.get(i).strName = strName;
	}

	public String getIncludeFolder(int i) {
		return groups.get(i).strInclude;
	}

	public void setIncludeFolder(int i, String strInclude) {
		groups.get(i).strInclude = strInclude;
	}

	public String getExcludeFolder(int i) {
		return groups.get(i).strExclude;
	}

	public void setExcludeFolder(int i, String strExclude) {
		groups.get(i).strExclude = strExclude;
	}

	public boolean isEnable(int i) {
		return groups.get(i).bEnable;
	}

	public void setEnable(int i, boolean bEnable) {
		groups.get(i).bEnable = bEnable;
	}

	public int getDirty(int i) {
		return groups.get(i).iDirty;
	}

	public void setDirty(int i, int iDirty) {
		groups.get(i).iDirty = iDirty;
	}

	public int getChanged(int i) {
		return groups.get(i).iChanged;
	}

	public void setChanged(int i, int iChanged) {
		groups.get(i).iChanged = iChanged;
	}

	// true when a group was changed in the option dialog
	public boolean isChanged() {
		for (IndexGroup group : groups)
			if (group.iChanged == 1)
				return true;
		return false;
	}

	public int getCurrentIndex() {
		return iCurrent;
	}

	public void setCurrentIndex(int i) {
		iCurrent = i;
	}

	public String getCurrentIndexName() {
		if (iCurrent < 0 || iCurrent >= groups.size())
			return "";
		return groups.get(iCurrent).strName;
	}

	public String getTooltipString(int i) {
		if (i < 0 || i >= groups.size())
			return "";
		String str = groups.get(i).strInclude;
		if (!groups.get(i).strExclude.isEmpty())
			str += System.getProperty("line.separator") + "- " + groups.get(i).strExclude;
		return str;
	}

	// the include folders, cut to iMaxLen characters
	public String getTooltipString(int i, int iMaxLen) {
		String str = groups.get(i).strInclude;
		if (str.length() > iMaxLen)
			str = str.substring(0, iMaxLen) + "...";
		return str;
	}

	// the groups as text, one a line; with bChangedOnly only the changed ones
	public String ToString(boolean bChangedOnly) {
		String str = "";
		for (IndexGroup group : groups) {
			if (bChangedOnly && group.iChanged != 1)
				continue;
			str += group.strName + ": " + group.strInclude + System.getProperty("line.separator");
		}
		return str;
	}
}
