package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import studio.telvotor.documentscanner.CropImageActivity;

/**
 * Two-argument callback. Both arguments must be Numbers; null or any other type fails in the casts
 * before UpdateCornerPosition runs.
 */
public final class CropPointChangeFunction extends Lambda implements Function2 {
    public final CropImageActivity activity;

    @Override
    public Object invoke(Object obj, Object obj2) {
        float floatValue = ((Number) obj).floatValue();
        float floatValue2 = ((Number) obj2).floatValue();
        activity.UpdateCornerPosition(floatValue, floatValue2);

        // Unit is the result the Kotlin function type expects.
        return Unit.INSTANCE;
    }

    public CropPointChangeFunction(CropImageActivity cropImageActivity) {
        super(2);
        activity = cropImageActivity;
    }
}
