/*
 * Extends ParameterSink with a closed check and an integer level getter and setter.
 */
package landelio;

public interface LevelledParameterSink extends ParameterSink {
   boolean isClosed();

   void setLevel(int level);

   int getLevel();
}
