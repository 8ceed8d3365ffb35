/*
 * Abstract PDF page renderer whose subclasses supply mark lookup by group and child index,
 * reordering, removal and list refresh.
 */
package app.marks;

import pdfview.PdfPageRenderer;
import pdfview.PdfPosition;

public abstract class MarkFragmentBase extends PdfPageRenderer {

	abstract public PdfPosition getMarkAt(int groupIndex, int childIndex);

	abstract public void refreshList();

	abstract public void moveMark(int fromIndex, int toIndex);

	abstract public void removeMark(int groupIndex, int childIndex);
}
