/*
 * Key function that returns null for every item, whatever it is given.
 */
package com.lorsania.skillworker.ui.screens

object VoiceInterviewCityDefaultKey : (Any?) -> Any? {
    override operator fun invoke(item: Any?): Nothing? = null
}
