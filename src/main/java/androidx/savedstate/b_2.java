/*
 * Connects a saved-state registry to its owner's lifecycle and moves the registry's state to and
 * from a Bundle. Restoring must happen once, while the lifecycle is still initializing: it
 * registers a Recreator and a SavedStateRegistry$1 observer, takes the nested bundle under the
 * registry key, and marks the registry restored. Saving merges that restored bundle with one
 * bundle per registered entry under the same key.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.f_2;
import androidx.lifecycle.k_2;

import collection.IterableMap;

import java.util.Map;

public final class b_2 {
  public final c_2 a;
  public final a_2 b;

  public b_2(c_2 owner) {
    a = owner;
    b = new a_2();
  }

  // Restores the registry state; only allowed while the owner is still initializing.
  public final void a(Bundle bundle) {
    f_2 lifecycle = a.getLifecycle();
    if (((k_2) lifecycle).b != f_2.c_2.INITIALIZED) {
      throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
    }
    lifecycle.a(new Recreator(a));
    a_2 registry = b;
    if (registry.c) {
      throw new IllegalStateException("SavedStateRegistry was already restored.");
    }
    if (bundle != null) {
      registry.b = bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
    }
    lifecycle.a(new SavedStateRegistry$1(registry));
    registry.c = true;
  }

  // Writes the restored state and the state of every registered provider into the given bundle.
  public final void b(Bundle bundle) {
    a_2 registry = b;
    Bundle components = new Bundle();
    Bundle restored = registry.b;
    if (restored != null) {
      components.putAll(restored);
    }
    IterableMap.EntryIterator iterator = registry.a.entryIterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry) iterator.next();
      // Entries are written after the restored copy, so an entry replaces restored data that has
      // the same key.
      components.putBundle((String) entry.getKey(), ((a_2.b_2) entry.getValue()).a());
    }
    bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
  }
}
