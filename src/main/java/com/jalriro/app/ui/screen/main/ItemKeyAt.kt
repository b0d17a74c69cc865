/*
 * Maps a list index to a key by applying key to items[index].
 */
package com.jalriro.app.ui.screen.main

class ItemKeyAt(
    val key: (Any?) -> Any,
    val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
