/*
 * Maps a list index to key(items[index]), so each position gets the key of the element stored
 * there.
 */
package com.lorsania.skillworker.ui.screens

class VoiceInterviewYearsKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Any?) -> Any? {
    override operator fun invoke(index: Any?): Any? = this((index as Number).toInt())
    operator fun invoke(index: Int): Any? = key(items[index])
}
