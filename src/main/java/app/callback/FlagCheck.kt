package app.callback

/**
 * Callback that receives a boolean flag and returns a boolean result.
 */
interface FlagCheck {
    /**
     * Check a boolean flag.
     *
     * @param check Boolean flag to check
     * @return Result of the check
     */
    fun check(check: Boolean): Boolean
}
