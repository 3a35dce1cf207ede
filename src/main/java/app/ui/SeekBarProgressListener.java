/*
 * Mirrors a seek bar's value into the owner's compression label and saves it in the owner's
 * preferences on every change.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import studio.telvotor.documentscanner.Setingpdf;

public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
   public final Setingpdf owner;

    @Override
    public void onProgressChanged(SeekBar seek, int progress, boolean isUser) {
       if (seek == null) {
           Intrinsics.checkParameterIsNotNull(seek, "seek");
            throw null;
        } else {
          // Runs for user drags and programmatic changes alike, since isUser is not checked;
          // progress 45 shows as (45) and stores 45 under pdfCompressScaleKey.
          TextView compressText = this.owner.getCompressText();
            // A missing label or preferences object throws instead of skipping; with the label
            // missing, nothing is saved.
            if (compressText != null) {
           compressText.setText("(" + progress + ")");
                AppPrefs settings = this.owner.prefs;
              if (settings != null) {
                  SharedPreferences.Editor editor = settings.prefs.edit();
                    Intrinsics.checkExpressionValueIsNotNull(editor, "sharedPref.edit()");
                    editor.putInt(settings.pdfCompressScaleKey, progress);
                    // apply writes asynchronously, so the value is in memory at once but may reach
                    // disk later.
                    editor.apply();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
              }
            } else {
               Intrinsics.throwNpe();
                throw null;
          }
        }
    }

    @Override
   public void onStartTrackingTouch(SeekBar seek) {
        if (seek == null) {
            Intrinsics.checkParameterIsNotNull(seek, "seek");
         throw null;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
        if (seek == null) {
           Intrinsics.checkParameterIsNotNull(seek, "seek");
            throw null;
        }
    }

  public SeekBarProgressListener(Setingpdf owner) {
       this.owner = owner;
    }
}
