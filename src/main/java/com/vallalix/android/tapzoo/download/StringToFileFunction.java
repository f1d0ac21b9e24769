/*
 * Turns each file name string into a File for preload; Lists.transform applies it lazily whenever
 * an element is read.
 */
package com.vallalix.android.tapzoo.download;

import com.google.common.base.Function;

import java.io.File;

class StringToFileFunction implements Function<String, File> {
  final ImageLoader owner;

  StringToFileFunction(ImageLoader imageLoader) {
    owner = imageLoader;
  }

  public File apply(String from) {
    return new File(from);
  }
}
