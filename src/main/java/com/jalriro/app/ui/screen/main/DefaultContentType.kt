/*
 * Function object that returns null for every item it is given.
 */
package com.jalriro.app.ui.screen.main

object DefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
