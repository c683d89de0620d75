/*
 * Wraps a single subphoto string so that ImgListBean can hold a list of them as objects.
 */
package com.belvaren.modle;

import java.io.Serializable;

public class ImageListSubBean implements Serializable {

    private String subphoto;

    public String getSubphoto() {
        return subphoto;
    }

    public void setSubphoto(String subphoto) {
        this.subphoto = subphoto;
    }
}
