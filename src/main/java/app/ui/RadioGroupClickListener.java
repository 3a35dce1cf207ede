/*
 * Makes a set of radio buttons act as one choice, even when they sit in different parents. On a
 * click it unchecks every managed button, checks the clicked one and reports that button's index
 * in the manager's list to the manager's selection listener.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RadioGroupClickListener implements View.OnClickListener {
   public final RadioSelectionManager manager;

    @Override
    public void onClick(View v) {
        if (v == null) {
           Intrinsics.checkParameterIsNotNull(v, "v");
           throw null;
        } else {
            Iterator<RadioButton> iterator = this.manager.buttons.iterator();

            RadioButton rb;
           while(iterator.hasNext()) {
               rb = iterator.next();
                ViewParent rad = rb.getParent();
               // Only a parent whose class is exactly RadioGroup is cleared as a group; subclasses
               // and other parents fall through to unchecking the button alone.
               if (Intrinsics.areEqual(rad.getClass(), RadioGroup.class)) {
                    ((RadioGroup)rad).clearCheck();
                } else {
                    rb.setChecked(false);
                }
            }

            Log.e("javaClass", String.valueOf(v.getId()));
           Log.e("javaClass", v.getClass().toString());
          ((RadioButton)v).setChecked(true);

          rb = (RadioButton)v;
           // The index follows the order given to RadioSelectionManager; a clicked RadioButton not
           // in the list yields -1.
           int index = this.manager.buttons.indexOf(rb);
          Function1<? super Integer, Unit> listener = this.manager.selectionListener;
         if (listener != null) {
              listener.invoke(index);
            }

            // Checked again after the listener has run, for plain RadioButtons only.
            if (Intrinsics.areEqual(rb.getClass(), RadioButton.class)) {
                rb.setChecked(true);
           }

       }
    }

    public RadioGroupClickListener(RadioSelectionManager manager) {
       this.manager = manager;
    }
}
