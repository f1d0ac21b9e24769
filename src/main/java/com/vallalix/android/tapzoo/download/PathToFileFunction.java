/*
 * Maps each path string to a File; Lists.transform in loadAnimation applies it lazily whenever an
 * element is read.
 */
package com.vallalix.android.tapzoo.download;

import com.google.common.base.Function;

import java.io.File;

class PathToFileFunction implements Function<String, File> {
  final ImageLoader owner;

  PathToFileFunction(ImageLoader imageLoader) {
    owner = imageLoader;
  }

  public File apply(String from) {
    return new File(from);
  }
}
