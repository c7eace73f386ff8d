package com.vellara.app.room.view.quickspeechview;

import e.f.a.Function0;
import e.f.b.Lambda;

/**
 * Lazy initializer for QuickSpeechView's adapter. The Lazy calls it once and keeps the result.
 */
final class AdapterFactory extends Lambda implements Function0<QuickSpeechAdapter> {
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
