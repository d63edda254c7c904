package captcha

/**
 * Receives the captcha token read from the verification page.
 */
interface TokenListener {
    fun onToken(token: String)
}
