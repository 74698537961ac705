package ui;
import biz.Notification;
import biz.PPTPreview;
import biz.SearchBiz;
import biz.TextScrollDataProvider;
import biz.configclass;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.ServerSocket;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Main search window. Every widget is held in a static field and built once by CreateContents, so
 * only one window is supported per process.
 */
public class MainUI implements InterfaceAsynSearchDisplayEvent, InterfaceTableEvent, InterfaceTextEvent, KeyBoardEventInter, ShakeMouseEventInter, InterfaceUI
{
	private static SashForm mainSash;
	private static MyPageableTable myPageableTable;
    private static MyText txthitDetails;
    private static SearchText txtSearchString;
    private static CompositeSearchText compositeText;
  	/**
  	 * True means content search and false means file-name search. Both radio buttons and both
  	 * caption labels write this flag.
  	 */
  	static boolean bSearchContents = true;
    private static Label statusLabel;
    
    private static Composite globalStatusComp;
    private static Label globalStatusLabel;
    private static MyProgress globalProgressBar;
    
    public static Label btnSearch;
    private static Composite upperBtnComp;
    private static Composite rightPaneComp;
    private static Composite rightPaneStackComp;
    private static Composite leftPaneComp;
    private static Composite leftrightComp;
    private static Composite mainComposite;
    private static Composite bottomPaneComp;
    private static SashForm sash;
    private static boolean bIsShowable = false;
    static Button ChkShowlineNo;
    
    private static Shell shlmain;
    private static MainUI mainUI = null;
    private static UIGeneral UIGen;
  
    public static ServerSocket socket = null;
       
    private static Menu popMnuOther ;
    private static MenuItem mntmStatus;
    private static MenuItem mntIfilterStatus;
    private static MenuItem mntmOption;
    private static MenuItem mntmInternetOption;
    private static MenuItem mntmHelp;
    private static MenuItem mntmReIndex;
    private static MenuItem mntmStop;
    private static MenuItem mntRegisterorNot;
    private static MenuItem mntmExit;
    private static CLabel lblBuynow; 
    private static CLabel ClblNotify;
    PPTPreview pt =null;

    private static Label lblNewLabel;
    private static Label lblNewLabel_1;
 
    private static gif logo;
  
    static Spinner spinnerFontsize;
    static CCombo cbmFontName;
    
    private static ToolBar NextPrevBar;

    private static String message = "";
    private static Notification news;
    /**
     * Time of the last Close event, in SWT event milliseconds. The Close listener compares against
     * it to spot a second close arriving right after the first.
     */
    static int	WM_CLOSEEventTime = 0;
    
    private static Button RdoSeachFilename;
    private static Button RdoSearchContent;
    
    private static MyBrowser browser;
    private static StackLayout stackLayout;
    
    // Link that offers synonym expansion for the search text
    private static MySynonymLink lkSynonym;

    /**
     * Left and right weights for the result/detail split. They are kept here rather than applied
     * at start-up; the default is 3:1.
     */
    private static int[] savedSashWeights = { 3, 1 };
    
    /**
     * Builds the whole window inside shlmain. shlmain and mainUI must already be set, because both
     * are dereferenced here and captured by the listeners.
     */
    private static void CreateContents(Display display) 
    {
    	String strSize = configclass.getInstance("config.xml").getDisplaySize();
    	String[] size = strSize.split(":");
    	if (size != null)
    	{
			// The display size is "width:height" or "width:height:x:y". For example,
			// "1066:764:100:80" gives a 1066x764 window at (100,80). With only two parts, x and y
			// stay 0.
			int x = (size.length == 4) ? Integer.valueOf(size[2]) : 0;
			int y = (size.length == 4) ? Integer.valueOf(size[3]) : 0;
			int width = Integer.valueOf(size[0]);
			int height = Integer.valueOf(size[1]);
		
			x = ValiadateX(x, 50);
			y = ValiadateY(y, 50);
					
			if (size.length == 2)
			{
				shlmain.setSize(width, height);
			}
			else if (size.length == 4)
			{
				shlmain.setSize(width, height);
		    	shlmain.setBounds(x, y, width, height);				
			}
    	}
    	else
    	{
    		shlmain.setSize(UtilityClass.scaleForDpi(1066), UtilityClass.scaleForDpi(764));
    	}
    	
    	// The window opens maximized, so the size and bounds set above take effect only when the
    	// user restores it.
    	shlmain.setMaximized(true);
    	
    	String strTitle;

    	// An index agent of "1" adds the agent suffix to the title and "0" adds the client suffix.
    	// Any other value leaves the title without a suffix.
    	if ("1".equals(configclass.getInstance("config.xml").getIndexAgent()))
    	{
    		strTitle = innergetTranslate("Title") + innergetTranslate("Version")	+ innergetTranslate("TitleAgent");
    	}
    	else if ("0".equals(configclass.getInstance("config.xml").getIndexAgent()))
    	{
    		strTitle = innergetTranslate("Title") + innergetTranslate("Version")	+ innergetTranslate("TitleClient");
    	}
    	else
    	{
    		strTitle = innergetTranslate("Title") + innergetTranslate("Version");
    	}

    	if (mainUI.Licjudge() == UtilityClass.INIT_STATE.TRIAL_PERIOD)
    		strTitle += " : " + innergetTranslate("Trying");
    	else if (mainUI.Licjudge() == UtilityClass.INIT_STATE.VALID_LICENSE)
    		strTitle += " : " + innergetTranslate("ValidLic");
    	
    	shlmain.setText(strTitle);
    	
    	shlmain.addListener(SWT.Close, new Listener() {
			
			public void handleEvent(Event event)
			{
				// A second Close within 10 ms of the previous one exits the application. The
				// timestamp is updated only after the check, so the first close never exits here.
				if (event.time - WM_CLOSEEventTime < 10)
				{
					mainUI.exit();
				}
				
				WM_CLOSEEventTime = event.time;
				
				// In tray mode the stop signal, keyboard-hook removal and socket close are all
				// skipped. This listener leaves event.doit as it is.
				if (!"1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
				{
					mainUI.SetStopSignal(true);
					UtilityClass.KeyboardHookUnInstall();
					
					try 
					{
						if (socket != null)
						{
							socket.close();
							// Clearing the field stops any later close from closing the same
							// socket again.
							socket = null;
						}
					}
					catch(Exception e) 
					{
						UtilityClass.OutputLogFile("socket close error:" + e.getMessage());
					}
				}
			}
		});
    	
    	mainComposite = new Composite(shlmain, SWT.NONE);
    	mainComposite.setLayout(new FillLayout());
    	
		mainSash = new SashForm(mainComposite, SWT.VERTICAL);
		// A zero sash width means the split between the top bar and the body cannot be dragged.
		mainSash.setSashWidth(0);
		mainSash.addControlListener(new ControlAdapter()
		{				
			public void controlResized(ControlEvent e)
			{
				// Weights are set as pixel counts, so the top row stays exactly barHeight tall.
				// For example, a height of 800 with barHeight 40 gives {40, 760}. The guard
				// prevents a zero or negative weight. The same listener is attached to three
				// children so that any relayout re-pins the row.
				int totalHeigh = mainSash.getClientArea().height;
				if (totalHeigh > UtilityClass.barHeight)
				{
					mainSash.setWeights(new int[] { UtilityClass.barHeight, totalHeigh - UtilityClass.barHeight });
				}
				
			}
		});
		
		// This is the first child of mainSash, so it matches weight index 0.
		upperBtnComp = new Composite(mainSash, SWT.NONE);
		upperBtnComp.addControlListener(new ControlAdapter()
		{				
			public void controlResized(ControlEvent e)
			{
				int totalHeigh = mainSash.getClientArea().height;
				if (totalHeigh > UtilityClass.barHeight)
				{
					mainSash.setWeights(new int[] { UtilityClass.barHeight, totalHeigh - UtilityClass.barHeight });
				}
				
			}
		});

		GridLayout layout0 = new GridLayout();
		layout0.marginWidth = 0;
		layout0.marginHeight = 0;
		layout0.horizontalSpacing = 0;
		// The column count must match the widgets added below, including the six empty labels and
		// the two-column buy-now label. If either side changes, the right-hand controls move to
		// another column or row.
		layout0.numColumns = 15;		
		upperBtnComp.setLayout(layout0);
		
		logo = new gif(upperBtnComp, SWT.NONE);
	    // The logo spans two rows, so the next grid row starts one column to the right.
	    GridData gd_lblNewLabel_2 = new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 2);
	    gd_lblNewLabel_2.widthHint = UtilityClass.scaleForDpi(92);
		logo.setLayoutData(gd_lblNewLabel_2);
		logo.setToolTipText(innergetTranslate("MainHomePage"));

		// This cursor is shared by the logo and the notification label.
		final Cursor cursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
		logo.addMouseListener(new MouseAdapter() 
		{

			public void mouseDown(MouseEvent e)
			{
				Program.launch(innergetTranslate("MainHomePage"));
			}
			
		});
		
		logo.addMouseTrackListener(new MouseTrackAdapter() 
		{
			public void mouseEnter(MouseEvent e) 
			{
				logo.setCursor(cursor);
				// Show the highlighted logo while hovered
				Image touchedLogo = ResourceManager.getInstance().getLogoImageTouched();
				if (touchedLogo != null && !touchedLogo.isDisposed())
				{
					logo.setImage(touchedLogo);
				}
			}

			public void mouseExit(MouseEvent e) 
			{
				// Restore the normal logo
				Image normalLogo = ResourceManager.getInstance().getLogoImage();
				if (normalLogo != null && !normalLogo.isDisposed())
				{
					logo.setImage(normalLogo);
				}
			}
		});
		
		// Only set the logo when the image is usable
		Image logoImg = ResourceManager.getInstance().getLogoImage();
		if (logoImg != null && !logoImg.isDisposed())
		{
			logo.setImage(logoImg);
		}
		else
		{
			UtilityClass.OutputLogFile("MainUI: Logo image is null or disposed, cannot set logo");
		}
		
		RdoSearchContent = new Button(upperBtnComp, SWT.RADIO);
	    GridData gd_RdoSearchContent = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_RdoSearchContent.widthHint = UtilityClass.scaleForDpi(17);
		RdoSearchContent.setLayoutData(gd_RdoSearchContent);
		RdoSearchContent.addSelectionListener(new SelectionAdapter()  {
			
			public void widgetSelected(SelectionEvent e) 
			{					
				if (RdoSearchContent.getSelection())
				{
					bSearchContents = true;
				}
				else
				{
					bSearchContents = false;
				}
				
				SearchModeChange(bSearchContents, true);
			}
		});
		
		lblNewLabel = new Label(upperBtnComp, SWT.NONE);
	    GridData gd_lblNewLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblNewLabel.widthHint = UtilityClass.scaleForDpi(120);
		lblNewLabel.setLayoutData(gd_lblNewLabel);
		lblNewLabel.setText(innergetTranslate("RdoSearchContent"));
		
		RdoSeachFilename = new Button(upperBtnComp, SWT.RADIO);
	    GridData gd_RdoSeachFilename = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_RdoSeachFilename.widthHint = UtilityClass.scaleForDpi(17);
		RdoSeachFilename.setLayoutData(gd_RdoSeachFilename);
		RdoSeachFilename.addSelectionListener(new SelectionAdapter()  {
			
			public void widgetSelected(SelectionEvent e) 
			{
				// An SWT radio group fires selection on both the button being deselected and the
				// one being selected. Reading RdoSearchContent gives the same mode whichever
				// button fires, although SearchModeChange may run once per button.
				if (RdoSearchContent.getSelection())
				{
					bSearchContents = true;
				}
				else
				{
					bSearchContents = false;
				}
				
				SearchModeChange(bSearchContents, true);
			}
		});
		
		lblNewLabel_1 = new Label(upperBtnComp, SWT.NONE);
	    GridData gd_lblNewLabel2 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblNewLabel2.widthHint = UtilityClass.scaleForDpi(140);
		lblNewLabel_1.setLayoutData(gd_lblNewLabel2);
		lblNewLabel_1.setText(innergetTranslate("RdoSearchFilename"));
		
		// The caption labels act as click targets for the radios. Clicking a label does not touch
		// the radio group, so both selections are set here by hand.
		lblNewLabel.addMouseListener(new MouseAdapter()
		{			
			public void mouseDown(MouseEvent e)
			{
				RdoSearchContent.setSelection(true);
				RdoSeachFilename.setSelection(false);
				bSearchContents = true;
				
				SearchModeChange(bSearchContents, true);
			}
		});
		
		lblNewLabel_1.addMouseListener(new MouseAdapter()
		{			
			public void mouseDown(MouseEvent e)
			{
				// Only clicks within the first 80 DPI-scaled pixels of the 140-pixel label switch
				// to file-name mode.
				if (e.x < UtilityClass.scaleForDpi(80))
				{
					RdoSeachFilename.setSelection(true);
					RdoSearchContent.setSelection(false);
					bSearchContents = false;
					
					SearchModeChange(bSearchContents, true);
				}
			}
		});		

		AddFileActionBar(upperBtnComp);
		setButtonIndexUpdateNowEnable();
		
		// Filler column that takes up the spare width of the top row
		final Label lbl = new Label(upperBtnComp, SWT.NONE);
		GridData gd_btnlbel = new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1);
		gd_btnlbel.widthHint = UtilityClass.scaleForDpi(500);
		lbl.setLayoutData(gd_btnlbel);
		
		// 6 empty slots to enforce lblBuynow position
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);
		
		lblBuynow = new CLabel(upperBtnComp,SWT.CENTER);
		final GridData linkGridData=new GridData(SWT.RIGHT, SWT.CENTER, false, false,2, 1);
		linkGridData.widthHint=UtilityClass.scaleForDpi(170);
		lblBuynow.setLayoutData(linkGridData);

		SetlabelBuyNowAppear(false);
		
		lblBuynow.addMouseTrackListener(new MouseTrackAdapter()
		{
			public void mouseEnter(MouseEvent e)
			{
				SetlabelBuyNowAppear(true);
			}
			
			public void mouseExit(MouseEvent e)
			{
				SetlabelBuyNowAppear(false);
			}
		});
		
		lblBuynow.addMouseListener(new MouseAdapter() 
		{
			public void mouseDown(MouseEvent e)
			{
				String strToolTip = lblBuynow.getToolTipText();
				// The tooltip text is passed to Program.launch as the target, so it must hold
				// something launchable.
				Program.launch(strToolTip);
			}
		 });
		
	    GridData gd_txtSearchString = new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1);
		gd_txtSearchString.widthHint = UtilityClass.scaleForDpi(400);
		compositeText = new CompositeSearchText(mainUI, upperBtnComp, gd_txtSearchString, display);
		txtSearchString = compositeText.GetTextControl();
		btnSearch = compositeText.GetlblSearch();
		compositeText.GetlblFileFilter().setEnabled(false);

		txtSearchString.setMessage(innergetTranslate("TextInit"));
		txtSearchString.setToolTipText(innergetTranslate("TextInit"));
		txtSearchString.redraw();
		txtSearchString.setEditable(true);
		
		// === Select synonym expansion =======================================
		lkSynonym = new MySynonymLink(upperBtnComp, SWT.NONE, txtSearchString);
	    GridData gd_lblNewLabel_lk = new GridData(SWT.FILL, SWT.CENTER, true, false, 8, 1);
	    gd_lblNewLabel_lk.heightHint = UtilityClass.getFontHeight() * 2;
	    lkSynonym.setLayoutData(gd_lblNewLabel_lk);
		// ====================================================================
		
		ClblNotify=new CLabel(upperBtnComp,SWT.RIGHT);
		ClblNotify.addMouseListener(new MouseAdapter()
		{
			public void mouseDown(MouseEvent e)
			{
				NotifyDialog notifyDlg = new NotifyDialog(shlmain);
				
				String strFile = getSearchleftPic(false);
				notifyDlg.setLogoFile(strFile);
				
				// With no message in memory, the dialog shows the notify file's text, or "NoNews"
				// when the file is empty. If reading fails, only a console line is printed and the
				// dialog opens with no message set. readcomplete runs in every case.
				if (message.isEmpty())
				{
					try
					{
						String strFilename = configclass.getInstance("config.xml").getNotifyFile();
						File file = new File(strFilename);
						String strMsg = FileUtils.readFileToString(file, "UTF-8");
						if (strMsg.isEmpty())
						{
							strMsg = innergetTranslate("NoNews");
						}
						
						notifyDlg.setMessage(strMsg);

					}
					catch (Exception ee)
					{
						System.out.println("error in getting notification message");
					}					
				}
				else
				{
					notifyDlg.setMessage(message) ;
				}

				notifyDlg.open();	
				news.readcomplete();
			}
		});
		
		GridData gdnotifyGridData=new GridData(SWT.RIGHT, SWT.CENTER, true, true,1, 1);
		gdnotifyGridData.widthHint = UtilityClass.scaleForDpi(30);
		ClblNotify.setLayoutData(gdnotifyGridData);
	
		// Image set 1 means no message and set 2 means a message exists. The hover handlers below
		// switch to the "B" variant of the same set.
		if (message.isEmpty())
		{
			ClblNotify.setImage(ResourceManager.getInstance().getImgNotification1());
		}
		else
		{
			ClblNotify.setImage(ResourceManager.getInstance().getImgNotification2());
		}

		ClblNotify.setToolTipText(innergetTranslate("NotiFication"));
		ClblNotify.addMouseTrackListener(new MouseTrackAdapter() 
		{
			public void mouseEnter(MouseEvent e) 
			{
				ClblNotify.setCursor(cursor);
				if (message.isEmpty())
					ClblNotify.setImage(ResourceManager.getInstance().getImgNotification1B());
				else
					ClblNotify.setImage(ResourceManager.getInstance().getImgNotification2B());
				System.out.println("mouse enter lable notify");
			}

			public void mouseExit(MouseEvent e) 
			{	
				if (message.isEmpty())
					ClblNotify.setImage(ResourceManager.getInstance().getImgNotification1());
				else
					ClblNotify.setImage(ResourceManager.getInstance().getImgNotification2());
				
				System.out.println("mouse exit lable notify");
			}
		});
		
		CLabel lblOtherMenu = new CLabel(upperBtnComp, SWT.CENTER);
		lblOtherMenu.addMouseTrackListener(new MouseTrackAdapter() 
		{
			public void mouseEnter(MouseEvent e) 
			{
				lblOtherMenu.setBackground(ColorManager.GethighlightColor());				
			}

			public void mouseExit(MouseEvent e) 
			{
				lblOtherMenu.setBackground(ColorManager.GetbkColor());				
			}
		});
				
		lblOtherMenu.addMouseListener(new MouseAdapter()
		{			
			public void mouseDown(MouseEvent e)
			{				
				// The menu is rebuilt on every click so that the agent mode, stop state and
				// license text are current. The IFilter and re-index items exist only when the
				// agent is not "0", so they are disposed under the same condition. Disposing
				// popMnuOther also disposes any item still inside it.
				if (mntmStatus != null)
					mntmStatus.dispose();
				
				if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
				{
					if (mntIfilterStatus != null)
						mntIfilterStatus.dispose();
				}
				
				if (mntmOption != null)
					mntmOption.dispose();
				
				if (mntmInternetOption != null)
					mntmInternetOption.dispose();
				
				if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
				{
					if (mntmReIndex != null)
						mntmReIndex.dispose();
				}
				
				if (mntmHelp != null)
					mntmHelp.dispose();
				
				if (mntmExit != null)
					mntmExit.dispose();
				
				if (popMnuOther != null)
					popMnuOther.dispose();

				popMnuOther = new Menu(lblOtherMenu);
				lblOtherMenu.setMenu(popMnuOther);
				
				
				//create the option menu item
				mntmOption = new MenuItem(popMnuOther, SWT.NONE);
				mntmOption.setText(innergetTranslate("othermenu_option"));
				mntmOption.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{	
						// A false return means the dialog was cancelled, and nothing else changes.
						if (!ShowOptionDlg(false))
							return;
						
						Iconize();
						
						if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
						{				
							if ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
							{
								iconTray.StartMonitorFolders();
								
								statusLabel.setText(innergetTranslate("IconMsgEndMonitor"));
							}
							else
							{
								statusLabel.setText(innergetTranslate("IconMsgEndUnMonitor"));
							}
						}
					}
				});

				//create the Internet option menu item
				mntmInternetOption = new MenuItem(popMnuOther, SWT.NONE);
				mntmInternetOption.setText(innergetTranslate("menu_ProxyOption"));
				mntmInternetOption.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{
						ProxyDlg dlg = new ProxyDlg(shlmain);
						dlg.open();
					}
				});

				
				//create the status menu item
				mntmStatus = new MenuItem(popMnuOther, SWT.NONE);
				mntmStatus.setText(innergetTranslate("TrayMenuStatus"));
				mntmStatus.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{	
						UIGen.DisplayStatus();
					}
				});
				
				//create the IFilter status menu item
				if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
				{
					mntIfilterStatus = new MenuItem(popMnuOther, SWT.NONE);
					mntIfilterStatus.setText(innergetTranslate("TrayMenuIFilterStatus"));
					mntIfilterStatus.addSelectionListener(new SelectionAdapter()
					{
						public void widgetSelected(SelectionEvent e)
						{	
							try
							{
								// "cmd /c start" launches the IFilter program through the Windows
								// shell without waiting for it, so this item only works on
								// Windows.
								String strCmd = "cmd /c start " + UtilityClass._IFilterExe;
								Runtime.getRuntime().exec(strCmd);
							}
							catch(Exception ee)
							{
								UtilityClass.OutputLogFile(ee.getMessage());
							}
						}
					});
				}

				
				//create seperator
				new MenuItem(popMnuOther, SWT.SEPARATOR);

				
				//create the re-index menu item
				if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
				{
					mntmReIndex = new MenuItem(popMnuOther, SWT.NONE);
					mntmReIndex.setText(innergetTranslate("TrayRecreateIndex"));
					mntmReIndex.addSelectionListener(new SelectionAdapter()
					{
						public void widgetSelected(SelectionEvent e)
						{	
							mainUI.CreateIndexData(true, true);
						}
					});
				}

				
				//create the stop menu item
				mntmStop = new MenuItem(popMnuOther, SWT.NONE);
				mntmStop.setText(innergetTranslate("TrayMenuStop"));
				mntmStop.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{	
						mainUI.SetStopSignal(true);						
					}
				});

				new MenuItem(popMnuOther, SWT.SEPARATOR);
				
				//create the validate menu item
				mntRegisterorNot = new MenuItem(popMnuOther, SWT.NONE);
				// Menu text depends on whether a valid license is registered
				String strRegisterorNot;
				if (mainUI.Licjudge() == UtilityClass.INIT_STATE.VALID_LICENSE)
					strRegisterorNot = "DeRegister";
				else
					strRegisterorNot = "Validate";

				mntRegisterorNot.setText(innergetTranslate(strRegisterorNot));
				mntRegisterorNot.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{	
						mainUI.RegisterOrNot();
					}
				});
				
				//create seperator
				new MenuItem(popMnuOther, SWT.SEPARATOR);
				
				//create the help menu item
				mntmHelp = new MenuItem(popMnuOther, SWT.NONE);
				mntmHelp.setText(innergetTranslate("othermenu_Help"));
				mntmHelp.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{	
						mainUI.AboutMe();
					}
				});
				
				//create seperator
				new MenuItem(popMnuOther, SWT.SEPARATOR);
								
				//create the Exit menu item
				mntmExit = new MenuItem(popMnuOther, SWT.NONE);
				mntmExit.setText(innergetTranslate("TrayMenuExit"));
				mntmExit.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{	
						mainUI.exit();
					}
				});
				
				// Re-indexing is offered only while indexing is stopped, and Stop only while it
				// runs. mntmReIndex is touched under the agent check because it exists only in
				// that mode.
				if (mainUI.stop())
				{
					if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
					{
						mntmReIndex.setEnabled(true);
					}
					mntmStop.setEnabled(false);
				}
				else
				{
					if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
					{
						mntmReIndex.setEnabled(false);
					}
					mntmStop.setEnabled(true);
				}
				
				popMnuOther.setVisible(true);
			}
		});
		
		GridData gd_btnOption = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);	
		gd_btnOption.widthHint = UtilityClass.scaleForDpi(102);
		lblOtherMenu.setLayoutData(gd_btnOption);
		
		lblOtherMenu.setText(innergetTranslate("IndexSaveDir"));
		upperBtnComp.pack();
	
		
		leftrightComp = new Composite(mainSash, SWT.NONE);
		leftrightComp.addControlListener(new ControlAdapter()
		{				
			public void controlResized(ControlEvent e)
			{
				int totalHeigh = mainSash.getClientArea().height;
				if (totalHeigh > UtilityClass.barHeight)
				{
					mainSash.setWeights(new int[] { UtilityClass.barHeight, totalHeigh - UtilityClass.barHeight });
				}
			}
		});
		leftrightComp.setLayout(new FillLayout());
		
		sash = new SashForm(leftrightComp, SWT.HORIZONTAL);
		customizeSashAppearance(sash);
		leftPaneComp = new Composite(sash, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.numColumns=3;
		layout.verticalSpacing = 0;
		leftPaneComp.setLayout(layout);
		
		AddSortToolbar(leftPaneComp);

		// Each table page holds one item.
		int pageSize = 1;

		myPageableTable = new MyPageableTable(leftPaneComp, SWT.NONE, SWT.FULL_SELECTION | SWT.CHECK | SWT.RADIO | SWT.MULTI,pageSize);
		myPageableTable.setLocale(Locale.JAPANESE);

		myPageableTable.Init();

		final GridData gd_table_1 = new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1);
		gd_table_1.heightHint = UtilityClass.scaleForDpi(590);
		myPageableTable.setLayoutData(gd_table_1);
		FileOperationsController.getInstance().init(shlmain, myPageableTable.getTable(), mainUI);

		final TableViewer viewer = myPageableTable.getViewer();
		viewer.setContentProvider(ArrayContentProvider.getInstance());		
		createColumns(viewer);
		myPageableTable.getTable().getInnerTable().setHeaderVisible(false);
		
		SelectionAdapter tableAdapter = new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent e)
			{
				// The inner table may already be disposed while the window is closing.
				if (myPageableTable.getTable().getInnerTable().isDisposed())
					return;
				
				TableItem curTableItem[] = myPageableTable.getTable().getSelection();
				
				// Only the first selected row is displayed. In content mode, the detail view's
				// current type picks how the row is opened. In file-name mode, the file text is
				// always shown.
				if ((curTableItem != null) && (curTableItem.length != 0))
				{
					if ((curTableItem[0] != null) && (!curTableItem[0].getText().isEmpty()))
					{
						if (bSearchContents)
						{
							UtilityClass.OutputLogFile("mouse selected");
							if (txthitDetails.GetDataProvider().getStatus() == UtilityClass.ViewType.LineView)
								mainUI.OnclickIcon(curTableItem[0].getText(0), curTableItem[0].getText(2));
							else if (txthitDetails.GetDataProvider().getStatus() == UtilityClass.ViewType.FullTextView)
								mainUI.OnclickFileText(curTableItem[0].getText(0), curTableItem[0].getText(2));
							else if (txthitDetails.GetDataProvider().getStatus() == UtilityClass.ViewType.PreviewView)
								mainUI.OnclickPDFPreview(curTableItem[0].getText(0));
							else
								mainUI.OnOpenAbstractText(curTableItem[0].getText(0), curTableItem[0].getText(2));							
						}
						else
							mainUI.OnclickFileText(curTableItem[0].getText(0), curTableItem[0].getText(2));
						
						// The status reports the count of every selected row, not only the one
						// displayed.
						int iItemCnt = myPageableTable.getTable().getSelection().length;
						if (!statusLabel.isDisposed())
							statusLabel.setText(String.valueOf(iItemCnt) + innergetTranslate("fileselected"));
					}
				}
			}
		};
		
		myPageableTable.getTable().getInnerTable().addSelectionListener(tableAdapter);
		
		// The interfaces are registered before the popup menu is created, and later search
		// callbacks reach this window through them.
		SearchBiz.setInterface(mainUI);

		myPageableTable.getTable().setInterface(mainUI);
				
		mainUI.createPopupMenu();
		
		rightPaneComp = new Composite(sash, SWT.NONE);
		GridLayout layout1 = new GridLayout();
		layout1.marginHeight = 0;
		layout1.verticalSpacing = 0;
		layout1.numColumns = 5;
		layout1.marginWidth = 0;
		rightPaneComp.setLayout(layout1);
		 
		ChkShowlineNo = new Button(rightPaneComp, SWT.CHECK);
		GridData gd_ChkShowlineNo = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_ChkShowlineNo.widthHint = UtilityClass.scaleForDpi(220);
		ChkShowlineNo.setLayoutData(gd_ChkShowlineNo);
		ChkShowlineNo.setText(innergetTranslate("ShowLineNo"));
		ChkShowlineNo.setEnabled(false);
		ChkShowlineNo.setVisible(false);
		ChkShowlineNo.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent e) 
			{
				// Warn instead of changing the view when no file is selected
				boolean bRet = false;
				TableItem curTableItem[] = myPageableTable.getTable().getSelection();
				if (curTableItem == null)
					bRet = true;
				else if (curTableItem.length == 0)
					bRet = true;
				else if (curTableItem[0] == null)
					bRet = true;
				else if (curTableItem[0].getText().isEmpty())
					bRet = true;
				
				if (bRet)
				{
					MessageBox  messageBox  =  new  MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
					messageBox. setText (innergetTranslate("ErrorInfo") );
					messageBox.setMessage(innergetTranslate("MustSelectFile"));
					messageBox.open();
					
					// Undo the checkbox change
					ChkShowlineNo.setSelection(!ChkShowlineNo.getSelection());
					return;
				}
				
				try
				{
					// The view is redrawn only when the selected row's text equals the file
					// already loaded in the detail view.
					if (curTableItem[0].getText().equals(txthitDetails.GetDataProvider().getFilename()))
					{
						textView();
					}
				}
				catch (Exception ee)
				{
					UtilityClass.OutputLogFile(ee.getMessage());
				}
			}
		});
		
		cbmFontName = new CCombo(rightPaneComp, SWT.FLAT);
		cbmFontName.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		
		GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
	    String[] fontFamilyNames = e.getAvailableFontFamilyNames();

		for (String strFontName : fontFamilyNames)
		{
			cbmFontName.add(strFontName);
		}

		
		cbmFontName.addSelectionListener(new SelectionAdapter()
		{			
			public void widgetSelected(SelectionEvent paramSelectionEvent)
			{
				txthitDetails.setFont(cbmFontName.getText(), spinnerFontsize.getSelection());
			}
		});
		
		cbmFontName.setVisible(false);
		
		spinnerFontsize = new Spinner(rightPaneComp, SWT.NONE);
		spinnerFontsize.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		
		// Font sizes are limited to 6 through 50.
		spinnerFontsize.setMaximum(50);
		spinnerFontsize.setMinimum(6);
		
		spinnerFontsize.setVisible(false);
		
		AddNextPrevBar(rightPaneComp);
		NextPrevBar.setVisible(false);
		
		rightPaneStackComp = new Composite(rightPaneComp, SWT.NONE);
		stackLayout = new StackLayout();
		rightPaneStackComp.setLayout(stackLayout);
		
		TextScrollDataProvider provider = new TextScrollDataProvider(mainUI);
		txthitDetails = new MyText(rightPaneStackComp, SWT.H_SCROLL | SWT.WRAP | SWT.MULTI, mainUI, provider);
		final GridData gd_text_2 = new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1);
		gd_text_2.heightHint = UtilityClass.scaleForDpi(177);
		rightPaneStackComp.setLayoutData(gd_text_2);

		// The browser starts as the top control of the stack, so the text view stays hidden until
		// another control is raised.
		browser = new MyBrowser(rightPaneStackComp, 8);
		browser.setText(buildHomepageHtml());
		browser.CreateControl(mainUI);
		
		stackLayout.topControl = browser;
		
		txthitDetails.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				// keyCode 97 is 'a'. The exact stateMask match means Ctrl+A selects all, but
				// Ctrl+Shift+A does not.
				if (( e.stateMask == SWT.CONTROL  ) && (e.keyCode == 97))
					txthitDetails.selectAll();
			}
		});
		
		txthitDetails.addMouseListener(new MouseAdapter(){
			public void mouseDown(MouseEvent e) {
				// On a right click in a PDF's text, the text of the clicked line is stored as the
				// control's data. If locating the line throws, the data is reset to "".
				if (e.button == 3)
				{
					if (txthitDetails.GetDataProvider().getFilename().toLowerCase().endsWith(".pdf"))
					{
						try
						{
							Point pt = new Point(e.x, e.y);
							int x = txthitDetails.getOffsetAtLocation(pt);
							int line = txthitDetails.getLineAtOffset(x);
							
							String str = txthitDetails.getLine(line);
							System.out.println(str);
							txthitDetails.setData(str);
						}
						catch (Exception ee)
						{
							System.out.println("not correct offset" + ee.getMessage());
							txthitDetails.setData("");
						}
					}
				}
			}
		});
		
		String fontName = configclass.getInstance("config.xml").getFontName();
		// An empty configured font name falls back to the detail text's current font.
		if (fontName.equals(""))
		{
			FontData[] fd = txthitDetails.getFont().getFontData();
			fontName = fd[0].getName();
		}
		
		cbmFontName.setText(fontName);
		
		int iFontsize = txthitDetails.getFontsize();
		spinnerFontsize.setSelection(iFontsize);
		
		// The listener is added after the initial selection, so setting the saved size does not
		// trigger setFont.
		spinnerFontsize.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent arg0)
			{
				txthitDetails.setFont(cbmFontName.getText(), spinnerFontsize.getSelection());
			}
		});
		
		String strWeigth = configclass.getInstance("config.xml").getWeight();		
		// The weight is stored as "left:right". If either side is below 20, the default 3:1 is
		// used. For example, "70:30" is kept and "10:90" becomes {3, 1}. Any value without exactly
		// two parts also falls back to 3:1.
		String[] strRatio = strWeigth.split(":");
		
		final int minSashWeight = 20;
		if ((strRatio != null) && (strRatio.length == 2))
		{
			int left = Integer.valueOf(strRatio[0]);
			int right = Integer.valueOf(strRatio[1]);				
		
			if ((left < minSashWeight) || (right < minSashWeight))
				savedSashWeights = new int[] { 3, 1 };
			else
				savedSashWeights = new int[] { left, right };
		}
		else
		{
			savedSashWeights = new int[] { 3, 1 };
		}
		// The left pane starts collapsed, with weights {0, 1}, while the saved ratio stays only in
		// savedSashWeights.
		sash.setWeights(new int[] { 0, 1 });

		mainUI.createTextPopupMenu();
		
		bottomPaneComp = new Composite(rightPaneComp, SWT.NONE);
		bottomPaneComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 5, 1));
		GridLayout bottomlayout = new GridLayout();
		// A negative top margin pulls the bottom bar up by one pixel.
		bottomlayout.marginTop = -1;
		bottomlayout.verticalSpacing = 0;
		bottomlayout.marginWidth = 0;
		bottomlayout.marginHeight = 0;
		bottomlayout.numColumns = 4;
		bottomPaneComp.setLayout(bottomlayout);
		bottomPaneComp.addControlListener(new ControlAdapter()
		{				
			public void controlResized(ControlEvent e)
			{
				int totalHeigh = mainSash.getClientArea().height;
				if (totalHeigh > UtilityClass.barHeight)
				{
					mainSash.setWeights(new int[] { UtilityClass.barHeight, totalHeigh - UtilityClass.barHeight });
				}
			}
		});
		
		// Status text shares the table's pagination label. The listeners above that write
		// statusLabel only run on later events, after this assignment.
		statusLabel = myPageableTable.getPagenationLabel();
		
		globalStatusComp = new Composite(bottomPaneComp, SWT.NONE);
		GridData gd_globalStatus = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		globalStatusComp.setLayoutData(gd_globalStatus);
		GridLayout globalStatusLayout = new GridLayout(2, false);
		globalStatusLayout.marginWidth=0;
		globalStatusLayout.marginHeight=0;
		globalStatusComp.setLayout(globalStatusLayout);
		globalProgressBar = new MyProgress(globalStatusComp, SWT.SMOOTH);
		GridData gd_globalProgress = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_globalProgress.widthHint = UtilityClass.scaleForDpi(100);
		gd_globalProgress.heightHint = UtilityClass.scaleForDpi(12);
		globalProgressBar.setLayoutData(gd_globalProgress);
		globalProgressBar.setVisible(false);
		globalStatusLabel = new Label(globalStatusComp, 4);
		GridData gd_globalLabel = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_globalLabel.widthHint=UtilityClass.scaleForDpi(400);
		globalStatusLabel.setLayoutData(gd_globalLabel);
		
		// Set the globalStatusLabel background to system color for grey background
		globalStatusLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		
		// Check config setting for colorTheme and set globalStatusLabel text color accordingly
		int globalLabelColorTheme = configclass.getInstance("config.xml").getColorTheme();
		// Only theme 1 changes the text color; other themes keep the default foreground.
		if (globalLabelColorTheme == 1)
		{
			// Theme 1: light grey text
			globalStatusLabel.setForeground(new Color(Display.getCurrent(), 207, 207, 207));
		}
		
		globalStatusComp.setVisible(true);
		
		AddBottomBar(bottomPaneComp);
		
		// The window is marked showable only after every control exists.
		bIsShowable = true;

		// Colors are applied last so that they reach every child created above.
		setControlColor(shlmain, ColorManager.GettextColor(), ColorManager.GetbkColor());
		applyThemeBackgroundColors();
	}

}
