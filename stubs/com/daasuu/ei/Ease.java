// Stand-in for the EasingInterpolator library's Ease: the one curve that ShineButton uses.
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
