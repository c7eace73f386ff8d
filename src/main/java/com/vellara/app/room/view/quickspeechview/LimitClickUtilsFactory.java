/*
 * Zero-argument Kotlin function behind QuickSpeechView's lazy ClickThrottle. Each invoke returns a
 * new ClickThrottle, while the shared INSTANCE itself holds no state.
 */
package com.vellara.app.room.view.quickspeechview;

import com.dalvenix.core.util.ClickThrottle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LimitClickUtilsFactory extends Lambda<ClickThrottle> implements Function0<ClickThrottle> {
  public static final LimitClickUtilsFactory INSTANCE = new LimitClickUtilsFactory();

  LimitClickUtilsFactory() {
    // The 0 passed to Lambda is the function's arity.
    super(0);
  }

  @Override
  public ClickThrottle invoke() {
    return createLimitClickUtils();
  }

  public final ClickThrottle createLimitClickUtils() {
    return new ClickThrottle();
  }
}
