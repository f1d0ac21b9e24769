/*
 * Generic single-method consumer that receives one value of type V.
 */
package com.vallalix.android.tapzoo.util;

public interface Callback<V> {

    public void accept(V value);
    
}
