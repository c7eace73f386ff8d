/*
 * Looks up the viewPager child of a View by id, or null if absent.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.best_friend_view_layout

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.vellara.app.modules.user.R

val View.viewPager: ViewPager? get() = findViewById(R.id.viewPager)
