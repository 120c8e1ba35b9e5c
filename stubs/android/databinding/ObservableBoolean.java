// Stand-in for the data-binding runtime's ObservableBoolean: notifies its callbacks on a change.
package android.databinding;

public class ObservableBoolean extends BaseObservable {
    private boolean value;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
