/*
 * Confirms a PDF rotation dialog. It works out which page to rotate, validates it, reads the angle
 * from the checked rotation button, hands both to ResultPdfActivity and runs its RotatePdfTask.
 * The page choice is stored through setPagerotasi: 0 for all pages, or the typed number when the
 * single-page option is checked. When validation fails, the dialog stays open and the page input
 * shows an error.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import studio.telvotor.documentscanner.ResultPdfActivity;

public final class PdfDialogListener implements View.OnClickListener {
    public final ResultPdfActivity activity;
    public final RadioButton pageButton;
    public final EditText pageInput;
    public final RadioButton allPagesButton;
    public final RadioGroup rotationGroup;
    public final Dialog dialog;

    @Override
    public final void onClick(View v) {
        ResultPdfActivity pdfActivity = activity;
        Integer zero = 0;
        // The page choice starts at 0 on each click, the same value the all-pages option sets.
        pdfActivity.setPagerotasi(zero);
        pdfActivity = activity;
        List<String> imagePaths = pdfActivity.getImagePaths();
        if (imagePaths == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            // The page count is the number of image paths, and typed pages are checked against it.
            int pageCount = imagePaths.size();
            boolean valid = false;
            if (pageButton.isChecked()) {
                EditText input = pageInput;
                // An empty field shows an error and leaves valid false, so nothing else runs.
                if (input.length() < 1) {
                    CharSequence error = (CharSequence) "invalid value";
                    input.setError(error);
                } else {
                    pdfActivity = activity;
                    input = pageInput;
                    String text = input.getText().toString();
                    // parseInt throws NumberFormatException on text that is not an integer.
                    int pageIdx = Integer.parseInt(text);
                    pdfActivity.setPagerotasi(pageIdx);
                    Integer pageIndex = activity.getPagerotasi();
                    if (pageIndex == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    // Only the upper bound is checked: with 5 images, 6 is rejected with "invalid
                    // value, max page 5", while 5 and 0 pass. A rejected number stays stored in
                    // pagerotasi.
                    if (pageIndex > pageCount) {
                        EditText errorInput = pageInput;
                        String message = "invalid value, max page " + pageCount;
                        CharSequence errorText = (CharSequence) message;
                        errorInput.setError(errorText);
                        valid = false;
                    } else {
                        valid = true;
                    }
                }
            } else if (allPagesButton.isChecked()) {
                pdfActivity = activity;
                Integer firstPage = zero;
                pdfActivity.setPagerotasi(firstPage);
                valid = true;
            }

            if (valid) {
                RadioGroup group = rotationGroup;
                int checkedId = group.getCheckedRadioButtonId();
                Dialog shownDialog = dialog;
                // The angle is the checked button's label parsed as an int, so each rotation
                // button's text must be a plain number. With no button checked the id is -1, the
                // lookup returns null and the null check throws.
                View checkedView = shownDialog.findViewById(checkedId);
                RadioButton radioButton = (RadioButton) checkedView;
                Intrinsics.checkExpressionValueIsNotNull(radioButton, "radioButton");
                int rotation = Integer.parseInt(radioButton.getText()
                        .toString());
                ResultPdfActivity target = activity;
                target.setRotation(rotation);
                // The task is run with an empty parameter array; the rotation and page were stored
                // on the activity just before.
                ResultPdfActivity.RotatePdfTask task = new ResultPdfActivity.RotatePdfTask(activity);
                Integer[] params = new Integer[0];
                (task)
                        .execute(params);
                // The dialog closes only on valid input, after the task has been started.
                dialog.dismiss();
            }

        }
    }

    public PdfDialogListener(ResultPdfActivity activity, RadioButton pageButton, EditText pageInput,
            RadioButton allPagesButton, RadioGroup rotationGroup, Dialog dialog) {
        this.activity = activity;
        this.pageButton = pageButton;
        this.pageInput = pageInput;
        this.allPagesButton = allPagesButton;
        this.rotationGroup = rotationGroup;
        this.dialog = dialog;
    }
}
