/*
 * Image-loading helpers for content URIs, plus a free-storage check. Both decode methods open the
 * URI read-only through the activity's ContentResolver and decode from its file descriptor.
 * decodeSampledBitmap first reads only the bounds to choose a power-of-two downsampling factor,
 * while decodeBitmap decodes at full size. Any throwable, checked or not, is passed on unchanged
 * through rethrow, so callers can get an IOException even though no throws clause names it.
 */
package app.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ImageUtils {
    /**
     * Static holder for the decode helpers, called as
     * ImageUtils.Companion.decodeSampledBitmap(...) or decodeBitmap(...).
     */
    public static final Companion Companion = new ImageUtils.Companion((DefaultConstructorMarker) null);

    public final boolean hasEnoughSpace(int megabytes) {
        File dataDirectory = Environment.getDataDirectory();
        Intrinsics.checkExpressionValueIsNotNull(dataDirectory, "path");
        String stats = dataDirectory.getPath();
        StatFs statFs = new StatFs(stats);


        // Free bytes on the data partition are the block size times the number of available
        // blocks.
        long blockSize = statFs.getBlockSizeLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        // The 1024L keeps the product in long arithmetic: 3000 MB is 3,145,728,000 bytes, past the
        // int range. The result is true only when strictly more space is free; 100 MB needs over
        // 104,857,600 bytes.
        return blockSize * availableBlocks > (megabytes * 1024L * 1024);
    }

    public static final class Companion {
        public final Bitmap decodeSampledBitmap(Uri newUri, Activity activity, int reqWidth, int reqHeight) {
            try {
                if (activity == null) {
                    Intrinsics.checkParameterIsNotNull(activity, "activity");
                    throw null;
                } else {
                    ContentResolver contentResolver = activity.getContentResolver();
                    if (newUri == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else {
                        AssetFileDescriptor descriptor = contentResolver.openAssetFileDescriptor(newUri, "r");
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // With inJustDecodeBounds set, the first decode allocates no pixels and
                        // only fills outWidth and outHeight.
                        options.inJustDecodeBounds = true;

                        if (descriptor == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        } else {
                            BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
                            int height = options.outHeight;

                            int width = options.outWidth;

                            int inSampleSize = 1;

                            // The factor doubles while both half-dimensions divided by it still
                            // reach the request, so the decoded image stays at least reqWidth by
                            // reqHeight. Example: 4000x3000 toward 1000x750 gives halves 2000 and
                            // 1500. Factors 1 and 2 pass (2 gives exactly 1000 and 750), so it
                            // doubles to 4, which fails. The decode runs at factor 4 and yields
                            // 1000x750.
                            if (height > reqHeight || width > reqWidth) {
                                int halfHeight = height / 2;
                                int halfWidth = width / 2;

                                while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                                    inSampleSize *= 2;
                                }
                            }

                            options.inSampleSize = inSampleSize;
                            // Turning bounds-only mode off makes the second decode of the same
                            // descriptor produce real pixels at the chosen factor.
                            options.inJustDecodeBounds = false;
                            Log.e("density inSampleSize", String.valueOf(options.inSampleSize));

                            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
                            descriptor.close();
                            // BitmapFactory returns null when it cannot decode, and this check
                            // turns that null into an exception.
                            Intrinsics.checkExpressionValueIsNotNull(bitmap, "BitmapFactory.decodeFile…escriptor, null, options)");
                            return bitmap;
                        }
                    }
                }
            } catch (Throwable thrown) {
                // Nothing is wrapped; the original throwable leaves the method unchanged.
                throw rethrow(thrown);
            }
        }

        public final Bitmap decodeBitmap(Uri selectedImage, Activity activity) {
            try {
                if (activity == null) {
                    Intrinsics.checkParameterIsNotNull(activity, "activity");
                    throw null;
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Factor 1 decodes at full resolution, with no bounds pass first.
                    options.inSampleSize = 1;
                    String uriString = String.valueOf(selectedImage);
                    Log.e("selectedimg ", uriString);
                    ContentResolver contentResolver = activity.getContentResolver();
                    if (selectedImage == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else {
                        AssetFileDescriptor descriptor = contentResolver.openAssetFileDescriptor(selectedImage, "r");
                        if (descriptor == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
                            descriptor.close();
                            Intrinsics.checkExpressionValueIsNotNull(bitmap, "BitmapFactory.decodeFile…escriptor, null, options)");
                            return bitmap;
                        }
                    }
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Rethrows any exception unchanged, without declaring checked exceptions
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Erasure makes the cast to T do nothing at run time. The RuntimeException return type
            // lets callers write throw rethrow(e), so that branch is known to end.
            throw (T) thrown;
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
