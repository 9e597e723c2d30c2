/*
 * An unchanging picture entry, a file path plus a long time stamp, that can travel in Intents and
 * Bundles as a Parcelable.
 */
package tp.bizhi.edit.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A picture of a GIF: its file and when it was picked. */
public class PictureSortModel implements Parcelable {
    private final String path;
    private final long time;

    public PictureSortModel(String path, long time) {
        this.path = path;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, path then time, must match the read order in createFromParcel, or each
        // field would get the other's bytes.
        dest.writeString(path);
        dest.writeLong(time);
    }

    public static final Creator<PictureSortModel> CREATOR = new Creator<PictureSortModel>() {
        @Override
        public PictureSortModel createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so readString runs before readLong,
            // matching writeToParcel.
            return new PictureSortModel(in.readString(), in.readLong());
        }

        @Override
        public PictureSortModel[] newArray(int size) {
            return new PictureSortModel[size];
        }
    };
}
