/*
 * Generic callback that hands its implementer a List of T through setList.
 */
package com.belvaren.ui.interfaces;

import java.util.List;

public interface I_SetList<T> {
    void setList(List<T> list);
}
