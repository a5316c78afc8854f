package daldavex.milan.livedata

/**
 * What a list screen shows: a progress indicator, its content, or an error.
 */
sealed class ViewState {

    class LoadingState : ViewState()

    class ContentState<T>(val data: T) : ViewState() {
        val content: T get() = data
        val items: T get() = data
    }

    class Error(val throwable: Throwable) : ViewState() {
        val exception: Throwable get() = throwable
        val error: Throwable get() = throwable
    }
}
