package com.valvalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valvalor.R;

/** View binding of fragment_pan_verification (as AGP's view binding generates it). */
public final class FragmentPanVerificationBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final Button btnVerifyPan;
    @NonNull public final CheckBox cbAgreeTerms;
    @NonNull public final EditText etPanNumber;

    private FragmentPanVerificationBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnVerifyPan,
            @NonNull CheckBox cbAgreeTerms, @NonNull EditText etPanNumber) {
        this.rootView = rootView;
        this.btnVerifyPan = btnVerifyPan;
        this.cbAgreeTerms = cbAgreeTerms;
        this.etPanNumber = etPanNumber;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPanVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPanVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_pan_verification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPanVerificationBinding bind(@NonNull View rootView) {
        int id = R.id.btnVerifyPan;
        Button btnVerifyPan = ViewBindings.findChildViewById(rootView, id);
        if (btnVerifyPan != null) {
            id = R.id.cbAgreeTerms;
            CheckBox cbAgreeTerms = ViewBindings.findChildViewById(rootView, id);
            if (cbAgreeTerms != null) {
                id = R.id.etPanNumber;
                EditText etPanNumber = ViewBindings.findChildViewById(rootView, id);
                if (etPanNumber != null) {
                    return new FragmentPanVerificationBinding((ConstraintLayout) rootView, btnVerifyPan, cbAgreeTerms, etPanNumber);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
