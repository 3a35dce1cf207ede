package studio.telvotor.documentscanner

import m.c.b.a.a.v.b
import m.c.b.a.a.v.c

/**
 * Receives the status and ignores it.
 */
class NoOpInitListener : c {
    override fun a(status: b) {}
}
