/*
 * Describes the navigation action from the publication list screen to the PDF detail page,
 * carrying the chosen Pressbook. The static factory creates the action with the book stored in its
 * own map, and the setter can replace it. getArguments writes the book into a Bundle under
 * "selectedPressBook", while getActionId names the navigation action resource. equals and hashCode
 * combine the book with the action id.
 */
package com.selratec.tibetnet.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.selratec.tibetnet.R;
import com.selratec.tibetnet.model.Pressbook;

import java.io.Serializable;
import java.util.HashMap;

public class PublicationListFragmentDirections {
  /**
   * Private so the class is used only through its static factory.
   */
  private PublicationListFragmentDirections() {
  }

  @NonNull
  public static ActionPublicationListFragmentToPdfDetailPageFragment actionPublicationListFragmentToPdfDetailPageFragment(
      @NonNull Pressbook selectedPressBook) {
    return new ActionPublicationListFragmentToPdfDetailPageFragment(selectedPressBook);
  }

  public static class ActionPublicationListFragmentToPdfDetailPageFragment implements NavDirections {
    /**
     * Holds the single "selectedPressBook" entry, which the only constructor always sets.
     */
    private final HashMap arguments = new HashMap();

    private ActionPublicationListFragmentToPdfDetailPageFragment(
        @NonNull Pressbook selectedPressBook) {
      this.arguments.put("selectedPressBook", selectedPressBook);
    }

    @NonNull
    public ActionPublicationListFragmentToPdfDetailPageFragment setSelectedPressBook(
        @NonNull Pressbook selectedPressBook) {
      this.arguments.put("selectedPressBook", selectedPressBook);
      // Returns this so a replacement book can be set in a chained call before navigating.
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Always true here, because the constructor puts the key; the bundle is never returned
      // empty.
      if (arguments.containsKey("selectedPressBook")) {
        Pressbook selectedPressBook = (Pressbook) arguments.get("selectedPressBook");
        // A null book is stored with putParcelable so the key still appears in the bundle; the
        // Serializable branch covers a non-null, non-Parcelable Pressbook.
        if (Parcelable.class.isAssignableFrom(Pressbook.class) || selectedPressBook == null) {
          __result.putParcelable("selectedPressBook", (Parcelable) Parcelable.class.cast(selectedPressBook));
        } else if (Serializable.class.isAssignableFrom(Pressbook.class)) {
          __result.putSerializable("selectedPressBook", (Serializable) Serializable.class.cast(selectedPressBook));
        } else {
          throw new UnsupportedOperationException(Pressbook.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Pressbook getSelectedPressBook() {
      return (Pressbook) arguments.get("selectedPressBook");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPublicationListFragmentToPdfDetailPageFragment that = (ActionPublicationListFragmentToPdfDetailPageFragment) object;
      if (arguments.containsKey("selectedPressBook") != that.arguments.containsKey("selectedPressBook")) {
        return false;
      }
      // Compares books null-safely: two null books are equal, and a null book never equals a
      // non-null one.
      if (getSelectedPressBook() != null ? !getSelectedPressBook().equals(that.getSelectedPressBook()) : that.getSelectedPressBook() != null) {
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
      result = 31 * result + (getSelectedPressBook() != null ? getSelectedPressBook().hashCode() : 0);
      // With a null book the result is (31*1 + 0)*31 + actionId = 961 + actionId; a non-null book
      // adds 31 times its hash code.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPublicationListFragmentToPdfDetailPageFragment(actionId=" + getActionId() + "){"
          + "selectedPressBook=" + getSelectedPressBook()
          + "}";
    }

    @Override
    public int getActionId() {
      // Navigation looks up the destination by this id, so it must match the action declared in
      // the navigation graph.
      return R.id.action_publicationListFragment_to_pdfDetailPageFragment;
    }
  }
}
