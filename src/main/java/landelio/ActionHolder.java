/*
 * Declares setting a PDF open action, the document language and per-event additional actions, the
 * last of which may throw DocumentException.
 */
package landelio;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfAction;
import com.itextpdf.text.pdf.PdfName;

public interface ActionHolder {
   void setOpenAction(PdfAction action);

   void setLanguage(String language);

   void setAdditionalAction(PdfName event, PdfAction action) throws DocumentException;
}
