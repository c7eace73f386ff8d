/*
 * Zero-argument Kotlin function used as a Lazy initializer. Each invoke builds a fresh
 * QuickSpeechAdapter, so the Lazy holding it decides how many adapters exist.
 */
package com.vellara.app.room.view.quickspeechview;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdapterFactory extends Lambda<QuickSpeechAdapter> implements Function0<QuickSpeechAdapter> {
  public static final AdapterFactory INSTANCE = new AdapterFactory();

  AdapterFactory() {
    super(0);
  }

  @Override
  public QuickSpeechAdapter invoke() {
    return createAdapter();
  }

  public final QuickSpeechAdapter createAdapter() {
    return new QuickSpeechAdapter();
  }
}
