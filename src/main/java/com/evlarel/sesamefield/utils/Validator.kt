package com.evlarel.sesamefield.utils

/**
 * Input checks.
 */
object Validator {
    /**
     * A password holds at least two kinds of characters: digits, letters, symbols (anything else).
     */
    fun isPassWord(password: String): Boolean {
        var kinds = 0
        if (password.any { it in '0'..'9' }) kinds++
        if (password.any { it in 'a'..'z' || it in 'A'..'Z' }) kinds++
        if (password.any { it !in '0'..'9' && it !in 'a'..'z' && it !in 'A'..'Z' }) kinds++
        return kinds >= 2
    }
}
