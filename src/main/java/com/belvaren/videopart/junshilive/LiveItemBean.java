/*
 * A plain serializable holder for one live room, with a getter and setter per field. Nothing is
 * checked or converted, so status keeps whatever int was set and timeDescription whatever string
 * was set. A reader has to test status against the playable values and cut the date out of
 * timeDescription itself.
 */
package com.belvaren.videopart.junshilive;

import java.io.Serializable;

/**
 * One live room of the live lists. status 0 and 1 are playable, 3 is not; timeDescription starts
 * with a yyyy-MM-dd date.
 */
public class LiveItemBean implements Serializable {
    private String roomID;
    private String roomTitle;
    private String roomDescription;
    private String roomPic;
    private String userName;
    /**
     * The yyyy-MM-dd prefix is ten characters long, so substring(0, 10) of this string is its date
     * part.
     */
    private String timeDescription;
    /**
     * An int field defaults to 0, so a room whose status was never set reads as playable.
     */
    private int status;

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public String getRoomDescription() {
        return roomDescription;
    }

    public void setRoomDescription(String roomDescription) {
        this.roomDescription = roomDescription;
    }

    public String getRoomPic() {
        return roomPic;
    }

    public void setRoomPic(String roomPic) {
        this.roomPic = roomPic;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTimeDescription() {
        return timeDescription;
    }

    public void setTimeDescription(String timeDescription) {
        this.timeDescription = timeDescription;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
