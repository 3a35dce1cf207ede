/*
 * Turns the delete dialog's choice into a page-range string for OpenPdfActivity and starts its
 * PdfRenameTask. The listener holds the views it reads and the dialog it closes. The last-page
 * button is looked up in the dialog only at click time.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import studio.telvotor.documentscanner.OpenPdfActivity;
import studio.telvotor.documentscanner.R;

/**
 * The delete dialog's OK button: the choice the dialog shows checked (first, last or the typed
 * page) picks the page, clamped to 1..pageTotal, and every other page is kept.
 */
public final class DeleteConfirmClickListener implements View.OnClickListener {
    public final OpenPdfActivity activity;
    public final RadioButton pageButton;
    public final EditText pageInput;
    public final int pageTotal;
    public final Dialog dialog;

    public DeleteConfirmClickListener(OpenPdfActivity activity, RadioButton pageButton, EditText pageInput, int pageTotal, Dialog dialog) {
        this.activity = activity;
        this.pageButton = pageButton;
        this.pageInput = pageInput;
        this.pageTotal = pageTotal;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The first-page choice, or no choice at all, leaves page 1.
        int page = 1;
        if (((RadioButton) dialog.findViewById(R.id.rblast)).isChecked()) {
            page = pageTotal;
        } else if (pageButton.isChecked()) {
            try {
                page = Integer.parseInt(pageInput.getText().toString());
            } catch (NumberFormatException e) {
                page = 1;
            }
        }
        // Clamping brings a typed 0, negative or too-large number back into range; for example, 9
        // with 5 pages becomes 5.
        if (page > pageTotal) {
            page = pageTotal;
        } else if (page < 1) {
            page = 1;
        }
        // With 5 pages and page 3 the string is "1-5,!3".
        activity.setPassword("1-" + pageTotal + ",!" + page);
        new OpenPdfActivity.PdfRenameTask(activity).execute();
        dialog.dismiss();
    }
}
