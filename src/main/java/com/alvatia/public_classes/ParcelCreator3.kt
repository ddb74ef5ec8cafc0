/*
 * Rebuilds one of many parcelable types from a Parcel, with the constructor argument kind choosing
 * which type an instance reads and creates. createFromParcel reads fields in a fixed order that
 * has to match the order in which the writer put them into the parcel, so a change to any writer
 * needs the same change in its branch here. newArray uses the same kind to build an array of nulls
 * of the matching element type, so the two overrides agree for each instance. Any kind outside 0
 * to 28 falls back to DefaultParcel in both methods.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import androidx.versionedparcelable.ParcelImpl

/**
 * Kind is fixed at construction and both overrides branch on it, so a creator built with kind 5
 * always reads a TimestampValue from a single long.
 */
class ParcelCreator3(val kind: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any? {
        return when (kind) {
            0 -> {
                val resultCode = parcel.readInt()
                // An int marker comes before the intent: 0 means no Intent bytes follow and the
                // intent is null, and any other value means Intent.CREATOR reads the intent right
                // after the marker.
                val intent = if (parcel.readInt() == 0) null else Intent.CREATOR.createFromParcel(parcel)
                ActivityResultParcel(intent, resultCode)
            }

            // One byte follows whatever the SavedFlagState constructor reads from the parcel, and
            // any nonzero byte sets flagSet to true.
            1 -> SavedFlagState(parcel).apply { flagSet = parcel.readByte() != 0.toByte() }
            2 -> androidx.fragment.app.b(parcel)

            3 -> NamedParcelItem(parcel)

            4 -> {
                // The stream holds three Dimensions, then the timestamp, then an int, but the
                // constructor takes the timestamp before the third Dimensions, so the reads must
                // follow the stream and not the argument order.
                val firstDimensions = parcel.readParcelable<Dimensions>(Dimensions::class.java.classLoader)
                val secondDimensions = parcel.readParcelable<Dimensions>(Dimensions::class.java.classLoader)
                val thirdDimensions = parcel.readParcelable<Dimensions>(Dimensions::class.java.classLoader)
                val timestamp = parcel.readParcelable<TimestampValue>(TimestampValue::class.java.classLoader)
                CompositeLayout(
                    firstDimensions,
                    secondDimensions,
                    timestamp,
                    thirdDimensions,
                    parcel.readInt()
                )
            }

            5 -> TimestampValue(parcel.readLong())

            6 -> IntPair(
                parcel.readInt(),
                parcel.readInt()
            )

            // A leading int tag picks the operation: 1 is an attachment, 2 a removal, 3 a text
            // edit, and any other tag throws IllegalArgumentException.
            7 -> when (val tag = parcel.readInt()) {
                1 -> DraftEditAttachment(
                    ParcelableMessage.CREATOR.createFromParcel(
                        parcel
                    )!!
                )

                2 -> DraftEditRemoveCreator.fromParcel(
                    parcel
                )

                // A null string is read as an empty string.
                3 -> DraftEditText(
                    parcel.readString().orEmpty(),
                    parcel.readInt()
                )

                else -> throw IllegalArgumentException("Unknown DraftEditOperation tag: $tag")
            }

            8 -> when (val tag = parcel.readInt()) {
                0 -> DraftEditNoChanges(
                    parcel.createStringArrayList().orEmpty()
                )

                1 -> {
                    // The count is read before the list and the string after it, although
                    // BatchFailure takes the string as its first argument.
                    val count = parcel.readInt()
                    val items = parcel.createStringArrayList().orEmpty()
                    BatchFailure(
                        parcel.readString().orEmpty(),
                        count,
                        items
                    )
                }

                else -> throw IllegalArgumentException("Unknown DraftEditResult tag: $tag")
            }

            9 -> {
                val first = parcel.readInt()
                val second = parcel.readInt()
                val third = parcel.readInt()
                val values = parcel.createIntArray()
                val text = parcel.readString()
                // -1 marks a missing point
                val pointMode = parcel.readInt()
                // With pointMode -1 no coordinates were written, so none are read; otherwise two
                // floats follow and pointMode becomes the point's third value, so mode 2 followed
                // by 10.5 and 4.0 gives RoutePoint(10.5, 4.0, 2).
                val point = if (pointMode == -1) {
                    null
                } else {
                    RoutePoint(
                        parcel.readFloat(),
                        parcel.readFloat(),
                        pointMode
                    )
                }
                // The stream order is three ints, the int array, the text and then the point
                // fields, while the constructor order is the three ints, the point, the text and
                // the values.
                TextLayoutInfo(first, second, third, point, text, values)
            }

            10 -> {
                val text = parcel.readString().orEmpty()
                val value = parcel.readInt()
                val style = ParcelHelpers.readParcelable(
                    parcel,
                    TextStyle::class.java.classLoader,
                    TextStyle::class.java
                )
                TextStateParcelable(value, style, text)
            }

            // Two ints, a Rect that must be present, two strings, four flags stored as ints where
            // any nonzero value is true, an int, a float and a NamedFlag list, where a null list
            // becomes empty.
            11 -> TextStyle(
                parcel.readInt(),
                parcel.readInt(),
                ParcelHelpers.readParcelable(parcel, Rect::class.java.classLoader, Rect::class.java)!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readFloat(),
                parcel.createTypedArrayList(NamedFlag.CREATOR)?.toList().orEmpty()
            )

            12 -> ParcelablePair().apply {
                first = parcel.readString()
                second = parcel.readInt()
            }

            // Parcel.createStringArrayList and createTypedArrayList return null when the writer
            // wrote a null list, so each list field here can end up null.
            13 -> ComplexParcelItem().apply {
                infoIntent = null
                enabledServicesPackageNames = ArrayList()
                installableServices = ArrayList()
                enabledServiceNames = parcel.createStringArrayList()
                enabledServiceTitles = parcel.createStringArrayList()
                detailsList = parcel.createTypedArray(androidx.fragment.app.b.CREATOR)
                enabledServiceCapabilities = parcel.readInt()
                infoIntent = parcel.readString()
                enabledServicesPackageNames = parcel.createStringArrayList()
                installableServices = parcel.createTypedArrayList(NamedParcelItem.CREATOR)
                defaultEnabledServicePackageNames = parcel.createTypedArrayList(ParcelablePair.CREATOR)
            }

            14 -> androidx.fragment.app.x(parcel)

            15 -> {
                val first = parcel.readInt()
                // A null rect list throws NullPointerException, and the second int is read after
                // the list even though it is the constructor's second argument.
                val rects = parcel.createTypedArrayList(RectF.CREATOR)!!
                AltResultParcelA(
                    first,
                    parcel.readInt(),
                    rects
                )
            }

            16 -> {
                // The four floats come before the bitmap in the stream and are rebuilt into the
                // region's RectF in left, top, right, bottom order.
                val left = parcel.readFloat()
                val top = parcel.readFloat()
                val right = parcel.readFloat()
                val bottom = parcel.readFloat()
                // A missing bitmap throws IllegalArgumentException, so BitmapRegion never receives
                // null.
                val bitmap = ParcelHelpers.readParcelable(parcel, Bitmap::class.java.classLoader, Bitmap::class.java)
                    ?: throw IllegalArgumentException("bitmap cannot be null")
                BitmapRegion(
                    bitmap,
                    RectF(
                        left,
                        top,
                        right,
                        bottom
                    )
                )
            }

            // The IntentSender must be present or the !! throws, the Intent may be null, and two
            // ints follow.
            17 -> IntentSenderRequest(
                parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!,
                parcel.readParcelable<Intent>(Intent::class.java.classLoader),
                parcel.readInt(),
                parcel.readInt()
            )

            // The key string comes first and a null key throws IllegalStateException before the
            // message is read.
            18 -> KeyedAnnotation(
                parcel.readString()
                    ?: throw IllegalStateException("Parcel should contain a key!"),
                ParcelableMessage.CREATOR.createFromParcel(parcel)!!
            )

            19 -> FlagState().apply {
                intervalHours = parcel.readInt()
                intervalMinutes = parcel.readInt()
                // Only exactly 1 sets hasArg, so a stored 2 reads as false, unlike the != 0 checks
                // in other branches.
                hasArg = parcel.readInt() == 1
            }

            20 -> NamedFlag(
                parcel.readString().orEmpty(),
                parcel.readInt() != 0
            )

            21 -> SettingItem(parcel).apply {
                name = parcel.readString()
                size = parcel.readFloat()
                // isBold is true only for exactly 1.
                isBold = parcel.readInt() == 1
                placeholder = parcel.readString()
                paintFlags = parcel.readInt()
                contentDescriptionRes = parcel.readInt()
            }

            22 -> NullableIntHolder(parcel).apply {
                // readValue returns the boxed Int that was written, or null if a null was written.
                value = parcel.readValue(NullableIntHolder::class.java.classLoader) as Int?
            }

            23 -> Dimensions.of(
                parcel.readInt(),
                parcel.readInt()
            )

            24 -> IndexHolder(parcel).apply {
                index = parcel.readInt()
            }

            25 -> Annotations(
                parcel.createTypedArrayList(KeyedAnnotation.CREATOR).orEmpty(),
                parcel.readInt(),
                parcel.readInt()
            )

            // The first int goes to the constructor and the second to value, and readTypedArray
            // fills the existing points array in place, so its length must match the written
            // length or the read fails.
            26 -> PageFilter(parcel.readInt()).apply {
                value = parcel.readInt()
                parcel.readTypedArray(points, Point.CREATOR)
            }

            27 -> ParcelImpl(parcel)

            28 -> PayloadParcel(parcel)

            else -> DefaultParcel(parcel)
        }
    }

    /**
     * Returns size nulls in an array whose element type is picked by kind to match
     * createFromParcel, and the unchecked cast lets a single creator class serve every kind.
     */
    override fun newArray(size: Int): Array<Any> {
        return when (kind) {
            0 -> arrayOfNulls<ActivityResultParcel>(size)
            1 -> arrayOfNulls<SavedFlagState>(size)
            2 -> arrayOfNulls<androidx.fragment.app.b>(size)
            3 -> arrayOfNulls<NamedParcelItem>(size)
            4 -> arrayOfNulls<CompositeLayout>(size)
            5 -> arrayOfNulls<TimestampValue>(size)
            6 -> arrayOfNulls<IntPair>(size)
            7 -> arrayOfNulls<DraftEditOperation>(size)
            8 -> arrayOfNulls<DraftEditResult>(size)
            9 -> arrayOfNulls<TextLayoutInfo>(size)
            10 -> arrayOfNulls<TextStateParcelable>(size)
            11 -> arrayOfNulls<TextStyle>(size)
            12 -> arrayOfNulls<ParcelablePair>(size)
            13 -> arrayOfNulls<ComplexParcelItem>(size)
            14 -> arrayOfNulls<androidx.fragment.app.x>(size)
            15 -> arrayOfNulls<AltResultParcelA>(size)
            16 -> arrayOfNulls<BitmapRegion>(size)
            17 -> arrayOfNulls<IntentSenderRequest>(size)
            18 -> arrayOfNulls<KeyedAnnotation>(size)
            19 -> arrayOfNulls<FlagState>(size)
            20 -> arrayOfNulls<NamedFlag>(size)
            21 -> arrayOfNulls<SettingItem>(size)
            22 -> arrayOfNulls<NullableIntHolder>(size)
            23 -> arrayOfNulls<Dimensions>(size)
            24 -> arrayOfNulls<IndexHolder>(size)
            25 -> arrayOfNulls<Annotations>(size)
            26 -> arrayOfNulls<PageFilter>(size)
            27 -> arrayOfNulls<ParcelImpl>(size)
            28 -> arrayOfNulls<PayloadParcel>(size)
            else -> arrayOfNulls<DefaultParcel>(size)
        } as Array<Any>
    }
}
