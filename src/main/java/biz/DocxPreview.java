package biz;

/*
 * Preview holder of the main window; nothing previews this type yet
 */
public class DocxPreview {
}
