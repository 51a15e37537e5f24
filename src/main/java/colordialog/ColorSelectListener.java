/*
 * ColorPickerBuilder passes the colour both as an int and as a one-element array.
 */
package colordialog;

import android.content.DialogInterface;

/**
 * Called by the dialog's positive button with the chosen colour, and the chosen colours.
 */
public interface ColorSelectListener {
    void onColorSelected(DialogInterface dialog, int color, Integer[] colors);
}
