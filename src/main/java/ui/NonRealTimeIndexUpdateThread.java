package ui;

import biz.SearchBiz;
import biz.configclass;
import biz.searchFolder;
import java.util.ArrayList;
import java.util.List;

/*
 * Brings the index up to date by comparing it with the folders: new and changed files are
 * indexed, deleted ones removed
 */
public class NonRealTimeIndexUpdateThread extends Thread {
	private InterfaceAsynSearchDisplayEvent listener;
	private int iOption;

	public void init(InterfaceAsynSearchDisplayEvent listener, int iOption) {
		this.listener = listener;
		this.iOption = iOption;
		setName("NonRealTimeIndexUpdateThread");
	}

	@Override
	public void run() {
		configclass conf = configclass.getInstance("config.xml");
		String strStopFile = "";
		listener.SetStopSignal(false);
		try {
			// a run that does not finish is resumed by snapshot at the next start
			conf.setSearchOption(String.valueOf(iOption));
			conf.setProgress("0");
			conf.setLastTimeReturnVal(1);
			conf.Save();
			listener.OnBeginNonRealItemIndexing();
			// the groups of the window, else those of the settings
			searchFolder sf = listener instanceof InterfaceUI ? ((InterfaceUI) listener).getSearchFolder() : null;
			if (sf == null) {
				sf = new searchFolder();
				conf.getSearchFolder(sf);
			}
			List<Integer> groups = new ArrayList<Integer>();
			for (int i = 0; i < sf.getIndexNumber(); i++)
				if (sf.isEnable(i))
					groups.add(i);
			strStopFile = new SearchBiz().IndexGroups(listener, sf, groups, SearchBiz.INDEX_UPDATE, "");
			if (strStopFile == null) {
				conf.setProgress("100");
				conf.setLastTimeReturnVal(0);
			}
			conf.Save();
		} catch (Exception e) {
			UtilityClass.OutputLogFile("NonRealTimeIndexUpdateThread: " + e);
		}
		int iMode = conf.getResidentMode();
		UtilityClass.TimeMode[] modes = UtilityClass.TimeMode.values();
		listener.OnCompleteNonRealTimeUpdateIndex(modes[iMode >= 0 && iMode < modes.length ? iMode : 0], strStopFile != null);
	}
}
