/*
 * Builds navigation requests from the saved-stories screen to four destinations: a video player, a
 * news details page, a photo details page and a PDF viewer. Each static factory wraps its single
 * argument in a small NavDirections object, which keeps the value in a private map under a fixed
 * string key. When navigation runs, the NavController reads getActionId to pick the graph action
 * and getArguments to build the Bundle the destination receives. The key strings here must
 * therefore match the argument names the destination reads. Setters change the same object and
 * return it, so a caller can adjust the value before passing the object to navigate.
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

public class SavedStoriesFragmentDirections {
  /**
   * Private, so the class serves only as a holder for its static factories.
   */
  private SavedStoriesFragmentDirections() {
  }

  /**
   * Each factory hands its argument straight to the matching private constructor, which is the
   * only way code outside the nested classes can create these action objects.
   */
  @NonNull
  public static ActionSavedStoriesFragmentToVideoPlayerFragment actionSavedStoriesFragmentToVideoPlayerFragment(
      @NonNull News selectedVideo) {
    return new ActionSavedStoriesFragmentToVideoPlayerFragment(selectedVideo);
  }

  @NonNull
  public static ActionSavedStoriesFragmentToNewsDetailsFragment actionSavedStoriesFragmentToNewsDetailsFragment(
      @NonNull News selectedNewsInfo) {
    return new ActionSavedStoriesFragmentToNewsDetailsFragment(selectedNewsInfo);
  }

  @NonNull
  public static ActionSavedStoriesFragmentToPhotoDetailsPageFragment actionSavedStoriesFragmentToPhotoDetailsPageFragment(
      @NonNull News selectedPhotoNews) {
    return new ActionSavedStoriesFragmentToPhotoDetailsPageFragment(selectedPhotoNews);
  }

  /**
   * Unlike the three News factories, this one takes a plain file name string, and a null here
   * fails at once in the constructor with IllegalArgumentException.
   */
  @NonNull
  public static ActionSavedStoriesFragmentToPdfViewerFragment actionSavedStoriesFragmentToPdfViewerFragment(
      @NonNull String selectedFileName) {
    return new ActionSavedStoriesFragmentToPdfViewerFragment(selectedFileName);
  }

  /**
   * Request for the video player action; it carries one News under the key "selectedVideo".
   */
  public static class ActionSavedStoriesFragmentToVideoPlayerFragment implements NavDirections {
    /**
     * Raw map from argument name to value. The constructor and setter write it, and getArguments,
     * the getter, equals and hashCode read it, so all of them must use the same key string.
     */
    private final HashMap arguments = new HashMap();

    private ActionSavedStoriesFragmentToVideoPlayerFragment(@NonNull News selectedVideo) {
      // A null News is not rejected here; it is stored and later written to the Bundle as a null
      // parcelable.
      this.arguments.put("selectedVideo", selectedVideo);
    }

    @NonNull
    public ActionSavedStoriesFragmentToVideoPlayerFragment setSelectedVideo(
        @NonNull News selectedVideo) {
      // Replaces the value in place and returns this, so the caller changes this instance and does
      // not get a copy.
      this.arguments.put("selectedVideo", selectedVideo);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is built on each call, so edits to the returned Bundle do not feed back
      // into the map.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("selectedVideo")) {
        News selectedVideo = (News) arguments.get("selectedVideo");
        // The branch depends only on how News is declared, so every call takes the same one. A
        // null value also takes the Parcelable path, since casting null succeeds and putParcelable
        // stores null.
        if (Parcelable.class.isAssignableFrom(News.class) || selectedVideo == null) {
          __outBundle.putParcelable("selectedVideo", Parcelable.class.cast(selectedVideo));
        } else if (Serializable.class.isAssignableFrom(News.class)) {
          // Serializable is the fallback when News is not Parcelable. If it is neither, the
          // failure comes when the Bundle is built at navigation time, not when the action is
          // created.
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
      // The unchecked cast holds because the constructor and setter only ever store a News under
      // this key.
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
      ActionSavedStoriesFragmentToVideoPlayerFragment that = (ActionSavedStoriesFragmentToVideoPlayerFragment) object;
      // Tells a missing key apart from a key mapped to null, which the value comparison below
      // cannot do, since get returns null in both cases.
      if (arguments.containsKey("selectedVideo") != that.arguments.containsKey("selectedVideo")) {
        return false;
      }
      // Null-safe comparison that delegates to News.equals, so two requests are equal when they
      // carry equal News values for the same action id.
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
      // Result is 31*(31 + valueHash) + actionId in int arithmetic, which wraps on overflow; with
      // a null video this gives 961 plus the action id.
      result = 31 * result + (getSelectedVideo() != null ? getSelectedVideo().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Including the action id lets log output tell apart requests that carry the same News.
      return "ActionSavedStoriesFragmentToVideoPlayerFragment(actionId=" + getActionId() + "){"
          + "selectedVideo=" + getSelectedVideo()
          + "}";
    }

    @Override
    public int getActionId() {
      // Resource id of the action in the navigation graph; the NavController resolves it against
      // the actions of the current destination.
      return R.id.action_savedStoriesFragment_to_videoPlayerFragment;
    }
  }

  /**
   * Same shape as the video request, with the News under "selectedNewsInfo" and the news details
   * action id.
   */
  public static class ActionSavedStoriesFragmentToNewsDetailsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionSavedStoriesFragmentToNewsDetailsFragment(@NonNull News selectedNewsInfo) {
      // As with the video request, a null value is stored without a check.
      this.arguments.put("selectedNewsInfo", selectedNewsInfo);
    }

    @NonNull
    public ActionSavedStoriesFragmentToNewsDetailsFragment setSelectedNewsInfo(
        @NonNull News selectedNewsInfo) {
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
        // A null value goes through putParcelable here too, and a News that is neither Parcelable
        // nor Serializable makes this method throw.
        if (Parcelable.class.isAssignableFrom(News.class) || selectedNewsInfo == null) {
          __outBundle.putParcelable("selectedNewsInfo", Parcelable.class.cast(selectedNewsInfo));
        } else if (Serializable.class.isAssignableFrom(News.class)) {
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
      ActionSavedStoriesFragmentToNewsDetailsFragment that = (ActionSavedStoriesFragmentToNewsDetailsFragment) object;
      if (arguments.containsKey("selectedNewsInfo") != that.arguments.containsKey("selectedNewsInfo")) {
        return false;
      }
      // Value equality through News.equals, with two nulls counted as equal.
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
      // For a News with hash h, the result is 961 + 31*h + action id.
      result = 31 * result + (getSelectedNewsInfo() != null ? getSelectedNewsInfo().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSavedStoriesFragmentToNewsDetailsFragment(actionId=" + getActionId() + "){"
          + "selectedNewsInfo=" + getSelectedNewsInfo()
          + "}";
    }

    @Override
    public int getActionId() {
      // Distinct from the other action ids, so requests carrying the same News to different
      // screens compare unequal.
      return R.id.action_savedStoriesFragment_to_newsDetailsFragment;
    }
  }

  /**
   * Photo details request; its News travels under "selectedPhotoNews".
   */
  public static class ActionSavedStoriesFragmentToPhotoDetailsPageFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionSavedStoriesFragmentToPhotoDetailsPageFragment(@NonNull News selectedPhotoNews) {
      this.arguments.put("selectedPhotoNews", selectedPhotoNews);
    }

    @NonNull
    public ActionSavedStoriesFragmentToPhotoDetailsPageFragment setSelectedPhotoNews(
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
        // Same Parcelable-first choice as the other News requests, made from the declared type of
        // News.
        if (Parcelable.class.isAssignableFrom(News.class) || selectedPhotoNews == null) {
          __outBundle.putParcelable("selectedPhotoNews", Parcelable.class.cast(selectedPhotoNews));
        } else if (Serializable.class.isAssignableFrom(News.class)) {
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
      ActionSavedStoriesFragmentToPhotoDetailsPageFragment that = (ActionSavedStoriesFragmentToPhotoDetailsPageFragment) object;
      if (arguments.containsKey("selectedPhotoNews") != that.arguments.containsKey("selectedPhotoNews")) {
        return false;
      }
      // Delegates to News.equals, so equality here is only as fine as News defines it.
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
      // Hash uses the same 31-based mix, and getActionId adds a different constant for each
      // destination.
      result = 31 * result + (getSelectedPhotoNews() != null ? getSelectedPhotoNews().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSavedStoriesFragmentToPhotoDetailsPageFragment(actionId=" + getActionId() + "){"
          + "selectedPhotoNews=" + getSelectedPhotoNews()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_savedStoriesFragment_to_photoDetailsPageFragment;
    }
  }

  /**
   * PDF viewer request; here the value is a String, and both the constructor and the setter check
   * it for null.
   */
  public static class ActionSavedStoriesFragmentToPdfViewerFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionSavedStoriesFragmentToPdfViewerFragment(@NonNull String selectedFileName) {
      // Enforces the non-null rule at run time, since the @NonNull annotation alone does not stop
      // a null being passed.
      if (selectedFileName == null) {
        throw new IllegalArgumentException("Argument \"selectedFileName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("selectedFileName", selectedFileName);
    }

    @NonNull
    public ActionSavedStoriesFragmentToPdfViewerFragment setSelectedFileName(
        @NonNull String selectedFileName) {
      // Repeats the check so the stored file name stays non-null after a change as well.
      if (selectedFileName == null) {
        throw new IllegalArgumentException("Argument \"selectedFileName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("selectedFileName", selectedFileName);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("selectedFileName")) {
        String selectedFileName = (String) arguments.get("selectedFileName");
        // A String goes straight into the Bundle with putString, so no Parcelable or Serializable
        // choice is needed.
        __outBundle.putString("selectedFileName", selectedFileName);
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSelectedFileName() {
      // The constructor and setter both reject null, so this returns a non-null string.
      return (String) arguments.get("selectedFileName");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSavedStoriesFragmentToPdfViewerFragment that = (ActionSavedStoriesFragmentToPdfViewerFragment) object;
      if (arguments.containsKey("selectedFileName") != that.arguments.containsKey("selectedFileName")) {
        return false;
      }
      // Compared with String.equals, so two requests for the same file name are equal.
      if (getSelectedFileName() != null ? !getSelectedFileName().equals(that.getSelectedFileName()) : that.getSelectedFileName() != null) {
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
      // For a file name with hash h, the result is 961 + 31*h + action id, wrapping on int
      // overflow.
      result = 31 * result + (getSelectedFileName() != null ? getSelectedFileName().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSavedStoriesFragmentToPdfViewerFragment(actionId=" + getActionId() + "){"
          + "selectedFileName=" + getSelectedFileName()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_savedStoriesFragment_to_pdfViewerFragment;
    }
  }
}
