package com.fennetra.viewer.base.model

import com.fennetra.viewer.broker.model.HostDetail

/**
 * EventBus event: the host list after a broker update, for the invite screen waiting on its host.
 */
class InviteAutoConnectSession(val list: List<HostDetail>)
