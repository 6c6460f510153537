// Stand-in for the antistatic.spinnerwheel library (not served): told when a wheel's current index changes.
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {

    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
