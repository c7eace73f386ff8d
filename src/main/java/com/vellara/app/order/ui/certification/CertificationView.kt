package com.vellara.app.order.ui.certification

/** The skill certification voice card as its presenter sees it. */
interface CertificationView {
    /** The words to read for the skill (none: no card). */
    fun setSoundContent(skillType: Int, content: String?)
}
