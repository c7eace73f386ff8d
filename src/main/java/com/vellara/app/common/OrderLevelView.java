/*
 * Declares a LinearLayout subclass with only the three standard view constructors; the shorter
 * ones chain to the three-argument form with null attributes or a zero default style.
 */
package com.vellara.app.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class OrderLevelView
  extends LinearLayout
{
  public OrderLevelView(Context context)
  {
    this(context, null, 0);
  }
  
  public OrderLevelView(Context context, AttributeSet attributeSet)
  {
    this(context, attributeSet, 0);
  }
  
  public OrderLevelView(Context context, AttributeSet attributeSet, int defStyleAttr)
  {
    super(context, attributeSet, defStyleAttr);
  }
}
