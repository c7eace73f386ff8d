/*
 * Shows a fixed row of four numbered steps with one marked; setCurrent stores the marked position
 * and redraws every item, and binding sets the matching item selected so its layout can style it.
 */
package com.vellara.app.mate.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellara.app.mate.R

/** The mate round's four stages in a row; the current one is marked. */
class StepAdapter : RecyclerView.Adapter<StepAdapter.StepHolder>() {
    /**
     * Zero-based position of the marked step; a value outside 0 to 3 marks no step.
     */
    private var current = 0

    fun setCurrent(index: Int) {
        current = index
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = STEPS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepHolder =
        StepHolder(LayoutInflater.from(parent.context).inflate(R.layout.mate_item_step, parent, false))

    override fun onBindViewHolder(holder: StepHolder, position: Int) {
        // Labels are one-based, so position 0 reads as step 1.
        holder.step.text = holder.itemView.context.getString(R.string.mate_step, position + 1)
        holder.step.isSelected = position == current
    }

    class StepHolder(view: View) : RecyclerView.ViewHolder(view) {
        val step: TextView = view.findViewById(R.id.tvStep)
    }

    private companion object {
        const val STEPS = 4
    }
}
