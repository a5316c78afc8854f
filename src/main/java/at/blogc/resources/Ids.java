/*
 * Holds the styleable attribute array and the index of its animation duration entry.
 */
package at.blogc.resources;

/**
 * Styleable attribute ids for ExpandableTextView.
 */
public final class Ids {

    public static final class Styleable {

        public static final int[] ExpandableTextView = new int[]{ 2130903090 };
        public static final int ExpandableTextView_animation_duration = 0;
    }
}
