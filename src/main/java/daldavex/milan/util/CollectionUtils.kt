package daldavex.milan.util

/**
 * Helpers for collections.
 */
object CollectionUtils {

    /** True when both lists have the same size and each pair of items at one index compares 0. */
    fun <T> areContentsEqual(first: List<T>, second: List<T>, comparator: Comparator<T>): Boolean {
        // Size is checked first so the indexed loop never reads past the shorter list. Two empty
        // lists are equal.
        if (first.size != second.size) return false
        for (i in first.indices) {
            if (comparator.compare(first[i], second[i]) != 0) return false
        }
        return true
    }
}
