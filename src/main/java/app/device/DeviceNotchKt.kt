package app.device

import i.h.a.c.v0

fun hasNotch(): Boolean {
    return v0.j()
}
