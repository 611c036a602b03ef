/*
 * Declares reading and writing PDF objects by PdfName key.
 */
package landelio;

import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;

public interface AttributeHolder {
   PdfObject getAttribute(PdfName key);

   void setAttribute(PdfName key, PdfObject value);
}
