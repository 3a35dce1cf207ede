/*
 * Stores a switch's new checked state in SharedPreferences through the prefs object held by a
 * Setingpdf screen. Id 0 writes it under the fit-image key and id 1 under the show-landscape key.
 * Any other id throws a NullPointerException.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.ui.AppPrefs;

import kotlin.jvm.internal.Intrinsics;

import studio.telvotor.documentscanner.Setingpdf;

/**
 * Writes a switch's checked state into the Setingpdf screen's AppPrefs.
 */
public final class PreferenceToggleListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which preference key the checked state is stored under.
    public final int id;
    /**
     * Must be a Setingpdf whose prefs field is already set when the switch first changes.
     */
    public final Object target;

    public PreferenceToggleListener(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.id;
        if (i == 0) {
            // prefs is read on each change rather than captured in the constructor, so it may be
            // assigned after this listener is created.
            AppPrefs preferences = ((Setingpdf) this.target).prefs;
            if (preferences != null) {
                SharedPreferences.Editor edit = preferences.prefs.edit();
                Intrinsics.checkExpressionValueIsNotNull(edit, "sharedPref.edit()");
                edit.putBoolean(preferences.fitImageKey, z);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so it does not block the UI thread.
                edit.apply();
                return;
            }
            // A null prefs goes to throwNpe, which throws a NullPointerException, so the `throw
            // null` below it never runs.
            Intrinsics.throwNpe();
            throw null;
        } else if (i == 1) {
            AppPrefs preferences2 = ((Setingpdf) this.target).prefs;
            if (preferences2 != null) {
                SharedPreferences.Editor edit2 = preferences2.prefs.edit();
                Intrinsics.checkExpressionValueIsNotNull(edit2, "sharedPref.edit()");
                // Same write as the id 0 branch, but under showLandscapeKey; z true stores true.
                edit2.putBoolean(preferences2.showLandscapeKey, z);
                edit2.apply();
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        } else {
            throw null;
        }
    }
}
