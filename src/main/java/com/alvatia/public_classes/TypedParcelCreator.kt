/*
 * Rebuilds objects from Android Parcels for many separate wire layouts through one
 * Parcelable.Creator, where the constructor argument kind selects the layout. createFromParcel
 * switches on kind and reads fields in exactly the order the matching writer emitted them. Some
 * kinds pass the parcel to a type's own constructor or CREATOR, and others read ints, floats and
 * nested parcelables inline. Kinds 24 to 28, and the fallback, read a header-prefixed stream of
 * id-tagged fields through ParcelFieldReader. newArray switches on the same kind to allocate a
 * typed array of nulls, and any kind outside 0 to 28, including negative values, falls through to
 * the GoogleSignInOptions layout in both methods.
 */
package com.alvatia.public_classes

import android.accounts.Account
import android.app.Notification
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Network
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.SparseArray
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope

/**
 * The only state is kind, which is fixed at construction. Both methods branch on it on every call.
 */
class TypedParcelCreator(val kind: Int) : Parcelable.Creator<Any?> {

    /**
     * Every branch reads from the parcel's current data position. Reading one value too many or
     * too few shifts the position for whatever the caller reads next, so each branch's read order
     * is a contract with its writer. Branches that use return and branches that yield a value from
     * the when both return that value.
     */
    override fun createFromParcel(parcel: Parcel): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 reads an int id, then the notification, then an int type, in that order.
                // It wraps the three in ForegroundNotificationInfo inside
                // ForegroundNotificationResult.
                val id = parcel.readInt()

                // The class loader that loaded Notification is passed to both read paths below.
                val notificationClassLoader = Notification::class.java.classLoader

                // On API 33 and above the read goes through NotificationParcelHelper. Below 33 it
                // uses the deprecated framework readParcelable, hence the suppression. Either way
                // the result is typed as a nullable Notification.
                val notification =
                    if (Build.VERSION.SDK_INT >= 33) {
                        NotificationParcelHelper.readParcelable(parcel, notificationClassLoader) as Notification?
                    } else {
                        @Suppress("DEPRECATION")
                        parcel.readParcelable<Notification>(notificationClassLoader)
                    }

                val type = parcel.readInt()

                return ForegroundNotificationResult(
                    ForegroundNotificationInfo(
                        id,
                        notification,
                        type
                    )
                )
            }
            1 -> {
                // Kinds 1, 3, 4, 6 and 8 to 13 pass the parcel to the constructor of the target
                // type. This class reads nothing itself for those kinds.
                SessionParcel(parcel)
            }
            2 -> {
                // Reads a string and then an int. If the parcel yields a null string, the non-null
                // assertion throws NullPointerException before the int is read.
                return ParcelableInterruptRequest(parcel.readString()!!, parcel.readInt())
            }
            3 -> {
                WorkerParcel(parcel)
            }
            4 -> {
                ParcelEntryB(parcel)
            }
            5 -> {
                // Kind 5 reads three optional parts, each preceded by an int presence flag where
                // only 1 means present. Any other flag value, such as 0 or 2, reads nothing more
                // for that part and leaves it null.
                val bundle = NetworkUriBundle()

                val classLoader = NetworkUriBundle::class.java.classLoader

                // The network is read whenever its flag is 1, even below API 28 where it is
                // discarded later. This keeps the following flags aligned.
                val network = if (parcel.readInt() == 1) parcel.readParcelable<Network>(classLoader) else null

                val uris = if (parcel.readInt() == 1) {
                    // Each array element is cast to Uri, so a non-Uri element throws
                    // ClassCastException.
                    val parcelables = parcel.readParcelableArray(classLoader)
                    ArrayList<Uri>(parcelables.size).apply {
                        for (item in parcelables) {
                            add(item as Uri)
                        }
                    }
                } else null

                val names = if (parcel.readInt() == 1) parcel.createStringArrayList() else null

                // When uris or names are absent, ItemBankBinding keeps its own values for them
                // instead of receiving null.
                bundle.binding = ItemBankBinding(24).apply {
                    if (Build.VERSION.SDK_INT >= 28) {
                        this.network = network
                    }
                    if (uris != null) this.uris = uris
                    if (names != null) this.names = names
                }

                return bundle
            }
            6 -> {
                ParcelEntryC(parcel)
            }
            7 -> {
                // Kind 7 reads, in order: an optional id, a status index, a counted list of work
                // requests, and an optional counted list of nested states. All of them are stored
                // together as itemData.data.
                val itemData = ListedParcelState()

                val classLoader = ListedParcelState::class.java.classLoader

                val id = if (parcel.readInt() == 1) parcel.readString() else null
                // The int read here is used directly as an index into ListedParcelState.statuses,
                // so the writer must emit a position inside that collection.
                val status = ListedParcelState.statuses[parcel.readInt()]

                val workRequestCount = parcel.readInt()
                // The count is read once and serves as both the initial capacity and the number of
                // reads. A count of 0 gives an empty list, not null.
                val workRequestParcels = ArrayList<WorkRequestData>(workRequestCount).apply {
                    repeat(workRequestCount) {
                        // Each element must be a non-null WorkRequestParcel whose item is a
                        // WorkRequestData. A null parcelable throws at the assertion, and any
                        // other item type throws ClassCastException.
                        add(parcel.readParcelable<WorkRequestParcel>(classLoader)!!.item as WorkRequestData)
                    }
                }

                // Unlike the work-request list, this list has a presence flag before its count.
                // When the flag is not 1, no count is read and listedParcelStateData stays null.
                val listedParcelStateData = if (parcel.readInt() == 1) {
                    val stateCount = parcel.readInt()
                    ArrayList<ListedParcelData>(stateCount).apply {
                        repeat(stateCount) {
                            // Only the data of each nested ListedParcelState is kept; the wrapper
                            // objects are dropped.
                            add(
                                parcel.readParcelable<ListedParcelState>(classLoader)!!.data
                            )
                        }
                    }
                } else null

                itemData.data = ListedParcelData(
                    id = id,
                    status = status,
                    workRequestParcels = workRequestParcels,
                    listedParcelStateData = listedParcelStateData
                )

                return itemData
            }
            8 -> {
                ParcelEntryD(parcel)
            }
            9 -> {
                ParcelEntryE(parcel)
            }
            10 -> {
                WorkQueryParcel(parcel)
            }
            11 -> {
                WorkRequestParcel(parcel)
            }
            12 -> {
                ParcelEntryG(parcel)
            }
            13 -> {
                ParcelEntryH(parcel)
            }
            14 -> {
                // Kind 14 reads an int pattern id and a float amount. It then reads an int count
                // followed by that many ParcelableItem records, each built through
                // ParcelableItem.CREATOR.
                val imageProcessingPatternId = parcel.readInt()
                val imageProcessingAmount = parcel.readFloat()
                val imageProcessingPart = ArrayList<ParcelableItem>().apply {
                    // A count of 0 or a negative count runs no iterations and leaves the list
                    // empty. A null record throws at the assertion.
                    repeat(parcel.readInt()) {
                        add(ParcelableItem.CREATOR.createFromParcel(parcel)!!)
                    }
                }

                return InputBundle(
                    imageProcessingPatternId,
                    imageProcessingAmount,
                    imageProcessingPart
                )
            }
            15 -> {
                // Kind 15 reads two floats and then an int. The int is read inline in the
                // constructor call, but still after both floats, because the vals above are
                // evaluated first.
                val index = parcel.readFloat()
                val cycle = parcel.readFloat()

                return ParcelableItem(index, cycle, parcel.readInt())
            }
            16 -> {
                // Kinds 16 and 18 read a leading int selector before delegating to a CREATOR. An
                // unrecognised selector returns null after consuming only that one int.
                when (parcel.readInt()) {
                    1 -> {
                        PdfRegionObject.CREATOR.createFromParcel(parcel)
                    }
                    2 -> {
                        AltResultParcelA.CREATOR.createFromParcel(parcel)
                    }
                    else -> {
                        null
                    }
                }

            }
            17 -> {
                // Kind 17 reads a group count, then one int marker per group. A marker of -1
                // stores null in that slot; any other value is followed by a typed list of
                // TextStyle records.
                val size = parcel.readInt()
                return FormData(size).apply {
                    for (index in 0 until size) {
                        val subSize = parcel.readInt()
                        // The marker is only compared with -1. Parcel.readTypedList reads its own
                        // element count, so the marker does not set the list size. For example, a
                        // marker of 5 followed by a typed list of 2 still yields 2 styles.
                        groups[index] = if (subSize == -1) null else ArrayList<TextStyle>().apply {
                            parcel.readTypedList(this, TextStyle.CREATOR)
                        }
                    }
                }
            }
            18 -> {
                // Uses the same selector scheme as kind 16: selector 1 builds an InputBundle and
                // selector 2 a BitmapRegion.
                when (parcel.readInt()) {
                    1 -> InputBundle.CREATOR.createFromParcel(parcel)
                    2 -> BitmapRegion.CREATOR.createFromParcel(parcel)
                    else -> null
                }
            }
            19 -> {
                val section = parcel.readInt()
                val lineWithStart = parcel.readInt()
                val lineWithEnd = parcel.readInt()

                return PageTextPosition(section, lineWithStart, lineWithEnd)
            }
            20 -> {
                // Kind 20 reads a count of sections. Each section is an int key followed by a
                // count of entries, and each entry starts with an int type id that selects its
                // layout.
                val sections = SparseArray<ArrayList<Any>>()

                // The range bound is evaluated once before looping, so the section count is read
                // exactly once, ahead of the first key. The entry loop below works the same way.
                for (i in 0 until parcel.readInt()) {
                    val section = parcel.readInt()

                    val document = ArrayList<Any>().apply {
                        for (k in 0 until parcel.readInt()) {
                            // Entry type ids: 1 go-to link, 2 hyperlink, 3 text, 4 image; others are skipped
                            add(
                                when (parcel.readInt()) {
                                    // A go-to link entry reads an int metrics type and three
                                    // floats, then a CharSequence, then a count followed by that
                                    // many ParcelItemReader items. The int is read first but
                                    // passed last to FloatMetricsParcel.
                                    1 -> {
                                        val metricsType = parcel.readInt()
                                        val first = parcel.readFloat()
                                        val second = parcel.readFloat()
                                        val third = parcel.readFloat()
                                        // A null CharSequence makes requireNotNull throw
                                        // IllegalArgumentException. The item list is wrapped by
                                        // ListUtil.immutableList before it is stored.
                                        GoToLinkSelection(FloatMetricsParcel(first, second, third, metricsType), requireNotNull(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)), ListUtil.immutableList(ArrayList<Any?>().apply { repeat(parcel.readInt()) { this += ParcelItemReader.readHorizontalScrollControllerItem(parcel) } }))
                                    }
                                    // A hyperlink entry reads a Uri, a CharSequence and a counted
                                    // item list, with the same requireNotNull checks on the Uri
                                    // and the text.
                                    2 -> HyperLinkSelection(requireNotNull(Uri.CREATOR.createFromParcel(parcel)), requireNotNull(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)), ListUtil.immutableList(ArrayList<Any?>().apply { repeat(parcel.readInt()) { this += ParcelItemReader.readHorizontalScrollControllerItem(parcel) } }))
                                    // A text entry has no Uri or metrics: only the CharSequence
                                    // and the counted item list.
                                    3 -> TextSelection(requireNotNull(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)), ListUtil.immutableList(ArrayList<Any?>().apply { repeat(parcel.readInt()) { this += ParcelItemReader.readHorizontalScrollControllerItem(parcel) } }))
                                    4 -> {
                                        // An image entry reads a counted list of rects, each an
                                        // int followed by four floats, but reads no bitmap data.
                                        // The shared placeholderBitmap is used instead and the
                                        // selection is flagged as a placeholder.
                                        val rects = ArrayList<SelectionRect>()
                                        repeat(parcel.readInt()) {
                                            rects.add(SelectionRect(parcel.readInt(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat()))
                                        }
                                        val bitmap = ImageSelection.placeholderBitmap.value as Bitmap
                                        ImageSelection(bitmap, ListUtil.firstElement(rects)).apply {
                                            isPlaceholder = true
                                        }
                                    }
                                    else -> null
                                } ?: continue
                            )
                        }

                    }

                    // If a section key appears twice, SparseArray.put replaces the earlier
                    // section's entries with the later ones.
                    sections.put(section, document)
                }

                val key = DocumentSelection(sections)
                // Two BoundaryPosition records follow all the sections and are read in this order.
                // The first becomes SelectionRange's second argument and the next becomes its
                // third.
                val value1 = BoundaryPosition(parcel)
                val value2 = BoundaryPosition(parcel)

                return SelectionRange(
                    key,
                    value1,
                    value2
                )
            }
            21 -> {
                // Kind 21 reads two ints, an int flag where only 1 means true, and an int size.
                // values is read only when size is above 0; otherwise it keeps whatever
                // IntArrayParcelA starts with.
                val item = IntArrayParcelA().apply {
                    this.first = parcel.readInt()
                    this.second = parcel.readInt()
                    this.flag = parcel.readInt() == 1

                    val size = parcel.readInt()
                    if (size > 0) {
                        // Parcel.readIntArray into an existing array reads its own length prefix
                        // and throws if that length differs from the array size. So the stream
                        // carries the length again before the elements, after the size read just
                        // above.
                        this.values = IntArray(size).also { parcel.readIntArray(it) }
                    }
                }

                return item
            }
            22 -> {
                val item = IntArrayParcelB().apply {
                    this.first = parcel.readInt()
                    this.second = parcel.readInt()

                    // Each count is stored as-is, even when it is 0 or negative, but the matching
                    // array is read only for a positive count. A count of 0 leaves firstValues as
                    // constructed; the same rule applies to the second pair.
                    val size1 = parcel.readInt()
                    this.firstCount = size1
                    if (size1 > 0) {
                        this.firstValues = IntArray(size1).also { parcel.readIntArray(it) }
                    }

                    val size2 = parcel.readInt()
                    this.secondCount = size2
                    if (size2 > 0) {
                        this.secondValues = IntArray(size2).also { parcel.readIntArray(it) }
                    }

                    // The three flags follow both arrays, and each flag is true only for exactly
                    // 1, so a value of 2 gives false.
                    this.flagA = parcel.readInt() == 1
                    this.flagB = parcel.readInt() == 1
                    this.flagC = parcel.readInt() == 1

                    // The list is read with IntArrayParcelA's class loader and cast without a
                    // check. A null list in the parcel leaves items null.
                    this.items = parcel.readArrayList(IntArrayParcelA::class.java.classLoader) as ArrayList<IntArrayParcelA>?
                }

                return item
            }
            23 -> {
                // Kind 23 reads an int id, then a RectF through readFromParcel, which reads four
                // floats, then a count of InputBundle slots.
                return PdfRegionObject(
                    id = parcel.readInt(),
                    bounds = RectF().apply { readFromParcel(parcel) },
                    imageProcessingParcels = ArrayList<InputBundle>().apply {
                        repeat(parcel.readInt()) {
                            // Each slot starts with a presence flag, and only a flag of 1 is
                            // followed by a bundle. For a count of 3 with flags 1, 0 and 1, the
                            // list ends with 2 bundles and nothing more is read for the empty
                            // slot.
                            if (parcel.readInt() == 1) {
                                add(
                                    InputBundle.CREATOR.createFromParcel(parcel)
                                )
                            }
                        }
                    }
                )
            }
            24 -> {
                // Header-prefixed parcel: fields are read by id until the header's end position
                val size = ParcelFieldReader.readHeaderEnd(parcel)

                // Fields missing from the stream keep these defaults. A field id that appears
                // twice keeps the value read last.
                var status = 0
                var httpMethod = 0
                var result: Bundle? = null

                // The loop ends only when the data position reaches the end position from
                // readHeaderEnd, so every branch's read must move the position forward.
                while (parcel.dataPosition() < size) {
                    val type = parcel.readInt()
                    // Int.toChar keeps only the low 16 bits, so only those bits choose the field,
                    // while the whole int is passed on to the reader. Unmatched ids go to
                    // skipField instead of ending the loop.
                    when (type.toChar()) {
                        '\u0001' -> status = ParcelFieldReader.readIntField(parcel, type)
                        '\u0002' -> httpMethod = ParcelFieldReader.readIntField(parcel, type)
                        '\u0003' -> result = ParcelFieldReader.readBundleField(parcel, type)
                        else -> ParcelFieldReader.skipField(parcel, type)
                    }
                }

                // ensureAtEnd gets the same end position once the loop finishes, before any object
                // is built.
                ParcelFieldReader.ensureAtEnd(parcel, size)
                return BundleStatusParcel(
                    status = status,
                    httpMethod = httpMethod,
                    result = result
                )
            }
            25 -> {
                // Kind 25 uses the same header and tagged-field loop as kind 24. Id 1 is an int id
                // and id 2 a string path; they stay 0 and null when absent.
                val size = ParcelFieldReader.readHeaderEnd(parcel)

                var id = 0
                var path: String? = null

                while (parcel.dataPosition() < size) {
                    val type = parcel.readInt()
                    when (type.toChar()) {
                        '\u0001' -> id = ParcelFieldReader.readIntField(parcel, type)
                        '\u0002' -> path = ParcelFieldReader.readStringField(parcel, type)
                        else -> ParcelFieldReader.skipField(parcel, type)
                    }
                }

                ParcelFieldReader.ensureAtEnd(parcel, size)
                return IntStringParcel(
                    id = id,
                    path = path
                )
            }
            26 -> {
                // Kind 26 follows the same loop. Id 2 is a typed list of UriItem records, stored
                // as signatures.
                val size = ParcelFieldReader.readHeaderEnd(parcel)

                var id = 0
                var signatures: ArrayList<UriItem>? = null

                while (parcel.dataPosition() < size) {
                    val type = parcel.readInt()
                    when (type.toChar()) {
                        '\u0001' -> id = ParcelFieldReader.readIntField(parcel, type)
                        '\u0002' -> signatures = ParcelFieldReader.readTypedListField(parcel, type, UriItem.CREATOR)
                        else -> ParcelFieldReader.skipField(parcel, type)
                    }
                }

                ParcelFieldReader.ensureAtEnd(parcel, size)
                return UriListParcel(
                    id = id,
                    signatures = signatures
                )
            }
            27 -> {
                // Kind 27 follows the same loop. Id 3 reads an Intent through Intent.CREATOR and
                // stores it in the field named googleSignInAccount.
                val size = ParcelFieldReader.readHeaderEnd(parcel)

                var status = 0
                var accountStatus = 0
                var googleSignInAccount: Intent? = null

                while (parcel.dataPosition() < size) {
                    val type = parcel.readInt()
                    when (type.toChar()) {
                        '\u0001' -> status = ParcelFieldReader.readIntField(parcel, type)
                        '\u0002' -> accountStatus = ParcelFieldReader.readIntField(parcel, type)
                        '\u0003' -> googleSignInAccount = ParcelFieldReader.readParcelableField(parcel, type, Intent.CREATOR) as Intent?
                        else -> ParcelFieldReader.skipField(parcel, type)
                    }
                }

                ParcelFieldReader.ensureAtEnd(parcel, size)
                return IntentStatusParcel(
                    status = status,
                    accountStatus = accountStatus,
                    googleSignInAccount = googleSignInAccount
                )
            }
            28 -> {
                // Kind 28 reads up to twelve tagged fields into locals that default to 0, 0L or
                // null. It passes them positionally to GoogleSignInAccount.
                val size = ParcelFieldReader.readHeaderEnd(parcel)

                var versionCode = 0
                var id: String? = null
                var tokenId: String? = null
                var idToken: String? = null
                var displayName: String? = null
                var photoUrl: Uri? = null
                var givenName: String? = null
                var familyName: String? = null
                var expirationTimeSecs = 0L
                var calendarPermissions: ArrayList<Scope>? = null
                var serverAuthCode: String? = null
                var obfuscatedIdentifier: String? = null

                while (parcel.dataPosition() < size) {
                    val type = parcel.readInt()
                    // Tag 8 fills expirationTimeSecs and tag 9 fills familyName, which is not the
                    // order these locals are declared in. The constructor call lists givenName,
                    // expirationTimeSecs and familyName in tag order.
                    when (type.toChar()) {
                        '\u0001' -> versionCode = ParcelFieldReader.readIntField(parcel, type)
                        '\u0002' -> id = ParcelFieldReader.readStringField(parcel, type)
                        '\u0003' -> tokenId = ParcelFieldReader.readStringField(parcel, type)
                        '\u0004' -> idToken = ParcelFieldReader.readStringField(parcel, type)
                        '\u0005' -> displayName = ParcelFieldReader.readStringField(parcel, type)
                        '\u0006' -> photoUrl = ParcelFieldReader.readParcelableField(parcel, type, Uri.CREATOR) as Uri?
                        '\u0007' -> givenName = ParcelFieldReader.readStringField(parcel, type)
                        '\b' -> expirationTimeSecs = ParcelFieldReader.readLongField(parcel, type)
                        '\t' -> familyName = ParcelFieldReader.readStringField(parcel, type)
                        '\n' -> calendarPermissions = ParcelFieldReader.readTypedListField(parcel, type, Scope.CREATOR)
                        '\u000b' -> serverAuthCode = ParcelFieldReader.readStringField(parcel, type)
                        '\u000c' -> obfuscatedIdentifier = ParcelFieldReader.readStringField(parcel, type)
                        else -> ParcelFieldReader.skipField(parcel, type)
                    }
                }

                ParcelFieldReader.ensureAtEnd(parcel, size)
                return GoogleSignInAccount(
                    versionCode,
                    id,
                    tokenId,
                    idToken,
                    displayName,
                    photoUrl,
                    givenName,
                    expirationTimeSecs,
                    familyName,
                    calendarPermissions,
                    serverAuthCode,
                    obfuscatedIdentifier
                )
            }
            else -> {
                // Every kind not matched above, including negative values and values past 28,
                // reads this GoogleSignInOptions layout.
                val size = ParcelFieldReader.readHeaderEnd(parcel)

                // The boolean locals default to false when their tags are absent. Tag 4 fills
                // israw and tag 5 fills isWin2k.
                var versionCode = 0
                var isWin2k = false
                var israw = false
                var fallbackEncoding = false
                var tag: String? = null
                var pageSize: String? = null
                var lastUpdated: ArrayList<Scope>? = null
                var priority: Account? = null
                var counter: ArrayList<BundleStatusParcel>? = null
                var incrementPct: String? = null

                while (parcel.dataPosition() < size) {
                    val type = parcel.readInt()
                    when (type.toChar()) {
                        '\u0001' -> versionCode = ParcelFieldReader.readIntField(parcel, type)
                        '\u0002' -> lastUpdated = ParcelFieldReader.readTypedListField(parcel, type, Scope.CREATOR)
                        '\u0003' -> priority = ParcelFieldReader.readParcelableField(parcel, type, Account.CREATOR) as Account?
                        '\u0004' -> israw = ParcelFieldReader.readBooleanField(parcel, type)
                        '\u0005' -> isWin2k = ParcelFieldReader.readBooleanField(parcel, type)
                        '\u0006' -> fallbackEncoding = ParcelFieldReader.readBooleanField(parcel, type)
                        '\u0007' -> tag = ParcelFieldReader.readStringField(parcel, type)
                        '\b' -> incrementPct = ParcelFieldReader.readStringField(parcel, type)
                        '\t' -> counter = ParcelFieldReader.readTypedListField(parcel, type, BundleStatusParcel.CREATOR)
                        '\n' -> pageSize = ParcelFieldReader.readStringField(parcel, type)
                        else -> ParcelFieldReader.skipField(parcel, type)
                    }
                }

                ParcelFieldReader.ensureAtEnd(parcel, size)
                // Arguments follow tag order 1 through 10. Only counter, tag 9, goes through
                // GoogleSignInOptions.i before being passed.
                return GoogleSignInOptions(
                    versionCode,
                    lastUpdated,
                    priority,
                    israw,
                    isWin2k,
                    fallbackEncoding,
                    tag,
                    incrementPct,
                    GoogleSignInOptions.i(
                        counter
                    ),
                    pageSize
                )
            }
        }
    }

    /**
     * Allocates an array of nulls whose element type is paired with kind. As in createFromParcel,
     * any unmatched kind falls through to GoogleSignInOptions.
     */
    override fun newArray(size: Int): Array<out Any?> {
        return when (kind) {
            0 -> arrayOfNulls<ForegroundNotificationResult>(size)
            1 -> arrayOfNulls<SessionParcel>(size)

            2 -> arrayOfNulls<ParcelableInterruptRequest>(size)
            3 -> arrayOfNulls<WorkerParcel>(size)
            4 -> arrayOfNulls<ParcelEntryB>(size)
            5 -> arrayOfNulls<NetworkUriBundle>(size)
            6 -> arrayOfNulls<ParcelEntryC>(size)
            7 -> arrayOfNulls<ListedParcelState>(size)
            8 -> arrayOfNulls<ParcelEntryD>(size)
            9 -> arrayOfNulls<ParcelEntryE>(size)
            10 -> arrayOfNulls<WorkQueryParcel>(size)
            11 -> arrayOfNulls<WorkRequestParcel>(size)
            12 -> arrayOfNulls<ParcelEntryG>(size)
            13 -> arrayOfNulls<ParcelEntryH>(size)
            14 -> arrayOfNulls<InputBundle>(size)
            15 -> arrayOfNulls<ParcelableItem>(size)
            // For kinds 16 and 18 the element types are ParcelableMessage and ResultUnionParcel,
            // not any one of the types that createFromParcel builds in those branches.
            16 -> arrayOfNulls<ParcelableMessage>(size)
            17 -> arrayOfNulls<FormData>(size)
            18 -> arrayOfNulls<ResultUnionParcel>(size)
            19 -> arrayOfNulls<PageTextPosition>(size)
            20 -> arrayOfNulls<SelectionRange>(size)
            21 -> arrayOfNulls<IntArrayParcelA>(size)
            22 -> arrayOfNulls<IntArrayParcelB>(size)
            23 -> arrayOfNulls<PdfRegionObject>(size)
            24 -> arrayOfNulls<BundleStatusParcel>(size)
            25 -> arrayOfNulls<IntStringParcel>(size)
            26 -> arrayOfNulls<UriListParcel>(size)
            27 -> arrayOfNulls<IntentStatusParcel>(size)
            28 -> arrayOfNulls<GoogleSignInAccount>(size)
            else -> arrayOfNulls<GoogleSignInOptions>(size)
        }
    }
}
