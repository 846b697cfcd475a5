/*
 * Checks delivery through postEvent and observeEvent, with observers collecting into lists inside
 * a scope on the main dispatcher. EventBusInitializer.init runs with the application before each
 * test. After each test the scope is cancelled and the application-wide ViewModelStore cleared.
 * idle() drains the main looper's queued work. It is called after subscribing and after posting so
 * that delivery has happened before the asserts.
 */
package com.evnonix.eventbus

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.evnonix.eventbus.observe.observeEvent
import com.evnonix.eventbus.post.postEvent
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventBusTest {
    data class Ping(val text: String)
    data class Banner(val text: String)

    /**
     * SupervisorJob keeps one failing observer from cancelling the others. The scope is cancelled
     * in clear().
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    @Before
    fun init() {
        EventBusInitializer.init(ApplicationProvider.getApplicationContext<Application>(), null)
    }

    @After
    fun clear() {
        scope.cancel()
        // The store is cleared so that whatever the bus keeps in it, such as a sticky Banner, does
        // not reach the next test.
        ApplicationScopeViewModelProvider.viewModelStore.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun postedEventReachesObserver() {
        val received = mutableListOf<Ping>()
        observeEvent<Ping>(scope) { received += it }
        // Idling after subscribing lets the observer start collecting before the event is posted.
        idle()

        postEvent(Ping("hello"))
        idle()

        assertEquals(listOf(Ping("hello")), received)
    }

    @Test
    fun stickyEventReachesLaterObserverOnly() {
        postEvent(Banner("welcome"))
        idle()

        val sticky = mutableListOf<Banner>()
        val plain = mutableListOf<Banner>()
        observeEvent<Banner>(scope, isSticky = true) { sticky += it }
        observeEvent<Banner>(scope) { plain += it }
        idle()

        assertEquals(listOf(Banner("welcome")), sticky)
        // The plain observer subscribed after the post and so receives nothing. Only the sticky
        // observer gets the earlier Banner.
        assertEquals(emptyList<Banner>(), plain)
    }
}
