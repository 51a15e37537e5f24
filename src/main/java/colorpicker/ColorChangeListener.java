/*
 * ColorPaletteView calls it when a tap's release picks a dot.
 */
package colorpicker;

/**
 * Told of each colour tapped on the palette.
 */
public interface ColorChangeListener {
    void onColorChanged(int color);
}
