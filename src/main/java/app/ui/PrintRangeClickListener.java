/*
 * Handles the confirm click of a page-rotation dialog. It checks the page choice (a single page
 * number typed into a field, or the all-pages button), stores that page on the activity, and reads
 * the rotation degree from the label of the checked button in a second radio group. Only after
 * both values are set on the activity does it start a PageRotateTask and close the dialog. If the
 * input is rejected, an error is shown on the field and the dialog stays open.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import kotlin.jvm.internal.Intrinsics;
import studio.telvotor.documentscanner.OpenPdfActivity;

public final class PrintRangeClickListener implements View.OnClickListener {
    public final OpenPdfActivity activity;
    public final RadioButton allPagesButton;
    public final RadioButton rangeButton;
    public final EditText rangeInput;
    public final Dialog dialog;
    public final RadioGroup radioGroup;

    @Override
    public final void onClick(View view) {
        // 1 once a valid page choice has been made, 0 otherwise
        int valid;
        // The stored page starts at 0, so an empty range entry leaves 0 on the activity.
        this.activity.setRotatePage(Integer.valueOf(0));
        // No count until a file has been shown; that reads as 0 pages.
        Integer c = this.activity.getPageCount() != null ? this.activity.getPageCount() : Integer.valueOf(0);
        if (this.rangeButton.isChecked()) {
            // Only empty text is rejected here; parseInt below still needs plain digits in the
            // field.
            if (this.rangeInput.length() < 1) {
                this.rangeInput.setError("invalid value");
                valid = 0;
            } else {
                this.activity.setRotatePage(Integer.valueOf(Integer.parseInt(this.rangeInput.getText().toString())));
                Integer b = this.activity.getRotatePage();
                if (b != null) {
                    int intValue = b.intValue();
                    if (c == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else if (intValue < 1 || intValue > c.intValue()) {
                        EditText editText = this.rangeInput;
                        StringBuilder sb = new StringBuilder();
                        sb.append("invalid value, max page ");
                        sb.append(c);
                        editText.setError(sb.toString());
                        valid = 0;
                    } else {
                        valid = 1;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        } else {
            boolean isChecked = this.allPagesButton.isChecked();
            if (isChecked) {
                // The all-pages branch stores 0 as the page instead of a page number.
                this.activity.setRotatePage(Integer.valueOf(0));
                valid = 1;
            } else {
                // With neither button checked, nothing is stored or started and the dialog stays
                // open.
                valid = 0;
            }
        }
        if (valid == 1) {
            // The degree comes from the checked button's label text, so each label in this group
            // must parse as an integer.
            int checkedRadioButtonId = this.radioGroup.getCheckedRadioButtonId();
            View findViewById = this.dialog.findViewById(checkedRadioButtonId);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "radioButton");
            int parseInt = Integer.parseInt(((RadioButton) findViewById).getText().toString());
            this.activity.setRotateDegree(parseInt);
            // The task is given only the activity and an empty argument array, which is why page
            // and degree are set on the activity first.
            new OpenPdfActivity.PageRotateTask(this.activity).execute(new Integer[0]);
            this.dialog.dismiss();
        }
    }

    /**
     * The constructor takes the range button first and the all-pages button fourth, unlike the
     * field order.
     */
    public PrintRangeClickListener(OpenPdfActivity openPdfActivity, RadioButton radioButton, EditText editText, RadioButton radioButton2, RadioGroup radioGroup2, Dialog dialog) {
        this.activity = openPdfActivity;
        this.rangeButton = radioButton;
        this.rangeInput = editText;
        this.allPagesButton = radioButton2;
        this.radioGroup = radioGroup2;
        this.dialog = dialog;
    }
}
