/*
 * Shows a PDF in a PdfView inside a fragment. A style resource id travels from XML inflation into
 * the arguments, then into onCreateView, and onViewCreated applies it to the PdfView's fast-scroll
 * drawables and margins. onViewCreated also wires key, touch, scroll, link and request-failure
 * listeners and launches a coroutine, and onDestroyView removes the link listener again. Document
 * state lives in a lazily created DocumentState that openUri and setTextSearchActive drive, while
 * onResume restores search focus and checks whether some app can annotate the open document. View
 * fields are lateinit and usable only after onViewCreated.
 */
package com.alvatia.public_classes

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.pdf.view.PdfContentLayout
import androidx.pdf.view.PdfView
import androidx.pdf.view.ToolBoxView
import androidx.pdf.view.search.PdfSearchView
import com.valvalor.R
import java.util.Objects

/**
 * Fragment that shows a PDF document in a [PdfView], together with a search view and a toolbox.
 */
open class PdfViewerFragment : Fragment() {
    // The main containers
    private lateinit var errorView: TextView
    /**
     * All these views are assigned in onViewCreated. Reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadingView: ProgressBar
    private lateinit var _pdfContainer: PdfContentLayout
    private lateinit var _pdfSearchView: PdfSearchView
    private lateinit var _toolboxView: ToolBoxView

    private lateinit var _pdfView: PdfView

    /**
     * Read-only access to _pdfView, so the same rule holds: it is valid only after onViewCreated.
     */
    val pdfView: PdfView
        get() = _pdfView

    // Paints selection highlights in the PdfView
    private var highlightPainter: HighlightPainter? = null

    // The style to apply to the PdfView
    private var style: LogTagFactory? = null

    // Whether an app can handle the annotate intent for the document, computed in onResume
    private var canAnnotate = false

    /**
     * Each read goes through the lazy holder built in init and casts its value to DocumentState.
     */
    private val viewModel: DocumentState
        get() = mViewModelLazy.value as DocumentState

    private val mViewModelLazy: ViewModelLazyHolder

    private var pageRangeJob: DocumentSelection? = null
    private var jobA: CompletionTarget? = null
    private var jobB: CompletionTarget? = null
    private var jobC: CompletionTarget? = null

    override fun onDestroyView() {
        // The link listener is constructed with this fragment, so it is detached before the view
        // goes away. That leaves the PdfView no path back to the fragment.
        pdfView.setLinkClickListener(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        errorView = view.findViewById<TextView>(R.id.errorTextView)
        loadingView = view.findViewById<ProgressBar>(R.id.pdfLoadingProgressBar)
        _pdfContainer = view.findViewById<PdfContentLayout>(R.id.pdfContentLayout)
        _pdfSearchView = view.findViewById<PdfSearchView>(R.id.pdfSearchView)
        _toolboxView = view.findViewById<ToolBoxView>(R.id.toolBoxView)

        // The PdfView is taken from the content layout, and every later style and listener step
        // targets this instance.
        _pdfView = _pdfContainer.getPdfView()
        // style is set only by onCreateView when the arguments carry a non-zero id. Without it the
        // fast-scroll defaults stay untouched.
        val style = style
        if (style != null) {
            val styleValues =
                requireContext().obtainStyledAttributes(null, PdfViewStyleables.ATTRS, 0, style.getStyleResId())
            val count: Int = styleValues.getIndexCount()
            // Attribute indices within the style attribute array
            for (i in 0..<count) {
                // getIndex yields only attributes the style actually defines, so undefined
                // attributes never reach these branches.
                val attr: Int = styleValues.getIndex(i)
                if (attr == 2) {
                    val drawable: Drawable? = styleValues.getDrawable(attr)
                    if (drawable != null) {
                        pdfView.setFastScrollVerticalThumbDrawable(drawable)
                    }
                } else if (attr == 0) {
                    val drawable: Drawable? = styleValues.getDrawable(attr)
                    if (drawable != null) {
                        pdfView.setFastScrollPageIndicatorBackgroundDrawable(drawable)
                    }
                } else if (attr == 3) {
                    // Int.MIN_VALUE serves as a not-found sentinel, so only a dimension present in
                    // the style is applied. A real margin of 0 is still set.
                    val px: Int = styleValues.getDimensionPixelSize(
                        attr,
                        Int.Companion.MIN_VALUE
                    )
                    if (px != Int.Companion.MIN_VALUE) {
                        pdfView.setFastScrollVerticalThumbMarginEnd(px)
                    }
                } else if (attr == 1) {
                    val px: Int = styleValues.getDimensionPixelSize(
                        attr,
                        Int.Companion.MIN_VALUE
                    )
                    if (px != Int.Companion.MIN_VALUE) {
                        pdfView.setFastScrollPageIndicatorMarginEnd(px)
                    }
                }
            }
        }

        // Colors for the selected highlight and the other highlights
        val selectedHighlightColor =
            requireContext().getColor(R.color.selected_highlight_color)
        val highlightColor = requireContext().getColor(R.color.highlight_color)
        // The painter takes the PdfView, so it can be built only after _pdfView is assigned above.
        highlightPainter = HighlightPainter(_pdfView, selectedHighlightColor, highlightColor)

        _pdfView.s0.add(PdfPageListener(this))
        pdfView.setLinkClickListener(ProfileInstallerHelper(this))

        _pdfView.setOnKeyListener(PdfKeyListener(this))

        val gestureDetector =
            GestureDetector(this.activity, TapGestureListener(0, this))

        _pdfView.setOnTouchListener(TouchListener(1, gestureDetector))
        _pdfView.setOnScrollChangeListener(PdfScrollListener(this))

        _pdfView.setRequestFailedListener(FragmentUtils(9))

        pdfView.n0.add(ValueHolder(this))

        _toolboxView.Q.d(true)
        _toolboxView.setOnCurrentPageRequested(PdfViewCenterProvider(this, 0))

        // This launches on the fragment's own lifecycle scope, unlike launchWithViewLifecycle,
        // which uses the view lifecycle owner.
        CoroutineUtils.launch(CoreUtils.getLifecycleScope(this), null, null, FragmentLifecycleCollector(this, null, 1), 3)
    }

    override fun onResume() {
        // Focus is requested before super.onResume whenever the search state is anything but
        // InactiveSearchState, and only if the query box does not already have it.
        if (viewModel.getSearchState().getValue() !is InactiveSearchState) {
            if (!_pdfSearchView.searchQueryBox.hasFocus()) {
                _pdfSearchView.searchQueryBox.requestFocus()
            }
        }
        super.onResume()
        // The annotate check runs only when a document with a non-null uri is loaded; otherwise
        // canAnnotate keeps its earlier value.
        val doc: PdfIntentSource? = pdfView.getPdfDocument()
        if (doc != null) {
            val uri: Uri? = (doc as PendingRemovalHolder).uri
            if (uri != null) {
                val context = requireContext()
                Objects.requireNonNull<Context?>(context)
                // The query uses the ANNOTATE action, the DEFAULT category, read-uri permission
                // and a PDF type on the document uri. resolveActivity returns null when no
                // installed activity matches, which sets canAnnotate to false.
                val queryIntent = Intent("android.intent.action.ANNOTATE")
                queryIntent.addCategory("android.intent.category.DEFAULT")
                queryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                queryIntent.setDataAndType(uri, "application/pdf")
                val isResolvable = queryIntent.resolveActivity(context.getPackageManager()) != null
                canAnnotate = isResolvable
                if (!isResolvable) {
                    _toolboxView.Q.d(true)
                }
            }
        }
    }

    /**
     * Runs the callback inside a CoroutineBody on the view lifecycle owner's scope.
     * getViewLifecycleOwner throws IllegalStateException when no view exists, so call this only
     * while the view is alive. The returned CompletionTarget lets callers keep the job.
     */
    fun launchWithViewLifecycle(p: ActionCallback): CompletionTarget {
        return CoroutineUtils.launch(CoreUtils.getLifecycleScope(getViewLifecycleOwner()), null, null, CoroutineBody(this, p, null), 3)
    }


    /**
     * Open a PDF at a given [Uri].
     *
     * Supported schemes: content, file.
     */
    fun openUri(uri: Uri?) {
        // A null uri passes and reaches loadUri. A uri with an http scheme fails require with
        // IllegalArgumentException carrying this message.
        require(uri == null || ("content" == uri.getScheme() || "file" == uri.getScheme())) { "Supported URI schemes: content and file" }
        viewModel.loadUri(uri, null)
    }

    /**
     * Updates the text search state when there is no document or the document supports it,
     * and the stored state differs from [supported].
     */
    fun setTextSearchActive(supported: Boolean) {
        val doc: PdfIntentSource? = pdfView.getPdfDocument()
        // isSupported(1) is asked only when a document is loaded. With no document the state is
        // updated without that check.
        if (doc == null || (doc as PendingRemovalHolder).isSupported(1)) {
            val searchActive = viewModel.savedState.get<Boolean>("textSearchState")
            // A missing saved entry counts as false. With no entry and supported false nothing
            // changes, while supported true sets both the active and the visible flag.
            if ((searchActive ?: false) != supported) {
                viewModel.applySearchActive(supported)
                viewModel.applySearchVisible(supported)
            }
        }
    }

    /**
     * Convenience method for showing or hiding loading and error views.
     */
    fun setContentVisibilities(
        contentVisibility: Int, loadingVisibility: Int,
        errorVisibility: Int
    ) {
        // Each argument is a View visibility constant; for example VISIBLE, GONE, GONE shows the
        // document alone.
        _pdfView.setVisibility(contentVisibility)
        loadingView.setVisibility(loadingVisibility)
        errorView.setVisibility(errorVisibility)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val args = getArguments()
        if (args != null) {
            // onInflate writes this key when the layout sets a style. 0 means none, so style stays
            // null and onViewCreated skips styling.
            val pdfViewStyle = args.getInt(KEY_PDF_VIEW_STYLE, 0)
            if (pdfViewStyle != 0) {
                style = LogTagFactory(pdfViewStyle)
            }
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.pdf_viewer_fragment, container, false)
    }

    override fun onInflate(
        context: Context, attrs: AttributeSet,
        savedInstanceState: Bundle?
    ) {
        super.onInflate(context, attrs, savedInstanceState)

        // Reads the first attribute of ViewerStyleables.ATTRS as a resource id, with 0 meaning the
        // layout set none.
        val a = context.obtainStyledAttributes(attrs, ViewerStyleables.ATTRS)
        try {
            val pdfViewStyle: Int =
                a.getResourceId(0, 0)
            if (pdfViewStyle != 0) {
                // An existing arguments bundle is extended in place so its other keys survive. A
                // new bundle is created and set only when none exists.
                val args = getArguments()
                if (args != null) {
                    args.putInt(KEY_PDF_VIEW_STYLE, pdfViewStyle)
                } else {
                    val bundle = Bundle()
                    bundle.putInt(KEY_PDF_VIEW_STYLE, pdfViewStyle)
                    setArguments(bundle)
                }
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading throws.
            a.recycle()
        }
    }

    companion object {
        private const val KEY_PDF_VIEW_STYLE = "keyPdfViewStyle"

        @JvmStatic
        fun getVisiblePageRange(view: PdfView): WorkSpecCollection {
            // Example: firstVisiblePage 3 with 4 visible pages gives a last page of 3 + 4 - 1 = 6.
            // With 0 visible pages the last index lands one below the first.
            val firstVisiblePage = view.firstVisiblePage
            val lastVisiblePage = view.firstVisiblePage + view.visiblePagesCount - 1
            return WorkSpecCollection(
                firstVisiblePage,
                lastVisiblePage,
                1
            )
        }
    }

    init {
        // The view model holder is built in init, so it exists before any lifecycle callback reads
        // viewModel. The owner lookup is wrapped in a lazy requested with
        // LazyThreadSafetyMode.NONE, which means no synchronization.
        val sViewModelCreator = IndexedProvider(20)
        val viewModelProducer = FragmentOwnerProducer(this, 1)
        val viewLazy: LazyValue =
            BackPressedHelper.createLazy(
                LazyThreadSafetyMode.NONE,
                StoreOwnerLambda(11, viewModelProducer)
            )
        // Both store lambdas share one viewLazy, so they resolve the same owner.
        mViewModelLazy = ViewModelLazyHolder(
            DocumentState::class,
            ViewModelStoreLambda(viewLazy, 10),
            sViewModelCreator,
            ViewModelStoreLambda(viewLazy, 11)
        )
    }

    private val pageChangeListener =
        TextChangeListener(5, this)

    private val helperLazy = EventListener(DocumentSelection(26, this))
}
