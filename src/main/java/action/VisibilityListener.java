package action;

/**
 * Told when the app as a whole comes to the foreground or goes to the background.
 */
public interface VisibilityListener {

    void onForeground();

    void onBackground();
}
