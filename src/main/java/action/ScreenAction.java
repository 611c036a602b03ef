package action;

/**
 * Window settings a page chooses for itself.
 */
public interface ScreenAction {

    /**
     * A full-screen page hides the status bar and lays out under the system bars.
     */
    boolean isFullScreen();
}
