package biz;

/*
 * Preview of a pptx file: a slide a page; POI's slide show factory reads both ppt and pptx
 */
public class PPTXPreview extends PPTPreview {
}
