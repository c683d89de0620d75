/*
 * Callback receiving a boxed Boolean result, which may therefore be null.
 */
package com.belvaren.ui.interfaces;

public interface I_Result {
    void setResult(Boolean result);
}
