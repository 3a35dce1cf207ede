/*
 * Replays a click on a stored RadioButton through callOnClick, so a larger view such as a row or
 * label can trigger the button's own click listener. Ids 0 through 13 all do the same thing, and
 * any id outside that range throws a NullPointerException on click.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;

public final class RadioButtonClickListener implements View.OnClickListener {
    /**
     * Must be a RadioButton; it is cast on each click, so another type fails only when the view is
     * clicked.
     */
    public final Object radioButton;
    public final int id;

    public RadioButtonClickListener(int i, Object obj) {
        this.id = i;
        this.radioButton = obj;
    }

    @Override
    public final void onClick(View view) {
        // The id changes nothing about what happens for 0 to 13; it only decides whether the click
        // succeeds. For example, id 5 replays the click, but id 14 reaches the default branch.
        switch (this.id) {
            case 0:
                ((RadioButton) this.radioButton).callOnClick();
                return;
            case 1:
                ((RadioButton) this.radioButton).callOnClick();
                return;
            case 2:
                ((RadioButton) this.radioButton).callOnClick();
                return;
            case 3:
                ((RadioButton) this.radioButton).callOnClick();
                return;
            case 4:
                ((RadioButton) this.radioButton).callOnClick();
                return;
            case 5:
                ((RadioButton) this.radioButton).callOnClick();
                return;
            case 6:
                ((RadioButton) this.radioButton).callOnClick();
                return;
            case 7:
                ((RadioButton) this.radioButton).callOnClick();
                return;
            case 8:
                ((RadioButton) this.radioButton).callOnClick();
                return;
            case 9:
                ((RadioButton) this.radioButton).callOnClick();
                return;
            case 10:
                ((RadioButton) this.radioButton).callOnClick();
                return;
            case 11:
                ((RadioButton) this.radioButton).callOnClick();
                return;
            case 12:
                ((RadioButton) this.radioButton).callOnClick();
                return;
            case 13:
                ((RadioButton) this.radioButton).callOnClick();
                return;
            default:
                // Throws a NullPointerException for any id below 0 or above 13.
                throw null;
        }
    }
}
