/*
 * Single-method callback that receives an int position through changeFm.
 */
package com.belvaren.ui.interfaces;

public interface I_ChangeFm {
    void changeFm(int position);
}
