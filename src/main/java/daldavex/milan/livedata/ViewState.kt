package daldavex.milan.livedata

/**
 * What a list screen shows: a progress indicator, its content, or an error.
 */
sealed class ViewState {

    class LoadingState : ViewState()

    /**
     * T is not part of ViewState, so a reader must know the items' type.
     */
    class ContentState<T>(val items: T) : ViewState()

    class Error(val exception: Throwable) : ViewState()
}
