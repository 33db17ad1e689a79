/*
 * Inflates every generated view-binding class in the compiled classes inside a themed
 * FragmentActivity and fails if any of them cannot inflate. bindingClasses scans target/classes
 * for concrete Binding classes in databinding packages. Each one is tried through its one-argument
 * inflate, or else through the two-argument one with a FrameLayout parent. A failure whose
 * innermost cause is a ClassNotFoundException for a class in the excluded-sources file does not
 * count. All other failures are joined into one message, so a single run reports every one of
 * them.
 */
package com.galrelor.connect

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.io.File

/**
 * Every layout inflates through its binding class, in an activity under the app theme. A view
 * class whose source is still left out of the build (src/build/excluded-sources.txt) is a known
 * gap, not a fault.
 */
@RunWith(ConnectTestRunner::class)
class LayoutInflationTest {

    @Test
    fun everyBuiltBindingInflatesItsLayout() {
        val context = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .apply { setTheme(R.style.Theme_Mbconnect) }
        val inflater = context.layoutInflater
        // Each line loses its # remark and its extension, and its slashes become dots, so
        // "com/x/Foo.kt # note" becomes "com.x.Foo", the dotted name a ClassNotFoundException
        // message carries.
        val leftOut = File("src/build/excluded-sources.txt").readLines()
            .map { it.substringBefore('#').trim().substringBeforeLast('.').replace('/', '.') }.toSet()
        val bindings = bindingClasses()
        // An empty or near-empty scan would otherwise pass with nothing checked.
        assertTrue(bindings.size > 100)
        val failures = bindings.mapNotNull { name ->
            try {
                val type = Class.forName(name)
                // A binding that has no one-argument inflate is inflated through inflate(inflater,
                // parent) instead.
                val binding = type.methods.firstOrNull { it.name == "inflate" && it.parameterTypes.size == 1 }
                    ?.invoke(null, inflater)
                    ?: type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, FrameLayout(context))
                if ((binding as ViewBinding).root == null) "$name: no root" else null
            } catch (e: Throwable) {
                var cause: Throwable = e
                // The missing class sits under layers of wrapping, such as the reflective call's
                // InvocationTargetException, so only the innermost cause is compared.
                while (cause.cause != null) cause = cause.cause!!
                if (cause is ClassNotFoundException && cause.message in leftOut) null else "$name: $cause"
            }
        }
        // Comparing with the empty string prints every failure, one per line, when the test fails.
        assertEquals("", failures.joinToString("\n"))
    }

    private fun bindingClasses(): List<String> {
        val root = File("target/classes")
        // A path relative to the root, such as com/…/databinding/FooBinding.class, becomes the
        // class name com.….databinding.FooBinding.
        return root.walkTopDown()
            .filter { it.name.endsWith("Binding.class") && it.parentFile.name == "databinding" }
            .filter { it.path.contains("/galrelor/") || it.path.contains("/lorrenor/") || it.path.contains("/zalvilin/") }
            .map { it.relativeTo(root).path.removeSuffix(".class").replace(File.separatorChar, '.') }
            .filter { java.lang.reflect.Modifier.isAbstract(Class.forName(it).modifiers).not() }
            .sorted().toList()
    }
}
