/*
 * An empty subclass of the AndroidX FileProvider that adds no behavior.
 */
package com.dravirel.yy3d;

import androidx.core.content.FileProvider;

public class SyGameFileProvider extends FileProvider {
}
