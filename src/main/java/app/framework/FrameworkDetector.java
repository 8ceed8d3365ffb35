/*
 * Records a framework label and version from the Context in the repository's primary slot. A
 * string resource named for a version wins and supplies the version, with a resource id of 0
 * meaning not found. Otherwise a non-empty flutter_assets asset folder sets the second label with
 * no version. Anything else, including an IOException while listing assets, leaves both fields
 * null.
 */
package app.framework;

import android.content.Context;

import java.io.IOException;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

public final class FrameworkDetector {
    public String framework;
    public String frameworkVersion;

    public FrameworkDetector() {
    }

    public FrameworkDetector(CategoryRepository repo) {
        int resourceId =
            CommonUtils.getResourcesIdentifier((Context) repo.primary,
                        "com.google.firebase.crashlytics.unity_version", "string");
        Context context = (Context) repo.primary;
        if (resourceId != 0) {
            this.framework = "Unity";
            this.frameworkVersion = context.getResources().getString(resourceId);
            return;
        }
        try {
            if (context.getAssets() != null) {
                String[] files = context.getAssets().list("flutter_assets");
                if (files != null && files.length > 0) {
                    this.framework = "Flutter";
                    this.frameworkVersion = null;
                    return;
                }
            }
            this.framework = null;
            this.frameworkVersion = null;
        } catch (IOException iOException) {
            this.framework = null;
            this.frameworkVersion = null;
        }
    }
}
