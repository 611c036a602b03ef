/*
 * Declares adding a signature from certificates and encrypting with user and owner keys, each
 * taking permissions and a mode.
 */
package landelio;

import com.itextpdf.text.DocumentException;

import java.security.cert.Certificate;

public interface SignatureHandler {
   void addSignature(Certificate[] certificates, int[] permissions, int mode) throws DocumentException;

   void encryptData(byte[] userKey, byte[] ownerKey, int permissions, int mode) throws DocumentException;
}
