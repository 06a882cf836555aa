/*
 * Holds one process-wide Application reference: code calls setApplication on the shared instance
 * and later reads the application field; checkInitialized throws IllegalStateException while none
 * is set.
 */
package app.base;

import android.app.Application;

public class ApplicationHolder {

    public static ApplicationHolder instance = new ApplicationHolder();
    public Application application;

    public static synchronized ApplicationHolder getInstance() {
        return instance;
    }

    public static void checkInitialized() {
        if (instance.application == null) {
            throw new IllegalStateException("ApplicationHolder has no application");
        }
    }

    public ApplicationHolder setApplication(Application application1) {
        this.application = application1;
        return this;
    }
}
