package com.fennetra.viewer.session.view.adapter

/**
 * Marks the owner of the chat message list (MultiViewAdapter's chat mode).
 */
interface ChatAdapterCallback
