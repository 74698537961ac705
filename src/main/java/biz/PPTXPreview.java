package biz;

/*
 * Preview of a file as pages that the browser shows
 */
public class PPTXPreview {

	// the first page of the file, as something the browser shows
public String previewFile(String strFile) throws Exception {
		throw new UnsupportedOperationException("not written yet");
	}

	public String Next(String strFile) throws Exception {
		throw new UnsupportedOperationException("not written yet");
	}

	public String Previous(String strFile) throws Exception {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasNext() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasPrevious() {
		throw new UnsupportedOperationException("not written yet");
	}
}
