/*
 * Event holder for four values. tid, position and nid start null and play starts false, so a
 * sender must fill each one that its receivers read.
 */
package com.belvaren.modle.event;

/**
 * Read-aloud state of article nid, shown at position of the list whose items have tid.
 */
public class UpdateVoicePlayEvent {
    private String tid;
    /**
     * The position is a String, so a receiver must parse it before using it as a list index.
     */
    private String position;
    private String nid;
    private boolean play;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
