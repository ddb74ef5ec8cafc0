package com.alvatia.public_classes

import android.os.Parcel
import android.os.Parcelable

/**
 * One creator serves many saved-state types, picked by kind: 0 to 13 each map to one type and any
 * other value reads ItemSavedState. The Parcel carries no type tag here, so kind must match the
 * type that was written.
 */
public class ParcelCreator2<T : Any>(val kind: Int) : Parcelable.ClassLoaderCreator<T> {
    /**
     * Create a new instance of the Parcelable class, instantiating it from the given Parcel
     * whose data had previously been written by [Parcelable.writeToParcel].
     *
     * @param element The Parcel to read the object's data from.
     * @return Returns a new instance of the Parcelable class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(element: Parcel): T {
        return when (kind) {
            0 -> readMutableState<Any?>(element, null) as T
            1 -> {
                // EMPTY is a shared singleton, so it can only stand in when no super state was
                // written; a non-null super state fails with IllegalStateException instead of
                // being dropped.
                check(element.readParcelable<Parcelable>(null) == null) { "superState must be null" }
                BaseSavedState.EMPTY as T
            }
            2 -> col_bezel(element, null) as T
            3 -> LayerSavedState(element, null) as T
            4 -> Profile(element, null) as T
            5 -> PanelSavedState(element, null) as T
            6 -> MenuSavedState(element, null) as T
            7 -> HostSavedState(element, null) as T
            8 -> ContentSavedState(element, null) as T
            9 -> OverlaySavedState(element, null) as T
            10 -> Mat(element, null) as T
            11 -> ModeSavedState(element, null) as T
            12 -> HeaderSavedState(element, null) as T
            13 -> cactus(element, null) as T
            else -> {
                ItemSavedState(element, null).apply {
                    // After the constructor has read its part, position, offset and then the
                    // nested state are read in that order, which must match the writer.
                    this.position = element.readInt()
                    this.offset = element.readInt()
                    this.nestedState = element.readParcelable(null)
                } as T
            }
        }
    }

    /**
     * Create a new instance of the Parcelable class, instantiating it from the given Parcel
     * whose data had previously been written by [Parcelable.writeToParcel] and
     * using the given ClassLoader.
     *
     * @param element The Parcel to read the object's data from.
     * @param classLoader The ClassLoader that this object is being used in.
     *
     * @return Returns a new instance of the Parcelable class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(element: Parcel, classLoader: ClassLoader?): T {
        // This must map kinds exactly as the overload without a ClassLoader does, or the same
        // Parcel would restore to different types.
        return when (kind) {
            0 -> readMutableState<Any?>(element, classLoader) as T
            1 -> {
                check(element.readParcelable<Parcelable>(classLoader) == null) {
                    "superState must be null"
                }
                BaseSavedState.EMPTY as T
            }
            2 -> col_bezel(element, classLoader) as T
            3 -> LayerSavedState(element, classLoader) as T
            4 -> Profile(element, classLoader) as T
            5 -> PanelSavedState(element, classLoader) as T
            6 -> MenuSavedState(element, classLoader) as T
            7 -> HostSavedState(element, classLoader) as T
            8 -> ContentSavedState(element, classLoader) as T
            9 -> OverlaySavedState(element, classLoader) as T
            10 -> Mat(element, classLoader) as T
            11 -> ModeSavedState(element, classLoader) as T
            12 -> HeaderSavedState(element, classLoader) as T
            13 -> cactus(element, classLoader) as T
            else -> ItemSavedState(element, classLoader).apply {
                this.position = element.readInt()
                this.offset = element.readInt()
                this.nestedState = element.readParcelable(classLoader)
            } as T
        }
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = when (kind) {
        // Kind 0 needs its own cast because SavedMutableState is generic. Every branch returns an
        // array whose entries are all null.
        0 -> arrayOfNulls<SavedMutableState<Any?>?>(size) as Array<T?>
        1 -> arrayOfNulls<BaseSavedState?>(size)
        2 -> arrayOfNulls<col_bezel?>(size)
        3 -> arrayOfNulls<LayerSavedState?>(size)
        4 -> arrayOfNulls<Profile?>(size)
        5 -> arrayOfNulls<PanelSavedState?>(size)
        6 -> arrayOfNulls<MenuSavedState?>(size)
        7 -> arrayOfNulls<HostSavedState?>(size)
        8 -> arrayOfNulls<ContentSavedState?>(size)
        9 -> arrayOfNulls<OverlaySavedState?>(size)
        10 -> arrayOfNulls<Mat?>(size)
        11 -> arrayOfNulls<ModeSavedState?>(size)
        12 -> arrayOfNulls<HeaderSavedState?>(size)
        13 -> arrayOfNulls<cactus?>(size)
        else -> arrayOfNulls<ItemSavedState?>(size)
    } as Array<T?>

    public companion object {
        @JvmStatic
        fun <T : Any?> readMutableState(element: Parcel, loader: ClassLoader?): SavedMutableState<T> {
            // A null loader falls back to this class's loader. The value is read before the policy
            // code, and the writer must use the same order.
            val current = element.readValue(loader ?: ParcelCreator2::class.java.classLoader)
            val policyCode = element.readInt()
            // 0 = never equal, 1 = structural, 2 = referential equality
            @Suppress("UNCHECKED_CAST")
            val policy = when (policyCode) {
                0 -> NeverEqualPolicies.NEVER_EQUAL as MutationPolicy<T>
                // The structural policy is returned only after PolicyRuntime.checkStructural() has
                // run.
                1 -> { PolicyRuntime.checkStructural(); EqualityPolicies.STRUCTURAL as MutationPolicy<T> }
                2 -> EqualityPolicies.REFERENTIAL as MutationPolicy<T>
                else -> error("Unsupported MutableState policy $policyCode was restored")
            }
            return SavedMutableState(
                current,
                policy
            )
        }
    }
}
