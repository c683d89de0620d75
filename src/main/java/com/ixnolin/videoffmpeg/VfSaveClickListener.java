/*
 * Single-method listener that receives an integer type code from a save click.
 */
package com.ixnolin.videoffmpeg;

public interface VfSaveClickListener {

    void saveClickListener(int type);
}
