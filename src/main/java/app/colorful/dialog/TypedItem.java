/*
 * Pairs a label and a value with a text-input callback stored in the field named kind; the
 * constructor only assigns all three.
 */
package app.colorful.dialog;

import app.base.BaseActivity;

public class TypedItem {

    public String label;
    public String value;

    public BaseActivity.TextInputCallback kind;

    public TypedItem(String label, String value, BaseActivity.TextInputCallback kind) {

        this.label = label;
        this.value = value;
        this.kind = kind;
    }

}
