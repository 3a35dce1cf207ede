/*
 * Stores the app's settings in one private SharedPreferences file and gives typed access to them.
 * The constructor opens the file, so it must finish before any other method runs. Each key string
 * is kept in a public final field, and getters read it with a fixed default. The two string lists
 * are saved as Gson JSON text. The watchers and the paper listener write through the `prefs` field
 * and the key fields directly, so a value written there is the same one these getters read back.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AppPrefs {
    public final Context context;
    public final String prefsName;
    public final String bitmapListKey;
    public final String pdfListKey;
    public final String adClickKey;
    public final String adDateKey;
    public final String paperKey;
    public final String showLandscapeKey;
    public final String fitImageKey;
    public final String fitWidthKey;
    public final String fitHeightKey;
    public final String marginLeftKey;
    public final String marginRightKey;
    public final String marginTopKey;
    public final String marginBottomKey;
    public final String pdfNameKey;
    public final String pdfCompressScaleKey;
    /**
     * Every read and write in this class goes through this one handle. Two instances built with
     * the same context's file name see the same values.
     */
    public final SharedPreferences prefs;

    public AppPrefs(Context context) {
        if (context == null) {
            // A null context always ends in a throw here, so the fields below are only set when
            // the context is not null.
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }
        this.context = context;
        prefsName = "docscan";
        bitmapListKey = "listbitmap";
        pdfListKey = "listbitmaptopdf";
        adClickKey = "klik_iklan";
        adDateKey = "tanggal_iklan";
        paperKey = "paper";
        showLandscapeKey = "showlandscape";
        fitImageKey = "fitimage";
        fitWidthKey = "fitwidth";
        fitHeightKey = "fitheight";
        marginLeftKey = "marginleft";
        marginRightKey = "marginright";
        marginTopKey = "margintop";
        marginBottomKey = "marginbottom";
        pdfNameKey = "namafilepdf";
        pdfCompressScaleKey = "pdfcompressscale";

        // MODE_PRIVATE keeps the file to this app. Any later `AppPrefs` shares this same file and
        // its values.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Throws if the platform hands back null, which leaves `prefs` unset in no case.
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
        prefs = sharedPreferences;
    }

    public final void setAdDate(String str) {
        if (str == null) {
            Intrinsics.checkParameterIsNotNull(str, "tanggal");
            throw null;
        }
        // The edit applies only the one key below. `apply()` updates the in-memory values at once
        // and writes to disk later.
        SharedPreferences.Editor editor = this.prefs.edit();
        Intrinsics.checkExpressionValueIsNotNull(editor, "sharedPref.edit()");
        editor.putString(this.adDateKey, str);
        editor.apply();
    }

    /**
     * This subclass keeps the generic type `List<String>` at runtime, so Gson builds a list of
     * strings from the stored JSON array.
     */
    public static final class PdfListToken extends TypeToken<List<String>> {
    }

    public final List<String> getPdfList() {
        // Before any `setPdfList` call the default "" is parsed, and Gson returns null for empty
        // input, so callers may get null rather than an empty list.
        return (List) new Gson().fromJson(this.prefs.getString(this.pdfListKey, ""), new PdfListToken().getType());
    }

    public static final class BitmapListToken extends TypeToken<List<String>> {
    }

    public final List<String> getBitmapList() {
        // Returns null when nothing is stored yet, the same way `getPdfList` does.
        return (List) new Gson().fromJson(this.prefs.getString(this.bitmapListKey, ""), new BitmapListToken().getType());
    }

    public final void setPdfList(List<String> list) {
        if (list == null) {
            Intrinsics.checkParameterIsNotNull(list, "listbm");
            throw null;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        Intrinsics.checkExpressionValueIsNotNull(editor, "sharedPref.edit()");
        // A list such as ["a.jpg", "b.jpg"] is saved as the JSON text ["a.jpg","b.jpg"]. The whole
        // list replaces the earlier one.
        String json = new Gson().toJson(list);
        editor.putString(this.pdfListKey, json);
        editor.apply();
    }

    public final void setBitmapList(List<String> list) {
        if (list == null) {
            Intrinsics.checkParameterIsNotNull(list, "listbm");
            throw null;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        Intrinsics.checkExpressionValueIsNotNull(editor, "sharedPref.edit()");
        String json = new Gson().toJson(list);
        editor.putString(this.bitmapListKey, json);
        editor.apply();
    }

    public final void setPdfName(String str) {
        if (str == null) {
            Intrinsics.checkParameterIsNotNull(str, "nama");
            throw null;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        Intrinsics.checkExpressionValueIsNotNull(editor, "sharedPref.edit()");
        editor.putString(this.pdfNameKey, str);
        editor.apply();
    }

    /**
     * A null count throws after the editor is made but before `apply`, so nothing is written.
     */
    public final void setAdClickCount(Integer num) {
        SharedPreferences.Editor editor = this.prefs.edit();
        Intrinsics.checkExpressionValueIsNotNull(editor, "sharedPref.edit()");
        String str = this.adClickKey;
        if (num == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The Integer is unboxed here. It was already checked not null above.
        editor.putInt(str, num);
        editor.apply();
    }

    public final int getMarginBottom() {
        return this.prefs.getInt(this.marginBottomKey, 0);
    }

    public final int getMarginLeft() {
        return this.prefs.getInt(this.marginLeftKey, 0);
    }

    public final int getMarginRight() {
        return this.prefs.getInt(this.marginRightKey, 0);
    }

    public final int getMarginTop() {
        return this.prefs.getInt(this.marginTopKey, 0);
    }

    /**
     * Holds the index of the chosen paper entry, as written by `PaperSelectListener`. It is 1
     * until a choice has been saved.
     */
    public final int getPaperSize() {
        return this.prefs.getInt(this.paperKey, 1);
    }

    public final int getPdfCompressScale() {
        // Defaults to 60 when no scale has been stored.
        return this.prefs.getInt(this.pdfCompressScaleKey, 60);
    }

    public final Integer getAdClickCount() {
        // The int is boxed here, so this never returns null even though the type allows it.
        return this.prefs.getInt(this.adClickKey, 0);
    }

    public final String getAdDate() {
        // Returns "" until `setAdDate` has run.
        return this.prefs.getString(this.adDateKey, "");
    }

    public final boolean isFitImage() {
        return this.prefs.getBoolean(this.fitImageKey, false);
    }

    public final boolean isShowLandscape() {
        return this.prefs.getBoolean(this.showLandscapeKey, false);
    }

    public final String getPdfName() {
        return this.prefs.getString(this.pdfNameKey, "");
    }

    /**
     * Written by `PaperHeightWatcher`. It is 0 until a height has been typed.
     */
    public final int getFitHeight() {
        return this.prefs.getInt(this.fitHeightKey, 0);
    }

    /**
     * Written by `PaperWidthWatcher`. It is 0 until a width has been typed.
     */
    public final int getFitWidth() {
        return this.prefs.getInt(this.fitWidthKey, 0);
    }
}
