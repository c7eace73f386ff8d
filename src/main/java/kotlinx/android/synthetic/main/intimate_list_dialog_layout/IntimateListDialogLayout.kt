/*
 * Finds rv_intimate in the fragment's view; requireView throws IllegalStateException when there is
 * no view.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.intimate_list_dialog_layout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.vellara.app.modules.room.R

val Fragment.rv_intimate: RecyclerView get() = requireView().findViewById(R.id.rv_intimate)
