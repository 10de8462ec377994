/*
 * Declares an empty type that CCInteractBean holds in its speakRotate field.
 */
package com.bokecc.sskt.base.bean;

public class SpeakRotate {
}
