/*
 * Holds one selectable entry: a display label, its value, and a confirm callback kept in the field
 * named type.
 */
package app.colorful.dialog;

import app.base.BaseActivity;

public class ChoiceItem {

    public String label;
    public String value;
    public BaseActivity.ConfirmCallback type;

    public ChoiceItem(String label, String value, BaseActivity.ConfirmCallback type) {
        this.label = label;
        this.value = value;
        this.type = type;
    }


}
