/*
 * Keeps one shared flow per event name and kind (plain or sticky) and routes every post through
 * them. postEvent emits the value into both the plain and the sticky flow of its name; an observer
 * collects from just one of them, chosen by isSticky. A sticky flow replays its last value, so an
 * observer that subscribes after a post still receives it, while a plain flow hands out only
 * values posted after subscribing. Each delivered value goes through invokeReceived, which casts
 * it to the observer's type and logs any failure instead of throwing.
 */
package com.evnonix.eventbus.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.whenStateAtLeast
import com.evnonix.eventbus.EventBusInitializer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.logging.Level

/** One flow per event name; a sticky flow replays the last event to later observers. */
class EventBusCore : ViewModel() {
    private val eventFlows = HashMap<String, MutableSharedFlow<Any>>()
    private val stickyEventFlows = HashMap<String, MutableSharedFlow<Any>>()

    /**
     * The lock stops two threads that ask for the same new name from each creating a flow, which
     * would leave posters and observers on different flows.
     */
    private fun getEventFlow(eventName: String, isSticky: Boolean): MutableSharedFlow<Any> = synchronized(this) {
        (if (isSticky) stickyEventFlows else eventFlows).getOrPut(eventName) {
            // With this unbounded extra buffer, emit never suspends for a slow collector.
            MutableSharedFlow(replay = if (isSticky) 1 else 0, extraBufferCapacity = Int.MAX_VALUE)
        }
    }

    fun <T> observeEvent(
        lifecycleOwner: LifecycleOwner,
        eventName: String,
        minActiveState: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        isSticky: Boolean,
        onReceived: (T) -> Unit
    ): Job {
        EventBusInitializer.logger?.log(Level.INFO, "observe event: $eventName")
        return lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.lifecycle.whenStateAtLeast(minActiveState) {
                // whenStateAtLeast pauses this collection while the lifecycle is below
                // minActiveState and cancels it when the lifecycle is destroyed.
                getEventFlow(eventName, isSticky).collect { value ->
                    launch(dispatcher) { invokeReceived(value, onReceived) }
                }
            }
        }
    }

    suspend fun <T> observeWithoutLifecycle(eventName: String, isSticky: Boolean, onReceived: (T) -> Unit) {
        getEventFlow(eventName, isSticky).collect { value -> invokeReceived(value, onReceived) }
    }

    fun postEvent(eventName: String, value: Any, timeMillis: Long) {
        EventBusInitializer.logger?.log(Level.INFO, "post event: $eventName")
        // Every post goes into both flows, so plain and sticky observers of the name both receive
        // it.
        listOf(getEventFlow(eventName, false), getEventFlow(eventName, true)).forEach { flow ->
            viewModelScope.launch {
                // Each of the two emits waits out timeMillis separately; with the default of 0
                // both are emitted without delay.
                delay(timeMillis)
                flow.emit(value)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> invokeReceived(value: Any, onReceived: (T) -> Unit) {
        try {
            // T is erased, so this cast does not check anything; a wrong type shows up as a
            // ClassCastException once onReceived uses the value, and the catch below logs it.
            onReceived(value as T)
        } catch (e: ClassCastException) {
            EventBusInitializer.logger?.logError(Level.WARNING, "class cast error on message received: $value", e)
        } catch (e: Exception) {
            EventBusInitializer.logger?.logError(Level.WARNING, "error on message received: $value", e)
        }
    }
}
