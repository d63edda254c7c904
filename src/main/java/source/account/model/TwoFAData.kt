/*
 * Holds the values for one two-factor login step; only encryptedUserName must be given, and every
 * other field defaults to empty or false.
 */
package source.account.model

data class TwoFAData(
    val encryptedUserName: String,
    val encryptedPassword: String = "",
    val maskedEmail: String = "",
    val maskedPhoneNumber: String = "",
    val type: String = "",
    val isSSOLogin: Boolean = false,
    val userName: String = "",
    val password: String = "",
    val appPassword: String = ""
)
