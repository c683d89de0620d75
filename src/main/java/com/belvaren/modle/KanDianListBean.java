/*
 * Holds one list entry whose fields are all strings: id, title, outline, sort order, count,
 * json_url and imgurl. Its natural ordering reads the sort order as an integer, so sorting a list
 * of entries puts the largest sort order first. It is Serializable, so a whole entry can be
 * written and read back with Java serialization.
 */
package com.belvaren.modle;

import java.io.Serializable;

public class KanDianListBean implements Comparable<KanDianListBean>, Serializable{

    /**
     * With an explicit version id, Java serialization does not derive one from the class shape;
     * changing this number makes earlier serialized entries fail to deserialize.
     */
    private static final long serialVersionUID = 8930669660144983994L;

    private String id;
    private String title;
    private String outline;
    /**
     * Kept as text and parsed to an int only inside compareTo.
     */
    private String sort_orde;
    private String count;
    private String json_url;
    private String imgurl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOutline() {
        return outline;
    }

    public String getSort_orde() {
        return sort_orde;
    }

    public String getCount() {
        return count;
    }

    public String getJson_url() {
        return json_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public void setSort_orde(String sort_orde) {
        this.sort_orde = sort_orde;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setJson_url(String json_url) {
        this.json_url = json_url;
    }

    // Higher sort order comes first; unparsable values compare as equal.
    @Override
    public int compareTo(KanDianListBean another) {
        try {
            // Example: this "7" against another "3" returns -1, so this entry sorts first. A null
            // or non-numeric value on either side throws NumberFormatException, and a null other
            // entry throws NullPointerException; the catch turns either into 0.
            int this_id = Integer.parseInt(sort_orde);
            int compare_id = Integer.parseInt(another.getSort_orde());
            if(this_id > compare_id) {
                return -1;
            } else if(this_id < compare_id) {
                return 1;
            }
        } catch(Exception ex) {
            return 0;
        }
        // Reached only when both values parse and are equal.
        return 0;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
