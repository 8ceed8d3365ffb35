/*
 * Performs one background job chosen by kind, on a single string target that is a directory path,
 * a device value or a push token. Kind 0 deletes entries with a decrypt prefix from a directory.
 * Kind 1 binds the device. Kind 2 registers the token only when the server does not confirm it.
 * Any other kind deletes the whole target directory through BookFileManager.
 */
package account.ui;

import kotlin.jvm.internal.Intrinsics;
import app.network.api.ApiService;
import app.support.BookFileManager;
import kotlin.text.StringsKt;

import java.io.File;

public final class BackgroundJob implements Runnable {
    public final int kind;
    public final String target;

    /**
     * The dispatcher argument is not stored; this constructor only fixes kind to 2 for the given
     * token.
     */
    public BackgroundJob(ActionDispatcher item, String token) {
        this.kind = 2;
        this.target = token;
    }

    public BackgroundJob(String userKey, int i) {
        this.kind = i;
        this.target = userKey;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                String subDir = this.target;
                File dir = new File(subDir);
                // A missing path or a plain file does nothing.
                if (dir.isDirectory()) {
                    String[] dirContents = dir.list();
                    Intrinsics.checkNotNullExpressionValue(dirContents, "children");
                    if (dirContents.length != 0) {
                        int size = dirContents.length;
                        for (int i = 0; i < size; i++) {
                            String str = dirContents[i];
                            Intrinsics.checkNotNullExpressionValue(str, "children[i]");
                            // Only top-level entries whose names start with "decrypt" are deleted,
                            // each by one File.delete call whose result is ignored. That call
                            // removes files and empty directories only.
                            if (StringsKt.startsWith(str, "decrypt", false)) {
                                String str2 = dirContents[i];
                                Intrinsics.checkNotNullExpressionValue(str2, "children[i]");
                                if (!StringsKt.startsWith(str2, "img", false)) {
                                    new File(dir, dirContents[i]).delete();
                                }
                            }
                        }
                    }
                }
                return;
            case 1:
                ApiService.getInstanceOfType1().bindDevice(this.target, "IPUBU");
                return;
            case 2:
                String str3 = this.target;
                // An empty token skips both server calls.
                if (str3.length() != 0) {
                    String checkDevicePushRegIdV2 = ApiService.getInstanceOfType1().checkNotifyToken(str3);
                    Intrinsics.checkNotNullExpressionValue(checkDevicePushRegIdV2, "getInstance().checkDevic…regId,\"IPUBU\", \"ANDROID\")");
                    // The reply counts as confirmed only when Boolean.parseBoolean reads it as
                    // true, which ignores case. An empty reply or any other text, such as "false",
                    // leads to a registration call.
                    if ((checkDevicePushRegIdV2.length() == 0) || !Boolean.parseBoolean(checkDevicePushRegIdV2)) {
                        Intrinsics.checkNotNullExpressionValue(ApiService.getInstanceOfType1().registerNotifyToken(str3), "getInstance().addPushNot…egId, \"IPUBU\", \"ANDROID\")");
                        return;
                    }
                    return;
                }
                return;
            default:
                // Every kind other than 0, 1 or 2 lands here and removes the target directory.
                BookFileManager.deleteDirectory(new File(this.target));
                return;
        }
    }
}
