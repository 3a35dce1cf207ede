/*
 * Shared no-op callback for the media scans started in BookmarkDao, so scan results are ignored.
 */
package app.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final ScanCompletedListener instance = new ScanCompletedListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
