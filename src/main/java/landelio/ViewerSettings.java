/*
 * Declares setting PDF permissions, per-event page actions that may throw DocumentException, and
 * viewer preferences.
 */
package landelio;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfAction;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.d3_2;

public interface ViewerSettings {
   void setPermissions(int permissions);

   void setPageAction(PdfName event, PdfAction action) throws DocumentException;

   void setViewerPreferences(d3_2 preferences);
}
