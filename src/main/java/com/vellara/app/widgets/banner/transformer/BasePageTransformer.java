package com.vellara.app.widgets.banner.transformer;

import androidx.viewpager.widget.ViewPager;

/** Base of the banner's page transitions: a subclass moves each page in transformPage. */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {
}
