/*
 * Keeps a six-digit VerifyCodeView in step with its EditText: after each edit it copies the text
 * into the view, asks the owning activity's view model to check the code once six characters are
 * in, and redraws each digit box and underline.
 */
package app.ui.verifycode;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.data.AppUtils;

import welrerio.smartapp.R;
import welrerio.smartapp.account.password.InPutValidateCodeActivity;
import welrerio.smartapp.account.view.VerifyCodeView;

public class VerifyCodeTextWatcher implements TextWatcher {
    public final VerifyCodeView view;

    public VerifyCodeTextWatcher(VerifyCodeView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        view.editContent = view.editText.getText().toString();
        if (view.inputCompleteListener != null) {
            // Runs on every edit while six or more characters are present; the listener must be a
            // CodeInputListener or the cast throws.
            if (view.editContent.length() >= 6) {
                InPutValidateCodeActivity activity = ((InPutValidateCodeActivity.CodeInputListener) view.inputCompleteListener).outerActivity;
                activity.viewModel.checkVerifyCode(activity.verifyCodeView.getEditContent());
            }
        }
        // Needs six entries in lineViews and digitViews; only underlines may be null. For "123",
        // slots 0-2 show 1, 2, 3 with dark lines and 3-5 are cleared.
        for (int i = 0; i < 6; i++) {
            View bottomLine = view.lineViews[i];
            if (i < view.editContent.length()) {
                view.digitViews[i].setText(String.valueOf(
                        view.editContent.charAt(i)));

                if (bottomLine != null) {
                    bottomLine.setBackgroundColor(AppUtils.getColor(R.color.dark_theme_text_color));
                }
            } else {
                if (bottomLine != null) {
                    bottomLine.setBackgroundColor(AppUtils.getColor(R.color.un_focus_text_color));
                }

                view.digitViews[i].setText("");
            }
        }
    }
}
