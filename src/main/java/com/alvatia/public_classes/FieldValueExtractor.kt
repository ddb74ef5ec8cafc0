/*
 * Maps a pair of arguments to one result, with the branch fixed at construction by kind. Most
 * kinds read only the second argument: some unwrap a single value from a wrapper, and others turn
 * a text style object into a fixed-length list whose slots come from StateSavers.save with a
 * matching saver, so nested styles are saved as nested lists. Kinds 15 and 16 pair a link from the
 * first argument with a page text selection from the second. Kinds 17, 18 and every other value
 * act as fold steps over context entries, with the first argument carrying the running result.
 */
package com.alvatia.public_classes

// Two-argument operation chosen by [kind]: style values to saveable forms,
// link selections, and thread context bookkeeping.
class FieldValueExtractor(val kind: Int) : BinaryFunction<Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?): Any? {
        // Each branch casts its arguments to the type it expects, so an argument of the wrong type
        // throws instead of returning null.
        return when (kind) {
            0 -> (second as LocaleItem).locale.toLanguageTag()
            1 -> {
                val values = arrayOfNulls<Any>(3)
                val spec = second as LineHeightSpec
                // Slot order is the layout of the saved list: slot 0 is alignment, 1 is trim and 2
                // is mode, and moving a line shifts what each index holds.
                values[0] = StateSavers.save(LineAlignment(spec.alignment), StateSavers.lineAlignmentSaver)
                values[1] = StateSavers.save(LineTrim(spec.trim), StateSavers.lineTrimSaver)
                values[2] = StateSavers.save(LineHeightMode(spec.mode), StateSavers.lineHeightModeSaver)
                ListFactory.fromArray(values)
            }
            2 -> (second as LineAlignment).value
            3 -> (second as LineTrim).value
            4 -> (second as LineHeightMode).value
            5 -> (second as DecorationValue).value
            6 -> {
                val values = arrayOfNulls<Any>(9)
                val paragraph = second as ParagraphSpec
                values[0] = StateSavers.save(TextAlignValue(paragraph.textAlign), StateSavers.textAlignSaver)
                values[1] = StateSavers.save(TextDirectionValue(paragraph.textDirection), StateSavers.textDirectionSaver)
                values[2] = StateSavers.save(TextUnitValue(paragraph.lineHeight), StateSavers.textUnitSaver)
                values[3] = StateSavers.save(paragraph.textIndent, StateSavers.textIndentSaver)
                values[4] = StateSavers.save(paragraph.platformStyle, ExtraSavers.platformParagraphSaver)
                values[5] = StateSavers.save(paragraph.lineHeightSpec, StateSavers.lineHeightSpecSaver)
                values[6] = StateSavers.save(LineBreakValue(paragraph.lineBreak), ExtraSavers.lineBreakSaver)
                values[7] = StateSavers.save(HyphensValue(paragraph.hyphens), StateSavers.hyphensSaver)
                values[8] = StateSavers.save(paragraph.textMotion, ExtraSavers.textMotionSaver)
                ListFactory.fromArray(values)
            }
            7 -> (second as WeightValue).value
            8 -> {
                val values = arrayOfNulls<Any>(14)
                val span = second as SpanSpec
                val colorSaver = StateSavers.colorSaver
                // Only the colour from span.foreground is kept, read through color() and wrapped
                // in ColorValue so the colour saver can handle it.
                values[0] = StateSavers.save(ColorValue(span.foreground.color()), colorSaver)
                val textUnitSaver = StateSavers.textUnitSaver
                values[1] = StateSavers.save(TextUnitValue(span.fontSize), textUnitSaver)
                values[2] = StateSavers.save(span.fontWeight, StateSavers.fontWeightSaver)
                values[3] = StateSavers.save(span.fontStyle, StateSavers.fontStyleSaver)
                values[4] = StateSavers.save(span.fontSynthesis, StateSavers.fontSynthesisSaver)
                // Slot 5 holds -1 whatever the span, so the later fields keep positions 6 to 13.
                values[5] = -1
                // Font feature settings go into the list as they are, with no saver.
                values[6] = span.fontFeatureSettings
                values[7] = StateSavers.save(TextUnitValue(span.letterSpacing), textUnitSaver)
                values[8] = StateSavers.save(span.baselineShift, StateSavers.baselineShiftSaver)
                values[9] = StateSavers.save(span.geometricTransform, StateSavers.geometricTransformSaver)
                values[10] = StateSavers.save(span.localeList, StateSavers.localeListSaver)
                values[11] = StateSavers.save(ColorValue(span.background), colorSaver)
                values[12] = StateSavers.save(span.textDecoration, StateSavers.textDecorationSaver)
                values[13] = StateSavers.save(span.shadow, StateSavers.shadowSaver)
                ListFactory.fromArray(values)
            }
            9 -> {
                val values = arrayOfNulls<Any>(4)
                val styles = second as LinkStyles
                val spanSaver = StateSavers.spanSaver
                values[0] = StateSavers.save(styles.style, spanSaver)
                values[1] = StateSavers.save(styles.focusedStyle, spanSaver)
                values[2] = StateSavers.save(styles.hoveredStyle, spanSaver)
                values[3] = StateSavers.save(styles.pressedStyle, spanSaver)
                ListFactory.fromArray(values)
            }
            10 -> {
                val values = arrayOfNulls<Any>(2)
                val platformStyle = second as PlatformParagraphSpec
                values[0] = platformStyle.includeFontPadding
                values[1] = StateSavers.save(EmojiMatchValue(platformStyle.emojiMatch), ExtraSavers.emojiMatchSaver)
                ListFactory.fromArray(values)
            }
            11 -> (second as EmojiMatchValue).value
            12 -> (second as LineBreakValue).value
            13 -> {
                val values = arrayOfNulls<Any>(2)
                val motion = second as TextMotionSpec
                values[0] = StateSavers.save(LinearityValue(motion.linearity), ExtraSavers.linearitySaver)
                values[1] = motion.subpixelPositioning
                ListFactory.fromArray(values)
            }
            14 -> (second as LinearityValue).value
            15 -> {
                val externalLink = first as ExternalLinkItem
                val textSelection = second as PageTextSelection
                ExternalLinkSelection(externalLink.uri, textSelection.text, textSelection.bounds)
            }
            16 -> {
                val goToLink = first as GoToLinkItem
                val textSelection = second as PageTextSelection
                val destination = goToLink.destination
                // Builds a new LinkDestination from the four fields instead of passing
                // goToLink.destination itself, so the selection does not share that object.
                val destinationCopy = LinkDestination(
                    destination.xCoordinate,
                    destination.yCoordinate,
                    destination.zoom,
                    destination.pageNumber
                )
                GoToLinkSelection(destinationCopy, textSelection.text, textSelection.bounds)
            }
            17 -> {
                // Counts thread context elements; a count of 0 is replaced by the element itself
                val element = second as ContextEntry
                if (element is ThreadContextItem) {
                    // The as? cast treats any non-Int accumulator as absent. For example, first
                    // null gives 1 and returns 2, first 3 returns 4, and first 0 returns the
                    // element.
                    val count = first as? Int
                    val value = count ?: 1
                    if (value == 0) element else value + 1
                } else {
                    // Entries that are not thread context items leave the accumulator unchanged.
                    first
                }
            }
            18 -> {
                // Keeps the first thread context element found
                val found = first as ThreadContextItem?
                val element = second as ContextEntry
                // Once an item is found, it is returned for every later entry; if nothing matches,
                // the fold ends at null.
                if (found != null) {
                    found
                } else if (element is ThreadContextItem) {
                    element
                } else {
                    null
                }
            }
            else -> {
                // Updates each thread context element and records its previous value
                val state = first as ThreadContextState
                val element = second as ContextEntry
                if (element is ThreadContextItem) {
                    val previousValue = element.updateContext(state.context)
                    val values = state.values
                    val index = state.index
                    // The values and elements arrays are filled in parallel at the same index,
                    // which then advances by one; both must have room for every thread context
                    // item, or the write throws.
                    values[index] = previousValue
                    val elements = state.elements
                    state.index = index + 1
                    elements[index] = element
                }
                // The same state object is returned, so the fold keeps changing one instance.
                state
            }
        }
    }
}
