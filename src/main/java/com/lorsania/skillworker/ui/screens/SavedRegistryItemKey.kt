/*
 * Turns a list index into the key the wrapped function gives that item.
 */
package com.lorsania.skillworker.ui.screens

class SavedRegistryItemKey(private val key: (Any?) -> Any, private val items: List<Any>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
