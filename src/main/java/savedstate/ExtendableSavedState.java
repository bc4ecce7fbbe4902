/*
 * Saved view state that carries, next to the superclass state, a map of named Bundles, so separate
 * pieces of state can be kept under their own keys. writeToParcel writes the super state, the
 * entry count, the keys and then the Bundles. The private Parcel constructor reads them back in
 * exactly that order. CREATOR is how the platform reaches that constructor when restoring.
 */
package savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
    /**
     * Public and mutable: callers put Bundles by key before saving and read them after restoring.
     */
    public final SimpleArrayMap<String, Bundle> savedStates;

    private ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // Reads in the order writeToParcel writes. The count sizes both arrays, the array readers
        // fill them in place, and keys[i] pairs with values[i].
        int count = parcel.readInt();
        String[] keys = new String[count];
        parcel.readStringArray(keys);
        Bundle[] values = new Bundle[count];
        parcel.readTypedArray(values, Bundle.CREATOR);
        savedStates = new SimpleArrayMap<>(count);

        for (int i = 0; i < count; i++) {
            savedStates.put(keys[i], values[i]);
        }
    }

    /**
     * Starts with an empty map when saving wraps the superclass state.
     */
    public ExtendableSavedState(Parcelable parcelable) {
        super(parcelable);
        savedStates = new SimpleArrayMap<>();
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + savedStates + "}";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        int count = savedStates.size();
        parcel.writeInt(count);
        String[] keys = new String[count];
        Bundle[] values = new Bundle[count];

        // Copies the map into two parallel arrays by index, so each key keeps the position of its
        // Bundle. With an empty map both arrays are empty.
        for (int i = 0; i < count; i++) {
            keys[i] = savedStates.keyAt(i);
            values[i] = savedStates.valueAt(i);
        }

        parcel.writeStringArray(keys);
        parcel.writeTypedArray(values, 0);
    }

    /**
     * A ClassLoaderCreator, so the platform can pass the loader the nested superclass state needs;
     * the single-argument form passes null.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel source) {
            return new ExtendableSavedState(source, null);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel source, ClassLoader loader) {
            return new ExtendableSavedState(source, loader);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };
}
