package com.evlarel.sesamefield.eventbus

/**
 * An EventBus event: code tells what happened (see Constants.EVENT_CODE_*), msg carries any text.
 */
data class EventMessage(val code: String, val msg: String)
