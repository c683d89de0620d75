/*
 * Channel entry holding a column id and a name. It implements Parcelable so Android can flatten it
 * into a Parcel and rebuild it. writeToParcel and CREATOR must write and read the two strings in
 * the same order.
 */
package com.belvaren.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class ZY_ZWChannelBean implements Parcelable {

    private String columnid;
    private String name;

    public ZY_ZWChannelBean() {
    }

    public ZY_ZWChannelBean(String columnid, String name) {
        this.columnid = columnid;
        this.name = name;
    }

    public String getColumnid() {
        return columnid;
    }

    public String getName() {
        return name;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Name, two spaces, then the id; for example, name "abc" and columnid "7" give "abc  7".
        return name + "  " + columnid;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parceled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes columnid then name; createFromParcel reads in that same order. Changing one side
        // alone would swap the two values.
        dest.writeString(this.columnid);
        dest.writeString(this.name);
    }

    /**
     * Android's Parcel machinery looks up this static field by the name CREATOR to rebuild
     * instances and arrays.
     */
    public static final Creator<ZY_ZWChannelBean> CREATOR = new Creator<ZY_ZWChannelBean>() {
        @Override
        public ZY_ZWChannelBean createFromParcel(Parcel dest) {
            String columnid = dest.readString();
            String name = dest.readString();
            return new ZY_ZWChannelBean(columnid, name);
        }

        @Override
        public ZY_ZWChannelBean[] newArray(int size) {
            return new ZY_ZWChannelBean[size];
        }
    };
}
