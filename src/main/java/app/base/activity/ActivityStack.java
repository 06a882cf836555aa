/*
 * Starts activities by class name, either from the last activity in the activities list or, when
 * that list is empty, from the held Application. The package name is read from ApplicationHolder
 * when the stack is constructed, so a stack built before an application is set keeps a null
 * packageName. Only ActivityNotFoundException is caught; startActivity reports it by returning
 * false.
 */
package app.base.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import app.base.ApplicationHolder;

import common.strings.ClassNameBuilder;

import java.util.LinkedList;

public class ActivityStack {
    public static ActivityStack instance;
    public final LinkedList<Activity> activities  = new LinkedList<>();;
    public String packageName;

    /**
     * The newest activity is the last element, so this returns null while the list is empty.
     */
    public Activity getTopActivity(){
        return this.activities.peekLast();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }
    /**
     * Reads the package once here, so a later setApplication does not update packageName.
     */
    public ActivityStack(){
        ApplicationHolder applicationHolder = ApplicationHolder.getInstance();
        if (applicationHolder.application!=null){
            this.packageName = applicationHolder.application.getPackageName();
        }
    }

    /**
     * Returns true once the launch call returns, and false only when Android finds no matching
     * activity.
     */
    public boolean startActivity(String activityName, Intent intent, int requestCode) {
        boolean started;
        Activity topActivity = this.getTopActivity();
        ApplicationHolder application = ApplicationHolder.getInstance();
        if (intent == null) {
            intent = new Intent();
        }
        // A null or empty name leaves the intent's existing target untouched, so a caller can pass
        // a fully built intent.
        if (activityName != null && !"".equals(activityName)) {
            String className;
            String targetPackage;
            if (topActivity != null) {
                targetPackage = topActivity.getApplicationContext().getPackageName();
            } else {
                // With no tracked activity this path requires ApplicationHolder to already hold an
                // application.
                targetPackage = application.application.getPackageName();
            }
            // A leading dot marks a name given relative to the packageName captured at
            // construction rather than a full class name.
            if (activityName.startsWith(".")) {
                className = ClassNameBuilder.withPackage(this.packageName, activityName, "Activity");
            } else {
                className = ClassNameBuilder.withSuffix(activityName, "Activity");
            }
            intent.setClassName(targetPackage, className);
        }
        try {
            if (topActivity != null) {
                // The result for requestCode is delivered back to this top activity.
                topActivity.startActivityForResult(intent, requestCode);
            } else {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-Activity context such as the Application.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.application.startActivity(intent);
            }
            started = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            started = false;
        }
        return started;
    }
}
