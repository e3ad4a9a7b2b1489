package com.lanribex.chronocraft.platform;

/** Registers one object into a platform registry, returning the registered value. */
@FunctionalInterface
public interface Registrar<T> {
    <V extends T> V register(String path, V value);
}
