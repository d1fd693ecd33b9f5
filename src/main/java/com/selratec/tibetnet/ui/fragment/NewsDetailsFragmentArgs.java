/*
 * Reads and writes the news item that the details screen receives: fromBundle rebuilds it from the
 * Bundle the navigation library passes in, toBundle writes it back out, and the Builder makes new
 * instances by copying maps. Both constructors are private, so instances come only from fromBundle
 * or Builder.build.
 */
package com.selratec.tibetnet.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import com.selratec.tibetnet.model.News;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the news details arguments in a map under the key "selectedNewsInfo". fromBundle,
 * toBundle and every accessor must use that same key.
 */
public class NewsDetailsFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  @NonNull
  public static NewsDetailsFragmentArgs fromBundle(Bundle bundle) {
    NewsDetailsFragmentArgs __result = new NewsDetailsFragmentArgs();
    // Sets this class's loader on the bundle so that a parcelled News can be unparcelled with the
    // app's classes when bundle.get reads it below; a null bundle fails here with
    // NullPointerException.
    bundle.setClassLoader(NewsDetailsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("selectedNewsInfo")) {
      // Both cases read the value the same way, since bundle.get returns whichever kind was
      // stored; a key present with a null value is kept as null.
      if (Parcelable.class.isAssignableFrom(News.class) || Serializable.class.isAssignableFrom(News.class)) {
        News selectedNewsInfo = (News) bundle.get("selectedNewsInfo");
        __result.arguments.put("selectedNewsInfo", selectedNewsInfo);
      } else {
        throw new UnsupportedOperationException(News.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // There is no default value, so a bundle without the key fails at once instead of yielding
      // args with no item.
      throw new IllegalArgumentException("Required argument \"selectedNewsInfo\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Nullable because fromBundle may store a null taken from the bundle.
   */
  @SuppressWarnings("unchecked")
  @Nullable
  public News getSelectedNewsInfo() {
    return (News) arguments.get("selectedNewsInfo");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("selectedNewsInfo")) {
      News selectedNewsInfo = (News) arguments.get("selectedNewsInfo");
      // Chosen from the declared News type, as on the sending side, so toBundle produces a Bundle
      // that fromBundle can read back under the same key.
      if (Parcelable.class.isAssignableFrom(News.class) || selectedNewsInfo == null) {
        __result.putParcelable("selectedNewsInfo", (Parcelable) Parcelable.class.cast(selectedNewsInfo));
      } else if (Serializable.class.isAssignableFrom(News.class)) {
        __result.putSerializable("selectedNewsInfo", (Serializable) Serializable.class.cast(selectedNewsInfo));
      } else {
        throw new UnsupportedOperationException(News.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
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
    NewsDetailsFragmentArgs that = (NewsDetailsFragmentArgs) object;
    // Unlike the navigation actions, no action id takes part; equality rests only on key presence
    // and News.equals.
    if (arguments.containsKey("selectedNewsInfo") != that.arguments.containsKey("selectedNewsInfo")) {
      return false;
    }
    if (getSelectedNewsInfo() != null ? !getSelectedNewsInfo().equals(that.getSelectedNewsInfo()) : that.getSelectedNewsInfo() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getSelectedNewsInfo() != null ? getSelectedNewsInfo().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "NewsDetailsFragmentArgs{"
        + "selectedNewsInfo=" + getSelectedNewsInfo()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull NewsDetailsFragmentArgs original) {
      // Copies the original's entries, so setting a value on the builder leaves the original args
      // unchanged; the News object itself is shared, not copied.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull News selectedNewsInfo) {
      this.arguments.put("selectedNewsInfo", selectedNewsInfo);
    }

    @NonNull
    public NewsDetailsFragmentArgs build() {
      // The private constructor copies the map again, so later setter calls on this builder do not
      // change args already built.
      NewsDetailsFragmentArgs result = new NewsDetailsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setSelectedNewsInfo(@NonNull News selectedNewsInfo) {
      this.arguments.put("selectedNewsInfo", selectedNewsInfo);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public News getSelectedNewsInfo() {
      return (News) arguments.get("selectedNewsInfo");
    }
  }

  private NewsDetailsFragmentArgs() {
  }

  private NewsDetailsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }
}
