/*
 * Maps a list index to contentType(items[index]); an index that is not a Number, or is out of
 * range, throws.
 */
package com.lorsania.skillworker.ui.screens

class VoiceInterviewCityContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Any?) -> Any? {
    override operator fun invoke(index: Any?): Any? = this((index as Number).toInt())
    operator fun invoke(index: Int): Any? = contentType(items[index])
}
