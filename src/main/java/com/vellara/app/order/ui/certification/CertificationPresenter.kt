package com.vellara.app.order.ui.certification

import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.mvp.BasePresenter
import com.vellara.service.protocol.suspends.OrderApi

/**
 * The skill certification voice card's presenter: a change asks the server for the next words to
 * read for the skill, and the card shows them; a refusal shows the server's message.
 */
class CertificationPresenter : BasePresenter<CertificationView>() {
    fun changeSoundContent(skillType: Int) {
        CoroutineLauncher.launch(this) {
            val result = OrderApi.INSTANCE.getOrderReadArticleExchange(skillType, this@CertificationPresenter)
            val res = result.res
            if (result.isSuccess && res != null) {
                view?.setSoundContent(skillType, res.content)
            } else if (!result.isSuccess) {
                Toast2.show(result.msg)
            }
        }
    }
}
