package cn.com.pritarel.myprinter.ui;

import cn.com.pritarel.myprinter.Host;

/**
 * Robolectric starts this in place of AppContext for every test (its Test&lt;Name&gt; rule), so each
 * test begins as a new process would, whatever the tests before it left behind.
 */
public class TestAppContext extends AppContext {

    @Override
    public void onCreate() {
        try {
            Host.fresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
