/*
 * Feeds list rows in two modes fixed by the constructor. With infType 0, built from a
 * ShoppingCartActivity and a list, each item shows as plain text in a spinner row. With infType 1,
 * built without arguments, rows render LanguageOption items and check the one currently chosen.
 * The chosen option comes from the chooseLanguage preference and, when that gives none, from the
 * system locale.
 */
package com.caldenor.prisaria

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.bookcase.model.SessionManager
import app.reader.settings.LanguageOption
import app.bookdetail.ui.HomeContentUtils
import java.util.Locale

class LanguageListAdapter : BaseAdapter {

    /**
     * Lateinit: the no-argument constructor leaves it unset, so it must be assigned before getView
     * runs in mode 1.
     */
    lateinit var context: Context
    @JvmField var items: java.util.ArrayList<Any>? = null
    val infType: Int


    constructor(activity: ShoppingCartActivity, list: java.util.ArrayList<Any>?) {
        infType = 0
        this.context = activity
        items = list
    }


    constructor() {
        infType = 1
    }

    /**
     * items!! throws NullPointerException while no list has been assigned.
     */
    override fun getCount(): Int {
        return items!!.size
    }

    override fun getItem(position: Int): Any? {
        return if (infType == 0) {
            null
        } else {
            items!![position] as LanguageOption
        }
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        return if (infType == 0) {
            val view: View = LayoutInflater.from((context as ShoppingCartActivity).activity)
                .inflate(R.layout.spinner_row, null)
            val textView = view.findViewById<View>(R.id.txtWeekSelect) as TextView
            textView.text = items!![position] as CharSequence
            view
        } else {

            val current = items!![position] as LanguageOption
            val view = LayoutInflater.from(this.context).inflate(R.layout.item_choose_language, null)
            val ivSelectLang = view.findViewById<View>(R.id.iv_language) as ImageView
            val tvLaguage = view.findViewById<View>(R.id.tv_language) as TextView
            // The none option is labelled with the Close string rather than a language name.
            if (current == LanguageOption.none) {
                tvLaguage.text = this.context.getText(R.string.Close)
            } else {
                tvLaguage.text = current.displayName
            }
            val loc = Locale.getDefault()
            val fullLanguage: String = (loc.language + "_" + loc.country)

            // The currently selected language (as LanguageOption)
            val chooseLang = SessionManager.prefs.getString("chooseLanguage", "none")
            var currentSelected = HomeContentUtils.findCategoryByCode(chooseLang ?: "")
            // Locale fallback: zh_TW gives zhHant and zh_CN gives zhHans. Any other locale takes
            // the first option whose code equals its language, else none; for example, locale
            // fr_FR picks an option with code fr if one exists.
            if (currentSelected == LanguageOption.none) {
                if (loc == Locale.TRADITIONAL_CHINESE || fullLanguage == "zh_TW") {
                    currentSelected = LanguageOption.zhHant
                } else if (loc == Locale.SIMPLIFIED_CHINESE || fullLanguage == "zh_CN") {
                    currentSelected = LanguageOption.zhHans

                } else {
                    // Fall back to the option whose code matches the system language
                    val language = loc.language
                    var lang: LanguageOption? = null
                    for (option in LanguageOption.values()) {
                        if (option.code == language) {
                            lang = option
                            break
                        }
                    }
                    currentSelected = lang ?: LanguageOption.none
                }
            }
            // Starts hidden so no row keeps a mark by default; only the row equal to a resolved
            // option other than none shows the check.
            ivSelectLang.visibility = View.INVISIBLE
            if (currentSelected != LanguageOption.none) {
                if (current.equals(currentSelected)) {
                    ivSelectLang.visibility = View.VISIBLE
                }
            }
            view
        }
    }
}
