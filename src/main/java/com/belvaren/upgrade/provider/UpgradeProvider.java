package com.belvaren.upgrade.provider;

import androidx.core.content.FileProvider;

/**
 * Upgrade
 */

public class UpgradeProvider extends FileProvider {
}
