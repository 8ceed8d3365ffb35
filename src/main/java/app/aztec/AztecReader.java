package app.aztec;

import app.util.MultiRoleHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import barcode.Reader;
import com.caldenor.network.Result;
import com.google.zxing.ResultMetadataType;
import barcode.ResultPoint;
import barcode.ResultPointCallback;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import decoder.Decoder;
import decoding.DecodedData;
import com.google.zxing.aztec.AztecDetectorResult;
import detector.Detector;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * This implementation can detect and decode Aztec codes in an image.
 */
public final class AztecReader implements Reader {

  /**
   * Locates and decodes an Aztec code in an image.
   *
   * @return the decoded result
   * @throws NotFoundException if an Aztec code cannot be found
   * @throws FormatException if an Aztec code cannot be decoded
   */
  @Override
  public Result decode(MultiRoleHolder image, EnumMap hints) {

    DecodedData decoderResult = null;
    ResultPoint[] points = null;
    NotFoundException nfe = null;
    FormatException pce = null;

    try {

      // One detector serves both attempts below, and both read the same binarized matrix.
      Detector detector = new Detector(image.getBinarizedMatrix());
      try {
        // The first attempt calls detect(false). A failure here is only recorded, so the
        // detect(true) pass can still run.
        AztecDetectorResult tile = detector.detect(false);
        points = (ResultPoint[]) tile.getPoints();
        decoderResult = new Decoder().decode(tile);
        nfe = null;
        pce = null;
      } catch (NotFoundException e) {
        nfe = e;
      } catch (FormatException e) {
        pce = e;
      }

      // The second attempt runs only when the first produced no decoded data.
      if (decoderResult == null) {
        try {
          AztecDetectorResult tile = detector.detect(true);
          points = (ResultPoint[]) tile.getPoints();
          decoderResult = new Decoder().decode(tile);
        } catch (NotFoundException | FormatException e) {
          // If both attempts fail, the first attempt's exception wins over the second's. Its
          // NotFoundException is checked before its FormatException.
          if (nfe != null) {
            throw nfe;
          }
          if (pce != null) {
            throw pce;
          }
          throw e;
        }
      }

      if (hints != null) {
        ResultPointCallback rpcb = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
        if (rpcb != null) {
          // These are the points from whichever attempt succeeded. The callback gets them only
          // when a result exists.
          for (ResultPoint pt : points) {
            rpcb.foundPossibleResultPoint(pt);
          }
        }
      }

      // the clock is read, and the result is built with the decode time as its timestamp
      Result rawResult = new Result(
          (String) decoderResult.text,
          (byte[]) decoderResult.rawBytes,
          points,
          BarcodeFormat.AZTEC,
          System.currentTimeMillis());
      ArrayList<byte[]> byteSegments = (ArrayList<byte[]>) decoderResult.byteSegments;
      if (byteSegments != null) {
        rawResult.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
      }
      String ecLevel = (String) decoderResult.ecLevel;
      if (ecLevel != null) {
        rawResult.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
      }
      return rawResult;
    } catch (Throwable thrown) {
      // Checked exceptions leave unwrapped, even though decode declares none.
      throw sneakyThrow(thrown);
    }
  }


  @Override
  public void reset() {
    // do nothing
  }

  // Rethrows checked exceptions that the interface method does not declare.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
    // RuntimeException return type only lets callers write "throw sneakyThrow(...)", and this
    // method never returns.
    throw (T) thrown;
  }
}
