package com.vellara.app.order.ui.certification

import com.dalvenix.core.log.Log2
import com.dalvenix.core.ui.mvp.BasePresenter

/**
 * The skill certification voice card's presenter. The words to read for a skill come from a
 * request that is not in the tree, so a change keeps the card's words.
 */
class CertificationPresenter : BasePresenter<CertificationView>() {
    fun changeSoundContent(skillType: Int) {
        Log2.info("CertificationPresenter", "changeSoundContent skillType:%d: no request for the words", skillType)
    }
}
