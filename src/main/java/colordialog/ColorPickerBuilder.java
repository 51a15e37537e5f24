/*
 * Collects the dialog's settings through chained setters and turns them into an AlertDialog in
 * build(), which reads the fields at that moment, so every setter must be called before it.
 * build() makes a ColorPaletteView from the density and initial colour and hands it the change
 * listener. The positive button reads the colour back from that palette. The negative button gets
 * its listener as given.
 */
package colordialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import colorpicker.ColorChangeListener;
import colorpicker.ColorPaletteView;
import colorpicker.ColorPickerOptions;

/**
 * Builds the colour dialog: a title, the palette and two buttons.
 */
public class ColorPickerBuilder {
    private final Context context;
    private String title;
    private int initialColor;
    /**
     * Stays 0 if setDensity is never called; the palette then draws only its white centre and
     * ignores every other tap.
     */
    private int density;
    private ColorChangeListener colorChangeListener;
    private String positiveText, negativeText;
    private ColorSelectListener selectListener;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerBuilder create(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerBuilder setInitialColor(int color) {
        initialColor = color;
        return this;
    }

    /**
     * FLOWER is the only style, the one the palette draws.
     */
    public ColorPickerBuilder setPaletteStyle(ColorPickerOptions.PaletteStyle style) {
        return this;
    }

    /**
     * The number of rings of the palette.
     */
    public ColorPickerBuilder setDensity(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerBuilder setColorChangeListener(ColorChangeListener listener) {
        colorChangeListener = listener;
        return this;
    }

    public ColorPickerBuilder setPositiveButton(String text, ColorSelectListener listener) {
        positiveText = text;
        selectListener = listener;
        return this;
    }

    public ColorPickerBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public Dialog build() {
        // A new palette is made on every build, so each dialog starts at initialColor, not at a
        // colour picked in an earlier dialog.
        final ColorPaletteView palette = new ColorPaletteView(context, density, initialColor);
        palette.setColorChangeListener(colorChangeListener);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(palette)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The palette is read when the button is pressed, so this is the last dot
                        // tapped, or initialColor if none was; the same colour goes in as the int
                        // and as the array's single element.
                        selectListener.onColorSelected(dialog, palette.getColor(), new Integer[]{palette.getColor()});
                    }
                })
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}
