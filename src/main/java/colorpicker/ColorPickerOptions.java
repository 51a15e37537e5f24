/*
 * Holds the style enum that ColorPickerBuilder.setPaletteStyle takes.
 */
package colorpicker;

/**
 * The palette's options.
 */
public class ColorPickerOptions {
    /**
     * FLOWER: rings of colour dots around a white centre, hue by angle, paler toward the middle.
     */
    public enum PaletteStyle {
        FLOWER
    }
}
