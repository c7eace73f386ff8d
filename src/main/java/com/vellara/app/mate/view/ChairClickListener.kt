/*
 * Forwards a click on one seat view to MateChairsView.clickChair, using the list index fixed when
 * the listener is built.
 */
package com.vellara.app.mate.view

import android.view.View

class ChairClickListener(val index: Int, val chairsView: MateChairsView) :View.OnClickListener {
    override fun onClick(v: View?) {
        chairsView.clickChair(index)
    }


}
