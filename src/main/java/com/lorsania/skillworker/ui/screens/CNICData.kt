/*
 * Holds name, number and address text, each defaulting to empty.
 */
package com.lorsania.skillworker.ui.screens

data class CNICData(
    val name: String = "",
    val cnicNumber: String = "",
    val address: String = ""
)
