/*
 * Task completion listener that passes the finished task to onStartupComplete of the application
 * supplied at construction.
 */
package app.startup;

import com.renbera.speakerbooster.app.AppApplication;

import app.base.task.Task;

public final class AppReadyListener implements Task.CompletionListener {
	
	public final AppApplication app;
	
	public AppReadyListener(AppApplication app) {
		super();
		this.app = app;
	}

	@Override
	public final void onComplete(Task task) {
				
		app.onStartupComplete(task);		

	}

}
