package com.fennetra.viewer.base.model

import com.fennetra.viewer.broker.model.HostDetail

/**
 * EventBus event: the host list after a broker update.
 */
class HostListData(val list: List<HostDetail>)
