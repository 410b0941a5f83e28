package com.lorsania.skillworker.ui.screens

// Default content type for registry list items: every item shares the null type.
object SavedRegistryNullContentType : (Any?) -> Any? {
    /**
     * Returning null for every item puts all rows in one shared reuse pool.
     */
    override fun invoke(item: Any?): Any? = null
}
