package com.fenralia.app.newsmodule.model;

/** A reply that carries only its state. */
public class EmptyResult {
    public boolean state;
}
