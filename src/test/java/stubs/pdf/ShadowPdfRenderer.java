package stubs.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.RenderParams;
import android.graphics.pdf.content.PdfPageGotoLinkContent;
import android.graphics.pdf.content.PdfPageLinkContent;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.ext.SdkExtensions;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The platform's PDF renderer (android.graphics.pdf.PdfRenderer), whose native engine the JVM host lacks: a stand-in that
 * reads the document the descriptor holds with Apache PDFBox and draws its pages into the bitmaps it is given, so that
 * the PDF viewer (androidx.pdf, PdfActivity) shows them; listed in robolectric.properties.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject private PdfRenderer realRenderer;
    private PDDocument document;
    private PDFRenderer renderer;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        open(input, "");
    }

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input, LoadParams params) throws IOException {
        open(input, params.getPassword() == null ? "" : params.getPassword());
    }

    private void open(ParcelFileDescriptor input, String password) throws IOException {
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        in.getChannel().position(0);
        document = Loader.loadPDF(in.readAllBytes(), password);
        renderer = new PDFRenderer(document);
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected int getDocumentLinearizationType() {
        return document.getDocument().getLinearizedDictionary() != null
                ? PdfRenderer.DOCUMENT_LINEARIZED_TYPE_LINEARIZED : PdfRenderer.DOCUMENT_LINEARIZED_TYPE_NON_LINEARIZED;
    }

    @Implementation
    protected int getPdfFormType() {
        return document.getDocumentCatalog().getAcroForm() == null ? PdfRenderer.PDF_FORM_TYPE_NONE : PdfRenderer.PDF_FORM_TYPE_ACRO_FORM;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
    }

    /** One page: its size in points (1/72 inch), its drawing and its links. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowPdfRenderer owner;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.owner = Shadow.extract(renderer);
            this.index = index;
        }

        private PDPage page() {
            return owner.document.getPage(index);
        }

        private boolean turned() {
            return page().getRotation() % 180 != 0;
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return Math.round(turned() ? page().getCropBox().getHeight() : page().getCropBox().getWidth());
        }

        @Implementation
        protected int getHeight() {
            return Math.round(turned() ? page().getCropBox().getWidth() : page().getCropBox().getHeight());
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
            draw(destination, destClip, transform);
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, RenderParams params) throws IOException {
            draw(destination, destClip, transform);
        }

        /** Draws the page on white into the bitmap: by the transform, or else stretched to the whole bitmap. */
        private void draw(Bitmap destination, Rect destClip, Matrix transform) throws IOException {
            int w = destination.getWidth(), h = destination.getHeight();
            int[] pixels = new int[w * h];
            destination.getPixels(pixels, 0, w, 0, 0, w, h);
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, w, h, pixels, 0, w);
            Graphics2D g = image.createGraphics();
            // PDFBox clears the page to the background colour before drawing it: white paper
            g.setBackground(Color.WHITE);
            if (destClip != null) g.clipRect(destClip.left, destClip.top, destClip.width(), destClip.height());
            if (transform != null) {
                float[] m = new float[9];
                transform.getValues(m);
                g.transform(new AffineTransform(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y], m[Matrix.MSKEW_X], m[Matrix.MSCALE_Y],
                        m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]));
            } else {
                g.scale((double) w / getWidth(), (double) h / getHeight());
            }
            owner.renderer.renderPageToGraphics(index, g);
            g.dispose();
            image.getRGB(0, 0, w, h, pixels, 0, w);
            destination.setPixels(pixels, 0, w, 0, 0, w, h);
        }

        @Implementation
        protected List<PdfPageLinkContent> getLinkContents() throws IOException {
            List<PdfPageLinkContent> links = new ArrayList<>();
            for (PDAnnotation a : page().getAnnotations()) {
                if (a instanceof PDAnnotationLink && ((PDAnnotationLink) a).getAction() instanceof PDActionURI) {
                    links.add(new PdfPageLinkContent(List.of(bounds(a)), Uri.parse(((PDActionURI) ((PDAnnotationLink) a).getAction()).getURI())));
                }
            }
            return links;
        }

        @Implementation
        protected List<PdfPageGotoLinkContent> getGotoLinks() throws IOException {
            List<PdfPageGotoLinkContent> links = new ArrayList<>();
            for (PDAnnotation a : page().getAnnotations()) {
                if (!(a instanceof PDAnnotationLink)) continue;
                PDAnnotationLink link = (PDAnnotationLink) a;
                PDDestination to = link.getAction() instanceof PDActionGoTo ? ((PDActionGoTo) link.getAction()).getDestination() : link.getDestination();
                if (to instanceof PDNamedDestination) to = owner.document.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) to);
                if (!(to instanceof PDPageDestination)) continue;
                float x = 0, y = 0, zoom = 0;
                if (to instanceof PDPageXYZDestination) {
                    PDPageXYZDestination xyz = (PDPageXYZDestination) to;
                    x = Math.max(0, xyz.getLeft());
                    y = xyz.getTop() < 0 ? 0 : Math.max(0, owner.document.getPage(((PDPageDestination) to).retrievePageNumber()).getCropBox().getUpperRightY() - xyz.getTop());
                    zoom = Math.max(0, xyz.getZoom());
                }
                links.add(new PdfPageGotoLinkContent(List.of(bounds(a)),
                        new PdfPageGotoLinkContent.Destination(((PDPageDestination) to).retrievePageNumber(), x, y, zoom)));
            }
            return links;
        }

        /** An annotation's rectangle in page coordinates (points from the top left). */
        private RectF bounds(PDAnnotation a) {
            PDRectangle r = a.getRectangle(), crop = page().getCropBox();
            return new RectF(r.getLowerLeftX() - crop.getLowerLeftX(), crop.getUpperRightY() - r.getUpperRightY(),
                    r.getUpperRightX() - crop.getLowerLeftX(), crop.getUpperRightY() - r.getLowerLeftY());
        }

        @Implementation
        protected void close() {
        }
    }

    /**
     * The SDK extension level of the platform's PDF calls (page render parameters, form widgets, text selection): API 35
     * devices come with S extension 13, which the host reports as 0, so the viewer would not call them.
     */
    @Implements(SdkExtensions.class)
    public static class ShadowSdkExtensions {
        @Implementation
        protected static int getExtensionVersion(int sdk) {
            return sdk <= Build.VERSION_CODES.VANILLA_ICE_CREAM ? 13 : 0;
        }
    }
}
