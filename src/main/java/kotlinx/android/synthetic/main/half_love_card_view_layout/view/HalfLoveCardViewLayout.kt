/*
 * Non-null lookup of mRecyclerView inside a View, resolved through com.vellara.app's R.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.half_love_card_view_layout.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vellara.app.R

val View.mRecyclerView: RecyclerView get() = findViewById(R.id.mRecyclerView)
