/*
 * Describes one picture set: an id, a title, a creation time and its sub-photos as
 * ImageListSubBean entries. Every field is stored exactly as set, with no parsing or checks, so
 * create_time keeps whatever text form it was given.
 */
package com.belvaren.modle;

import java.io.Serializable;
import java.util.List;

public class ImgListBean implements Serializable {

    private String pid;
    private String title;
    private String create_time;
    /**
     * Here the name subphoto means the whole list, while inside each ImageListSubBean it means a
     * single value.
     */
    private List<ImageListSubBean> subphoto;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<ImageListSubBean> getSubphoto() {
        return subphoto;
    }

    public void setSubphoto(List<ImageListSubBean> subphoto) {
        this.subphoto = subphoto;
    }
}
