/*
 * Loads a font file from the assets and writes it by reflection into a named static Typeface
 * field, so code that reads that default afterwards gets the asset font.
 */
package ir.quavolio.postbank.session.font;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static default typefaces with a font from the assets.
 */
public class FontOverrider {

    public static void overrideFont(Context context, String typefaceField, String assetPath) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            Field field = Typeface.class.getDeclaredField(typefaceField);
            field.setAccessible(true);
            // The null target is used because the field is static.
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // A missing field or a refused write is only printed, and the field keeps its earlier
            // typeface.
            e.printStackTrace();
        }
    }
}
