/*
 * Turns a page index into a FormWidgetPage built from the remote document, with form widgets
 * included only when they are asked for and supported.
 */
package com.alvatia.public_classes

internal class FormWidgetPageMapper(val pageIndex:Int,val flags:Long):ActionCallback<PdfDocumentRemote, FormWidgetPage>{


    override fun invoke(document: PdfDocumentRemote): FormWidgetPage {
        val pageInfo=document.getPageInfo(pageIndex)
        // Bit 0 of flags asks for the page's form widgets
        val formWidgets=if(VersionChecks.isAtLeast(13) && (1L and flags)!=0L){
            document.getFormWidgetInfos(pageIndex).map {
                PdfSelectionMapper.toFormWidget(it)
            }
        }
        else{
            emptyList()
        }
        // A null page info or a zero or negative side falls back to a 400 by 400 page, keeping the
        // widget list.
        if(pageInfo!=null && pageInfo.width>0 && pageInfo.height>0){
            return FormWidgetPage(
                pageIndex, pageInfo.width, pageInfo.height, formWidgets
            )
        }
        return FormWidgetPage(
            pageIndex, 400, 400, formWidgets
        )
    }
}
