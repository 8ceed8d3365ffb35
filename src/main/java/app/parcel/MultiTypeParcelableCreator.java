/*
 * Turns a Parcel back into one of 30 object kinds, with the kind picked once by the integer given
 * at construction. createFromParcel and newArray each switch on that same integer, so an instance
 * always builds and sizes one matching class. Most kinds defer to the class's own Parcel
 * constructor or its reader method; the rest read their fields here in a fixed order that must
 * match how the object was written. Two event-packet kinds take a spare instance from a static
 * pool that is guarded by a lock before filling it.
 */
package app.parcel;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;
import android.support.v4.media.session.MediaSessionCompat$ResultReceiverWrapper;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.material.internal.ParcelableSparseBooleanArray;
import com.google.android.material.internal.ParcelableSparseIntArray;
import com.google.firebase.Timestamp;
import com.google.vr.vrcore.common.api.HeadTrackingServiceState;
import com.google.vr.vrcore.common.api.HeadTrackingState;
import com.google.vr.vrcore.controller.api.ControllerAccelEvent;
import com.google.vr.vrcore.controller.api.ControllerBatteryEvent;
import com.google.vr.vrcore.controller.api.ControllerButtonEvent;
import com.google.vr.vrcore.controller.api.ControllerEventPacket;
import com.google.vr.vrcore.controller.api.ControllerEventPacket2;
import com.google.vr.vrcore.controller.api.ControllerGyroEvent;
import com.google.vr.vrcore.controller.api.ControllerListenerOptions;
import com.google.vr.vrcore.controller.api.ControllerMaintenanceEvent;
import com.google.vr.vrcore.controller.api.ControllerMaintenanceRequest;

import resultreceiver.BinderResultReceiver;
import resultreceiver.IResultReceiver;
import resultreceiver.ResultReceiverConstants;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

import pub.devrel.easypermissions.AppSettingsDialog;

import util.BitUtils;

public final class MultiTypeParcelableCreator implements Parcelable.Creator {
    /**
     * Selects the class this creator builds. Values 0 to 28 each name a class; any other value,
     * negative ones included, falls to the default branch in both switches.
     */
    public final int type;

    /**
     * No check is made on the value; an out-of-range type is accepted and handled by the default
     * branches.
     */
    public MultiTypeParcelableCreator(int type) {
        this.type = type;
    }

    // Reuses a packet from the shared pool when one is available.
    private final Object readPooledPacket(Parcel parcel) {
        // The lock and the deque are static fields of ControllerEventPacket2, so every creator
        // instance shares one pool. The packet is taken from the pool while the lock is held, and
        // d fills it from the parcel after the lock is released. When the pool is empty a new
        // packet is built instead, so the caller gets a packet either way.
        ControllerEventPacket2 packet;
        Object lock = ControllerEventPacket2.u;
        synchronized (lock) {
            ArrayDeque pool = ControllerEventPacket2.t;
            if(pool.isEmpty()) {
                packet = new ControllerEventPacket2();
            }
            else {
                packet = (ControllerEventPacket2)pool.remove();
            }
        }
        packet.d(parcel);
        return packet;
    }

    /**
     * Reads exactly the bytes written for the selected kind. The parcel's read position moves
     * forward, so the reads in each branch must keep the writer's order and count, or every later
     * field is misread.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ContentMetadata metadata;
        LinkProperties properties;
        IResultReceiver receiverInterface;
        ControllerEventPacket packet;
        int ratingStyle;
        float ratingValue;
        BranchUniversalObject universalObject;
        // Each case returns straight away, so no branch falls through into the next.
        switch(this.type) {
            case 0: {
                universalObject = new BranchUniversalObject();
                // The order here (a long, five strings, a long, then an enum index) has to match
                // the writer. The long read first goes into k and the second into i, not in field
                // order.
                universalObject.k = parcel.readLong();
                universalObject.a = parcel.readString();
                universalObject.b = parcel.readString();
                universalObject.c = parcel.readString();
                universalObject.d = parcel.readString();
                universalObject.e = parcel.readString();
                universalObject.i = parcel.readLong();
                // The int read is used as an index into the array that BitUtils.values(2) returns.
                // For example, a stored 1 picks the second element. An index outside that array
                // throws ArrayIndexOutOfBoundsException.
                universalObject.g = BitUtils.values(2)[parcel.readInt()];
                ArrayList keywords = (ArrayList)parcel.readSerializable();
                // A null keyword list is skipped, so h keeps whatever it held when the object was
                // constructed.
                if(keywords != null) {
                    universalObject.h.addAll(keywords);
                }
                universalObject.f = (ContentMetadata)parcel.readParcelable(ContentMetadata.class.getClassLoader());
                universalObject.j = BitUtils.values(2)[parcel.readInt()];
                return universalObject;
            }
            case 1: {
                return new AppSettingsDialog(parcel);
            }
            case 2: {
                return new MediaBrowserCompat$MediaItem(parcel);
            }
            case 3: {
                // The SDK level is read once here and decides below whether the framework's own
                // media URI can be used as a fallback.
                int sdkInt = Build.VERSION.SDK_INT;
                // Delegates to the framework's MediaDescription reader. A null result makes this
                // case return null rather than an empty compat object.
                Object descriptionObject = MediaDescription.CREATOR.createFromParcel(parcel);
                MediaDescriptionCompat mediaDescriptionCompat;
                if(descriptionObject != null) {
                    MediaDescription mediaDescription = (MediaDescription)descriptionObject;
                    String mediaId = mediaDescription.getMediaId();
                    CharSequence title = mediaDescription.getTitle();
                    CharSequence subtitle = mediaDescription.getSubtitle();
                    CharSequence descriptionText = mediaDescription.getDescription();
                    Bitmap iconBitmap = mediaDescription.getIconBitmap();
                    Uri iconUri = mediaDescription.getIconUri();
                    Bundle extras = mediaDescription.getExtras();
                    Uri mediaUri;
                    if(extras == null) {
                        mediaUri = null;
                    }
                    else {
                        // Prepares the bundle's class loader before getParcelable unpacks the Uri
                        // stored under the MEDIA_URI key.
                        android.support.v4.media.session.MediaSessionCompat.ensureClassLoader(extras);
                        mediaUri = (Uri)extras.getParcelable("android.support.v4.media.description.MEDIA_URI");
                    }
                    // The media URI may travel inside the extras; strip the helper keys again.
                    if(mediaUri != null) {
                        // Example: extras holding only MEDIA_URI and NULL_BUNDLE_FLAG have size 2,
                        // so the bundle carries nothing else and is dropped to null. With a third
                        // key present, only the two helper keys are removed and the rest is kept.
                        if(extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && extras.size() == 2) {
                            extras = null;
                        }
                        else {
                            extras.remove("android.support.v4.media.description.MEDIA_URI");
                            extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                        }
                    }
                    // The framework getter is used only when the extras gave no URI, and only on
                    // SDK 23 or later. Below 23 the URI stays null.
                    if(mediaUri == null) {
                        if(sdkInt >= 23) {
                            mediaUri = mediaDescription.getMediaUri();
                        }
                        else {
                            mediaUri = null;
                        }
                    }
                    mediaDescriptionCompat = new MediaDescriptionCompat(mediaId, title, subtitle, descriptionText, iconBitmap, iconUri, extras, mediaUri);
                    // Keeps the framework object the compat description was built from.
                    mediaDescriptionCompat.i = descriptionObject;
                }
                else {
                    mediaDescriptionCompat = null;
                }
                return mediaDescriptionCompat;
            }
            case 4: {
                return new MediaMetadataCompat(parcel);
            }
            case 5: {
                // The style is read before the value, but the constructor takes the value first.
                // The read order follows the parcel, not the argument order.
                ratingStyle = parcel.readInt();
                ratingValue = parcel.readFloat();
                return new RatingCompat(ratingValue, ratingStyle);
            }
            case 6: {
                return new MediaSessionCompat$QueueItem(parcel);
            }
            case 7: {
                MediaSessionCompat$ResultReceiverWrapper wrapper = new MediaSessionCompat$ResultReceiverWrapper();
                // The wrapper holds the framework ResultReceiver, which reads itself from the same
                // parcel.
                wrapper.a = ResultReceiver.CREATOR.createFromParcel(parcel);
                return wrapper;
            }
            case 8: {
                // A null class loader makes readParcelable use the default loader. The second
                // constructor argument is passed as null.
                return new MediaSessionCompat$Token(parcel.readParcelable(null), null);
            }
            case 9: {
                ParcelableVolumeInfo volumeInfo = new ParcelableVolumeInfo();
                // The fields are read in the order a, c, d, e, b. Keeping this order is what lets
                // each int land in the field it was written from.
                volumeInfo.a = parcel.readInt();
                volumeInfo.c = parcel.readInt();
                volumeInfo.d = parcel.readInt();
                volumeInfo.e = parcel.readInt();
                volumeInfo.b = parcel.readInt();
                return volumeInfo;
            }
            case 10: {
                return new PlaybackStateCompat(parcel);
            }
            case 11: {
                return new ActivityResult(parcel);
            }
            case 12: {
                return new IntentSenderRequest(parcel);
            }
            case 13: {
                return new Timestamp(parcel);
            }
            case 14: {
                metadata = new ContentMetadata();
                // Each enum-like value is stored by name; unknown or empty names map to 0.
                String s = parcel.readString();
                int firstValue = 0;
                if(!TextUtils.isEmpty(s)) {
                    // This comparison ignores case. If the name matches the mapped string of the
                    // third element of BitUtils.values(24), firstValue becomes that element.
                    for(int candidate : BitUtils.values(24)) {
                        if(android.support.v4.media.b_2.D(candidate).equalsIgnoreCase(s)) {
                            firstValue = candidate;
                            break;
                        }
                    }
                }
                metadata.a = firstValue;
                // These Double fields come through readSerializable and can be null when the
                // writer stored null.
                metadata.b = (Double)parcel.readSerializable();
                metadata.c = (Double)parcel.readSerializable();
                String s1 = parcel.readString();
                int secondValue = 0;
                if(!TextUtils.isEmpty(s1)) {
                    for(int candidate : BitUtils.values(178)) {
                        // Unlike the other three lookups, this one uses equals, so the name has to
                        // match in case as well. An empty or unmatched name leaves secondValue at
                        // 0.
                        if(android.support.v4.media.b_2.d(candidate).equals(s1)) {
                            secondValue = candidate;
                            break;
                        }
                    }
                }
                metadata.d = secondValue;
                metadata.e = parcel.readString();
                metadata.f = parcel.readString();
                metadata.g = parcel.readString();
                String s2 = parcel.readString();
                int thirdValue = 0;
                if(!TextUtils.isEmpty(s2)) {
                    for(int candidate : BitUtils.values(21)) {
                        if(android.support.v4.media.b_2.f(candidate).equalsIgnoreCase(s2)) {
                            thirdValue = candidate;
                            break;
                        }
                    }
                }
                metadata.h = thirdValue;
                String s3 = parcel.readString();
                int fourthValue = 0;
                if(!TextUtils.isEmpty(s3)) {
                    for(int candidate : BitUtils.values(8)) {
                        if(android.support.v4.media.b_2.E(candidate).equalsIgnoreCase(s3)) {
                            fourthValue = candidate;
                            break;
                        }
                    }
                }
                metadata.i = fourthValue;
                metadata.j = parcel.readString();
                metadata.k = (Double)parcel.readSerializable();
                metadata.l = (Double)parcel.readSerializable();
                // Only this slot holds an Integer rather than a Double.
                metadata.m = (Integer)parcel.readSerializable();
                metadata.n = (Double)parcel.readSerializable();
                metadata.o = parcel.readString();
                metadata.p = parcel.readString();
                metadata.q = parcel.readString();
                metadata.r = parcel.readString();
                metadata.s = parcel.readString();
                metadata.t = (Double)parcel.readSerializable();
                metadata.u = (Double)parcel.readSerializable();
                // The list and map are added to the collections that already exist on the fresh
                // object instead of replacing them.
                ArrayList list = (ArrayList)parcel.readSerializable();
                metadata.v.addAll(list);
                HashMap map = (HashMap)parcel.readSerializable();
                metadata.w.putAll(map);
                return metadata;
            }
            case 15: {
                properties = new LinkProperties();
                // Five strings are read into b, c, d, g and h, then e as an int. This order must
                // match the writer.
                properties.b = parcel.readString();
                properties.c = parcel.readString();
                properties.d = parcel.readString();
                properties.g = parcel.readString();
                properties.h = parcel.readString();
                properties.e = parcel.readInt();
                ArrayList tags = (ArrayList)parcel.readSerializable();
                properties.a.addAll(tags);
                // The pairs are prefixed with a count. A count of 0 or less skips the loop and
                // adds no entries.
                int entryCount = parcel.readInt();
                for(int index = 0; index < entryCount; ++index) {
                    // Java evaluates arguments from left to right, so the key is read before its
                    // value. A repeated key keeps the value read last.
                    properties.f.put(parcel.readString(), parcel.readString());
                }
                return properties;
            }
            case 16: {
                // The count is read first because the key and value arrays must be sized before
                // readIntArray and readBooleanArray fill them in place.
                int size = parcel.readInt();
                SparseBooleanArray booleanArray = new ParcelableSparseBooleanArray(size);
                int[] keys = new int[size];
                boolean[] values = new boolean[size];
                parcel.readIntArray(keys);
                parcel.readBooleanArray(values);
                // The keys and values are then paired up by index. A count of 0 gives an empty
                // array.
                for(int index = 0; index < size; ++index) {
                    booleanArray.put(keys[index], values[index]);
                }
                return booleanArray;
            }
            case 17: {
                // The same layout as case 16 (count, keys, then values), but the values are ints.
                int size = parcel.readInt();
                SparseIntArray intArray = new ParcelableSparseIntArray(size);
                int[] keys = new int[size];
                int[] values = new int[size];
                parcel.readIntArray(keys);
                parcel.readIntArray(values);
                for(int index = 0; index < size; ++index) {
                    intArray.put(keys[index], values[index]);
                }
                return intArray;
            }
            case 18: {
                android.support.v4.os.ResultReceiver resultReceiver = new android.support.v4.os.ResultReceiver();
                // A null binder leaves the receiver's interface null.
                IBinder binder = parcel.readStrongBinder();
                int code = ResultReceiverConstants.code;
                // Use the local interface if the binder lives in this process, otherwise wrap it in a proxy.
                if(binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
                    // A local interface of some other type is treated as if none were found, and
                    // the binder is wrapped in a new proxy.
                    if(localInterface == null || !(localInterface instanceof IResultReceiver)) {
                        BinderResultReceiver proxy = new BinderResultReceiver();
                        proxy.binder = binder;
                        receiverInterface = proxy;
                    }
                    else {
                        receiverInterface = (IResultReceiver)localInterface;
                    }
                }
                else {
                    receiverInterface = null;
                }
                resultReceiver.a = receiverInterface;
                return resultReceiver;
            }
            case 19: {
                return new HeadTrackingServiceState(parcel);
            }
            case 20: {
                return new HeadTrackingState(parcel);
            }
            case 21: {
                // Each controller event here is built empty and then filled by its own a reader.
                ControllerAccelEvent accelEvent = new ControllerAccelEvent();
                accelEvent.a(parcel);
                return accelEvent;
            }
            case 22: {
                ControllerBatteryEvent batteryEvent = new ControllerBatteryEvent();
                batteryEvent.a(parcel);
                return batteryEvent;
            }
            case 23: {
                ControllerButtonEvent buttonEvent = new ControllerButtonEvent();
                buttonEvent.a(parcel);
                return buttonEvent;
            }
            case 24: {
                // Reuses a packet from the shared pool when one is available.
                Object lock = ControllerEventPacket.l;
                synchronized(lock) {
                    ArrayDeque pool = ControllerEventPacket.k;
                    if(pool.isEmpty()) {
                        packet = new ControllerEventPacket();
                    }
                    else {
                        packet = (ControllerEventPacket)pool.remove();
                    }
                }
                packet.d(parcel);
                return packet;
            }
            case 25: {
                return this.readPooledPacket(parcel);
            }
            case 26: {
                ControllerGyroEvent gyroEvent = new ControllerGyroEvent();
                gyroEvent.a(parcel);
                return gyroEvent;
            }
            case 27: {
                ControllerListenerOptions options = new ControllerListenerOptions();
                // Each flag is stored as an int. Any nonzero value gives true; for example 2 reads
                // as true and 0 as false.
                options.a = parcel.readInt() != 0;
                options.b = parcel.readInt() != 0;
                options.c = parcel.readInt() != 0;
                options.d = parcel.readInt() != 0;
                options.e = parcel.readInt() != 0;
                return options;
            }
            case 28: {
                return new ControllerMaintenanceEvent(parcel);
            }
            // Handles type 29 and every other value not listed above.
            default: {
                return new ControllerMaintenanceRequest(parcel);
            }
        }
    }

    /**
     * Gives Parcel a typed array of the same class that createFromParcel builds for this type, so
     * arrays of these objects can be rebuilt. The size is passed straight to the array allocation.
     */
    @Override
    public final Object[] newArray(int size) {
        switch(this.type) {
            case 0: {
                return new BranchUniversalObject[size];
            }
            case 1: {
                return new AppSettingsDialog[size];
            }
            case 2: {
                return new MediaBrowserCompat$MediaItem[size];
            }
            case 3: {
                return new MediaDescriptionCompat[size];
            }
            case 4: {
                return new MediaMetadataCompat[size];
            }
            case 5: {
                return new RatingCompat[size];
            }
            case 6: {
                return new MediaSessionCompat$QueueItem[size];
            }
            case 7: {
                return new MediaSessionCompat$ResultReceiverWrapper[size];
            }
            case 8: {
                return new MediaSessionCompat$Token[size];
            }
            case 9: {
                return new ParcelableVolumeInfo[size];
            }
            case 10: {
                return new PlaybackStateCompat[size];
            }
            case 11: {
                return new ActivityResult[size];
            }
            case 12: {
                return new IntentSenderRequest[size];
            }
            case 13: {
                return new Timestamp[size];
            }
            case 14: {
                return new ContentMetadata[size];
            }
            case 15: {
                return new LinkProperties[size];
            }
            case 16: {
                return new ParcelableSparseBooleanArray[size];
            }
            case 17: {
                return new ParcelableSparseIntArray[size];
            }
            case 18: {
                return new android.support.v4.os.ResultReceiver[size];
            }
            case 19: {
                return new HeadTrackingServiceState[size];
            }
            case 20: {
                return new HeadTrackingState[size];
            }
            case 21: {
                return new ControllerAccelEvent[size];
            }
            case 22: {
                return new ControllerBatteryEvent[size];
            }
            case 23: {
                return new ControllerButtonEvent[size];
            }
            case 24: {
                return new ControllerEventPacket[size];
            }
            case 25: {
                return new ControllerEventPacket2[size];
            }
            case 26: {
                return new ControllerGyroEvent[size];
            }
            case 27: {
                return new ControllerListenerOptions[size];
            }
            case 28: {
                return new ControllerMaintenanceEvent[size];
            }
            // Matches the default branch of createFromParcel, so any type value not listed above
            // also sizes arrays of this class.
            default: {
                return new ControllerMaintenanceRequest[size];
            }
        }
    }
}
