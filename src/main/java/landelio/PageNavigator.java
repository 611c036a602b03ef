/*
 * Declares getting and setting an integer page index.
 */
package landelio;

public interface PageNavigator {
   void setPageIndex(int index);

   int getPageIndex();
}
