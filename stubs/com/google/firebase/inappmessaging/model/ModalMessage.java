// Stands in for ModalMessage of Firebase In-App Messaging (not served by the registry); none ever arrives.
package com.google.firebase.inappmessaging.model;

public class ModalMessage extends InAppMessage {
    public Action action;
}
