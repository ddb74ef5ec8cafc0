/*
 * Declares the calls a client makes on a PDF document across a binder interface: opening it from a
 * file descriptor with a password, closing it, counting pages and reading their dimensions,
 * rendering whole pages or tiles to bitmaps, reading text, links, images and alt text, searching
 * and selecting text, and reading and editing form widgets.
 */
package com.alvatia.public_classes;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.pdf.models.FormEditRecord;
import android.graphics.pdf.models.selection.PageSelection;
import android.graphics.pdf.models.selection.SelectionBoundary;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.util.List;

/**
 * Remote interface of a PDF document that is opened in another process.
 */
public interface PdfDocumentNative extends IInterface {
    /**
     * Replacing each '$' with '.' yields androidx.pdf.PdfDocumentRemote, the descriptor string
     * both sides of the binder must share.
     */
    public static final String DESCRIPTOR = "androidx$pdf$PdfDocumentRemote".replace('$', '.');

    List applyFormEdit(int pageNum, FormEditRecord record);

    int getPageCount() throws RemoteException;

    List getFormWidgets(int[] types, int pageNum);

    FormWidgetInfo getFormWidgetAt(int pageNum, PointF point, int[] types);

    List getPageText(int pageNum) throws RemoteException;

    int openDocument(ParcelFileDescriptor fd, String password) throws RemoteException;

    List getPageAltText(int pageNum) throws RemoteException;

    void closeDocument();

    List getPageLinks(int pageNum);

    PageDimensions getPageDimensions(int pageNum);

    void releasePage(int pageNum);

    List searchPageText(int pageNum, String query) throws RemoteException;

    List getPageGotoLinks(int pageNum) throws RemoteException;

    Bitmap renderTile(int pageNum, int tileWidth, int tileHeight, int pageWidth, int pageHeight, int offsetX, int offsetY, RenderParams params);

    Bitmap renderPage(int pageNum, int width, int height, RenderParams params);

    List getPageImageContent(int pageNum) throws RemoteException;

    int getFormType() throws RemoteException;

    int getLinearizationStatus() throws RemoteException;

    PageSelection selectPageText(int pageNum, SelectionBoundary start, SelectionBoundary stop);
}
