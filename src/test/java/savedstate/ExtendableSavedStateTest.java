/*
 * Round-trips an ExtendableSavedState holding two named bundles through a Parcel and checks that
 * both come back, the empty one included.
 */
package savedstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {
    @Test
    public void writesAndReadsThroughParcel() {
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        Bundle first = new Bundle();
        first.putString("key", "value");
        state.savedStates.put("first", first);
        state.savedStates.put("second", new Bundle());

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinds the parcel after writing; without it, createFromParcel would start reading at
        // the end of the data.
        parcel.setDataPosition(0);
        ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(2, read.savedStates.size());
        assertEquals("value", read.savedStates.get("first").getString("key"));
        // An empty bundle comes back as an empty entry rather than being dropped, so the size is
        // still 2.
        assertTrue(read.savedStates.get("second").isEmpty());
    }
}
