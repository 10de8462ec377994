package me.ele.lancet.base;

/**
 * Stand-in for Lancet's Scope (the Lancet weaving library is not served): which classes a hook
 * reaches. Here the annotations are kept for reading only; no bytecode is woven at build time.
 */
public enum Scope {
    SELF, DIRECT, ALL, LEAF, ALL_CHILDREN
}
