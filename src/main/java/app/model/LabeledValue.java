/*
 * Plain holder pairing a text label with an integer count.
 */
package app.model;

public class LabeledValue {

    public String label;
    public int count;	
    public LabeledValue(String label, int value) {
        this.label = label;
        this.count = value;
    }
	

}
