package daldavex.milan.livedata

import org.junit.Assert.assertSame
import org.junit.Test
import java.io.IOException

class ViewStateTest {

    /** The screens read one state under different names: each name must give what was set. */
    @Test
    fun screensReadTheStateTheViewModelSet() {
        val list = arrayListOf("a", "b")
        val content: ViewState = ViewState.ContentState(list)
        // StartFragment reads data, SeeAllFragment content, MyThemes/PartnersFragment items.
        content as ViewState.ContentState<*>
        assertSame(list, content.data)
        assertSame(list, content.content)
        assertSame(list, content.items)

        val failure = IOException("offline")
        val error: ViewState = ViewState.Error(failure)
        // StartFragment reads exception, MyThemesFragment error, the others throwable.
        error as ViewState.Error
        assertSame(failure, error.exception)
        assertSame(failure, error.error)
        assertSame(failure, error.throwable)
    }
}
