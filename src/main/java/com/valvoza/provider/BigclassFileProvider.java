/*
 * Subclass of the library FileProvider that adds no behaviour of its own.
 */
package com.valvoza.provider;

import androidx.core.content.FileProvider;

public class BigclassFileProvider extends FileProvider {
}
