/*
 * Class with no fields or behavior beyond its empty constructor.
 */
package app.model.placeholder;

public class EmptyModel {
	
	public EmptyModel() {
		
	}

}
