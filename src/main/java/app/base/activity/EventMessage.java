package app.base.activity;

// Plain message holder with what, obj, arg1 and arg2
public class EventMessage implements Cloneable {
    public Object obj;
    public int what;
    public int arg1;
    public long arg2;

    public EventMessage() {
    }
    /**
     * Copies the fields onto a shallow copy and returns the copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone already copies every field, so these assignments restate it; obj is shared
        // with the copy, not cloned.
        EventMessage clone = (EventMessage) super.clone();
        clone.what = this.what;
        clone.obj = this.obj;
        clone.arg1 = this.arg1;
        clone.arg2 = this.arg2;
        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class match, so a subclass instance never equals an EventMessage, even with the
        // same field values.
        if (getClass() == obj.getClass()) {
            EventMessage message = (EventMessage) obj;
            if (this.what == message.what && this.arg1 == message.arg1 && this.arg2 == message.arg2) {
                // Two messages are equal only if both obj are null or both non-null and equal.
                if (this.obj != null && message.obj != null) {
                    return this.obj.equals(message.obj);
                }
                if (this.obj == null && message.obj == null) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the fields that equals compares, so equal messages hash alike.
        return java.util.Objects.hash(this.what, this.obj, this.arg1, this.arg2);
    }

    @Override
    public String toString() {
        // A missing obj prints as null, e.g. "EventMessage,what=1,obj=null,arg1=0,arg2=0".
        return String.format("%s,what=%d,obj=%s,arg1=%d,arg2=%d", getClass().getSimpleName(),
                this.what, this.obj != null ? this.obj.toString() : "null", this.arg1, this.arg2);
    }

}
