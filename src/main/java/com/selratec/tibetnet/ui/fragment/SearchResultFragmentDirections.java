/*
 * Builds navigation requests from the search results screen to three destinations: the video
 * player, news details and photo details, each carrying one News. Each factory returns a
 * NavDirections object that holds its value in a private map under a fixed key. The NavController
 * calls getActionId to choose the graph action and getArguments to get the Bundle. The keys are
 * the same strings the saved-stories requests use for these destinations, so a destination can
 * read its value under one name whichever screen navigated to it.
 */
package com.selratec.tibetnet.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.selratec.tibetnet.R;
import com.selratec.tibetnet.model.News;

import java.io.Serializable;
import java.util.HashMap;

public class SearchResultFragmentDirections {
  /**
   * Private; only the static factories below are meant to be called.
   */
  private SearchResultFragmentDirections() {
  }

  /**
   * The factories do no checking, so a null News is passed on and stored.
   */
  @NonNull
  public static ActionSearchResultFragmentToVideoPlayerFragment actionSearchResultFragmentToVideoPlayerFragment(
      @NonNull News selectedVideo) {
    return new ActionSearchResultFragmentToVideoPlayerFragment(selectedVideo);
  }

  @NonNull
  public static ActionSearchResultFragmentToNewsDetailsFragment actionSearchResultFragmentToNewsDetailsFragment(
      @NonNull News selectedNewsInfo) {
    return new ActionSearchResultFragmentToNewsDetailsFragment(selectedNewsInfo);
  }

  @NonNull
  public static ActionSearchResultFragmentToPhotoDetailsPageFragment actionSearchResultFragmentToPhotoDetailsPageFragment(
      @NonNull News selectedPhotoNews) {
    return new ActionSearchResultFragmentToPhotoDetailsPageFragment(selectedPhotoNews);
  }

  /**
   * Video player request from search results; its value sits under "selectedVideo".
   */
  public static class ActionSearchResultFragmentToVideoPlayerFragment implements NavDirections {
    /**
     * One map per request. The constructor and setter write it, and every other member reads it by
     * the same key.
     */
    private final HashMap arguments = new HashMap();

    private ActionSearchResultFragmentToVideoPlayerFragment(@NonNull News selectedVideo) {
      this.arguments.put("selectedVideo", selectedVideo);
    }

    @NonNull
    public ActionSearchResultFragmentToVideoPlayerFragment setSelectedVideo(
        @NonNull News selectedVideo) {
      // Overwrites the value on this instance and returns it for chaining.
      this.arguments.put("selectedVideo", selectedVideo);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Built anew on each call, so the caller owns the returned Bundle.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("selectedVideo")) {
        News selectedVideo = (News) arguments.get("selectedVideo");
        // The Parcelable check looks at the class, not the value, and a null value always goes to
        // putParcelable.
        if (Parcelable.class.isAssignableFrom(News.class) || selectedVideo == null) {
          __outBundle.putParcelable("selectedVideo", Parcelable.class.cast(selectedVideo));
        } else if (Serializable.class.isAssignableFrom(News.class)) {
          // Used only when News is not Parcelable; a News that is neither type leads to the
          // exception below when navigation asks for the arguments.
          __outBundle.putSerializable("selectedVideo", Serializable.class.cast(selectedVideo));
        } else {
          throw new UnsupportedOperationException(News.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public News getSelectedVideo() {
      // The cast is sound because only a News is ever stored under this key.
      return (News) arguments.get("selectedVideo");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSearchResultFragmentToVideoPlayerFragment that = (ActionSearchResultFragmentToVideoPlayerFragment) object;
      // Separates an absent key from a present null before values are compared.
      if (arguments.containsKey("selectedVideo") != that.arguments.containsKey("selectedVideo")) {
        return false;
      }
      // Equal values for the same action make two requests equal, which keeps them usable as keys
      // in hashed collections.
      if (getSelectedVideo() != null ? !getSelectedVideo().equals(that.getSelectedVideo()) : that.getSelectedVideo() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For a News with hash h this gives 961 + 31*h + action id; with a null News, 961 + action
      // id.
      result = 31 * result + (getSelectedVideo() != null ? getSelectedVideo().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSearchResultFragmentToVideoPlayerFragment(actionId=" + getActionId() + "){"
          + "selectedVideo=" + getSelectedVideo()
          + "}";
    }

    @Override
    public int getActionId() {
      // Id of the search-results action in the navigation graph, resolved by the NavController
      // from the current destination.
      return R.id.action_searchResultFragment_to_videoPlayerFragment;
    }
  }

  /**
   * News details request from search results, keyed "selectedNewsInfo".
   */
  public static class ActionSearchResultFragmentToNewsDetailsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionSearchResultFragmentToNewsDetailsFragment(@NonNull News selectedNewsInfo) {
      this.arguments.put("selectedNewsInfo", selectedNewsInfo);
    }

    @NonNull
    public ActionSearchResultFragmentToNewsDetailsFragment setSelectedNewsInfo(
        @NonNull News selectedNewsInfo) {
      // Same in-place update as the other setters.
      this.arguments.put("selectedNewsInfo", selectedNewsInfo);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("selectedNewsInfo")) {
        News selectedNewsInfo = (News) arguments.get("selectedNewsInfo");
        if (Parcelable.class.isAssignableFrom(News.class) || selectedNewsInfo == null) {
          // A null value is written as a null parcelable, so the destination receives the key with
          // no object.
          __outBundle.putParcelable("selectedNewsInfo", Parcelable.class.cast(selectedNewsInfo));
        } else if (Serializable.class.isAssignableFrom(News.class)) {
          // Serializable path for a News that is not Parcelable; neither type means an
          // UnsupportedOperationException.
          __outBundle.putSerializable("selectedNewsInfo", Serializable.class.cast(selectedNewsInfo));
        } else {
          throw new UnsupportedOperationException(News.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public News getSelectedNewsInfo() {
      return (News) arguments.get("selectedNewsInfo");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSearchResultFragmentToNewsDetailsFragment that = (ActionSearchResultFragmentToNewsDetailsFragment) object;
      if (arguments.containsKey("selectedNewsInfo") != that.arguments.containsKey("selectedNewsInfo")) {
        return false;
      }
      // Two nulls count as equal; otherwise News.equals decides.
      if (getSelectedNewsInfo() != null ? !getSelectedNewsInfo().equals(that.getSelectedNewsInfo()) : that.getSelectedNewsInfo() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Same 31-based mix as the other requests, so only the value and the action id affect the
      // hash.
      result = 31 * result + (getSelectedNewsInfo() != null ? getSelectedNewsInfo().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSearchResultFragmentToNewsDetailsFragment(actionId=" + getActionId() + "){"
          + "selectedNewsInfo=" + getSelectedNewsInfo()
          + "}";
    }

    @Override
    public int getActionId() {
      // This id alone separates this request from the video and photo requests when they carry the
      // same News.
      return R.id.action_searchResultFragment_to_newsDetailsFragment;
    }
  }

  /**
   * Photo details request from search results, keyed "selectedPhotoNews".
   */
  public static class ActionSearchResultFragmentToPhotoDetailsPageFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionSearchResultFragmentToPhotoDetailsPageFragment(@NonNull News selectedPhotoNews) {
      this.arguments.put("selectedPhotoNews", selectedPhotoNews);
    }

    @NonNull
    public ActionSearchResultFragmentToPhotoDetailsPageFragment setSelectedPhotoNews(
        @NonNull News selectedPhotoNews) {
      this.arguments.put("selectedPhotoNews", selectedPhotoNews);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("selectedPhotoNews")) {
        News selectedPhotoNews = (News) arguments.get("selectedPhotoNews");
        if (Parcelable.class.isAssignableFrom(News.class) || selectedPhotoNews == null) {
          // Same declared-type choice of Parcelable first, with null always sent through
          // putParcelable.
          __outBundle.putParcelable("selectedPhotoNews", Parcelable.class.cast(selectedPhotoNews));
        } else if (Serializable.class.isAssignableFrom(News.class)) {
          // Fallback for a Serializable News; a News of neither type makes this method throw.
          __outBundle.putSerializable("selectedPhotoNews", Serializable.class.cast(selectedPhotoNews));
        } else {
          throw new UnsupportedOperationException(News.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public News getSelectedPhotoNews() {
      // Returns whatever the constructor or the last setter call stored, null included.
      return (News) arguments.get("selectedPhotoNews");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSearchResultFragmentToPhotoDetailsPageFragment that = (ActionSearchResultFragmentToPhotoDetailsPageFragment) object;
      if (arguments.containsKey("selectedPhotoNews") != that.arguments.containsKey("selectedPhotoNews")) {
        return false;
      }
      // Delegates to News.equals, so equality is only as fine as News defines it.
      if (getSelectedPhotoNews() != null ? !getSelectedPhotoNews().equals(that.getSelectedPhotoNews()) : that.getSelectedPhotoNews() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With a null News the hash is 961 plus the action id, since the value term adds nothing.
      result = 31 * result + (getSelectedPhotoNews() != null ? getSelectedPhotoNews().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSearchResultFragmentToPhotoDetailsPageFragment(actionId=" + getActionId() + "){"
          + "selectedPhotoNews=" + getSelectedPhotoNews()
          + "}";
    }

    @Override
    public int getActionId() {
      // Resolved from the search results destination, so it is only valid while that screen is
      // current.
      return R.id.action_searchResultFragment_to_photoDetailsPageFragment;
    }
  }
}
