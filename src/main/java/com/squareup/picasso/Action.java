/*
 * Holds one pending image load whose target the library may lose. The target is kept only through
 * a RequestWeakReference registered on picasso.referenceQueue, so a collected target can be traced
 * back to its action. Subclasses supply complete, which receives the decoded bitmap and where it
 * came from, and error. The cancelled and willReplay flags are plain fields, read through
 * isCancelled and willReplay, and cancel only sets the first.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

abstract class Action<T> {
    final Picasso picasso;
    final Request request;
    final WeakReference<T> target;
    final boolean noFade;
    final int memoryPolicy;
    final int networkPolicy;
    final int errorResId;
    final Drawable errorDrawable;
    final String key;
    final Object tag;
    boolean willReplay;
    boolean cancelled;

    Action(Picasso picasso, T target, Request request, int memoryPolicy, int networkPolicy, int errorResId, Drawable errorDrawable, String key, Object tag, boolean noFade) {
        this.picasso = picasso;
        this.request = request;
        // The reference keeps a link back to this object, so when the target is collected the
        // entry queued on picasso.referenceQueue still leads here.
        this.target = target == null ? null : new RequestWeakReference<>(this, target, picasso.referenceQueue);
        this.memoryPolicy = memoryPolicy;
        this.networkPolicy = networkPolicy;
        this.noFade = noFade;
        this.errorResId = errorResId;
        this.errorDrawable = errorDrawable;
        this.key = key;
        // Defaults the tag to this object, so getTag() never returns null.
        this.tag = tag != null ? tag : this;
    }

    abstract void complete(Bitmap bitmap, Picasso.LoadedFrom loadedFrom);

    abstract void error();

    void cancel() {
        this.cancelled = true;
    }

    String getKey() {
        return this.key;
    }

    int getMemoryPolicy() {
        return this.memoryPolicy;
    }

    int getNetworkPolicy() {
        return this.networkPolicy;
    }

    Picasso getPicasso() {
        return this.picasso;
    }

    /**
     * Priority is not stored on the action but read from its request each time.
     */
    Picasso.Priority getPriority() {
        return this.request.priority;
    }

    Request getRequest() {
        return this.request;
    }

    Object getTag() {
        return this.tag;
    }

    /**
     * Returns null in two cases: when no target was given, and when the referent has already been
     * collected. Callers must handle both.
     */
    T getTarget() {
        WeakReference<T> weakReference = this.target;
        if (weakReference == null) {
            return null;
        }
        return weakReference.get();
    }

    boolean isCancelled() {
        return this.cancelled;
    }

    boolean willReplay() {
        return this.willReplay;
    }

    /**
     * The action field lets code that drains the reference queue find which request lost its
     * target.
     */
    static class RequestWeakReference<M> extends WeakReference<M> {
        final Action action;

        public RequestWeakReference(Action action, M referent, ReferenceQueue<? super M> q) {
            super(referent, q);
            this.action = action;
        }
    }
}
