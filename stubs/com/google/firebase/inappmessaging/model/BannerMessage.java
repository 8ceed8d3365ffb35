// Stands in for BannerMessage of Firebase In-App Messaging (not served by the registry); none ever arrives.
package com.google.firebase.inappmessaging.model;

public class BannerMessage extends InAppMessage {
    public Action action;
}
