// Stand-in for the antistatic.spinnerwheel library (not served): told when a wheel starts and stops being scrolled.
package antistatic.spinnerwheel;

public interface OnWheelScrollListener {

    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
