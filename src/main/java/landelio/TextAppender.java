/*
 * Declares appending characters, plain or escaped, and setting the font and the text encoding.
 */
package landelio;

import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.l1_2;

public interface TextAppender {
   void appendChar(char c);

   void appendEscape(char c);

   void setFont(l1_2 font);

   void setTextEncoding(PdfName encoding);
}
