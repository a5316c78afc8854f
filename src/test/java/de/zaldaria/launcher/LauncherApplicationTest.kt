package de.zaldaria.launcher

import de.zaldaria.launcher.testing.TestStoreServer
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import javax.inject.Inject

@RunWith(RobolectricTestRunner::class)
class LauncherApplicationTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestStoreServer.start()
        }
    }

    /** The manifest's Application runs onCreate and the graph fills every @Inject field it and DaggerApplication declare. */
    @Test
    fun applicationFromManifestStartsWithEveryFieldInjected() {
        val app = RuntimeEnvironment.getApplication() as LauncherApplication
        assertSame(app, LauncherApplication.instance)
        var type: Class<*>? = app.javaClass
        var count = 0
        while (type != null) {
            for (field in type.declaredFields.filter { it.isAnnotationPresent(Inject::class.java) }) {
                field.isAccessible = true
                val value = field.get(app)
                assertNotNull("${type.simpleName}.${field.name} not injected", value)
                assertTrue("${field.name} holds ${value.javaClass}", field.type.isInstance(value))
                count++
            }
            type = type.superclass
        }
        // 5 of LauncherApplication, 5 dispatching injectors of DaggerApplication
        assertTrue("only $count @Inject fields found", count >= 10)
    }
}
