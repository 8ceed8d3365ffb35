package util

import app.util.ActionHandlerKt
import com.caldenor.network.beans.sub.ElementDetail

// The bookcase filter's tests of a listed item, as extensions of ElementDetail (the rules are ActionHandlerKt's).

fun ElementDetail.hasPdf() = ActionHandlerKt.hasPdf(this)

fun ElementDetail.hasEpub() = ActionHandlerKt.hasEpub(this)

fun ElementDetail.hasVideo() = ActionHandlerKt.hasVideo(this)

fun ElementDetail.hasAudio() = ActionHandlerKt.hasAudio(this)

val ElementDetail.isFree get() = ActionHandlerKt.isFree(this)

fun ElementDetail.isVisibleInFolder(folderName: String) = ActionHandlerKt.isVisibleInFolder(this, folderName)
