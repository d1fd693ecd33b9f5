/*
 * Holds the video player screen's single argument, a News under "selectedVideo", and converts it
 * to and from a Bundle. fromBundle reads a received Bundle and rejects one that lacks the key.
 * toBundle writes the value back as a Parcelable or Serializable, choosing by the News class.
 * Builder starts from a News or from an existing args object, and build copies the builder's map
 * into a new instance, so later builder changes leave built objects untouched.
 */
package com.selratec.tibetnet.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.selratec.tibetnet.model.News;

import java.io.Serializable;
import java.util.HashMap;

public class VideoPlayerFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  /**
   * Used only by fromBundle, which fills the map after construction.
   */
  private VideoPlayerFragmentArgs() {
  }

  private VideoPlayerFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static VideoPlayerFragmentArgs fromBundle(Bundle bundle) {
    VideoPlayerFragmentArgs __result = new VideoPlayerFragmentArgs();
    // The Bundle needs the app's class loader so it can rebuild a News object; without it, reading
    // the value can fail to find the class.
    bundle.setClassLoader(VideoPlayerFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("selectedVideo")) {
      // The check is on the News class, not the stored value, so a key that holds null passes
      // through and is stored as null.
      if (Parcelable.class.isAssignableFrom(News.class) || Serializable.class.isAssignableFrom(News.class)) {
        News selectedVideo;
        // Bundle.get returns the value whether it was stored with putParcelable or
        // putSerializable.
        selectedVideo = (News) bundle.get("selectedVideo");
        __result.arguments.put("selectedVideo", selectedVideo);
      } else {
        throw new UnsupportedOperationException(News.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // The argument has no default, so a Bundle without the key is rejected. A key that is
      // present with a null value is still accepted.
      throw new IllegalArgumentException("Required argument \"selectedVideo\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public News getSelectedVideo() {
    return (News) arguments.get("selectedVideo");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("selectedVideo")) {
      News selectedVideo = (News) arguments.get("selectedVideo");
      // A null value is written with putParcelable, which accepts null, so toBundle followed by
      // fromBundle keeps the key present.
      if (Parcelable.class.isAssignableFrom(News.class) || selectedVideo == null) {
        __result.putParcelable("selectedVideo", Parcelable.class.cast(selectedVideo));
      } else if (Serializable.class.isAssignableFrom(News.class)) {
        __result.putSerializable("selectedVideo", Serializable.class.cast(selectedVideo));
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
    VideoPlayerFragmentArgs that = (VideoPlayerFragmentArgs) object;
    // Key presence is compared first, so an instance with no key differs from one whose key holds
    // null.
    if (arguments.containsKey("selectedVideo") != that.arguments.containsKey("selectedVideo")) {
      return false;
    }
    if (getSelectedVideo() != null ? !getSelectedVideo().equals(that.getSelectedVideo()) : that.getSelectedVideo() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a null video this gives 31 * 1 + 0 = 31.
    result = 31 * result + (getSelectedVideo() != null ? getSelectedVideo().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VideoPlayerFragmentArgs{"
        + "selectedVideo=" + getSelectedVideo()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(VideoPlayerFragmentArgs original) {
      // The entries are copied into the builder's own map, so setters on this builder do not
      // change the original.
      this.arguments.putAll(original.arguments);
    }

    public Builder(News selectedVideo) {
      this.arguments.put("selectedVideo", selectedVideo);
    }

    public VideoPlayerFragmentArgs build() {
      // The constructor copies this map with putAll, so later setSelectedVideo calls do not change
      // an object already built.
      VideoPlayerFragmentArgs result = new VideoPlayerFragmentArgs(arguments);
      return result;
    }

    public Builder setSelectedVideo(News selectedVideo) {
      this.arguments.put("selectedVideo", selectedVideo);
      return this;
    }

    @SuppressWarnings("unchecked")
    public News getSelectedVideo() {
      return (News) arguments.get("selectedVideo");
    }
  }
}
