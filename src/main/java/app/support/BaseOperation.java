package app.support;

import callback.FacebookCallbackAdapter;

public abstract class BaseOperation implements FacebookCallbackAdapter {
}
