package app.broker

/**
 * Receiver of the broker socket's callbacks. HomeActivity implements it; BrokerSocketListener
 * hands host lists and pushes to it.
 */
interface BrokerListener
