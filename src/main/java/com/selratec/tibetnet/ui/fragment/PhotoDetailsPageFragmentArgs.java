/*
 * Carries the one required selectedPhotoNews argument of the photo details screen between a Bundle
 * and typed access. fromBundle reads the value from a navigation Bundle, and toBundle writes it
 * back under the same key. Both choose Parcelable or Serializable storage by checking what News
 * implements. The nested Builder collects the value in its own map and passes a copy to the
 * private map constructor, so an args object never shares its map. equals and hashCode look only
 * at the selectedPhotoNews entry.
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

public class PhotoDetailsPageFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name; it holds at most the single "selectedPhotoNews" entry, whose value may
   * be null if the bundle stored null.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  @NonNull
  public static PhotoDetailsPageFragmentArgs fromBundle(Bundle bundle) {
    PhotoDetailsPageFragmentArgs __result = new PhotoDetailsPageFragmentArgs();
    // Set before reading so the Bundle can rebuild a News object from parcelled data with the
    // app's class loader.
    bundle.setClassLoader(PhotoDetailsPageFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("selectedPhotoNews")) {
      // The test is on the declared class, not on the stored value, so it fails the same way for
      // every bundle if News implements neither interface.
      if (Parcelable.class.isAssignableFrom(News.class) || Serializable.class.isAssignableFrom(News.class)) {
        News selectedPhotoNews = (News) bundle.get("selectedPhotoNews");
        __result.arguments.put("selectedPhotoNews", selectedPhotoNews);
      } else {
        throw new UnsupportedOperationException(News.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // There is no default, so a bundle without the key cannot produce args at all.
      throw new IllegalArgumentException("Required argument \"selectedPhotoNews\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public News getSelectedPhotoNews() {
    return (News) arguments.get("selectedPhotoNews");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("selectedPhotoNews")) {
      News selectedPhotoNews = (News) arguments.get("selectedPhotoNews");
      // A null value goes through putParcelable so the key is still written; the Serializable
      // branch is reached only for a non-null value of a non-Parcelable News.
      if (Parcelable.class.isAssignableFrom(News.class) || selectedPhotoNews == null) {
        __result.putParcelable("selectedPhotoNews", (Parcelable) Parcelable.class.cast(selectedPhotoNews));
      } else if (Serializable.class.isAssignableFrom(News.class)) {
        __result.putSerializable("selectedPhotoNews", (Serializable) Serializable.class.cast(selectedPhotoNews));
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
    PhotoDetailsPageFragmentArgs that = (PhotoDetailsPageFragmentArgs) object;
    // Key presence is compared before the value, so a missing entry and an explicit null entry
    // count as different.
    if (arguments.containsKey("selectedPhotoNews") != that.arguments.containsKey("selectedPhotoNews")) {
      return false;
    }
    if (getSelectedPhotoNews() != null ? !getSelectedPhotoNews().equals(that.getSelectedPhotoNews()) : that.getSelectedPhotoNews() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a null value this gives 31*1 + 0 = 31; otherwise it gives 31 plus the News hash code,
    // which keeps it consistent with equals.
    result = 31 * result + (getSelectedPhotoNews() != null ? getSelectedPhotoNews().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PhotoDetailsPageFragmentArgs{"
        + "selectedPhotoNews=" + getSelectedPhotoNews()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull PhotoDetailsPageFragmentArgs original) {
      // Copies the entries, so setters on this builder never change the original args; the News
      // object itself is shared, not copied.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull News selectedPhotoNews) {
      this.arguments.put("selectedPhotoNews", selectedPhotoNews);
    }

    @NonNull
    public PhotoDetailsPageFragmentArgs build() {
      // The constructor copies the builder's map, so later setter calls on this builder do not
      // change args already built.
      PhotoDetailsPageFragmentArgs result = new PhotoDetailsPageFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setSelectedPhotoNews(@NonNull News selectedPhotoNews) {
      this.arguments.put("selectedPhotoNews", selectedPhotoNews);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public News getSelectedPhotoNews() {
      return (News) arguments.get("selectedPhotoNews");
    }
  }

  private PhotoDetailsPageFragmentArgs() {
  }

  private PhotoDetailsPageFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }
}
