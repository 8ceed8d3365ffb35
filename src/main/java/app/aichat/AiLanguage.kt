package app.aichat

/** A language the AI chat can translate into: code goes to the chat API and the preferences, label to the screen. none closes the picker. */
enum class AiLanguage(val code: String, val label: String) {
    zhHans("zh-Hans", "简体中文"),
    zhHant("zh-Hant", "繁體中文"),
    english("en", "English"),
    japan("ja", "日本語"),
    thailand("th", "ภาษาไทย"),
    none("", "Cancel")
}
