/*
 * Gson TypeToken subclass that keeps the full type ArrayList<MyOrderDetailBean> at runtime, so a
 * JSON array can be parsed straight into that list.
 */
package app.network.api;

import com.google.gson.reflect.TypeToken;
import com.caldenor.network.beans.MyOrderDetailBean;

import java.util.ArrayList;

public final class OrderDetailListToken extends TypeToken<ArrayList<MyOrderDetailBean>> {
}
