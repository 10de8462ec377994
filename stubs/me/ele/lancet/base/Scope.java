// Stand-in for Lancet (me.ele.lancet.base): which classes a hook applies to. Lancet weaves hooks into
// the bytecode at build time; no weaving runs here, so the hooked methods run as written.
package me.ele.lancet.base;

public enum Scope {
    SELF, DIRECT, ALL, LEAF
}
