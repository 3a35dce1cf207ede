/*
 * Runnable whose run calls the static CropImageActivity.retryCrop with the activity captured at
 * construction.
 */
package app.ui;

import studio.telvotor.documentscanner.CropImageActivity;

public final class CropRunnable implements Runnable {
    public final CropImageActivity activity;

    @Override
    public final void run() {
        CropImageActivity.retryCrop(this.activity);
    }

    public CropRunnable(CropImageActivity cropImageActivity) {
        this.activity = cropImageActivity;
    }
}
