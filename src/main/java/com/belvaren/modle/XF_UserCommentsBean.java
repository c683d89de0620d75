/*
 * Declares no fields, so a serialized instance carries no data beyond its type.
 */
package com.belvaren.modle;

import java.io.Serializable;

public class XF_UserCommentsBean implements Serializable {
}
