/*
 * Plain bean for one contents section, with a name and the ZJMA_MagazineArticleBean entries under
 * it, both handled only through accessors.
 */
package com.belvaren.ui.fragments.magazine.modle;

import java.util.List;

/**
 * One section of a magazine's table of contents: its name and its articles.
 */
public class ZJMA_MagazineItemBean {
    private String name;
    /**
     * Null until setArticle is called; the getter returns the stored list itself, not a copy.
     */
    private List<ZJMA_MagazineArticleBean> article;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ZJMA_MagazineArticleBean> getArticle() {
        return article;
    }

    public void setArticle(List<ZJMA_MagazineArticleBean> article) {
        this.article = article;
    }
}
