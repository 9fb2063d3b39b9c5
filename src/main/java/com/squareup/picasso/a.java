package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Holds a Request and reaches its target only through a weak reference, so the target can be
 * collected while the load is pending.
 */
abstract class a<T> {
    final Picasso a;
    final Request b;
    final WeakReference<T> c;
    final boolean d;
    final int e;
    final int f;
    final int g;
    final Drawable h;
    final String i;
    final Object j;
    boolean k;
    boolean l;

    a(Picasso picasso, T target, Request request, int memoryPolicy, int networkPolicy, int resId, Drawable errorDrawable, String key, Object tag, boolean noFade) {
        this.a = picasso;
        this.b = request;
        // The reference keeps a link back to this object, so when the target is collected the
        // entry queued on picasso.referenceQueue still leads here.
        this.c = target == null ? null : new a_2<>(this, target, picasso.referenceQueue);
        this.e = memoryPolicy;
        this.f = networkPolicy;
        this.d = noFade;
        this.g = resId;
        this.h = errorDrawable;
        this.i = key;
        // Defaults the tag to this object, so j() never returns null.
        this.j = tag != null ? tag : this;
    }

    abstract void b(Bitmap bitmap, Picasso.LoadedFrom loadedFrom);

    abstract void c();

    /**
     * Once set, this flag is never cleared in this class.
     */
    void a() {
        this.l = true;
    }

    String d() {
        return this.i;
    }

    int e() {
        return this.e;
    }

    int f() {
        return this.f;
    }

    Picasso g() {
        return this.a;
    }

    Picasso.Priority h() {
        return this.b.priority;
    }

    Request i() {
        return this.b;
    }

    Object j() {
        return this.j;
    }

    /**
     * Returns null when no target was given or it has been collected.
     */
    T k() {
        WeakReference<T> weakReference = this.c;
        if (weakReference == null) {
            return null;
        }
        return weakReference.get();
    }

    boolean l() {
        return this.l;
    }

    boolean m() {
        return this.k;
    }

    /**
     * Weak reference that also holds a strong link to its owning object.
     */
    static class a_2<M> extends WeakReference<M> {
        final a a;

        public a_2(a action, M referent, ReferenceQueue<? super M> q) {
            super(referent, q);
            this.a = action;
        }
    }
}
