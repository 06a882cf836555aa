package app.startup;

import app.base.activity.EventMessage;

// Event posted once startup initialization has finished
public class AppModule extends EventMessage {
	
}
