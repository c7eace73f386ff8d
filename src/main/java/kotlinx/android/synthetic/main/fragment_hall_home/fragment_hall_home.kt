/*
 * Finds the toolbar row in the fragment's view; null when the view or the id is missing.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.fragment_hall_home

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.vellara.app.modules.hall.R

val Fragment.ll_home_toolbar: LinearLayout? get() = view?.findViewById(R.id.ll_home_toolbar)
