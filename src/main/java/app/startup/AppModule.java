package app.startup;

import app.base.activity.Message2;

// Event posted once startup initialization has finished
public class AppModule extends Message2 {
	
}
