package app.listeners

/**
 * What the whiteboard panel's lists (LabelAdapter, WorkbenchTabAdapter) talk to: binding holds the
 * panel's labels and its list popup, controller sends the tool and closes the panel. Both are the
 * same open panel.
 */
class PanelHolder(val binding: PanelBinding) {
    val controller: PanelBinding
        get() = binding
}
