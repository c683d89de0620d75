/*
 * A single-method callback, so it can be given as a lambda or an anonymous class.
 */
package com.belvaren.custorm;

/**
 * Receives the text confirmed in a ChangeTSBLDialog.
 */
public interface MyDialogListener {
    void refreshActivity(String text);
}
