/*
 * Draws one slide on each preview page, choosing the slide by the page clamped by SetPage. The
 * slide is painted onto an RGB image the size of the show's page, and ImageHtml saves it as a PNG
 * beside the pages.
 */
package biz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.SlideShowFactory;

/*
 * Preview of a ppt file: a slide a page, drawn by POI
 */
public class PPTPreview extends PagedPreview {

	protected String getPageHtml(String strFile, int iPage) throws Exception {
		try (SlideShow<?, ?> show = SlideShowFactory.create(new File(strFile), null, true)) {
			List<? extends Slide<?, ?>> slides = show.getSlides();
			Slide<?, ?> slide = slides.get(SetPage(slides.size(), iPage));
			Dimension size = show.getPageSize();
			BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics = image.createGraphics();
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// A new TYPE_INT_RGB image starts black, so the white fill gives slides without their
			// own background a white page.
			graphics.setPaint(Color.WHITE);
			graphics.fillRect(0, 0, size.width, size.height);
			slide.draw(graphics);
			graphics.dispose();
			return ImageHtml(image);
		}
	}
}
