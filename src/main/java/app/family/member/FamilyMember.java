/*
 * Holds one member row for the family screens, filled either from a DeviceSummary or rebuilt from
 * a Parcel so it can travel in fragment arguments. The Parcelable side writes and reads the nine
 * fields in one fixed order, and the role is carried as its enum ordinal.
 */
package app.family.member;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.data.AppUtils;
import app.home.model2.DeviceSummary;

import welrerio.smartapp.R;
import welrerio.smartapp.family_manager.data.MemberRole;

public class FamilyMember implements Parcelable {
    public int avatarResId;
    public String account;
    public String contact;
    public boolean isAdmin;
    public long joinTime;
    public long memberId;
    public MemberRole role;
    public String roleName;
    public String nickname;

    /**
     * Copies device summary fields onto member fields exactly as the assignments below show; role
     * and roleName stay null when no MemberRole value equals deviceSummary.name.
     */
    public FamilyMember(DeviceSummary deviceSummary) {
        this.avatarResId = R.drawable.icon_account;
        this.nickname = deviceSummary.mac;
        // roleNames is indexed by MemberRole ordinal, so the roles array must list its titles in
        // the same order as the enum constants.
        String[] roleNames = AppUtils.getStringArray2(R.array.roles);
        for (MemberRole memberRole : MemberRole.values()) {
            if (memberRole.getValue().equals(deviceSummary.name)) {
                this.roleName = roleNames[memberRole.ordinal()];
                this.role = memberRole;
            }
        }
        this.joinTime = deviceSummary.deviceId;
        this.memberId = deviceSummary.updateTime;
        this.account = deviceSummary.mac;
        // contact falls back to firmware when model is null or empty.
        this.contact = TextUtils.isEmpty(deviceSummary.model) ? deviceSummary.firmware : deviceSummary.model;
        this.isAdmin = deviceSummary.online;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly; moving one
     * field on either side shifts every later field.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.avatarResId);
        parcel.writeString(this.nickname);
        parcel.writeString(this.roleName);
        parcel.writeInt(this.role.ordinal());
        parcel.writeLong(this.memberId);
        parcel.writeLong(this.joinTime);
        parcel.writeString(this.account);
        parcel.writeString(this.contact);
        parcel.writeByte(this.isAdmin ? (byte) 1 : 0);
    }

    public FamilyMember() {
    }

    public FamilyMember(Parcel parcel) {
        this.avatarResId = parcel.readInt();
        this.nickname = parcel.readString();
        this.roleName = parcel.readString();
        // Rebuilds the role from the ordinal written by writeToParcel, so reordering the
        // MemberRole constants between a write and a read would yield a different role.
        this.role = MemberRole.values()[parcel.readInt()];
        this.memberId = parcel.readLong();
        this.joinTime = parcel.readLong();
        this.account = parcel.readString();
        this.contact = parcel.readString();
        this.isAdmin = parcel.readByte() != 0;
    }

    public static final Creator<FamilyMember> CREATOR = new Creator<FamilyMember>() {
        public FamilyMember createFromParcel(Parcel parcel) {
            return new FamilyMember(parcel);
        }

        public FamilyMember[] newArray(int size) {
            return new FamilyMember[size];
        }
    };
}
