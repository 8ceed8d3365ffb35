/*
 * Shows a publisher page and, when it is given an eventId argument, places a
 * ContentStoreListFragment for that event into the fragment_container slot. The eventId is read in
 * onCreate and the child list is built in onCreateView. fragmentContainer is only bound in
 * onViewCreated, so slideFragmentContainer works only once the view exists.
 */
package app.digest

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.home.ActionCallback
import app.support.FragmentTransactions
import app.util2.AppUtils
import com.caldenor.prisaria.DispatchLambda
import com.caldenor.prisaria.R
import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment

class PublisherTemplateFragment : BaseFragment() {

    var eventId: String? = null

    lateinit var moreInfoLayout: LinearLayout
    lateinit var moreInfoText: TextView
    lateinit var moreIcon: ImageView
    lateinit var publisherWebView: WebView

    lateinit var fragmentContainer: FrameLayout

    var expanded = false

    var contentListener: DispatchLambda? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventId = arguments?.getString("eventId")
    }


    /**
     * Both branches end at translationY 0 over 200 ms. With fadeIn the container starts 300 dp
     * above its place, otherwise 300 dp below, so it slides down or up into position. Calling this
     * before onViewCreated throws, because fragmentContainer is lateinit.
     */
    fun slideFragmentContainer(context: Context, fadeIn: Boolean) {
        if (fadeIn) {
            fragmentContainer.translationY = -AppUtils.dpToPx(context, 300F)
            fragmentContainer.animate().translationY(0F).setDuration(200L).start()
        } else {
            fragmentContainer.translationY = AppUtils.dpToPx(context, 300F)
            fragmentContainer.animate().translationY(0F).setDuration(200L).start()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val mainView = inflater.inflate(R.layout.publisher_template_fragment, null, false)
        moreInfoLayout = mainView.findViewById<View>(R.id.ll_more_info) as LinearLayout
        moreInfoText = mainView.findViewById<View>(R.id.tv_more_info) as TextView
        moreIcon = mainView.findViewById<View>(R.id.iv_more) as ImageView
        publisherWebView = mainView.findViewById<View>(R.id.publisher_webview) as WebView

        // With no eventId, or when the fragment is not attached to an activity, no child list is
        // added and the container stays empty.
        eventId?.let { eventId ->
            activity?.let { activity ->
                val contentStoreListFragment =  ContentStoreListFragment().apply {
                    arguments = Bundle().apply {
                        putString("FRAGMENT", "FRAGMENT_PUBLISHER_TEMPLATE")
                        putString("eventId", eventId)
                    }
                    // Both callbacks receive this fragment plus a distinct integer: 12 for the
                    // navigator and 16 for the pager.
                    navigator = ActionCallback(this@PublisherTemplateFragment, 12)
                    pager = DispatchLambda(this@PublisherTemplateFragment, 16)
                }

                FragmentTransactions.replaceFragment(R.id.fragment_container, contentStoreListFragment, activity)
            }
        }

        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound here from the view passed in and null-asserted, so the inflated layout must
        // contain fragment_container.
        fragmentContainer = view.findViewById<FrameLayout>(R.id.fragment_container)!!
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
