/*
 * Checks the app's two event buses under Robolectric: one keyed by integer codes and one keyed by
 * string names, imported as NamedBus. Each test subscribes a handler that collects payloads into a
 * list, posts events, and then compares the list with what is expected. The main-thread tests show
 * that delivery is queued on the main looper and only happens when the test idles it. Every
 * subscription is disposed, so a handler left on the shared bus instance cannot collect events
 * from later tests.
 */
package event

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.events.RxBus as NamedBus

@RunWith(RobolectricTestRunner::class)
class EventBusesTest {

    @Test
    fun codeBusDeliversOnlyTheSubscribedCode() {
        val got = mutableListOf<Any?>()
        // The handler is set before subscribe(), and got only receives payloads that pass the code
        // filter.
        val d = RxBus.builderWithCode(Event.CODE_64).setOnNext { got.add(it) }.subscribe()
        RxBus.getInstance().send(Event.CODE_65, "other")
        // A null payload for the subscribed code is expected to be dropped, because the final list
        // holds only "session".
        RxBus.getInstance().send(Event.CODE_64, null)
        RxBus.getInstance().send(Event.CODE_64, "session")
        d.dispose()
        // This is sent after dispose, so it must not reach got.
        RxBus.getInstance().send(Event.CODE_64, "after dispose")
        assertEquals(listOf<Any?>("session"), got)
    }

    @Test
    fun rxBuilderDeliversOnTheMainThread() {
        val got = mutableListOf<Any?>()
        // The code 32 is a plain int rather than an Event constant, and results are expected to be
        // handed to the main thread.
        val d = RxBuilder.withCode(32).asHotFlowable { o: Any? -> got.add(o) }.build()
        val sender = Thread { RxBus.getInstance().send(32, "login") }
        // join() makes sure send has returned before the check, so an empty list shows that
        // delivery was queued rather than just slow.
        sender.start(); sender.join()
        assertEquals(0, got.size)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>("login"), got)
        d.dispose()
    }

    @Test
    fun namedBusMatchesTheNameByValue() {
        val got = mutableListOf<Any?>()
        val d = NamedBus.builderFor<Any>("event_refresh_upload").onNext { got.add(it) }.subscribe()
        // A name built at run time is a different String object from the literal.
        NamedBus.getInstance().post(StringBuilder("event_refresh_").append("upload").toString(), 1)
        NamedBus.getInstance().post("event_delete_files", 2)
        NamedBus.getInstance().post("event_refresh_upload", null)
        NamedBus.getInstance().post("event_refresh_upload", 3)
        // 1 and 3 are expected: the name built at run time matches by value, while the other name
        // and the null payload are skipped.
        assertEquals(listOf<Any?>(1, 3), got)
        d.dispose()
    }

    @Test
    fun namedBusBuilderFormIsTypedAndRunsOnMain() {
        val got = mutableListOf<String>()
        val d = NamedBus.builderFor<String>("event_cancel_loading").subscribe { got.add(it) }.build()
        // Both subscribers see the same post, and the assertion expects them in the order they
        // were built.
        val untyped = NamedBus.builder("event_cancel_loading").onNext { got.add("untyped:$it") }.build()
        NamedBus.getInstance().post("event_cancel_loading", "cancel")
        assertEquals(0, got.size)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("cancel", "untyped:cancel"), got)
        d.dispose(); untyped.dispose()
    }
}
