/*
 * A plain pair of an Int icon and String content, with no JSON key mapping.
 */
package source.home.model

data class ListDialogData(
    val icon:Int,
    val content:String
)
