/*
 * Thin wrapper over the default EventBus instance. Registration calls check isRegistered first, so
 * repeated calls do nothing; posts accept only EventMessage.
 */
package com.evlarel.sesamefield.eventbus

import org.greenrobot.eventbus.EventBus

object EventBusUtils {
    /**
     * EventBus注册
     * @param subscriber
     */
    fun register(subscriber: Any) {
        val eventBus = EventBus.getDefault()
        // EventBus throws if the same subscriber registers twice, so this check makes register
        // idempotent.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber)
        }
    }

    /**
     * EventBus取消注册（仅在已注册时）
     * @param subscriber
     */
    fun unregister(subscriber: Any) {
        val eventBus = EventBus.getDefault()
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber)
        }
    }

    /**
     * 发布事件，普通事件
     * @param event 发布的消息
     */
    fun post(event: EventMessage) {
        EventBus.getDefault().post(event)
    }

    /**
     * 发布事件，粘性事件
     * @param event 发布的消息
     */
    fun postSticky(event: EventMessage) {
        // Sticky events are kept by the bus, so a subscriber that registers later still receives
        // the latest one.
        EventBus.getDefault().postSticky(event)
    }
}
