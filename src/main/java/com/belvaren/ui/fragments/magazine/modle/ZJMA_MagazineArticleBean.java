/*
 * Plain bean holding one article title, read and written only through its accessors.
 */
package com.belvaren.ui.fragments.magazine.modle;

/**
 * One article in a magazine's table of contents.
 */
public class ZJMA_MagazineArticleBean {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
