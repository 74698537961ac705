package ui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/*
 * The pictures of the program
 */
public class ResourceManager {
	private static ResourceManager instance = null;

	public static synchronized ResourceManager getInstance() {
		if (instance == null)
			instance = new ResourceManager();
		return instance;
	}

	public void initResources(Display display) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void loadLogoImages(String strLogo, String strLogoTouched) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getLogoImage() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getLogoImageTouched() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgAbstractView() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgBuynow() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgBuynowFocus() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgFileCopy() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgFileDelete() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgFileMove() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgFileOpen() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgFindNextKey() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgFindPrevKey() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgLineView() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgNotification1() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgNotification1B() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgNotification2() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgNotification2B() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgPDFPreview() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgRegister() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgRegisterFocus() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgTB_A2Z() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgTB_ABCSortAsc() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgTB_ABCSortDesc() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgTB_AntiClockWise() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgTB_ClockWise() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgTB_Filter() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgTB_History() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgTB_Rubber() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgTB_Z2A() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImgTextView() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void disposeResources() {
		throw new UnsupportedOperationException("not written yet");
	}
}
