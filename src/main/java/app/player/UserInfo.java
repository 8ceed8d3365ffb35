/*
 * Immutable user record of name, icon and id strings, each rejected at construction when null.
 * Equality compares all three fields. hashCode and toString use the same field order, so equal
 * records hash alike and print as UserInfo(userName=..., userIcon=..., userId=...).
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

public final class UserInfo {
    
    public final String userName;

    public final String userIcon;

    public final String userId;

    /**
     * Intrinsics.checkNotNullParameter throws at the first null argument, before any field is
     * assigned.
     */
    public UserInfo(String userName, String userIcon, String userId) {
        Intrinsics.checkNotNullParameter(userName, "userName");
        Intrinsics.checkNotNullParameter(userIcon, "userIcon");
        Intrinsics.checkNotNullParameter(userId, "userId");
        this.userName = userName;
        this.userIcon = userIcon;
        this.userId = userId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserInfo)) {
            return false;
        }
        UserInfo other = (UserInfo) obj;
        if (!Intrinsics.areEqual(this.userName, other.userName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userIcon, other.userIcon)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userId, other.userId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes (h(userName)*31 + h(userIcon))*31 + h(userId), with int overflow wrapping.
        // Every field compared by equals feeds in, so equal records hash alike.
        int partial = ((this.userName.hashCode() * 31) + java.util.Objects.hashCode(this.userIcon)) * 31;
        return this.userId.hashCode() + partial;
    }

    @Override
    public final String toString() {
        return new StringBuilder("UserInfo(userName=").append(this.userName).append(", userIcon=").append(this.userIcon).append(", userId=").append(this.userId).append(")").toString();
    }
}
