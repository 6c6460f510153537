// Stand-in for the antistatic.spinnerwheel library (not served): a wheel's text items and how they look.
package antistatic.spinnerwheel.adapters;

import android.graphics.Typeface;

public abstract class AbstractWheelTextAdapter {

    private int textColor = 0xFF101010;
    private int textSize = 24;
    private Typeface textTypeface;

    public abstract int getItemsCount();

    /**
     * Public here; in the library getItemText is protected.
     */
    public abstract CharSequence getItemText(int index);

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** Size in sp. */
    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** Null means the default, bold sans serif. */
    public Typeface getTextTypeface() {
        return textTypeface;
    }

    public void setTextTypeface(Typeface textTypeface) {
        this.textTypeface = textTypeface;
    }
}
