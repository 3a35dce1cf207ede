/*
 * Kotlin one-argument function object that takes an integer choice and stores it as text through
 * setPendingFileName on ResultPdfActivity. It then enables or disables the page input to match
 * that choice.
 */
package app.ui;

import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import studio.telvotor.documentscanner.ResultPdfActivity;

public final class PdfPageCountListener extends Lambda implements Function1 {
    public final ResultPdfActivity activity;
    public final EditText pageInput;

    @Override
    public Object invoke(Object p1) {
        // The argument must be a Number; any other type throws ClassCastException.
        int i = ((Number) p1).intValue();
        ResultPdfActivity pdfActivity = activity;
        String value = String.valueOf(i);
        pdfActivity.setPendingFileName(value);
        EditText input = pageInput;
        // the page field is only editable for choice 2
        if (i == 2) {
            input.setEnabled(true);
        } else {
            input.setEnabled(false);
        }

        // Returns Unit because a Kotlin function with no result must still return it.
        return Unit.INSTANCE;
    }

    public PdfPageCountListener(ResultPdfActivity act, EditText et) {
        // super(1) declares an arity of one to the Kotlin Lambda base.
        super(1);
        this.activity = act;
        this.pageInput = et;
    }
}
