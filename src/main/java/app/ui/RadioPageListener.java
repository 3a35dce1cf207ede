/*
 * Confirms an image rotation dialog. It reads the angle from the label of the checked radio
 * button, stores it on ResultCropActivity, starts RotateImagesTask and closes the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import kotlin.jvm.internal.Intrinsics;

import studio.telvotor.documentscanner.ResultCropActivity;

public final class RadioPageListener implements View.OnClickListener {
    public final Dialog dialog;
    public final RadioGroup group;
    public final ResultCropActivity activity;

    @Override
    public final void onClick(View v) {
        int radioSelectedId = group.getCheckedRadioButtonId();
        // The button is found among the dialog's views by the checked id. With none checked the id
        // is -1, the lookup returns null and the Kotlin null check throws. Labels must be plain
        // integers for parseInt.
        RadioButton radioButton = dialog.findViewById(radioSelectedId);
        Intrinsics.checkExpressionValueIsNotNull(radioButton, "radioButton");
        int rotateResult = Integer.parseInt(radioButton.getText()
                .toString());
        activity.setRotation(rotateResult);
        (new ResultCropActivity.RotateImagesTask(activity))
                .execute(new Integer[0]);
        // The dialog is dismissed only after the task has been started.
        dialog.dismiss();
    }

    public RadioPageListener(ResultCropActivity act, RadioGroup rg, Dialog dialog) {
        this.activity = act;
        this.group = rg;
        this.dialog = dialog;
    }
}
