package app.player;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable value holder for one on-screen comment entry: a title, a user icon string, the comment
 * text and two long timestamps. equals, hashCode and toString all cover the same five fields, so
 * two entries are equal only when every field matches.
 */
public final class DanmakuInfo {
    public final String content;
    public final long time;
    public final String title;
    public final String userIcon;
    public final long videoTime;

    /**
     * title, userIcon and content must be non-null, and checkNotNullParameter fails at
     * construction otherwise; the two long times are stored without any range check.
     */
    public DanmakuInfo(String title, String userIcon, String content, long time, long videoTime) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(userIcon, "userIcon");
        Intrinsics.checkNotNullParameter(content, "content");
        this.title = title;
        this.userIcon = userIcon;
        this.content = content;
        this.time = time;
        this.videoTime = videoTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DanmakuInfo)) {
            return false;
        }
        DanmakuInfo danmakuInfo = (DanmakuInfo) obj;
        if (!Intrinsics.areEqual(this.title, danmakuInfo.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userIcon, danmakuInfo.userIcon)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.content, danmakuInfo.content)) {
            return false;
        }
        if (this.time != danmakuInfo.time) {
            return false;
        }
        return this.videoTime == danmakuInfo.videoTime;
    }

    @Override
    public int hashCode() {
        // The hash combines fields with multiplier 31 in the same order equals compares them, so
        // equal entries hash alike; title.hashCode() is called directly because the constructor
        // already rejects a null title.
        int f = ((((this.title.hashCode() * 31) + java.util.Objects.hashCode(this.userIcon)) * 31) + java.util.Objects.hashCode(this.content)) * 31;
        long time = this.time;
        long videoTime = this.videoTime;
        // Each long is folded to an int by XOR of its high and low 32 bits, as Long.hashCode does;
        // for example time 0x1_0000_0002 contributes 1 ^ 2 = 3.
        return ((f + ((int) (time ^ (time >>> 32)))) * 31) + ((int) (videoTime ^ (videoTime >>> 32)));
    }

    @Override
    public String toString() {
        // The text form starts with "MediaDanmakuInfo(" rather than the class name, so anything
        // reading log output must expect that prefix.
        StringBuilder sb = new StringBuilder("MediaDanmakuInfo(title=");
        sb.append(this.title);
        sb.append(", userIcon=");
        sb.append(this.userIcon);
        sb.append(", content=");
        sb.append(this.content);
        sb.append(", time=");
        sb.append(this.time);
        sb.append(", videoTime=");
        sb.append(this.videoTime);
        sb.append(')');
        return sb.toString();
    }
}
