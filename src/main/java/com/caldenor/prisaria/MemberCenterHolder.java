/*
 * Wraps a MemberCenterActivity; click kind 2 registers one of these as a DocumentHolder listener.
 */
package com.caldenor.prisaria;

public final class MemberCenterHolder {

    public final MemberCenterActivity activity;

    public MemberCenterHolder(MemberCenterActivity activity) {
       this.activity = activity;
    }

}
