package app.qrcode.encoder;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitArray;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The QR encoder steps that zxing keeps package-private: its alphanumeric code table, the matrix
 * builder and the run-length mask penalty. Each one calls zxing's own code.
 */
public final class QrMatrixTools {
    /** Code of each character below 96 in alphanumeric mode, -1 for characters that mode lacks. */
    public static final int[] alphanumTable;

    static {
        try {
            Field table = Encoder.class.getDeclaredField("ALPHANUMERIC_TABLE");
            table.setAccessible(true);
            alphanumTable = (int[]) table.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private QrMatrixTools() {
    }

    /** ecLevel is 1 for L, 2 for M, 3 for Q and 4 for H. */
    public static void buildMatrix(BitArray dataBits, int ecLevel, Version version, int maskPattern, ByteMatrix matrix) throws WriterException {
        call("MatrixUtil", "buildMatrix", new Class[]{BitArray.class, ErrorCorrectionLevel.class, Version.class, int.class, ByteMatrix.class},
                dataBits, ErrorCorrectionLevel.values()[ecLevel - 1], version, maskPattern, matrix);
    }

    /** Penalty for runs of five or more same-coloured modules, along rows or along columns. */
    public static int penaltyRuns(ByteMatrix matrix, boolean horizontal) {
        try {
            return (Integer) call("MaskUtil", "applyMaskPenaltyRule1Internal", new Class[]{ByteMatrix.class, boolean.class}, matrix, horizontal);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object call(String className, String methodName, Class[] types, Object... args) throws WriterException {
        try {
            Method method = Class.forName("com.google.zxing.qrcode.encoder." + className).getDeclaredMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof WriterException) {
                throw (WriterException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
