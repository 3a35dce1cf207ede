/*
 * A zero-argument Kotlin function object that calls `hideCorner()` on the activity it was given
 * and returns Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.telvotor.documentscanner.CropImageActivity;

public final class CropActionFunction extends Lambda<Unit> implements Function0<Unit> {
    public final CropImageActivity activity;

    public CropActionFunction(CropImageActivity cropImageActivity) {
        // Arity 0 matches `Function0`.
        super(0);
        activity = cropImageActivity;
    }

    @Override
    public Unit invoke() {
        activity.hideCorner();
        return Unit.INSTANCE;
    }
}
