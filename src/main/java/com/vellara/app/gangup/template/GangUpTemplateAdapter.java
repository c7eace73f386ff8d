package com.vellara.app.gangup.template;

import com.garradex.miya.service.room.template.IRoomTemplateAdapter;

/**
 * The gang-up room's template (type 102), which GangUpModule registers.
 */
public class GangUpTemplateAdapter implements IRoomTemplateAdapter {
}
