/*
 * Declares setting integer flags and PdfName-keyed entries on a PDF object.
 */
package landelio;

import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;

public interface DictionaryWriter {
   void setFlags(int flags);

   void setEntry(PdfName key, PdfObject value);
}
