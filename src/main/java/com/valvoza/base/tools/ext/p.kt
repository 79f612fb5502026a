package com.valvoza.base.tools.ext

/**
 * The int-indexed string decoder the code calls (`p.c.a(4081)`); its table is not in the tree, so it decodes nothing
 * and hands back the key ("#4081").
 */
object p {
    object c {
        @JvmStatic
        fun a(key: Int): String = "#$key"
    }
}
