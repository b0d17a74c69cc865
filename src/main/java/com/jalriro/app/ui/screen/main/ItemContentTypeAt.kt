/*
 * Maps a list index to a content type by applying contentType to items[index].
 */
package com.jalriro.app.ui.screen.main

class ItemContentTypeAt(
    val contentType: (Any?) -> Any?,
    val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
