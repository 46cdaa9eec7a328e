/*
 * A SparseArray of Parcelable values that writes itself to a Parcel as a size, a key array and a
 * value array in matching order, and is rebuilt from the same layout.
 */
package app.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public class ParcelableSparseArray extends SparseArray<Parcelable> implements Parcelable {
  public ParcelableSparseArray() {}

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    // Keys and values go into parallel arrays, so index i pairs keyAt(i) with valueAt(i) when the
    // array is rebuilt.
    int[] keys = new int[size()];
    Parcelable[] values = new Parcelable[size()];
    for (int i = 0; i < size(); ++i) {
      keys[i] = keyAt(i);
      values[i] = valueAt(i);
    }
    dest.writeInt(size());
    dest.writeIntArray(keys);
    dest.writeParcelableArray(values, flags);
  }

  public ParcelableSparseArray(Parcel in, ClassLoader loader) {
    int size = in.readInt();
    int[] keys = new int[size];
    in.readIntArray(keys);
    // The size is read first because readIntArray fills an array whose length must match what was
    // written.
    Parcelable[] values = in.readParcelableArray(loader);

    for (int i = 0; i < size; ++i) {
      put(keys[i], values[i]);
    }
  }

  public static final Creator<ParcelableSparseArray> CREATOR =
      new ClassLoaderCreator<ParcelableSparseArray>() {

        @Override
        public ParcelableSparseArray createFromParcel(Parcel in, ClassLoader loader) {
          return new ParcelableSparseArray(in, loader);
        }

        @Override
        public ParcelableSparseArray createFromParcel(Parcel in) {
          // With no loader given, null is passed on to readParcelableArray.
          return new ParcelableSparseArray(in, null);
        }

        @Override
        public ParcelableSparseArray[] newArray(int size) {
          return new ParcelableSparseArray[size];
        }
      };
}
