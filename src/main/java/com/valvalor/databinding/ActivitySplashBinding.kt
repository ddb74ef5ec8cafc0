package com.valvalor.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.valvalor.R

/** View binding of activity_splash.xml, as AGP would generate it. */
class ActivitySplashBinding(
    private val rootView: ConstraintLayout,
    @JvmField val bottomLayout: LinearLayout,
    @JvmField val lottieView: LottieAnimationView,
    @JvmField val tvNbfcName: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySplashBinding =
            bind(inflater.inflate(R.layout.activity_splash, null, false))

        @JvmStatic
        fun bind(view: View): ActivitySplashBinding = ActivitySplashBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.bottomLayout),
            view.findViewById(R.id.lottieView),
            view.findViewById(R.id.tvNbfcName)
        )
    }
}
