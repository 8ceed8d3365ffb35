package text

/** Title text for the bookcase screens; a folder title is shown as it is stored. */
object TitleFormatter {
    @JvmStatic
    fun formatTitle(title: String?): String? = title
}
