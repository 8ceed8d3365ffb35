package app.reader3

import android.content.DialogInterface
import android.content.Intent
import com.caldenor.prisaria.DownloadPurchasedSelectionActivity
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment
import com.caldenor.shopping.ShoppingBean

/**
 * Download button of the bookcase's "download these contents now" dialog. It opens the
 * purchased-items picker for the given cart items; the picker answers the fragment with result
 * 409 to request 410, which onActivityResult turns into downloads. kind is the content type the
 * dialog was shown for.
 */
class DialogClickHandler(
    val kind: Int,
    val items: ArrayList<ShoppingBean>,
    val fragment: BookcaseItemsModuleFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val intent = Intent(fragment.context, DownloadPurchasedSelectionActivity::class.java)
        intent.putExtra("shoppingCartItems", items)
        fragment.startActivityForResult(intent, 410)
    }
}
