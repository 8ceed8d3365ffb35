/*
 * Handles taps on the member center grid. The entry at the tapped position in the adapter's titles
 * is read as an integer and used both as a string resource id and as an action key. Most ids open
 * an activity, some with a request code so the result returns to PubuMemberCenterActivity, or show
 * a dialog, and several also log an analytics event. The small literal values 1, 2 and 3 select
 * the unsubscribe flow and the camera or QR scanner flow.
 */
package app.account

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import account.ui.SubscribeManager
import app.adapters.MemberGridAdapter
import app.analytics.AnalyticsTracker
import app.support.PermissionChecker
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.dialog2.ConfirmDialog
import com.caldenor.prisaria.ClickActionListener
import com.caldenor.prisaria.OwnPTStoreActivity
import com.caldenor.prisaria.RedeemCodeActivity
import com.caldenor.prisaria.WebviewActivity
import com.caldenor.prisaria.ZiziChangePasswordActivity
import com.caldenor.prisaria.memberCenterMVP.CouponsActivity
import com.caldenor.prisaria.memberCenterMVP.DeviceBindingActivity
import com.caldenor.prisaria.memberCenterMVP.MyOrderActivity
import com.caldenor.prisaria.memberCenterMVP.NotificationsActivity
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity
import com.caldenor.prisaria.view.LogoutDialog
import com.caldenor.library.R
import com.caldenor.network.beans.sub.ActionData
import com.caldenor.view.CommonDialogBuilder

class MemberCenterItemClickListener(private val activity: PubuMemberCenterActivity,
                                    private val adapter: MemberGridAdapter) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
        // Every titles entry must be a Number, and position indexes titles directly, so the grid
        // and the titles list must stay in the same order.
        val item = (adapter.titles[position] as Number).toInt()
        // Only the coupon branch assigns the builder, and it is declared here without a value.
        val builder: CommonDialogBuilder

        // A value that matches no branch does nothing.
        when (item) {
            R.string.OrderSearch -> {
                activity.startActivity(Intent(activity.context, MyOrderActivity::class.java))
                AnalyticsTracker.logEvent("會員中心 - 訂單查詢")
            }
            R.string.Bindingmanagement -> {
                activity.startActivity(Intent(activity.context, DeviceBindingActivity::class.java))
                AnalyticsTracker.logEvent("會員中心 - 管理閱讀裝置")
            }
            com.example.pubushow.R.string.EnterCoupon -> {
                builder = CommonDialogBuilder(activity.context)

                // The layout is inflated with no parent, and the EditText is passed to the OK
                // listener, so the serial is read when OK is pressed, not when the dialog is
                // built.
                val inflater = LayoutInflater.from(activity.context).inflate(com.example.pubushow.R.layout.serical_input_dialog, null)
                val editSerial = inflater.findViewById<View>(com.example.pubushow.R.id.editSerical) as EditText

                builder.showTitle(activity.context.getString(com.example.pubushow.R.string.EnterCoupon))
                builder.addContent(inflater)
                builder.showCancelButton(activity.context.resources.getString(com.example.pubushow.R.string.Cancel), MemberCenterClickListener(activity,4))
                builder.showOkButton(activity.context.resources.getString(com.caldenor.prisaria.R.string.OK), ClickActionListener(11, editSerial, activity))

                // The dialog is created and kept on activity.activeDialog before it is shown, so
                // the activity holds the instance that is on screen.
                activity.activeDialog = builder.create()
                activity.activeDialog?.show()
            }
            R.string.support -> {
                // The web page's address and title travel to WebviewActivity inside ActionData
                // under the "actionData" extra, and the activity is started for a result with
                // request code 100.
                val actionData = ActionData()
                actionData.url="https://support.bookhelp.example/"
                actionData.title = activity.resources.getString(R.string.support)
                val intent = Intent(activity.context, WebviewActivity::class.java)
                intent.putExtra("actionData", actionData)
                activity.startActivityForResult(intent, 100)
            }
            R.string.notifications -> {
                // This request code, like 273 and 1638 further down, is the code under which the
                // started activity's result returns to the member center activity.
                activity.startActivityForResult(Intent(activity.context, NotificationsActivity::class.java), 1365)
                AnalyticsTracker.logEvent("會員中心 - 通知中心")
            }
            R.string.pt_ownPt -> {
                activity.startActivity(Intent(activity, OwnPTStoreActivity::class.java))
            }
            R.string.tstar_unsubscribe -> {
                // The unsubscribe notice fills only the OK label, and no listener is attached
                // here, so this branch only displays the dialog.
                ConfirmDialog().also{
                    it.showWithAllButtons(activity.resources.getString(com.example.pubushow.R.string.tstar_subscribe_cancel),
                            activity.resources.getString(com.example.pubushow.R.string.tstar_subscribe_cancel_content),
                            activity.resources.getString(com.caldenor.prisaria.R.string.OK), "", "", activity.supportFragmentManager, true)}
            }
            1, 2 -> {
                // Both 1 and 2 need carrier support and a valid channel "1"; if either check fails
                // the tap does nothing.
                if(SubscribeManager.isCarrierSupported(activity.context) && PermissionChecker.isChannelValid("1"))  {
                    SubscribeManager.INSTANCE.showUnsubscribeDialog(activity.context)
                }
            }
            R.string.redeemPrepaidCodesAndPromoCodes -> {
                activity.startActivityForResult(Intent(activity.context, RedeemCodeActivity::class.java), 273)
            }
            R.string.Voucher -> {
                activity.startActivity(Intent(activity.context, CouponsActivity::class.java))
                AnalyticsTracker.logEvent("會員中心 - 禮券")
            }
            R.string.changePassword -> {
                activity.startActivityForResult(Intent(activity, ZiziChangePasswordActivity::class.java), 1638)
            }
            R.string.SettingViewLogoutTitle -> {

                // The logout dialog reports back through MemberCenterCallback with kind 1 and is
                // shown with an empty fragment tag.
                LogoutDialog().also {
                    it.withCallback(MemberCenterCallback(activity,1))
                    it.show(activity.supportFragmentManager, "")
                }
            }
            3 -> {
                // Before Android M, permissions are granted at install, so the scanner starts at
                // once. Otherwise a missing camera grant only triggers the request with the
                // activity's permissionRequestCode, and the scanner is not started on that path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), activity.permissionRequestCode)
                } else activity.startQrScanner()
            }
        }
    }
}
