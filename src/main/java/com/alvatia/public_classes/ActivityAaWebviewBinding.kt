package com.alvatia.public_classes

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.valvalor.R

/** View binding of activity_aa_webview: the web page of an outside step, its title and progress bar. */
class ActivityAaWebviewBinding(
    @JvmField val root: LinearLayout,
    @JvmField val webView: WebView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val titleText: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAaWebviewBinding =
            bind(inflater.inflate(R.layout.activity_aa_webview, null, false))

        @JvmStatic
        fun bind(view: View): ActivityAaWebviewBinding = ActivityAaWebviewBinding(
            view as LinearLayout,
            AccountAggregatorBinding.need(view, R.id.webView),
            AccountAggregatorBinding.need(view, R.id.progressBar),
            AccountAggregatorBinding.need(view, R.id.titleText)
        )
    }
}
