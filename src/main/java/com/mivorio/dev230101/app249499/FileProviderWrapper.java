/*
 * An empty FileProvider subclass that inherits every behavior unchanged.
 */
package com.mivorio.dev230101.app249499;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
