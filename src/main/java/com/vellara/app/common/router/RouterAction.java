package com.vellara.app.common.router;

import android.content.Context;
import android.net.Uri;

/**
 * What an app link's "dyaction" names: the class registered for that name in
 * RouterActionRegistry. RouterHelper makes one per link and hands it the link.
 */
public interface RouterAction {
    void onAction(Context context, Uri uri);
}
