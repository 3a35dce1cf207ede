/*
 * Turns a radio choice in a dialog into a rotation: the checked button's label is read as a whole
 * number and handed to ResultCropActivity.setRotation.
 */
package app.ui;

import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import kotlin.jvm.internal.Intrinsics;

import studio.telvotor.documentscanner.ResultCropActivity;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(
            RadioGroup radioGroup,
            int radioId) {
        if (radioGroup == null) {
            Intrinsics.checkParameterIsNotNull(radioGroup, "radioGroup");
            throw null;
        }

        // The id comes from the group, but the lookup runs on the whole dialog; if no view with
        // that id is found, the null check below throws.
        RadioButton radioButton = (RadioButton)dialog.findViewById(radioId);

        Intrinsics.checkExpressionValueIsNotNull(radioButton, "radioButton");
        String rotationText = radioButton.getText().toString();

        // The label must be a plain integer: "90" gives setRotation(90), while any other text
        // makes parseInt throw NumberFormatException.
        activity.setRotation(Integer.parseInt(rotationText));
    }

    public RadioCheckListener(ResultCropActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final ResultCropActivity activity;
    public final Dialog dialog;

}
