package com.alvatia.public_classes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valvalor.R;

/** View binding of otp_verification, the Aadhaar OTP step (as AGP's view binding generates it). */
public final class OtpVerificationBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final EditText ev1;
    @NonNull public final EditText ev2;
    @NonNull public final EditText ev3;
    @NonNull public final EditText ev4;
    @NonNull public final EditText ev5;
    @NonNull public final EditText ev6;
    @NonNull public final TextView TvResendOtp;
    @NonNull public final TextView TvAgreement;
    @NonNull public final ImageButton IbBackButton;

    private OtpVerificationBinding(@NonNull ConstraintLayout rootLayout, @NonNull EditText[] otp, @NonNull TextView tvResendOtp,
            @NonNull TextView tvAgreement, @NonNull ImageButton ibBackButton) {
        this.rootLayout = rootLayout;
        this.ev1 = otp[0];
        this.ev2 = otp[1];
        this.ev3 = otp[2];
        this.ev4 = otp[3];
        this.ev5 = otp[4];
        this.ev6 = otp[5];
        this.TvResendOtp = tvResendOtp;
        this.TvAgreement = tvAgreement;
        this.IbBackButton = ibBackButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static OtpVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.otp_verification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OtpVerificationBinding bind(@NonNull View rootView) {
        int[] ids = {R.id.ev1, R.id.ev2, R.id.ev3, R.id.ev4, R.id.ev5, R.id.ev6, R.id.TvResendOtp, R.id.TvAgreement, R.id.IbBackButton};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        EditText[] otp = {(EditText) views[0], (EditText) views[1], (EditText) views[2], (EditText) views[3], (EditText) views[4], (EditText) views[5]};
        return new OtpVerificationBinding((ConstraintLayout) rootView, otp, (TextView) views[6], (TextView) views[7], (ImageButton) views[8]);
    }
}
