/*
 * Decides whether share content can be shown and builds the call that shows it, with the integer
 * mode picking one path in both methods. The paths cover camera effects, the feed web dialog, the
 * native share dialog, stories, the web share dialog and, for any other value, the message dialog.
 * canShow checks only the content type, native feature support or the access token. show validates
 * the content, creates a call from delegate and sets it up either as a native call with a callback
 * or as a web call with a parameter bundle. Consult canShow first, because show casts both obj and
 * delegate without checking them.
 */
package app.share.facebook

import android.net.Uri
import android.os.Bundle
import com.facebook.share.internal.WebDialogParameters
import app.data.sync.TaggedHolder
import app.framework.CategoryRepository
import app.reader.DialogBase
import app.reader.DialogCall
import com.facebook.internal.NativeAppCallAttachmentStore
import com.facebook.internal.Utility
import com.facebook.appevents.InternalAppEventsLogger
import app.share.PhotoContentBuilder
import com.facebook.FacebookSdk
import com.facebook.share.internal.ShareFeedContent
import com.facebook.share.internal.MessageDialogFeature
import com.facebook.share.internal.ShareDialogFeature
import com.facebook.share.model.ShareCameraEffectContent
import com.facebook.share.model.ShareContent
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.ShareOpenGraphContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.model.ShareStoryContent
import java.util.Collections

/**
 * Handler for Facebook Share Dialog content types.
 */
class ShareModeHandler(
    val delegate: DialogBase,
    val mode: Int,
) {
    val defaultState = DialogBase.AUTOMATIC_MODE

    /**
     * Null content gives false in every mode, because the type checks in modes 0, 1 and 3 fail on
     * null. shouldBeImplicit matters only in mode 2.
     */
    fun canShow(content: ShareContent<*, *>?, shouldBeImplicit: Boolean): Boolean {
        return when (mode) {
            // Only camera-effect content qualifies, and only when ShareDialogHost reports native
            // support for its class.
            0 -> {
                (content is ShareCameraEffectContent) &&
                ShareDialogHost.canShowNative(content.javaClass)
            }
            // There is no native check here: link and feed content are always accepted, since this
            // mode uses the web feed dialog.
            1 -> {
                (content is ShareLinkContent) || (content is ShareFeedContent)
            }
            2 -> {
                // Camera-effect and story content are refused here because modes 0 and 3 handle
                // them.
                if (content == null || content is ShareCameraEffectContent ||
                    content is ShareStoryContent
                ) {
                    return false
                }
                // An explicit share must also pass feature checks. When content.f is set, HASHTAG
                // must be presentable, and a link with a non-empty j also needs LINK_SHARE_QUOTES.
                // For example, f set with HASHTAG unsupported gives false even if the class itself
                // is supported.
                val canShowNative = if (!shouldBeImplicit) {
                    // When f is null, no hashtag requirement applies and this stays true.
                    val hasHashtag = content.f?.let { com.facebook.internal.DialogPresenter.canPresentNativeDialogWithFeature(ShareDialogFeature.HASHTAG) } ?: true
                    if (content is ShareLinkContent && !Utility.isNullOrEmpty( (content).j)) {
                        hasHashtag and com.facebook.internal.DialogPresenter.canPresentNativeDialogWithFeature(ShareDialogFeature.LINK_SHARE_QUOTES)
                    } else {
                        hasHashtag
                    }
                } else {
                    true
                }
                canShowNative && ShareDialogHost.canShowNative(content.javaClass)
            }
            3 -> {
                (content is ShareStoryContent) && ShareDialogHost.canShowNative(content.javaClass)
            }
            4 -> {
                if (content == null) {
                    return false
                }
                // isAssignableFrom also accepts subclasses. Photo content needs an active access
                // token, and any other content type gives false.
                if ((ShareLinkContent::class.java.isAssignableFrom(content.javaClass)) ||
                    (ShareOpenGraphContent::class.java.isAssignableFrom(content.javaClass)) ||
                    (SharePhotoContent::class.java.isAssignableFrom(content.javaClass) &&
                     com.facebook.AccessToken.isCurrentAccessTokenActive())
                ) {
                    // Open graph content must also convert to the web JSON form; if the conversion
                    // throws, canShow returns false instead of failing.
                    if (content is ShareOpenGraphContent) {
                        // Open graph content that toJSONObjectForWeb rejects by throwing is reported as not
                        // showable; the exception is not rethrown.
                        try {
                            com.facebook.share.internal.ShareInternalUtility.toJSONObjectForWeb(content)
                        } catch (e: Exception) {
                            FacebookSdk.isDebugEnabled()
                            return false
                        }
                    }
                    true
                } else {
                    false
                }
            }
            else -> {
                if (content == null) {
                    return false
                }
                // A class that MessageDialogHost maps to no feature gives false; otherwise the
                // feature must be presentable natively.
                val dialogFeature = MessageDialogHost.getFeature(content.javaClass)
                dialogFeature != null && com.facebook.internal.DialogPresenter.canPresentNativeDialogWithFeature(dialogFeature)
            }
        }
    }

    /**
     * Each branch validates obj with the ShareContentValidation check for its mode, creates a
     * call, wires it as a native or web call and returns it. delegate must be the host type that
     * the branch casts to.
     */
    fun show(obj: ShareContent<*, *>): DialogCall {

        // The validators throw on invalid content, which stops the call before it is set up. In
        // modes 1, 2 and 4 the share is logged before validation, so the log entry is written even
        // when validation then throws.
        return when (mode) {
            0 -> {
                com.facebook.share.internal.ShareContentValidation.validateForNativeShare(obj)
                // This is the same native setup as mode 2, but without logging the share first.
                val createBaseAppCall = (delegate as ShareDialogHost).createCall()
                val callback = CategoryRepository(createBaseAppCall, obj, false)
                val dialogFeature = ShareDialogHost.getFeature(obj.javaClass)
                com.facebook.internal.DialogPresenter.setupAppCallForNativeDialog(createBaseAppCall, callback, dialogFeature)
                createBaseAppCall
            }
            1 -> {
                val connection = delegate as ShareDialogHost
                ShareDialogHost.logShare(connection, connection.activity(), obj, ShareMode.FEED)
                val createBaseAppCall2 = connection.createCall()
                // Link content is validated for the web and mapped to feed keys. Any other content
                // must be ShareFeedContent, which is not validated here, and the cast throws for
                // any other type.
                val bundle = if (obj is ShareLinkContent) {
                    com.facebook.share.internal.ShareContentValidation.validateForWebShare(obj)
                    Bundle().apply {
                        // putNonEmptyString skips null or empty values, so missing fields add no
                        // key to the bundle.
                        Utility.putNonEmptyString(this, "name", obj.h)
                        Utility.putNonEmptyString(this, "description", obj.g)
                        // getUriString yields null for a null Uri, so the key is then left out.
                        Utility.putNonEmptyString(this, "link", Utility.getUriString(obj.a))
                        Utility.putNonEmptyString(this, "picture", Utility.getUriString(obj.i))
                        Utility.putNonEmptyString(this, "quote", obj.j)
                        Utility.putNonEmptyString(this, "hashtag", obj.f?.a)
                    }
                } else {
                    val content2 = obj as ShareFeedContent
                    Bundle().apply {
                        Utility.putNonEmptyString(this, "to", content2.g)
                        Utility.putNonEmptyString(this, "link", content2.h)
                        Utility.putNonEmptyString(this, "picture", content2.l)
                        Utility.putNonEmptyString(this, "source", content2.m)
                        Utility.putNonEmptyString(this, "name", content2.i)
                        Utility.putNonEmptyString(this, "caption", content2.j)
                        Utility.putNonEmptyString(this, "description", content2.k)
                    }
                }
                com.facebook.internal.DialogPresenter.setupAppCallForWebDialog(createBaseAppCall2, "feed", bundle)
                createBaseAppCall2
            }
            2 -> {
                val connection2 = delegate as ShareDialogHost
                ShareDialogHost.logShare(connection2, connection2.activity(), obj, ShareMode.NATIVE)
                com.facebook.share.internal.ShareContentValidation.validateForNativeShare(obj)
                val createBaseAppCall3 = connection2.createCall()
                val callback2 = CategoryRepository(createBaseAppCall3, obj, false)
                val dialogFeature2 = ShareDialogHost.getFeature(obj.javaClass)
                com.facebook.internal.DialogPresenter.setupAppCallForNativeDialog(createBaseAppCall3, callback2, dialogFeature2)
                createBaseAppCall3
            }
            3 -> {
                com.facebook.share.internal.ShareContentValidation.validateForStoryShare(obj)
                val createBaseAppCall4 = (delegate as ShareDialogHost).createCall()
                // Story shares use an ItemClickListener callback with 1, while the message path at
                // the end uses 0.
                val callback3 = ItemClickListener(createBaseAppCall4, obj, 1)
                val dialogFeature3 = ShareDialogHost.getFeature(obj.javaClass)
                com.facebook.internal.DialogPresenter.setupAppCallForNativeDialog(createBaseAppCall4, callback3, dialogFeature3)
                createBaseAppCall4
            }
            4 -> {
                val connection3 = delegate as ShareDialogHost
                ShareDialogHost.logShare(connection3, connection3.activity(), obj, ShareMode.WEB)
                val createBaseAppCall5 = connection3.createCall()
                // Validated for the web dialog, as the feed mode is.
                com.facebook.share.internal.ShareContentValidation.validateForWebShare(obj)
                val bundle: Bundle
                val actionName: String?

                if (obj is ShareLinkContent) {
                    actionName = "share"
                    bundle = WebDialogParameters.createBaseParameters(obj as ShareContent<*, *>)
                    val shareLinkContent = obj as ShareLinkContent
                    val uri = shareLinkContent.a
                    if (uri != null) {
                        Utility.putNonEmptyString(bundle, "href", uri.toString())
                    }
                    Utility.putNonEmptyString(bundle, "quote", shareLinkContent.j)
                } else if (obj is SharePhotoContent) {
                    actionName = "share"
                    // The attachments are keyed to this call's id, so this step must come after
                    // createCall.
                    bundle = createCallInterceptors(createBaseAppCall5, obj)
                } else {
                    actionName = "share_open_graph"
                    bundle = WebDialogParameters.create(obj as ShareOpenGraphContent)
                }

                com.facebook.internal.DialogPresenter.setupAppCallForWebDialog(createBaseAppCall5, actionName, bundle)
                createBaseAppCall5
            }
            else -> {
                com.facebook.share.internal.ShareContentValidation.validateForMessage(obj)

                val defaultInterface2 = delegate as MessageDialogHost
                val createBaseAppCall6 = defaultInterface2.createCall()
                val activity = defaultInterface2.activity()
                // The feature is mapped to a content-type name for logging, and any unmapped
                // feature is logged as "unknown".
                val contentType = when (MessageDialogHost.getFeature(obj.javaClass)) {
                    MessageDialogFeature.MESSAGE_DIALOG -> "status"
                    MessageDialogFeature.MESSENGER_GENERIC_TEMPLATE -> "GenericTemplate"
                    MessageDialogFeature.MESSENGER_MEDIA_TEMPLATE -> "MediaTemplate"
                    MessageDialogFeature.MESSENGER_OPEN_GRAPH_MUSIC_TEMPLATE -> "OpenGraphMusicTemplate"
                    else -> "unknown"
                }

                val logger = InternalAppEventsLogger(activity, null as String?)
                val appEventParams = androidx.core.os.bundleOf("fb_share_dialog_content_type" to contentType)
                appEventParams.putString(
                    "fb_share_dialog_content_uuid",
                    createBaseAppCall6.callId().toString()
                )
                // The call's id goes in as the content uuid and obj.d as the page id, so the
                // logged event refers to this call.
                appEventParams.putString("fb_share_dialog_content_page_id", obj.d)
                // The show event is logged only when automatic app-event logging is enabled in the
                // SDK.
                if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                    logger.logEventImplicitly("fb_messenger_share_dialog_show", appEventParams)
                }

                val callback4 = ItemClickListener(createBaseAppCall6, obj, 0)
                val dialogFeature4 = MessageDialogHost.getFeature(obj.javaClass)
                com.facebook.internal.DialogPresenter.setupAppCallForNativeDialog(createBaseAppCall6, callback4, dialogFeature4)
                createBaseAppCall6
            }
        }
    }

    /**
     * Copies the photo content, turns bitmaps into call attachments and
     * builds the web dialog parameters including the photo urls.
     */
    private fun createCallInterceptors(
        b: DialogCall,
        photoContent: SharePhotoContent,
    ): Bundle {
        // The call id ties every attachment made below to this call.
        val callId = b.callId()
        val updatedContentBuilder = TaggedHolder()
        updatedContentBuilder.contentUrl = photoContent.a
        // A null list stays null; a non-null one is wrapped so the copy cannot change it.
        updatedContentBuilder.peopleIds = if (photoContent.b == null) null
            else Collections.unmodifiableList(photoContent.b)
        updatedContentBuilder.placeId = photoContent.c
        updatedContentBuilder.pageId = photoContent.d
        updatedContentBuilder.ref = photoContent.e
        updatedContentBuilder.hashtag = photoContent.f
        if (photoContent.g != null) {
            for (photo in photoContent.g!!) {
                if (photo != null) {
                    // Use copy builder methods
                    val copyBuilder = PhotoContentBuilder(7)
                    copyBuilder.readFrom(photo)
                    updatedContentBuilder.photos.add(SharePhoto(copyBuilder))
                }
            }
        }

        val mediaStoreIds = mutableListOf<SharePhoto>()
        val configs = mutableListOf<NativeAppCallAttachmentStore.Attachment>()
        // Each photo that has a bitmap is replaced by a copy whose image url points to a new
        // attachment and whose bitmap is cleared. Photos without a bitmap pass through unchanged.
        // For example, photos [A with bitmap, B with url] give one attachment and the list [A with
        // attachment url, B].
        for (i in 0 until photoContent.g!!.size) {
            var photo = photoContent.g!![i]
            val bitmap = photo.b
            if (bitmap != null) {
                val sharePhotoStorableConfiguration =
                    NativeAppCallAttachmentStore.Attachment(callId, bitmap, null)
                // Use copy builder methods
                val photoBuilder = PhotoContentBuilder(7)
                photoBuilder.readFrom(photo)
                photoBuilder.imageUrl = Uri.parse(sharePhotoStorableConfiguration.attachmentUrl)
                photoBuilder.bitmap = null
                photo = SharePhoto(photoBuilder)
                configs.add(sharePhotoStorableConfiguration)
            }
            mediaStoreIds.add(photo)
        }

        // The photos copied earlier are replaced by copies of the rewritten list, so the content
        // carries attachment urls instead of bitmaps.
        updatedContentBuilder.photos.clear()
        for (sharePhoto in mediaStoreIds) {
            if (sharePhoto != null) {
                // Use copy builder methods
                val photoBuilder = PhotoContentBuilder(7)
                photoBuilder.readFrom(sharePhoto)
                updatedContentBuilder.photos.add(SharePhoto(photoBuilder))
            }
        }
        // The attachments are registered before the bundle is returned, so the urls in the bundle
        // refer to stored attachment data.
        NativeAppCallAttachmentStore.addAttachments(configs)
        val updatedContent = SharePhotoContent(updatedContentBuilder)
        val bundle = WebDialogParameters.createBaseParameters(updatedContent)
        // Each photo's c becomes one string in media; a photo whose c is null gives the text
        // "null", because toString is called on a nullable value.
        val media = (updatedContent.g ?: emptyList())
            .map { photo -> (photo.c as Uri?).toString() }
            .toTypedArray()
        bundle.putStringArray("media", media)
        return bundle
    }
}
