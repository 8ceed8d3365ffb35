package i18n;

import com.google.gson.reflect.TypeToken;
import com.caldenor.network.beans.I18NObjectBean;

/**
 * Subclass that keeps the type I18NObjectBean at runtime for Gson deserialisation.
 */
public final class I18NObjectTypeToken extends TypeToken<I18NObjectBean> {
}
