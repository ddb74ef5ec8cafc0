package com.valvalor.ui

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.pdf.viewer.fragment.PdfViewerFragment
import com.alvatia.public_classes.IndexedClickListener
import com.valvalor.R
import java.io.File

/**
 * The app's document viewer (extras pdf_path = a PDF file, letter = its title), showing the file in
 * androidx.pdf's PdfViewerFragment. Back closes it (IndexedClickListener 15).
 */
class PdfActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf)
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("letter")
        findViewById<View>(R.id.btnBack).setOnClickListener(IndexedClickListener(15, this))
        // A recreated activity gets its fragment, with its document, back from the saved state.
        if (savedInstanceState == null) {
            val viewer = PdfViewerFragment()
            supportFragmentManager.beginTransaction().replace(R.id.pdfContainer, viewer).commitNow()
            viewer.documentUri = Uri.fromFile(File(intent.getStringExtra("pdf_path").orEmpty()))
        }
    }
}
