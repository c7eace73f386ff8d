/*
 * Gives an Activity typed access to its mRecyclerView view, looked up by id on every read.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.activity_change_account_layout

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.vellara.app.modules.user.R

val Activity.mRecyclerView: RecyclerView get() = findViewById(R.id.mRecyclerView)
