/*
 * Declares an open check and the storing of an object value under an int key.
 */
package landelio;

public interface ParameterSink {
   boolean isOpen();

   void setParameter(int key, Object value);
}
