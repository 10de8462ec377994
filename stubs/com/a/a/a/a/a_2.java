package com.a.a.a.a;

/**
 * Stand-in for the renamed copy of the ACache disk cache that the live module carries (not
 * served). The live module only declares a field of this type and calls nothing on it.
 */
public class a_2 {
}
