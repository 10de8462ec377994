/*
 * Holds a single value of type T with a plain get and set.
 */
package com.torvofen.app.bean;

public class Exists<T> {

    T exists;

    public T getExists(){
        return exists;
    }

    public void setExists(T exists){
        this.exists = exists;
    }
}
