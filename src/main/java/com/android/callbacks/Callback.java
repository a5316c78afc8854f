package com.android.callbacks;

/**
 * Empty marker interface.
 */
public interface Callback<T extends Object> {

}
