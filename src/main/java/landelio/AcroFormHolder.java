/*
 * Declares access to a PDF AcroForm and the adding of form fields and annotations, with
 * setCurrentPage selecting a page.
 */
package landelio;

import com.itextpdf.text.pdf.PdfAcroForm;
import com.itextpdf.text.pdf.PdfAnnotation;
import com.itextpdf.text.pdf.PdfFormField;

public interface AcroFormHolder {
   PdfAcroForm getAcroForm();

   void setCurrentPage(int page);

   void addFormField(PdfFormField field);

   void addAnnotation(PdfAnnotation annotation);
}
