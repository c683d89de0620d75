/*
 * Serializable comment record whose fields are strings, except the isheader flag and two nested
 * beans. Identity rests on cid alone: equals and hashCode both use it. Two beans with the same cid
 * therefore match in lists and hash sets even when their text or counts differ, and two beans with
 * a null cid also count as equal.
 */
package com.belvaren.modle;

import java.io.Serializable;
import java.util.Objects;

/**
 * A comment. replyto is the comment it answers and info the news it was written on.
 * isheader is client state: true for the comment pinned on top of its replies.
 */
public class CommentBean implements Serializable {

    private String cid;
    private String uid;
    private String nickname;
    private String avatar_path;
    private String content;
    private String dateline;
    private String praise;
    private String count;
    private String commenttype;
    private boolean isheader;
    /**
     * Holds a whole CommentBean, so serializing a comment also writes the comment it answers, and
     * so on along the chain.
     */
    private CommentBean replyto;
    /**
     * A comment with info set serializes only if NewsBean is Serializable.
     */
    private NewsBean info;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_path() {
        return avatar_path;
    }

    public void setAvatar_path(String avatar_path) {
        this.avatar_path = avatar_path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCommenttype() {
        return commenttype;
    }

    public void setCommenttype(String commenttype) {
        this.commenttype = commenttype;
    }

    public boolean isIsheader() {
        return isheader;
    }

    public void setIsheader(boolean isheader) {
        this.isheader = isheader;
    }

    public CommentBean getReplyto() {
        return replyto;
    }

    public void setReplyto(CommentBean replyto) {
        this.replyto = replyto;
    }

    public NewsBean getInfo() {
        return info;
    }

    public void setInfo(NewsBean info) {
        this.info = info;
    }

    /**
     * Comments are the same when their cid is the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null and lets subclasses compare equal by cid.
        if (!(o instanceof CommentBean)) {
            return false;
        }
        return Objects.equals(cid, ((CommentBean) o).cid);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal cids give equal hashes, and a null cid hashes to 0.
        return Objects.hashCode(cid);
    }
}
