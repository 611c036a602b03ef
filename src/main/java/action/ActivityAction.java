package action;

/**
 * What every page offers its own code: short messages and closing the page.
 */
public interface ActivityAction {

    void toast(String message);

    void toastLong(String message);

    void finishActivity();
}
