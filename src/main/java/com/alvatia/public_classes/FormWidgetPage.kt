/*
 * Plain holder for a page index, the page's width and height, and an untyped list of form widget
 * entries.
 */
package com.alvatia.public_classes

class FormWidgetPage(
    val pageIndex: Int, val width: Int, val height: Int,
    val formWidgetInfos: List<*>
)
