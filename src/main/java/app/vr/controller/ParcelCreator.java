/*
 * Supplies Parcelable.Creator behaviour for thirty types from one class: kinds 0 to 28 each name a
 * type, and any other kind builds a ParcelImpl. newArray and createFromParcel switch on the same
 * kind so array and element types agree. Most kinds hand the parcel to the type's own Parcel
 * constructor. The controller events are created empty and then filled through their a method.
 * VREventParcelable, TimestampedTemperature and RemoteMessage are read field by field here.
 */
package app.vr.controller;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import com.google.android.exoplayer2.extractor.mp4.MdtaMetadataEntry;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.flac.PictureFrame;
import com.google.android.exoplayer2.metadata.flac.VorbisComment;
import com.google.android.exoplayer2.metadata.icy.IcyHeaders;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.android.exoplayer2.metadata.id3.ApicFrame;
import com.google.android.exoplayer2.metadata.id3.BinaryFrame;
import com.google.android.exoplayer2.metadata.id3.ChapterFrame;
import com.google.android.exoplayer2.metadata.id3.ChapterTocFrame;
import com.google.android.exoplayer2.metadata.id3.CommentFrame;
import com.google.android.exoplayer2.metadata.id3.GeobFrame;
import com.google.android.exoplayer2.metadata.id3.InternalFrame;
import com.google.android.exoplayer2.metadata.id3.MlltFrame;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.metadata.id3.UrlLinkFrame;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.ColorInfo;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.messaging.RemoteMessage;
import com.google.protobuf.nano.MessageNano;
import com.google.vr.vrcore.controller.api.ControllerOrientationEvent;
import com.google.vr.vrcore.controller.api.ControllerPositionEvent;
import com.google.vr.vrcore.controller.api.ControllerRequest;
import com.google.vr.vrcore.controller.api.ControllerTouchEvent;
import com.google.vr.vrcore.controller.api.ControllerTrackingStatusEvent;
import com.google.vr.vrcore.logging.api.VREventParcelable;
import com.google.vr.vrcore.performance.api.TimestampedTemperature;

import app.wire.VrEvent;

// Shared creator; kind selects which parcelable type is built.
public final class ParcelCreator implements Parcelable.Creator{
  /**
   * Fixed per instance; each kind must be used with the type it maps to below, since a Parcel
   * written for one type is read by position.
   */
  public final int kind;

  public ParcelCreator(int kind){
    this.kind = kind;
  }

  @Override
  public final Object[] newArray(int len){
    // Element types must match what createFromParcel returns for the same kind, or storing its
    // result in the array would throw ArrayStoreException.
    switch (kind){
      case 0: return new ControllerOrientationEvent[len];
      case 1: return new ControllerPositionEvent[len];
      case 2: return new ControllerRequest[len];
      case 3: return new ControllerTouchEvent[len];
      case 4: return new ControllerTrackingStatusEvent[len];
      case 5: return new MdtaMetadataEntry[len];
      case 6: return new DefaultTrackSelector.Parameters[len];
      case 7: return new DefaultTrackSelector.SelectionOverride[len];
      case 8: return new TrackSelectionParameters[len];
      case 9: return new VREventParcelable[len];
      case 10: return new TimestampedTemperature[len];
      case 11: return new EventMessage[len];
      case 12: return new ColorInfo[len];
      case 13: return new PictureFrame[len];
      case 14: return new VorbisComment[len];
      case 15: return new IcyHeaders[len];
      case 16: return new IcyInfo[len];
      case 17: return new ApicFrame[len];
      case 18: return new BinaryFrame[len];
      case 19: return new ChapterFrame[len];
      case 20: return new ChapterTocFrame[len];
      case 21: return new CommentFrame[len];
      case 22: return new GeobFrame[len];
      case 23: return new InternalFrame[len];
      case 24: return new MlltFrame[len];
      case 25: return new PrivFrame[len];
      case 26: return new TextInformationFrame[len];
      case 27: return new UrlLinkFrame[len];
      case 28: return new RemoteMessage[len];
      default: return new ParcelImpl[len];
    }
  }

  @Override
  public final Object createFromParcel(Parcel parcel){
    switch (kind){
      case 0:
        ControllerOrientationEvent orientationEvent = new ControllerOrientationEvent();
        orientationEvent.a(parcel);
        return orientationEvent;
      case 1:
        ControllerPositionEvent positionEvent = new ControllerPositionEvent();
        positionEvent.a(parcel);
        return positionEvent;
      case 2:
        return new ControllerRequest(parcel);
      case 3:
        ControllerTouchEvent touchEvent = new ControllerTouchEvent();
        touchEvent.a(parcel);
        return touchEvent;
      case 4:
        ControllerTrackingStatusEvent trackingStatusEvent = new ControllerTrackingStatusEvent();
        // c is set to 0 before a reads the parcel, so it holds 0 unless a overwrites it.
        trackingStatusEvent.c = 0;
        trackingStatusEvent.a(parcel);
        return trackingStatusEvent;
      case 5:
        return new MdtaMetadataEntry(parcel);
      case 6:
        return new DefaultTrackSelector.Parameters(parcel);
      case 7:
        return new DefaultTrackSelector.SelectionOverride(parcel);
      case 8:
        return new TrackSelectionParameters(parcel);
      case 9:
        VREventParcelable eventParcelable = new VREventParcelable();
        // The int precedes the byte array and must be read first to match the write order.
        eventParcelable.a = parcel.readInt();
        try{
          byte[] byteArray = parcel.createByteArray();
          // An empty array leaves b unset. A null array or a parse failure throws, is caught
          // below, and the event is still returned with only a filled.
          if (byteArray.length > 0) eventParcelable.b = MessageNano.mergeFrom(new VrEvent(), byteArray);
        }catch (Exception e){
          int capacity = String.valueOf(e).length() + 35;
          new StringBuilder(capacity);
        }
        return eventParcelable;
      case 10:
        TimestampedTemperature stampedTemperature = new TimestampedTemperature();
        // The record starts with its own total size, counted from before that int, so unknown
        // trailing bytes are skipped. For example, starting at 100 with size 20, the int, long and
        // float use 16 bytes and the position is moved to 120.
        int headerStart = parcel.dataPosition();
        int headerSize = parcel.readInt();
        stampedTemperature.a = parcel.readLong();
        stampedTemperature.b = parcel.readFloat();
        parcel.setDataPosition(headerStart + headerSize);
        return stampedTemperature;
      case 11:
        return new EventMessage(parcel);
      case 12:
        return new ColorInfo(parcel);
      case 13:
        return new PictureFrame(parcel);
      case 14:
        return new VorbisComment(parcel);
      case 15:
        return new IcyHeaders(parcel);
      case 16:
        return new IcyInfo(parcel);
      case 17:
        return new ApicFrame(parcel);
      case 18:
        return new BinaryFrame(parcel);
      case 19:
        return new ChapterFrame(parcel);
      case 20:
        return new ChapterTocFrame(parcel);
      case 21:
        return new CommentFrame(parcel);
      case 22:
        return new GeobFrame(parcel);
      case 23:
        return new InternalFrame(parcel);
      case 24:
        return new MlltFrame(parcel);
      case 25:
        return new PrivFrame(parcel);
      case 26:
        return new TextInformationFrame(parcel);
      case 27:
        return new UrlLinkFrame(parcel);
      case 28:
        Bundle bundle = null;
        // validateObjectHeader returns this object's end position, and the loop reads field
        // headers until it reaches that position. Field 2 is kept as the bundle and all others are
        // skipped. With no field 2 the message gets a null bundle; a repeated field 2 keeps the
        // last one.
        int headerEnd2 = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < headerEnd2){
          int header2 = SafeParcelReader.readHeader(parcel);
          if (SafeParcelReader.getFieldId(header2) != 2){
            SafeParcelReader.skipUnknownField(parcel, header2);
          } else{
            bundle = SafeParcelReader.createBundle(parcel, header2);
          }
        }
        // Confirms reading stopped exactly at the object's end before the message is built.
        SafeParcelReader.ensureAtEnd(parcel, headerEnd2);
        return new RemoteMessage(bundle);
      default:
        // Every kind outside 0 to 28 reaches here, matching ParcelImpl in newArray.
        return new ParcelImpl(parcel);
    }
  }
}
