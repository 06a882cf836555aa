/*
 * Takes a LaunchActivity but stores nothing, and run has no effect.
 */
package app.launch;

import com.renbera.speakerbooster.activity.LaunchActivity;

/**
 * 一个空任务。
 */
public class EmptyLaunchTask implements Runnable {

    public EmptyLaunchTask(LaunchActivity activity) {}

    @Override
    public void run() {}

}
