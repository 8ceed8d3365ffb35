/*
 * Single callback invoked to open the member center.
 */
package member;

public interface MemberListener {
    void onGoMemberCenter();
}
