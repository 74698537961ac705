/*
 * Loads pictures from classpath resource paths on first request and caches them per path until
 * disposeResources. Every getter funnels through getImage, which reloads a missing or disposed
 * entry, so after disposeResources later calls load fresh images. The logo getters use paths
 * stored earlier by loadLogoImages, and the single instance comes from getInstance.
 */
package ui;

import java.io.InputStream;
import java.util.HashMap;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/*
 * The pictures of the program, loaded from /images/ once and kept until disposeResources
 */
public class ResourceManager {
	/**
	 * Created on the first getInstance call; the method is synchronized so concurrent first calls
	 * still make one instance.
	 */
	private static ResourceManager instance = null;
	/**
	 * Null until initResources; getImage then falls back to Display.getDefault().
	 */
	private Display display = null;
	private HashMap<String, Image> images = new HashMap<String, Image>();
	private String strLogo = "";
	/**
	 * Both logo paths change only through loadLogoImages.
	 */
	private String strLogoTouched = "";

	public static synchronized ResourceManager getInstance() {
		if (instance == null)
			instance = new ResourceManager();
		return instance;
	}

	public void initResources(Display display) {
		this.display = display;
	}

	// the picture of the resource path, null when there is none
	Image getImage(String strPath) {
		Image image = images.get(strPath);
		// A disposed entry is treated as absent, so an image disposed elsewhere is loaded again on
		// the next request.
		if (image == null || image.isDisposed()) {
			// Try-with-resources closes the stream once the Image has been read from it.
			try (InputStream in = ResourceManager.class.getResourceAsStream(strPath)) {
				// A missing resource is not cached, so each later request looks it up again and
				// logs again.
				if (in == null) {
					UtilityClass.OutputLogFile("no picture " + strPath);
					return null;
				}
				image = new Image(display != null ? display : Display.getDefault(), in);
				images.put(strPath, image);
			} catch (Exception e) {
				UtilityClass.OutputLogFile("picture " + strPath + ": " + e.getMessage());
				return null;
			}
		}
		return image;
	}

	// the logo pictures of the mode and theme, e.g. /images/desktopleft.png
	public void loadLogoImages(String strLogo, String strLogoTouched) {
		// Only the paths are stored; the images load on the first logo request and join the same
		// cache.
		this.strLogo = strLogo;
		this.strLogoTouched = strLogoTouched;
	}

	public Image getLogoImage() {
		return getImage(strLogo);
	}

	public Image getLogoImageTouched() {
		return getImage(strLogoTouched);
	}

	public Image getImgAbstractView() {
		return getImage("/images/AbstractView.png");
	}

	public Image getImgBuynow() {
		return getImage("/images/Buynow.png");
	}

	public Image getImgBuynowFocus() {
		return getImage("/images/BuynowFocus.png");
	}

	public Image getImgFileCopy() {
		return getImage("/images/FileCopy.png");
	}

	public Image getImgFileDelete() {
		return getImage("/images/FileDelete.png");
	}

	public Image getImgFileMove() {
		return getImage("/images/FileMove.png");
	}

	public Image getImgFileOpen() {
		return getImage("/images/FileOpen.png");
	}

	public Image getImgFindNextKey() {
		return getImage("/images/FindNextKey.png");
	}

	public Image getImgFindPrevKey() {
		return getImage("/images/FindPrevKey.png");
	}

	public Image getImgLineView() {
		return getImage("/images/LineView.png");
	}

	public Image getImgNotification1() {
		return getImage("/images/Notification1.png");
	}

	public Image getImgNotification1B() {
		return getImage("/images/Notification1B.png");
	}

	public Image getImgNotification2() {
		return getImage("/images/Notification2.png");
	}

	public Image getImgNotification2B() {
		return getImage("/images/Notification2B.png");
	}

	public Image getImgPDFPreview() {
		return getImage("/images/PDFPreview.png");
	}

	public Image getImgRegister() {
		return getImage("/images/Register.png");
	}

	public Image getImgRegisterFocus() {
		return getImage("/images/RegisterFocus.png");
	}

	public Image getImgTB_A2Z() {
		return getImage("/images/TB_A2Z.png");
	}

	public Image getImgTB_ABCSortAsc() {
		return getImage("/images/TB_ABCSortAsc.png");
	}

	public Image getImgTB_ABCSortDesc() {
		return getImage("/images/TB_ABCSortDesc.png");
	}

	public Image getImgTB_AntiClockWise() {
		return getImage("/images/TB_AntiClockWise.png");
	}

	public Image getImgTB_ClockWise() {
		return getImage("/images/TB_ClockWise.png");
	}

	public Image getImgTB_Filter() {
		return getImage("/images/TB_Filter.png");
	}

	public Image getImgTB_History() {
		return getImage("/images/TB_History.png");
	}

	public Image getImgTB_Rubber() {
		return getImage("/images/TB_Rubber.png");
	}

	public Image getImgTB_Z2A() {
		return getImage("/images/TB_Z2A.png");
	}

	public Image getImgTextView() {
		return getImage("/images/TextView.png");
	}

	public void disposeResources() {
		for (Image image : images.values())
			image.dispose();
		// Cleared after disposing so no disposed image is handed out and the next request reloads
		// it.
		images.clear();
	}
}
