/*
 * Builds a password prompt dialog and declares two abstract callbacks that subclasses implement
 * for entry and cancellation. l inflates the dialog_password layout, sets a title, positive and
 * negative button texts, attaches key, editor-action and show listeners to the password field, and
 * keeps the soft keyboard visible. onCreateView reads the KeyCancellable argument, and onStart
 * refocuses the field and requests the keyboard again.
 */
package com.alvatia.public_classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * A dialog fragment that asks for a password and shows the soft keyboard for
 * the password field.
 */
public abstract class PasswordDialogFragment extends androidx.fragment.app.DialogFragment {

    public boolean cancellable;

    @Override
    public final Dialog l() {
        Activity outerActivity = requireActivity();

        DialogBuilder builder = new DialogBuilder(outerActivity);
        View dialogView = outerActivity.getLayoutInflater().inflate(com.valvalor.R.layout.dialog_password, null);

        DialogParams p = (DialogParams) builder.params;
        Context context = p.context;
        p.title = context.getText(com.valvalor.R.string.title_dialog_password);
        p.view = dialogView;
        p.positiveText = context.getText(com.valvalor.R.string.button_open);
        // Both button listeners are set to null, so this method attaches no click callback to
        // either button.
        p.positiveListener = null;
        p.negativeText = context.getText(com.valvalor.R.string.button_cancel);
        p.negativeListener = null;

        PromptDialog dialog = builder.create();
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the keyboard whenever it gains
        // input focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // The cast assumes the password id in this layout names an EditText.
        EditText passwordView = (EditText) dialogView.findViewById(com.valvalor.R.id.password);

        passwordView.setFocusable(true);
        passwordView.setFocusableInTouchMode(true);
        passwordView.requestFocus();
        // With IME_ACTION_DONE and the button_open label, the keyboard's action key carries the
        // same text as the positive button.
        passwordView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordView.setImeActionLabel(getResources().getString(com.valvalor.R.string.button_open), EditorInfo.IME_ACTION_DONE);
        // Each listener is handed this fragment and the password field; the show listener also
        // receives the dialog.
        passwordView.setOnKeyListener(new PasswordKeyListener(this, passwordView));
        passwordView.setOnEditorActionListener(new PasswordEditorActionListener(this, passwordView));
        dialog.setOnShowListener(new PasswordDialogShowListener(this, passwordView, dialog));
        return dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // onPasswordCancelled runs only after k returns.
        k(false, false);
        onPasswordCancelled();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Without arguments n is never called; with arguments a missing KeyCancellable key falls
        // back to true.
        if (getArguments() != null) {
            n(getArguments().getBoolean("KeyCancellable", true));
        }
        return v;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The field is looked up again through b0 rather than reused from l, with the same
        // EditText cast.
        EditText passwordView = (EditText) b0.findViewById(com.valvalor.R.id.password);
        Activity activity = getActivity();

        // The keyboard is requested only while the fragment has an activity and the field accepts
        // focus; SHOW_IMPLICIT marks the request as not made explicitly by the user.
        if (activity != null && passwordView.requestFocus()) {
            InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.showSoftInput(passwordView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public abstract void onPasswordEntered(EditText passwordEditText);

    public abstract void onPasswordCancelled();
}
