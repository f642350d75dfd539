/*
 * Carries a member record with id, type, status, update time, name, email and level as a
 * Parcelable, and supplies a DiffUtil callback for list adapters. writeToParcel and the Parcel
 * constructor handle the fields in the same fixed sequence.
 */
package app.family.member;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

public class MemberEntry implements Parcelable {
    public long id;
    public int level;
    public String email;
    public String name;
    public int type;
    public int status;
    public long updatedAt;

    public MemberEntry(long id, int type, int status, long updatedAt, String name, String email, int level) {
        this.id = id;
        this.type = type;
        this.status = status;
        this.updatedAt = updatedAt;
        this.name = name;
        this.email = email;
        this.level = level;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order is id, type, status, updatedAt, name, email, level; the Parcel constructor reads this
     * same sequence.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.id);
        parcel.writeInt(this.type);
        parcel.writeInt(this.status);
        parcel.writeLong(this.updatedAt);
        parcel.writeString(this.name);
        parcel.writeString(this.email);
        parcel.writeInt(this.level);
    }

    public MemberEntry() {
    }

    public MemberEntry(Parcel parcel) {
        this.id = parcel.readLong();
        this.type = parcel.readInt();
        this.status = parcel.readInt();
        this.updatedAt = parcel.readLong();
        this.name = parcel.readString();
        this.email = parcel.readString();
        this.level = parcel.readInt();
    }

    public static final Creator<MemberEntry> CREATOR = new Creator<MemberEntry>() {
        public MemberEntry createFromParcel(Parcel parcel) {
            return new MemberEntry(parcel);
        }

        public MemberEntry[] newArray(int size) {
            return new MemberEntry[size];
        }
    };

    /**
     * Raw ItemCallback, so both methods cast their arguments to MemberEntry and an item of another
     * type throws ClassCastException.
     */
    public static class DiffCallback extends DiffUtil.ItemCallback {
        public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            // Contents count as unchanged whenever updatedAt matches, so an edit that keeps the
            // same timestamp is not redrawn.
            return ((MemberEntry) oldItem).updatedAt == ((MemberEntry) newItem).updatedAt;
        }

        public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            // Identity comparison: two entries are the same item only if they are the same object,
            // so a freshly parsed list with equal ids is treated as all new items.
            return (MemberEntry) oldItem == (MemberEntry) newItem;
        }
    }
}
