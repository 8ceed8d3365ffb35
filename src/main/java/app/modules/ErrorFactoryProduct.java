/*
 * Glide request listener whose two callbacks both return false. Glide therefore continues with its
 * normal handling for failed loads and for ready resources, and the target receives the result as
 * usual.
 */
package app.modules;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.DataSource;

import java.util.Objects;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

public final class ErrorFactoryProduct implements RequestListener {
    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        e.getMessage();
        Objects.toString(e.getCause());
        // Returning false leaves the failure to the target's own error handling.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

        Objects.toString(resource);
        // Returning false lets Glide hand the resource to the target itself.
        return false;
    }
}
