/*
 * Turns a list index into its item's content type using the wrapped function.
 */
package com.lorsania.skillworker.ui.screens

class SavedRegistryItemContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
