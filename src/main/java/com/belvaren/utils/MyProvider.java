/*
 * A FileProvider subclass that adds no behaviour of its own.
 */
package com.belvaren.utils;

import androidx.core.content.FileProvider;

public class MyProvider extends FileProvider {
}
