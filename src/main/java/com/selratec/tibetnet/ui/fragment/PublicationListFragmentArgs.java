/*
 * Reads and writes the required selectedPublicationGroup argument of the publication list screen.
 * fromBundle accepts the Bundle built by the publication group action's getArguments, which writes
 * the same key, and fails if the key is absent. toBundle does the reverse and chooses Parcelable
 * or Serializable storage from what PressBookGroup implements. The Builder keeps a separate map,
 * and build copies it into a fresh instance through the private constructor, so built args and
 * builder never share state.
 */
package com.selratec.tibetnet.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.selratec.tibetnet.model.PressBookGroup;

import java.io.Serializable;
import java.util.HashMap;

public class PublicationListFragmentArgs implements NavArgs {
  /**
   * Maps the argument name to its value; only fromBundle and the map-copying constructor fill it.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  @NonNull
  public static PublicationListFragmentArgs fromBundle(Bundle bundle) {
    PublicationListFragmentArgs __result = new PublicationListFragmentArgs();
    // Needed before the read so parcelled PressBookGroup data is rebuilt with the app's class
    // loader.
    bundle.setClassLoader(PublicationListFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("selectedPublicationGroup")) {
      // Decided by the declared type, not the value; reading with get and a cast works whether the
      // group was stored as a Parcelable or a Serializable.
      if (Parcelable.class.isAssignableFrom(PressBookGroup.class) || Serializable.class.isAssignableFrom(PressBookGroup.class)) {
        PressBookGroup selectedPublicationGroup = (PressBookGroup) bundle.get("selectedPublicationGroup");
        __result.arguments.put("selectedPublicationGroup", selectedPublicationGroup);
      } else {
        throw new UnsupportedOperationException(PressBookGroup.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Thrown before any instance escapes, so every args object returned by fromBundle holds the
      // key.
      throw new IllegalArgumentException("Required argument \"selectedPublicationGroup\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public PressBookGroup getSelectedPublicationGroup() {
    return (PressBookGroup) arguments.get("selectedPublicationGroup");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("selectedPublicationGroup")) {
      PressBookGroup selectedPublicationGroup = (PressBookGroup) arguments.get("selectedPublicationGroup");
      // A null group is routed to putParcelable so the key survives into the bundle; only a
      // non-null, non-Parcelable group reaches the Serializable branch.
      if (Parcelable.class.isAssignableFrom(PressBookGroup.class) || selectedPublicationGroup == null) {
        __result.putParcelable("selectedPublicationGroup", (Parcelable) Parcelable.class.cast(selectedPublicationGroup));
      } else if (Serializable.class.isAssignableFrom(PressBookGroup.class)) {
        __result.putSerializable("selectedPublicationGroup", (Serializable) Serializable.class.cast(selectedPublicationGroup));
      } else {
        throw new UnsupportedOperationException(PressBookGroup.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // The bundle is empty only when the key is absent. Args from fromBundle or from either Builder
    // constructor always carry the key.
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    PublicationListFragmentArgs that = (PublicationListFragmentArgs) object;
    if (arguments.containsKey("selectedPublicationGroup") != that.arguments.containsKey("selectedPublicationGroup")) {
      return false;
    }
    // This is a null-safe value comparison: two null groups are equal, and a null group never
    // equals a non-null one.
    if (getSelectedPublicationGroup() != null ? !getSelectedPublicationGroup().equals(that.getSelectedPublicationGroup()) : that.getSelectedPublicationGroup() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For a null group this is 31*1 + 0 = 31; equal groups give equal results because the group's
    // own hashCode is used.
    result = 31 * result + (getSelectedPublicationGroup() != null ? getSelectedPublicationGroup().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PublicationListFragmentArgs{"
        + "selectedPublicationGroup=" + getSelectedPublicationGroup()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull PublicationListFragmentArgs original) {
      // Copies entries only; the PressBookGroup object is shared with the original args.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull PressBookGroup selectedPublicationGroup) {
      this.arguments.put("selectedPublicationGroup", selectedPublicationGroup);
    }

    @NonNull
    public PublicationListFragmentArgs build() {
      PublicationListFragmentArgs result = new PublicationListFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setSelectedPublicationGroup(@NonNull PressBookGroup selectedPublicationGroup) {
      // Overwrites the group in this builder only; args built earlier keep their own copied map.
      this.arguments.put("selectedPublicationGroup", selectedPublicationGroup);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PressBookGroup getSelectedPublicationGroup() {
      return (PressBookGroup) arguments.get("selectedPublicationGroup");
    }
  }

  private PublicationListFragmentArgs() {
  }

  private PublicationListFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries into this instance's own map, so the builder's map and this
    // object's map are separate.
    this.arguments.putAll(argumentsMap);
  }
}
