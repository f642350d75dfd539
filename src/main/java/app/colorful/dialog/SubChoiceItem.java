/*
 * Extends the label, value and callback entry, passing all arguments unchanged to its parent.
 */
package app.colorful.dialog;

import app.base.BaseActivity;

public class SubChoiceItem extends ChoiceItem {

    public SubChoiceItem(String label, String value, BaseActivity.ConfirmCallback type) {
        super(label, value, type);
    }
}
