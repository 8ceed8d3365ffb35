// Stands in for ImageData of Firebase In-App Messaging (not served by the registry): the address
// of a message image.
package com.google.firebase.inappmessaging.model;

public class ImageData {
    public String imageUrl;
}
