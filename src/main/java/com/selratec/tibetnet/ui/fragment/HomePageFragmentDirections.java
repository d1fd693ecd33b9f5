/*
 * Builds navigation requests for leaving the home page: a static factory creates one of three
 * action objects, each storing its News in a private map, and the navigation library then reads
 * getActionId for the destination and getArguments for the Bundle handed to that destination. The
 * three action classes differ only in the key name and the action id. Changing a key here without
 * changing the destination's argument name leaves the destination's fromBundle unable to find the
 * value.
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

/**
 * Entry points for the three navigation actions out of the home page screen. Each action
 * carries one News value under a fixed key, and the destination has to read it back under that
 * same name.
 */
public class HomePageFragmentDirections {
  /**
   * Private so the class is used only through its static factory methods; it holds no state.
   */
  private HomePageFragmentDirections() {
  }

  /**
   * Callers pass the chosen item here and hand the result to the navigation controller; the
   * constructor stores it at once, so the returned action always has its argument key set.
   */
  @NonNull
  public static ActionHomePageFragmentToNewsDetailsFragment actionHomePageFragmentToNewsDetailsFragment(
      @NonNull News selectedNewsInfo) {
    return new ActionHomePageFragmentToNewsDetailsFragment(selectedNewsInfo);
  }

  @NonNull
  public static ActionHomePageFragmentToVideoPlayerFragment actionHomePageFragmentToVideoPlayerFragment(
      @NonNull News selectedVideo) {
    return new ActionHomePageFragmentToVideoPlayerFragment(selectedVideo);
  }

  @NonNull
  public static ActionHomePageFragmentToPhotoDetailsPageFragment actionHomePageFragmentToPhotoDetailsPageFragment(
      @NonNull News selectedPhotoNews) {
    return new ActionHomePageFragmentToPhotoDetailsPageFragment(selectedPhotoNews);
  }

  /**
   * Keeps its single argument in a raw HashMap keyed by argument name, so getArguments, the
   * getter, equals and hashCode all go through the same "selectedNewsInfo" string.
   */
  public static class ActionHomePageFragmentToNewsDetailsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionHomePageFragmentToNewsDetailsFragment(@NonNull News selectedNewsInfo) {
      this.arguments.put("selectedNewsInfo", selectedNewsInfo);
    }

    /**
     * Replaces the stored value and returns this action, so calls can be chained before
     * navigating.
     */
    @NonNull
    public ActionHomePageFragmentToNewsDetailsFragment setSelectedNewsInfo(
        @NonNull News selectedNewsInfo) {
      this.arguments.put("selectedNewsInfo", selectedNewsInfo);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("selectedNewsInfo")) {
        News selectedNewsInfo = (News) arguments.get("selectedNewsInfo");
        // The choice between putParcelable and putSerializable is made from the declared News
        // class, not the runtime object, so it depends only on what News implements; a null value
        // takes the Parcelable branch because casting null never fails, and it is stored as a null
        // Parcelable.
        if (Parcelable.class.isAssignableFrom(News.class) || selectedNewsInfo == null) {
          __result.putParcelable("selectedNewsInfo", (Parcelable) Parcelable.class.cast(selectedNewsInfo));
        } else if (Serializable.class.isAssignableFrom(News.class)) {
          __result.putSerializable("selectedNewsInfo", (Serializable) Serializable.class.cast(selectedNewsInfo));
        } else {
          // Reached only when News implements neither interface; the exception is raised when
          // getArguments is called, not when the action is created.
          throw new UnsupportedOperationException(News.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public News getSelectedNewsInfo() {
      return (News) arguments.get("selectedNewsInfo");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // Comparing getClass rather than using instanceof keeps actions of two different classes
      // from ever comparing equal, even when they hold the same News.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHomePageFragmentToNewsDetailsFragment that = (ActionHomePageFragmentToNewsDetailsFragment) object;
      // Two actions are equal when both do or do not hold the key, their News values are equal by
      // News.equals or are both null, and their action ids match.
      if (arguments.containsKey("selectedNewsInfo") != that.arguments.containsKey("selectedNewsInfo")) {
        return false;
      }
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
      // Combines the News hash and the action id with the usual 31 multiplier: for a null News the
      // result is 31 * 31 + id = 961 + id, and for a News hash h it is 961 + 31 * h + id, wrapping
      // on int overflow, so equal actions get equal hashes.
      int result = 1;
      result = 31 * result + (getSelectedNewsInfo() != null ? getSelectedNewsInfo().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomePageFragmentToNewsDetailsFragment(actionId=" + getActionId() + "){"
          + "selectedNewsInfo=" + getSelectedNewsInfo()
          + "}";
    }

    /**
     * This id names the action in the navigation graph and is what the navigation library uses to
     * find the destination, so it has to match the graph resource.
     */
    @Override
    public int getActionId() {
      return R.id.action_homePageFragment_to_newsDetailsFragment;
    }
  }

  /**
   * Same layout as the news details action, but the value travels under "selectedVideo" and the id
   * points to the video player; that destination has to read the same key.
   */
  public static class ActionHomePageFragmentToVideoPlayerFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionHomePageFragmentToVideoPlayerFragment(@NonNull News selectedVideo) {
      this.arguments.put("selectedVideo", selectedVideo);
    }

    @NonNull
    public ActionHomePageFragmentToVideoPlayerFragment setSelectedVideo(
        @NonNull News selectedVideo) {
      this.arguments.put("selectedVideo", selectedVideo);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("selectedVideo")) {
        News selectedVideo = (News) arguments.get("selectedVideo");
        if (Parcelable.class.isAssignableFrom(News.class) || selectedVideo == null) {
          __result.putParcelable("selectedVideo", (Parcelable) Parcelable.class.cast(selectedVideo));
        } else if (Serializable.class.isAssignableFrom(News.class)) {
          __result.putSerializable("selectedVideo", (Serializable) Serializable.class.cast(selectedVideo));
        } else {
          throw new UnsupportedOperationException(News.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public News getSelectedVideo() {
      return (News) arguments.get("selectedVideo");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHomePageFragmentToVideoPlayerFragment that = (ActionHomePageFragmentToVideoPlayerFragment) object;
      if (arguments.containsKey("selectedVideo") != that.arguments.containsKey("selectedVideo")) {
        return false;
      }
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
      result = 31 * result + (getSelectedVideo() != null ? getSelectedVideo().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomePageFragmentToVideoPlayerFragment(actionId=" + getActionId() + "){"
          + "selectedVideo=" + getSelectedVideo()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_homePageFragment_to_videoPlayerFragment;
    }
  }

  /**
   * Carries the photo item under "selectedPhotoNews"; its equals, hashCode and toString follow the
   * same rules as the other two actions, with this class's own id.
   */
  public static class ActionHomePageFragmentToPhotoDetailsPageFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionHomePageFragmentToPhotoDetailsPageFragment(@NonNull News selectedPhotoNews) {
      this.arguments.put("selectedPhotoNews", selectedPhotoNews);
    }

    @NonNull
    public ActionHomePageFragmentToPhotoDetailsPageFragment setSelectedPhotoNews(
        @NonNull News selectedPhotoNews) {
      this.arguments.put("selectedPhotoNews", selectedPhotoNews);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("selectedPhotoNews")) {
        News selectedPhotoNews = (News) arguments.get("selectedPhotoNews");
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

    @SuppressWarnings("unchecked")
    @NonNull
    public News getSelectedPhotoNews() {
      return (News) arguments.get("selectedPhotoNews");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHomePageFragmentToPhotoDetailsPageFragment that = (ActionHomePageFragmentToPhotoDetailsPageFragment) object;
      if (arguments.containsKey("selectedPhotoNews") != that.arguments.containsKey("selectedPhotoNews")) {
        return false;
      }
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
      result = 31 * result + (getSelectedPhotoNews() != null ? getSelectedPhotoNews().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomePageFragmentToPhotoDetailsPageFragment(actionId=" + getActionId() + "){"
          + "selectedPhotoNews=" + getSelectedPhotoNews()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_homePageFragment_to_photoDetailsPageFragment;
    }
  }
}
