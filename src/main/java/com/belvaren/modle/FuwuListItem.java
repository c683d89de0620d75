/*
 * Pairs a group name with its list of FuwuItem entries. setList keeps the list it is given rather
 * than a copy, so later changes to that list show through getList.
 */
package com.belvaren.modle;

import java.io.Serializable;
import java.util.List;

/**
 * A group of city services: its name and its entries.
 */
public class FuwuListItem implements Serializable {

    private String name;
    private List<FuwuItem> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FuwuItem> getList() {
        return list;
    }

    public void setList(List<FuwuItem> list) {
        this.list = list;
    }
}
