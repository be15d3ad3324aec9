package com.xuhong.xsmartconfiglib.a;

/**
 * Stand-in for xsmartconfig's EspTouch task (not served here): the app only declares a field of this
 * type and never uses it, so it has no members.
 */
public class b_2 {
}
