package decoder;

import com.google.zxing.NotFoundException;

import java.lang.reflect.Method;

/**
 * Reaches ZXing's FieldParser.parseFieldsInGeneralPurpose (package-private in the served zxing
 * core), which turns general-purpose digits into "(AI)value" text.
 */
public final class CharsetMapper {
    private CharsetMapper() {
    }

    public static String convert(String rawInformation) throws NotFoundException {
        try {
            Method parse = Class.forName("com.google.zxing.oned.rss.expanded.decoders.FieldParser")
                    .getDeclaredMethod("parseFieldsInGeneralPurpose", String.class);
            parse.setAccessible(true);
            return (String) parse.invoke(null, rawInformation);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof NotFoundException) {
                throw (NotFoundException) e.getCause();
            }
            // Any other failure inside the parser reaches callers wrapped in
            // IllegalStateException, not as the parser itself threw it.
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
