package ui;

import biz.FilterDlgData;
import biz.configclass;
import biz.searchFolder;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;

public class MainUI implements InterfaceAsynSearchDisplayEvent, InterfaceTableEvent, InterfaceTextEvent,
		KeyBoardEventInter, ShakeMouseEventInter, InterfaceUI {

	static boolean bSearchContents = true;
	private static Label statusLabel;
	private static Shell shlmain;
	private static MainUI mainUI = null;
	private static searchFolder _sf;
	private static ToolItem btnManualUpdateNow = null;

	@Override
	public void OnCompleteHandleAllFiles(String strCmd, String destFolderName) {
		// Delete commands skip opening the folder and copy commands skip the message box; the
		// status label is updated for every command.
		if (!strCmd.equals("deleteCmd")) {
			try { // open the destination folder in explorer
				String strPath = "explorer " + destFolderName;
				Runtime.getRuntime().exec(strPath);
			} catch (Exception ee) {
				UtilityClass.OutputLogFile(ee.getMessage());
			}
		}
		if (!strCmd.equals("copyCmd")) {
			// syncExec blocks the calling worker thread until the user dismisses the box.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					Shell shell = new Shell(Display.getDefault());
					MessageBox messageBox = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
					messageBox.setMessage(innergetTranslate("UpdateIndexAndSearch"));
					messageBox.open();
				}
			});

		}

		final String _strCmd = strCmd;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// The label can be disposed by the time this runs once the shell closes.
				if (!statusLabel.isDisposed()) {
					if (!_strCmd.equals("copyCmd")) {
						statusLabel.setText(innergetTranslate("completed"));
					} else {
						statusLabel.setText(innergetTranslate("completedAndRefresh"));
					}

				}

			}
		});

	}

	@Override
	public void OnHandleFile(String strCmd, String filename) {
		final String _strCmd = strCmd;
		final String _filename = filename;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!statusLabel.isDisposed()) {
					statusLabel.setText(
							_filename + innergetTranslate("colon") + innergetTranslate(_strCmd) + innergetTranslate("ing"));
				}
			}
		});
	}

	@Override
	public void OnBeginEstimate(boolean stopSignal) {
		final boolean isStop = stopSignal;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (isStop) {
					if (!statusLabel.isDisposed()) {
						statusLabel.setText(innergetTranslate("WillPause"));
					}
					// The tray tip is updated even when the label is gone.
					iconTray.setTipText(innergetTranslate("WillPause"), false);
				} else {
					if (!statusLabel.isDisposed()) {
						statusLabel.setText(innergetTranslate("BeginCountingFile"));
					}
					iconTray.setTipText(innergetTranslate("BeginCountingFile"), false);
				}
			}
		});
	}

	@Override
	public void OnEndEstimate(boolean stopSignal) {
		final boolean isStop = stopSignal;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (isStop) {
					if (!statusLabel.isDisposed()) {
						statusLabel.setText(innergetTranslate("WillPause"));
					}
					iconTray.setTipText(innergetTranslate("WillPause"), false);
				} else {
					if (!statusLabel.isDisposed()) {
						statusLabel.setText(innergetTranslate("EndCountingFile"));
					}
					iconTray.setTipText(innergetTranslate("EndCountingFile"), false);
				}
			}
		});
	}

	private static void StartIndexThread(String strSearchKey, int strOption, String sortField, boolean bAsc,
			FilterDlgData filterDlgData, String strFilename, String strFileTime) {
		// When the index agent is not "0", every semicolon-separated include folder of each
		// enabled index must be an existing directory. The first bad one shows an error and
		// returns without starting a thread.
		if (!("0".equals(configclass.getInstance("config.xml").getIndexAgent()))) {
			String strMsg = "";
			// check search folder
			for (int i = 0; i < _sf.getIndexNumber(); i++) {
				if (_sf.isEnable(i)) {

					String str = _sf.getIncludeFolder(i);
					String[] dirIncludeIndex = str.split(";");
					for (int j = 0; j < dirIncludeIndex.length; j++) {
						File file = new File(dirIncludeIndex[j]);
						strMsg = "";
						if (!file.isDirectory()) {
							// the directory error
							strMsg = dirIncludeIndex[j] + "\r\n" + innergetTranslate("ErrInSearchFolder");
						}
						if (!(strMsg.isEmpty())) {
							strMsg = innergetTranslate("error") + "\r\n" + strMsg + "\r\n"
									+ innergetTranslate("UseOptionDlg");
							UtilityClass.ErrMsgFromShell(shlmain, strMsg);
							return;
						}
					}

				}
			}

		}

		// Raising the stop signal and joining inside this call must come before clearing it, or
		// the old thread would see false and keep running beside the new one.
		mainUI.StopOtherCreateIndexThread();
		// new index creating thread
		mainUI.SetStopSignal(false);
		SearchThread aThread = new SearchThread();
		aThread.init(mainUI, _sf, strSearchKey, strOption, bSearchContents,
				UtilityClass._threadCreateIndexThreadOrSearch, strFilename, strFileTime);
		aThread.SetSort(sortField, bAsc);
		aThread.SetFilter(filterDlgData);
		aThread.start();
	}

	// stop other index creating
	@Override
	public void StopOtherCreateIndexThread() {
		if (UtilityClass.DebugMode) {
			System.out.println("StopOtherCreateIndexThread");
		}
		mainUI.SetStopSignal(true);
		// The stop signal is set first so a running index or monitor thread can finish before the
		// join times out. Only the first matching thread is waited on, for at most
		// TIMEOUT_FORINDEXTHREAD.
		try { // wait for the previous index creating thread, if there is one
			int threadCnt = Thread.activeCount();
			Thread[] threadArray = new Thread[threadCnt];
			Thread.enumerate(threadArray);
			for (int i = 0; i < threadCnt; i++) {
				if (UtilityClass._threadCreateIndexThreadOrSearch.equals(threadArray[i].getName())) {
					threadArray[i].join(UtilityClass.TIMEOUT_FORINDEXTHREAD);
					break;
				}
				if (UtilityClass._threadMonitorFileHandle.equals(threadArray[i].getName())) {
					threadArray[i].join(UtilityClass.TIMEOUT_FORINDEXTHREAD);
					break;
				}
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile("error in stop the previous index creating thread.");
		}
	} 

	/**
	 * Returns the SWT id of the button pressed; the information icon is always added to style.
	 */
	private static int AlertMsg(String strAlert, int style) {
		final String _strAlert = strAlert;
		final int _style = style;
		MessageBox messageBox = new MessageBox(shlmain, _style|SWT.ICON_INFORMATION);
		messageBox.setMessage(_strAlert);
		int iAlertMsg = messageBox.open();
		return iAlertMsg;
	}

	private static void setButtonIndexUpdateNowEnable() {
		if (btnManualUpdateNow != null && !(btnManualUpdateNow.isDisposed())) {
			boolean bMode = false;
			// Enabled when the index agent is not "0" and either this is not a tray program or it
			// is one in manual resident mode.
			if (!("0".equals(configclass.getInstance("config.xml").getIndexAgent()))
					&& (!("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
							|| ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram())
									&& (configclass.getInstance("config.xml")
											.getResidentMode() == UtilityClass.TimeMode.MANUAL.ordinal())))) {
				bMode = true;
			}
			btnManualUpdateNow.setEnabled(bMode);
		}
	}

	/**
	 * Values of 0 or less use minValue, and so does any value within minValue of the right edge.
	 * With minValue 50 on a 1920 wide screen, 1900 becomes 50 and 300 stays 300.
	 */
	private static int ValiadateX(int value, int minValue) {
		int newX = (value > 0) ? value : minValue;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		newX = (newX >= (screenSize.width - minValue)) ? minValue : newX;
		return (newX);
	}

	private static int ValiadateY(int value, int minValue) {
		int newY = (value > 0) ? value : minValue;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		newY = (newY >= (screenSize.height - minValue)) ? minValue : newY;
		return (newY);
	}

}
