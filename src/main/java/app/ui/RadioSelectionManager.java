/*
 * Collects radio buttons in the order given and gives each one the same click listener, which
 * keeps one checked and calls selectionListener with the clicked button's index.
 */
package app.ui;

import android.view.View;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RadioSelectionManager {
    /**
     * Null until a caller sets it; while null, clicks still change the checks but report nothing.
     */
    public Function1<? super Integer, Unit> selectionListener;
    public List<RadioButton> buttons;
   public View.OnClickListener clickListener;

    public RadioSelectionManager(RadioButton... radios) {
        if (radios == null) {
            Intrinsics.checkParameterIsNotNull(radios, "radios");
          throw null;
        } else {
           this.buttons = new ArrayList<>();
            this.clickListener = new RadioGroupClickListener(this);
            int count = radios.length;

          for(int i = 0; i < count; ++i) {
                RadioButton b = radios[i];
                this.buttons.add(b);
                b.setOnClickListener(this.clickListener);
           }
      }
    }
}
