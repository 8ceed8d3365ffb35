/*
 * Backs a list-style picker with one simple_list_item_1 row per AiLanguage, in the order given.
 * getItem returns the enum entry, and the item id is just the position.
 */
package app.aichat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/** The AI chat's language picker: one row per language, showing its label. */
class LanguageListAdapter(private val context: Context, private val languages: List<AiLanguage>) : BaseAdapter() {

    override fun getCount(): Int = languages.size

    override fun getItem(position: Int): Any = languages[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is reused with only its text changed; the cast relies on
        // simple_list_item_1 having a TextView as its root.
        val view = convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        (view as TextView).text = languages[position].label
        return view
    }
}
