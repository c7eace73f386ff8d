package com.talrelin.miya.lib.qigsaw

import com.talrelin.miya.lib.qigsaw.model.SplitConfig

/** Events of the split updates. */
class SplitEvents {
    /** The splits of the config were downloaded and handed to qigsaw. */
    class SplitUpdatedEvent(val splitConfig: SplitConfig)
}
